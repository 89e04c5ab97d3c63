package unnamed;

import android.content.Context;

/**
 * The web calls that change a feed item: like, unlike and delete.
 */
public class FeedRepository {

    public final Context context;

    public FeedRepository(Context context) {
        this.context = context;
    }

    public void likeItem(int id, boolean liked, ApiCallback callback) {
        BitApiClient.fromContext(context).updateLikeStatus(id, liked, callback);
    }

    public void deleteItem(int id, ApiCallback callback) {
        BitApiClient.fromContext(context).deleteActivityFeedItem(id, callback);
    }
}
