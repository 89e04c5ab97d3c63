package unnamed;

import com.elvavik.library.core.model.ArtistStub;

/**
 * Follow state of an artist from its tracked status (1 = tracked).
 */
public final class ArtistFollowUtils {

    public static final int STATUS_TRACKED = 1;

    private ArtistFollowUtils() {
    }

    public static boolean isFollowing(ArtistStub artist) {
        return artist.getTrackedStatus() == STATUS_TRACKED;
    }
}
