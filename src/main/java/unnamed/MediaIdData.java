package unnamed;

import android.os.Bundle;

/**
 * The data of a playback control event: a media id to play, with its extras.
 */
public class MediaIdData {

    public final String mediaId;
    public final Bundle extras;

    public MediaIdData(String mediaId, Bundle extras) {
        this.mediaId = mediaId;
        this.extras = extras;
    }
}
