/*
 * Fills a FeedItemView from a feed item and wires its clicks to the listeners passed in. The
 * header shows the actor name, image, formatted description and relative time. The footer shows
 * like and comment state. bind uses the item as its own footer model, while bindFeedItem accepts a
 * separate LikableAndCommentable for the footer. Menu clicks and likes are logged through the
 * activity's analytics helper before being forwarded, and each null listener turns its action into
 * a no-op.
 */
package unnamed;

import android.text.format.DateUtils;
import android.view.View;

import com.elvavik.activityfeed.view.FeedItemViewHeader;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.model.feed.LikableAndCommentable;

public abstract class FeedItemViewHolder extends BaseViewHolder2 {

    public String TAG = FeedItemViewHolder.class.getSimpleName();
    public FeedItemView itemView;
    public BaseActivity activity;
    public FeedItemOptions options;


    public FeedItemViewHolder (BaseActivity activity, FeedItemOptions options, FeedItemView itemView) {
        super(itemView);
        this.activity = activity;
        this.itemView = itemView;
        this.options = options;
    }



    public void bind(final FeedItemInterface item, boolean snackbarVisible, final LikeListener listener, final MenuActionListener onMenuActionListener, final FeedEventListener eventListener) {
        bindFeedItem(item, snackbarVisible, item, listener, onMenuActionListener, eventListener);
    }




    public void bindFeedItem(final FeedItemInterface item, boolean snackbarVisible, final LikableAndCommentable footer, final LikeListener listener, final MenuActionListener onMenuActionListener, final FeedEventListener eventListener) {

        // A minimum resolution of 0 lets very recent items show relative text. An item posted five
        // minutes ago reads as an abbreviated span such as "5 min. ago" in English.
        CharSequence relativeTime = DateUtils.getRelativeTimeSpanString(FeedUtils.parseTimeMillis(item.getDatetime()), System.currentTimeMillis(), 0 , DateUtils.FORMAT_ABBREV_RELATIVE );
        String timestamp = relativeTime.toString();


        // Concatenating with "" always yields a String, so a null name shows as the text "null".
        itemView.getHeader().setName(item.getActor().getActorName() + "");
        itemView.getHeader().setPosterImage((item.getActor().getActorImageUrl(true)));
        itemView.getHeader().setDescription(FeedTextFormatter.getFeedItemDescription(activity, item, options.getDisplayMode()), FeedTextFormatter.getFeedItemArgs(activity, item, options.getDisplayMode()));
        itemView.getHeader().setTimestamp(timestamp);


        // Footer state is set before any listeners are attached. If the footer model, the view or
        // the footer view is null, bindFooter leaves the footer as it was.
        bindFooter(footer);


        // Dismiss and comment taps on the header pass the whole item on. With a null eventListener
        // they do nothing.
        itemView.getHeader().setFeedItemHeaderClickListener(new FeedItemViewHeader.FeedItemHeaderClickListener() {
            @Override
            public void onDismissClick(int position) {
                if (eventListener != null) {
                    eventListener.onItemDismiss(item);
                }
            }

            @Override
            public void onCommentClick(){
                if (eventListener != null) {
                    eventListener.onItemComment(item);
                }
            }


        });

        itemView.getHeader().setInitialState(item);
        itemView.setOptions(options);

        //binds footer item view click listeners and handles view states
        if (options.isLikesEnabled() || options.isCommentsEnabled()) {
            itemView.getFooter().setVisibility(View.VISIBLE);


            // The requested state is the inverse of the current one, so a liked item asks to
            // unlike. The footer is redrawn from the footer model only when onLikeClick returns
            // true. A refused like leaves the view as it was.
            itemView.getFooter().setLikeClickListener(v -> {
                activity.getAnalyticsHelper().trackEvent(AnalyticsEvents.LikeEvents.likeOrUnlike(!item.isLikedByUser()));

                    if (listener != null) {
                        if (listener.onLikeClick(item, !footer.isLikedByUser())) {
                            itemView.getFooter().updateLikeState(footer.isLikedByUser(), footer.getLikeCount());
                        }
                    }
            });
            itemView.getFooter().setOnLikesTotalClickListener(v -> {
                // The like total is tappable only when at least one like exists. With a count of 0
                // the tap is ignored, and otherwise the item id goes to onHeaderClick.
                if (footer.getLikeCount() > 0) {
                    if (eventListener != null) {
                        eventListener.onHeaderClick(item.getId());
                    }
                }
            });
            // The comment button opens the item through onItemClick instead of a separate comment
            // callback.
            itemView.getFooter().setOnCommentClickListener(v -> {
                if (eventListener != null) {
                    eventListener.onItemClick(item);
                }
            });
        } else {
            // GONE rather than INVISIBLE, so the footer takes no layout space when likes and
            // comments are both off.
            itemView.getFooter().setVisibility(View.GONE);
        }


        itemView.getHeader().setFeedMenuItemClickListener(new FeedItemViewHeader.FeedMenuItemClickListener() {

            @Override
            public void onUntrackClick(){
                if (item.getObject().getArtistStub() != null) {
                    activity.getAnalyticsHelper().trackClick("Menu Item Click", "untrack artist");
                }else if (item.getObject().getUser() != null){
                    activity.getAnalyticsHelper().trackClick("Menu Item Click", "untrack friend");
                }
                if (onMenuActionListener != null) {
                    // The position is read at click time rather than at bind time, so it follows
                    // the holder if the list shifts.
                    onMenuActionListener.onUntrackClick(item, getAdapterPosition());
                }
            }
            @Override
            public void onReportClick() {
                activity.getAnalyticsHelper().trackClick("Menu Item Click", "Report");
                if (onMenuActionListener != null) {
                    onMenuActionListener.onReportClick(item.getId(),getAdapterPosition());
                }
            }

            @Override
            public void onDeleteClick() {
                activity.getAnalyticsHelper().trackClick("Menu Item Click", "Delete");
                if (onMenuActionListener != null) {
                    onMenuActionListener.onDeleteClick(itemView, item.getId(), getAdapterPosition());
                }
            }

            @Override
            public void onMoreClick() {
                activity.getAnalyticsHelper().trackClick("Button Click", "More");

            }

        });

    }



    /**
     * Safe to call with null: any missing piece skips the update.
     */
    public void bindFooter(final LikableAndCommentable footerItem) {
        if (footerItem!=null && itemView != null && itemView.getFooter() != null) {
            itemView.getFooter().setInitialState(footerItem);
        }

    }
}
