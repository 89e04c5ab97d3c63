/*
 * Feed item holder that, after the base binding, passes the item's object image URL, latitude and
 * longitude to FeedMapHelper.showLocation.
 */
package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.feed.FeedItemInterface;

public class MapFeedItemView extends FeedItemViewHolder {
    public String tag = MapFeedItemView.class.getSimpleName();

    /**
     * The same helper instance given to the superclass constructor, kept here for bind.
     */
    public FeedMapHelper mapHelper;

    public MapFeedItemView(BaseActivity baseActivity, FeedItemOptions options, FeedMapHelper mapHelper) {
        super(baseActivity, options, mapHelper);

        this.mapHelper = mapHelper;
    }

    @Override
    public void bind(FeedItemInterface feedItem, boolean isShowFooter, LikeListener likeListener, MenuActionListener menuActionListener, FeedEventListener feedEventListener) {
        // Base binding runs first; feedItem.getObject() must be non-null or building
        // showLocation's arguments throws.
        super.bind(feedItem, isShowFooter, likeListener, menuActionListener, feedEventListener);

        mapHelper.showLocation(feedItem.getObject().getObjectImageUrl(), feedItem.getObject().getLatitude(), feedItem.getObject().getLongitude());
    }
}
