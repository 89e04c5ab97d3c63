package com.elvavik;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.elvavik.activityfeed.FeedCardView;
import com.elvavik.activityfeed.layout.FeedCardMargins;
import com.elvavik.activityfeed.viewholders.ActivityFeedCardBuilder;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.interfaces.ActivityAlertPayload;
import com.elvavik.listeners.FeedItemActorClickListener;
import com.elvavik.listeners.FeedItemBinder;
import com.elvavik.listeners.FeedItemObjectClickListener;
import com.elvavik.listeners.FeedItemTrackingListener;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.ActivityFeedItemActor;
import com.elvavik.object.ActivityFeedItemObject;
import com.elvavik.object.DeeplinkExchangeResponse;
import com.elvavik.object.NotificationPayload;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;

/**
 * Shows one activity feed item. It is resolved from the "activity_id" extra, then a notification
 * payload, then a deeplink exchange response, and the screen finishes when none yields an item.
 */
public class SingleFeedItemActivity extends BaseActivity {

    private ActivityFeedItem feedItem;

    @Override
    protected String getAnalyticsScreenName() {
        return "Notifications Isolated Feed Post";
    }

    @Override
    protected String getTitleText() {
        // Falls back to the generic feed title until an item with an actor has been resolved. A
        // "like" gets its own wording with only the actor's name.
        if (feedItem != null && feedItem.getActor() != null) {
            return "like".equals(feedItem.getVerb())
                    ? getString(R.string.actor_liked, feedItem.getActor().getActorName())
                    : getString(R.string.single_feed_item_title, feedItem.getActor().getActorName(), feedItem.getActivityTypeFormatted(this));
        }
        return getString(R.string.activity_feed);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_feed_item;
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        // look for an activity feed item id
        int activityFeedItemId = getIntent().getIntExtra("activity_id", -1);
        // A missing extra reads as -1. An id of 0 still counts as present and goes straight to the
        // database, while payload ids must be above 0 to be looked up.
        if (activityFeedItemId < 0) {
            // no id, check for notification payload
            NotificationPayload payload = getIntent().getParcelableExtra("notification_payload");
            if (payload != null) {
                // have payload, get activity_feed_item_id
                if (payload.getActivityFeedItemId() > 0) {
                    // first look for a cached copy of the item matching that id
                    feedItem = DatabaseHelper.getInstance(this).getSingleActivityFeedItem(payload.getActivityFeedItemId());
                    if (feedItem == null) {
                        // no cache copy, build from payload instead
                        feedItem = buildFeedItem((ActivityAlertPayload) payload);
                    }
                } else {
                    // no feed item id, build from payload instead
                    feedItem = buildFeedItem((ActivityAlertPayload) payload);
                }
            } else {
                // no payload, check for deeplink exchange payload
                DeeplinkExchangeResponse payloadResponse = getIntent().getParcelableExtra("--deeplink--exchange--");
                if (payloadResponse != null) {
                    // Same rule as the notification payload: prefer the cached row for a positive
                    // id, otherwise build the item from the response itself.
                    if (payloadResponse.getActivityFeedItemId() > 0) {
                        // first look for a cached copy of the item matching that id
                        feedItem = DatabaseHelper.getInstance(this).getSingleActivityFeedItem(payloadResponse.getActivityFeedItemId());
                        if (feedItem == null) {
                            // no cache copy, build from payload instead
                            feedItem = buildFeedItem(payloadResponse);
                        }
                    } else {
                        // no feed item id, build from payload instead
                        feedItem = buildFeedItem(payloadResponse);
                    }
                } else {
                    // no activity id/payload to match, log exception and finish
                    Logger.log(new NullPointerException("needs activity id or payload"));
                    finish();
                }
            }
        } else {
            // load feed item from db
            feedItem = DatabaseHelper.getInstance(this).getSingleActivityFeedItem(activityFeedItemId);
        }

        // bail if we don't have a feed item to display
        if (feedItem == null) {
            Logger.log(new NullPointerException("activity feed item not found"));
            finish();
        }
        else if ("like".equals(feedItem.getVerb())) {
            // if the feed item is a like, replace the liked item with the copy stored in the db
            ActivityFeedItem likedItem = DatabaseHelper.getInstance(this).getLikedActivityFeedItem(feedItem.getObject().getLikedItem().getId());
            feedItem.getObject().setLikedItem(likedItem);
        }
    }

    @Override
    protected void handlePushPayload(NotificationPayload payload) {
        // only handle the payload when opened from a push notification
        if (getIntent().getBooleanExtra("push_notification", false)) {
            super.handlePushPayload(payload);
        }
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        ActivityFeedCardBuilder builder = new ActivityFeedCardBuilder(this,
                new FeedItemActorClickListener(this),
                new FeedItemObjectClickListener(this),
                new FeedItemBinder(getContext(), new FeedCardMargins((int) getResources().getDimension(R.dimen.activity_feed_card_horizontal_margin),
                        (int) getResources().getDimension(R.dimen.activity_feed_card_top_margin))));

        final LinearLayout container = (LinearLayout) findViewById(R.id.root);
        // Every listener here uses the label "bell:" plus the user id, so user 42 is tracked as
        // "bell:42".
        FeedCardView card = builder.createCard(feedItem, new FeedItemTrackingListener(this, "bell:" + AppSession.getInstance().getUserId()));
        if (card == null) {
            Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            finish();
        }
        else if (card != null) {
            // The card is bound, given its margins and wired to listeners before it is added to
            // the root container.
            builder.bindCard(feedItem, card, new FeedItemTrackingListener(this, "bell:" + AppSession.getInstance().getUserId()));
            builder.applyMargins(card);
            builder.bindListeners(feedItem, card, new FeedItemTrackingListener(this, "bell:" + AppSession.getInstance().getUserId()));
            container.addView(card);
        }
    }

    /**
     * Maps an alert to a feed item. "artist_alert" becomes an artist_post with the post and
     * artist. "event_alert" becomes message_rsvps and also carries the event stub. Any other
     * action yields only the id with an empty actor and object, and no verb. The id may be 0 or
     * below when the payload had none.
     */
    private ActivityFeedItem buildFeedItem(ActivityAlertPayload payload) {
        // artist alert: feed item.actor = artist
        // event alert: feed item.object = event, feed item.actor.artist
        ActivityFeedItem feedItem = new ActivityFeedItem();
        feedItem.setId(payload.getActivityFeedItemId());
        ActivityFeedItemActor actor = new ActivityFeedItemActor();
        ActivityFeedItemObject object = new ActivityFeedItemObject();
        switch (payload.getAction()) {
            case "artist_alert":
                feedItem.setVerb("artist_post");
                feedItem.setDescriptionKey("posted");
                // artist post
                object.setPost(payload.getPost());
                actor.setArtist(payload.getArtistStub());
                break;
            case "event_alert":
                feedItem.setVerb("message_rsvps");
                feedItem.setDescriptionKey("posted");
                // post on an event
                object.setPost(payload.getPost());
                object.setEventStub(payload.getEventStub());
                actor.setArtist(payload.getArtistStub());
                break;
        }
        feedItem.setActor(actor);
        feedItem.setObject(object);
        return feedItem;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom transition is set after the base back handling has started finishing the
        // screen.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_to_right);
    }
}
