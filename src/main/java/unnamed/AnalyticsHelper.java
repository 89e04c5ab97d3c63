/*
 * Turns screen and event calls into debug log lines under one tag. Screen methods all end in
 * trackActivityScreen. The event methods end in trackEvent with a category, an action, an optional
 * label and an optional numeric value, or in the overload that logs an event object as a whole.
 * The typed helpers only pick those four parts from their model objects; trackSourcesConnected
 * also changes state, setting the Synced Accounts property on the Analytics singleton.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elvavik.library.core.model.ActivityFeedItem;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.model.v3.me.UserProfile;

import java.util.List;

/**
 * Tracks screens and events for the app's analytics. Nothing leaves the device: each one is
 * written to the log.
 */
public class AnalyticsHelper {
    /**
     * Filtering the log by this tag shows every line written here.
     */
    private static final String TAG = "Analytics";

    /**
     * The activity that later events are tracked from; events are only logged, so nothing is kept.
     */
    public void setActivity(Activity activity) {
    }

    /**
     * Needs a non-null activity, whose simple class name is logged in parentheses after the screen
     * name.
     */
    public void trackActivityScreen(Activity activity, String screenName) {
        Log.d(TAG, "screen: " + screenName + " (" + activity.getClass().getSimpleName() + ")");
    }

    public void trackScreen(Activity activity, String screenName) {
        trackActivityScreen(activity, screenName);
    }

    public void trackFragmentScreen(Activity activity, String screenName) {
        trackActivityScreen(activity, screenName);
    }

    public void trackEvent(String category, String action) {
        trackEvent(category, action, null, null);
    }

    /**
     * A null label or value is left out rather than printed, so ("Follow", "artist", "12", null)
     * logs "event: Follow / artist / 12", and a value of 3L appends " = 3".
     */
    public void trackEvent(String category, String action, String label, Long value) {
        Log.d(TAG, "event: " + category + " / " + action + (label != null ? " / " + label : "") + (value != null ? " = " + value : ""));
    }

    public void trackEvent(AnalyticsEvents.Event event) {
        // The event is written as its string form, whatever that type gives.
        Log.d(TAG, "event: " + event);
    }

    public void logEvent(String category, String action) {
        trackEvent(category, action);
    }

    public void logEvent(AnalyticsEvents.Event event) {
        trackEvent(event);
    }

    public void track(AnalyticsEvents.Event event) {
        trackEvent(event);
    }

    public void trackActivityView(Activity activity, ActivityFeedItem item) {
        // The verb is the action and the item id is the label.
        trackEvent("Activity View", item.getVerb(), String.valueOf(item.getId()), null);
    }

    public void trackFeedInteraction(Activity activity, Object feedEntry, String source) {
        trackEvent("Feed Interaction", source);
    }

    public void trackFeedItemLike(Activity activity, ActivityFeedItem item) {
        trackEvent("Feed Item Like", item.getVerb(), String.valueOf(item.getId()), null);
    }

    public void trackUser(Activity activity, User user) {
        // Needs a non-null user; a null one throws here, unlike trackEventView and trackPurchase,
        // which log without a label.
        trackEvent("User", "view", String.valueOf(user.getId()), null);
    }

    public void trackFollow(Activity activity, User user) {
        trackEvent("Follow", "user", String.valueOf(user.getId()), null);
    }

    public void trackFollow(Activity activity, ArtistStub artist) {
        trackEvent("Follow", "artist", String.valueOf(artist.getId()), null);
    }

    public void trackArtistView(Activity activity, ArtistStub artist) {
        trackEvent("Artist", "view", String.valueOf(artist.getId()), null);
    }

    public void trackShare(Activity activity, ArtistStub artist, String method) {
        trackEvent("Share", method, String.valueOf(artist.getId()), null);
    }

    public void trackShare(Activity activity, EventStub event, String method) {
        trackEvent("Share", method, String.valueOf(event.getId()), null);
    }

