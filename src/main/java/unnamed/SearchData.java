package unnamed;

import android.os.Bundle;

/**
 * The data of a playback control event: a search to play from, with its extras.
 */
public class SearchData {

    public final String query;
    public final Bundle extras;

    public SearchData(String query, Bundle extras) {
        this.query = query;
        this.extras = extras;
    }
}
