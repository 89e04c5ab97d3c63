/*
 * Callback interface for user actions in a feed: clicks, long clicks, dismissal, sharing,
 * commenting, liking and reporting of items; clicks on groups, their items and headers; retries;
 * audio button taps; and link taps.
 */
package unnamed;

import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Comment;
import com.elvavik.library.core.model.feed.FeedGroupInterface;
import com.elvavik.library.core.model.feed.FeedItemInterface;
import com.elvavik.library.core.view.AudioControllerButton;

public interface FeedEventListener {
    void onItemClick(FeedItemInterface feedItem);

    void onGroupClick(FeedGroupInterface feedGroup);

    /**
     * The tapped item is given by its position inside the group.
     */
    void onGroupItemClick(FeedGroupInterface feedGroup, int position);

    /**
     * The retry target is identified by adapter position, not by item.
     */
    void onRetry(int position);

    void onItemDismiss(FeedItemInterface feedItem);

    /**
     * Reports how far a group's list has been scrolled, with the last visible position, the total
     * item count and how many items were dismissed.
     */
    void onGroupScrolled(FeedGroupInterface feedGroup, int lastVisiblePosition, int itemCount, int dismissedItemCount);

    void onArtistAudioClick(AudioControllerButton audioControllerButton, ArtistStub artistStub);

    void onHeaderClick(int position);

    boolean onLinkClicked(String link);

    void onItemLongClick(FeedItemInterface feedItem);

    void onItemShare(FeedItemInterface feedItem);

    void onItemComment(FeedItemInterface feedItem);

    void onItemLike(FeedItemInterface feedItem);

    void onAudioButtonClick(AudioControllerButton audioControllerButton, PlaybackOwner playbackOwner, FeedItemData feedItemData);

    void onCommentClick(int position, Comment comment);

    void onItemReport(FeedItemInterface feedItem);
}
