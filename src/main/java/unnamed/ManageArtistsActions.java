package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.util.BitBundle;

/**
 * What the tracked artists list opens: an artist, the artist's music, more artists to track.
 */
public interface ManageArtistsActions {
    void onListen(BaseActivity activity, String artistName, int artistId, boolean generateFeedItem);

    void openArtist(FeedSource navigator, int artistId, ArtistStub artistStub, BitBundle bitBundle);

    void openTrackMore(BaseActivity activity, BitBundle bitBundle);
}
