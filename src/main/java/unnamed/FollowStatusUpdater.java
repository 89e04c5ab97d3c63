package unnamed;

import android.content.Context;

import com.elvavik.library.festivals.api.BitFestivalApi;

/**
 * Makes the festival follow managers, and changes one festival's follow status for the festival
 * toggles of the lists (search, discover, concierge).
 */
public final class FollowStatusUpdater implements FollowManager.Factory {
    private final BitFestivalApi api;

    public FollowStatusUpdater(BitFestivalApi api) {
        this.api = api;
    }

    @Override
    public FollowManager create() {
        return new FollowManager(api);
    }

    public void updateFollowStatus(Context context, int festivalId, int parentId, boolean newStatus) {
        create().setFollowing(context, festivalId, parentId, newStatus);
    }
}
