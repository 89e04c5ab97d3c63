/*
 * Opens the comment screen for one feed item. createIntent stores the item under the "activity"
 * extra, and getFragment reads it back when the screen needs its fragment. For "like" and
 * "comment" entries, getFragment swaps in the linked item from the database. It returns a
 * CommentFragment for the resolved item, or logs an error and returns null when no item can be
 * found.
 */
package com.elvavik.screen.comment;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.IntentCompat;

import com.elvavik.library.core.base.BaseFragmentActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.feed.FeedItemInterface;

import unnamed.ErrorLogger;
import unnamed.ScreenTrackingFragment;

/**
 * Simple activity to display comments on an activity feed item
 */
public class CommentActivity extends BaseFragmentActivity {

    private static final String TAG = "CommentActivity";

    public static Intent createIntent(Context context, FeedItemInterface fii) {
        Intent statusIntent = new Intent(context, CommentActivity.class);
        // The "activity" key must match the key getFragment reads back; a different key makes
        // getFragment find nothing and return null.
        statusIntent.putExtra("activity", fii);
        return statusIntent;
    }

    @Override
    public ScreenTrackingFragment getFragment() throws NullPointerException {
        FeedItemInterface feedItem = IntentCompat.getParcelableExtra(getIntent(), "activity", FeedItemInterface.class);
        if (feedItem != null) {
            if (feedItem.getVerb().equals("like") || feedItem.getVerb().equals("comment")) {
                // For like and comment verbs, the item shown is replaced by the linked item looked
                // up by the object's linked item id. That lookup can give null, which the next
                // check logs.
                feedItem = DatabaseHelper.getInstance(this).getLinkedActivityFeedItem(feedItem.getObject().getLinkedItemId());
            }
            if (feedItem != null) {
                return CommentFragment.create(feedItem);
            } else {
                ErrorLogger.log("linked activity feed item not found");
            }
        } else {
            ErrorLogger.log("Activity Feed Item not found");
        }
        return null;
    }
}
