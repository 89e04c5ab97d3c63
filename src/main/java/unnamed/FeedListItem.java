package unnamed;

import com.elvavik.library.core.model.feed.ActivityFeedEntry;

/**
 * One row of a feed list: a feed entry (an item or a group) and the row's view type.
 */
public class FeedListItem {

    private ActivityFeedEntry entry;
    private int type;

    public ActivityFeedEntry getEntry() {
        return entry;
    }

    public void setEntry(ActivityFeedEntry entry) {
        this.entry = entry;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
