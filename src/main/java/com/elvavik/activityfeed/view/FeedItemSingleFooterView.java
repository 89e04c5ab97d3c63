/*
 * Builds, in code, a horizontal row of three text views for a feed item: a like button, a like
 * total and a comment button. setInitialState fills all three from a LikableAndCommentable, while
 * updateLikeState rewrites only the two like views, so it can follow a like tap without touching
 * the comment count. Each view takes its own click listener through its own setter.
 */
package com.elvavik.activityfeed.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.library.core.model.feed.LikableAndCommentable;

/**
 * The footer of one feed item: the like button, the number of likes (which opens the likers) and
 * the comment button with the number of comments.
 */
public class FeedItemSingleFooterView extends LinearLayout {

    private final TextView likeButton;
    private final TextView likesTotal;
    private final TextView commentButton;

    public FeedItemSingleFooterView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        likeButton = new TextView(context);
        likesTotal = new TextView(context);
        commentButton = new TextView(context);
        // getDimension returns pixels as a float, and the cast drops the fraction, so 12.75
        // becomes 12.
        int padding = (int) getResources().getDimension(R.dimen.feed_footer_padding);
        for (TextView view : new TextView[]{likeButton, likesTotal, commentButton}) {
            view.setPadding(padding, padding, padding, padding);
            // Zero width with weight 1 on all three views splits the row into equal thirds,
            // whatever the length of their texts.
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }

    public void setInitialState(LikableAndCommentable item) {
        updateLikeState(item.isLikedByUser(), item.getLikeCount());
        // The count is passed twice: once to choose the plural form and once as the format
        // argument that prints the number.
        commentButton.setText(getResources().getQuantityString(R.plurals.feed_comment_count, item.getCommentCount(), item.getCommentCount()));
    }

    public void updateLikeState(boolean liked, int likeCount) {
        likeButton.setText(liked ? R.string.feed_liked : R.string.feed_like);
        // Selection follows the liked flag, so a selector drawable or colour on the button can
        // show the liked state along with the text.
        likeButton.setSelected(liked);
        likesTotal.setText(getResources().getQuantityString(R.plurals.feed_like_count, likeCount, likeCount));
    }

    public void setLikeClickListener(View.OnClickListener listener) {
        likeButton.setOnClickListener(listener);
    }

    public void setOnLikesTotalClickListener(View.OnClickListener listener) {
        likesTotal.setOnClickListener(listener);
    }

    public void setOnCommentClickListener(View.OnClickListener listener) {
        commentButton.setOnClickListener(listener);
    }
}