    /** A ticket purchase that the app recorded. */
    public void trackPurchase(Activity activity, com.elvavik.library.core.model.Purchase purchase) {
        // With no purchase the label is null and left out of the line.
        trackEvent("Purchase", "Tickets", purchase != null ? purchase.getOrderNumber() : null, null);
    }

    public void trackEventView(Activity activity, EventStub event) {
        trackEvent("Event", "view", event != null ? String.valueOf(event.getId()) : null, null);
    }

    public void trackPostCreated(Activity activity, User user, boolean withPhoto, EventStub event) {
        trackEvent("Post", withPhoto ? "created with photo" : "created", event != null ? String.valueOf(event.getId()) : null, null);
    }

    public void trackCommentPosted(Activity activity, EventStub event) {
        trackEvent("Post", "commented", String.valueOf(event.getId()), null);
    }

    /**
     * A subscription checkout started for the period ("week", "month", "year" or the sku), from
     * the event it was offered on, if any.
     */
    public void trackSubscriptionCheckout(Activity activity, EventStub event, String period) {
        // The action joins "checkout " and the period, so "month" logs "Subscription / checkout
        // month".
        trackEvent("Subscription", "checkout " + period, event != null ? String.valueOf(event.getId()) : null, null);
    }

    public void trackRsvp(Activity activity, String status, EventStub event) {
        trackEvent("RSVP", status, String.valueOf(event.getId()), null);
    }

    public void trackProfileUpdated(Context context, UserProfile profile) {
        trackEvent("Profile", "updated", String.valueOf(profile.getId()), null);
    }

    public void trackAction(String action, String label) {
        trackEvent("Action", action, label, null);
    }

    public void trackUiEvent(String action, String label) {
        trackEvent("UI", action, label, null);
    }

    public void trackGenres(Activity activity, List<String> genres) {
        // Genres are joined with commas as the label and counted as the value: ["rock", "jazz"]
        // gives label "rock,jazz" and value 2.
        trackEvent("Genres", "Track Genres", TextUtils.join(",", genres), (long) genres.size());
    }

    public void trackRadiusChanged(Activity activity, String userId, LatLng2 location, int radius) {
        // The label is the location as "latitude,longitude" and the value is the radius.
        trackEvent("Radius Changed", "user " + userId, location.latitude + "," + location.longitude, (long) radius);
    }

    public void trackSource(Activity activity, String source) {
        trackEvent("Music Source", "Connected", source, null);
    }

    /** The scanned sources are also kept as the "Synced Accounts" property. */
    public void trackSourcesConnected(Activity activity, List<String> sources, boolean afterSync) {
        // The property is set before the line is logged; reportSyncedAccounts copies the list, so
        // later changes to sources don't reach it.
        Analytics.getInstance().getAccountsReporter().reportSyncedAccounts(activity, sources, afterSync);
        trackEvent("Music Source", "Scanned", TextUtils.join(",", sources), (long) sources.size());
    }

    public void trackNewArtists(Activity activity, List sources, int newArtists, int sourceCount) {
        // The value is the count of new artists, not the number of sources.
        trackEvent("Music Scan", "New Artists", TextUtils.join(",", sources), (long) newArtists);
    }

    public void trackFindFriends(Activity activity, int tracked, int untracked) {
        // The untracked count goes in the label and the tracked count in the value, so (5, 2) logs
        // "Find Friends / Tracked / 2 = 5".
        trackEvent("Find Friends", "Tracked", String.valueOf(untracked), (long) tracked);
    }

    public void trackInvitesSent(Activity activity, int facebookInvites, int emailInvites) {
        // Facebook invites are the label and email invites the value: (3, 1) logs "Invite Friends
        // / Sent / 3 = 1".
        trackEvent("Invite Friends", "Sent", String.valueOf(facebookInvites), (long) emailInvites);
    }

    public void updateUserProperties(Activity activity) {
        // Only the activity's class name is logged; no property is read or sent.
        Log.d(TAG, "user properties updated (" + activity.getClass().getSimpleName() + ")");
    }
}
