package unnamed;

import android.content.Context;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.feed.FeedItemInterface;

/**
 * The feed items stored on the device: a change made on screen is written here so that the feed
 * lists, which watch the database, show it.
 */
public class FeedCache {

    public final Context context;

    public FeedCache(Context context) {
        this.context = context;
    }

    public void deleteActivityFeedItem(int id) {
        DatabaseHelper.getInstance(context).deleteActivityFeedItem(id);
    }

    public void updateItem(FeedItemInterface item, boolean notify) {
        if (item instanceof ActivityFeedItem) {
            DatabaseHelper.getInstance(context).updateActivityFeedLikeStatus((ActivityFeedItem) item, notify);
        }
    }
}
