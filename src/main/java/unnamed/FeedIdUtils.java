package unnamed;

import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.feed.FeedItemObjectInterface;

/**
 * Which activity a like or comment on a feed item goes to.
 */
public final class FeedIdUtils {

    private FeedIdUtils() {
    }

    /** The activity that the item's post belongs to, else the item itself. */
    public static int idForLikingAndCommenting(FeedItemInterface item) {
        FeedItemObjectInterface object = item.getObject();
        if (object != null && object.getPost() != null && object.getPost().getActivityId() != 0) {
            return object.getPost().getActivityId();
        }
        return item.getId();
    }
}
