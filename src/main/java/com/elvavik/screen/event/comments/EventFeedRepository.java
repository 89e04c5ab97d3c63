/*
 * Serves as the event screen's repository. createAdapter builds the feed adapter and a
 * CommentWrapper around it, starts loading for the event, and returns the wrapped adapter.
 * loadMore and refresh then go to that wrapper. Before createAdapter runs they do nothing, and
 * each later createAdapter replaces the wrapper they reach.
 */
package com.elvavik.screen.event.comments;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.artist_events_ui.event.EventAdapter;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.util.BitBundle;

import unnamed.EventActions;
import unnamed.FeedActionPresenter;
import unnamed.FeedImageLoader;
import unnamed.FeedItemOptions;
import unnamed.FeedListItem;
import unnamed.FeedTextFormatter;
import unnamed.FixedImageSizeEstimate;
import unnamed.IEventRepository;
import unnamed.ImageSizeEstimate;

/**
 * The posts under an event's details: a CompoundFeedAdapter puts the event's own rows first and
 * the event's feed after them, and a CommentWrapper loads that feed (EventPostsCacheFetcher) and
 * handles likes. A tap on a post opens its comments.
 */
public class EventFeedRepository implements IEventRepository {

    private final EventActions mEventActions;
    /**
     * Set only in createAdapter; stays null until then, which the null checks in loadMore and
     * refresh cover.
     */
    private CommentWrapper mCommentWrapper;

    public EventFeedRepository(EventActions eventActions) {
        mEventActions = eventActions;
    }

    @Override
    public RecyclerView.Adapter<?> createAdapter(BaseActivity activity, Fragment fragment, EventAdapter eventAdapter, int eventId, BitBundle bundle) {
        // The fragment must be a BaseChildFragment, or this cast throws ClassCastException; it is
        // then passed in several roles to the adapter and presenter.
        BaseChildFragment page = (BaseChildFragment) fragment;
        CompoundFeedAdapter adapter = new CompoundFeedAdapter(activity, page, new FeedImageLoader(activity), new FeedTextFormatter(activity),
                new FeedActionPresenter(activity, page, page, "event_feed", bundle)) {
            @Override
            public FeedListItem convertGroupToFeedListItem(FeedGroupInterface group) {
                // Each feed group becomes a FeedListItem that holds only that group as its entry.
                FeedListItem item = new FeedListItem();
                item.setEntry(group);
                return item;
            }

            @Override
            public FeedItemOptions createFeedViewOptions() {
                // Uses the builder's defaults for every feed item option.
                return FeedItemOptions.builder().build();
            }

            @Override
            public ImageSizeEstimate getAverageFeedItemImageSizeEstimate() {
                return new FixedImageSizeEstimate(activity, 0.0F);
            }
        };
        // Feed actions that need a signed-in user are passed on to
        // mEventActions.onActionRequiresLogin.
        mCommentWrapper = new CommentWrapper(activity, page, adapter, bundle, mEventActions::onActionRequiresLogin);
        // init runs before wrapAdapter, so the wrapper knows its event before it is handed
        // eventAdapter.
        mCommentWrapper.init(eventId);
        return mCommentWrapper.wrapAdapter(eventAdapter);
    }

    @Override
    public void loadMore() {
        if (mCommentWrapper != null) {
            mCommentWrapper.tryLoadingMore();
        }
    }

    @Override
    public void refresh() {
        if (mCommentWrapper != null) {
            mCommentWrapper.reload();
        }
    }
}
