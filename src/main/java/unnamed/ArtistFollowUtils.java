package unnamed;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.LoadingList;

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

    /**
     * Shows the list in the adapter: a loading list that holds nothing yet shows the spinner.
     */
    public static void submitList(Controller adapter, LoadingList list, boolean animate) {
        if (list.isLoadingAndEmpty()) {
            adapter.clearAndShowLoading();
        } else {
            adapter.setItems(list.getItems(), list.getHasMore(), animate);
        }
    }
}
