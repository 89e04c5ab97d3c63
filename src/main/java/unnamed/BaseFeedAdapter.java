package unnamed;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.feed.ActivityFeedEntry;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.feed.LikableAndCommentable;
import com.trello.navi2.NaviComponent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of feed entries. Each row shows its entry's items, each built by verb through
 * FeedItemViewFactory with its header and footer bound to the listener.
 */
public abstract class BaseFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Takes over a like click; true means it was handled and the footer shows the new state.
     */
    public interface LikeListener {
        boolean onLikeClick(LikableAndCommentable item, boolean isLiked);
    }

    protected final BaseActivity mActivity;
    protected final NaviComponent mComponent;
    protected final FeedImageLoader mImageLoader;
    protected final FeedTextFormatter mTextFormatter;
    protected final FeedEventListener mListener;
    protected final FeedItemViewFactory mViewFactory;
    protected final FeedItemOptions mOptions;
    protected final ArrayList<FeedListItem> mItems = new ArrayList<>();
    protected LikeListener mLikeListener;
    /**
     * The row that stands at the end of the list while more pages can load.
     */
    protected final FeedListItem mLoading = new FeedListItem();

    public BaseFeedAdapter(BaseActivity activity, NaviComponent component, FeedImageLoader imageLoader, FeedTextFormatter textFormatter, FeedEventListener listener) {
        mActivity = activity;
        mComponent = component;
        mImageLoader = imageLoader;
        mTextFormatter = textFormatter;
        mListener = listener;
        mViewFactory = new FeedItemViewFactory(activity, new FeedRepository(activity), new FeedCache(activity), imageLoader, activity.getAnalyticsHelper());
        mOptions = createFeedViewOptions();
    }

    public abstract FeedListItem convertGroupToFeedListItem(FeedGroupInterface group);

    public abstract FeedItemOptions createFeedViewOptions();

    public abstract ImageSizeEstimate getAverageFeedItemImageSizeEstimate();

    public void hideLoadingSpinner() {
        int index = mItems.indexOf(mLoading);
        if (index >= 0) {
            mItems.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setOnLikeClickListener(LikeListener likeListener) {
        mLikeListener = likeListener;
    }

    /**
     * Each activity of a group shows as its own item here, so the item listener hears every like
     * and the group listener is not called.
     */
    public void setOnLikeClickListener(LikeListener itemListener, LikeListener groupListener) {
        mLikeListener = itemListener;
    }

    /**
     * The index in mItems of a holder's position; an adapter with rows in front of the feed
     * shifts it.
     */
    public int convertViewHolderPositionToAdapterPosition(int holderPosition) {
        return holderPosition;
    }

    /**
     * Redraws every row, so that the footers show the items' like state again.
     */
    public void notifyLikesChanged() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        onBindViewHolder(holder, position);
    }

    /**
     * A group shows each of its activities in turn; an item that no view can be built for is
     * left out.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolderAtPosition(holder, position, Collections.emptyList(), false);
    }

    /**
     * Binds the row of mItems at position (an index of mItems, not of the holder).
     */
    public void bindViewHolderAtPosition(RecyclerView.ViewHolder holder, int position, List<Object> payloads, boolean fromCache) {
        LinearLayout row = (LinearLayout) holder.itemView;
        row.removeAllViews();
        ActivityFeedEntry entry = mItems.get(position).getEntry();
        List<? extends FeedItemInterface> items;
        if (entry instanceof FeedGroupInterface) {
            items = ((FeedGroupInterface) entry).getActivities();
        } else if (entry instanceof FeedItemInterface) {
            items = Collections.singletonList((FeedItemInterface) entry);
        } else {
            return;
        }
        for (FeedItemInterface item : items) {
            FeedItemView itemView = mViewFactory.createView(item, mListener);
            if (itemView == null) {
                continue;
            }
            if (mOptions.canShowHeader()) {
                mViewFactory.bindHeader(item, itemView, mListener);
            }
            mViewFactory.bindFooter(item, itemView, mListener);
            if (mLikeListener != null) {
                itemView.getFooter().setLikeClickListener(v -> {
                    boolean liked = !item.isLikedByUser();
                    if (mLikeListener.onLikeClick(item, liked)) {
                        itemView.getFooter().updateLikeState(liked, item.getLikeCount() + (liked ? 1 : -1));
                    }
                });
            }
            itemView.setOptions(mOptions);
            mViewFactory.applyMargins(itemView, true);
            row.addView(itemView);
        }
    }
}
