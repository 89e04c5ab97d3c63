package unnamed;

import android.content.Context;

/**
 * Sync cursors and timestamps of the cached lists.
 */
public class CacheExpiry extends PreferenceStore {

    public CacheExpiry(Context context) {
        super(context);
    }

    /**
     * Forgets when each cached list was loaded, so that every list loads afresh (after the user's
     * location changed, for one).
     */
    public void reset() {
        setActivityFeedCursor(0);
        setActivityFeedTimestamp(0);
        setEventsTimestamp(0);
        setArtistsTimestamp(0);
        setVenuesTimestamp(0);
        setExpiration(0);
        setExpiry(0);
    }

    public void setActivityFeedCursor(long cursor) {
        putLong("activity_feed_cursor", cursor);
    }

    public void setMediaSyncTimestamp(long timestamp) {
        putLong("media_sync_timestamp", timestamp);
    }

    public void setMediaSyncEnabled(boolean enabled) {
        putBoolean("media_sync_enabled", enabled);
    }

    public void setMediaSyncRetries(int retries) {
        putInt("media_sync_retries", retries);
    }

    public void setActivityFeedTimestamp(long timestamp) {
        putLong("activity_feed_timestamp", timestamp);
    }

    public void setEventsTimestamp(long timestamp) {
        putLong("events_timestamp", timestamp);
    }

    public void setArtistsTimestamp(long timestamp) {
        putLong("artists_timestamp", timestamp);
    }

    public void setVenuesTimestamp(long timestamp) {
        putLong("venues_timestamp", timestamp);
    }

    public void setExpiredDataDeleted(boolean deleted) {
        putBoolean("expired_data_deleted", deleted);
    }

    public void setExpiration(long expiration) {
        putLong("list_expiration", expiration);
    }

    /** When the list stored by setExpiration expires, in epoch milliseconds; 0 when none is stored. */
    public long getExpiryMillis() {
        return getLong("list_expiration");
    }

    /** When the stored discover sections expire, in epoch milliseconds; 0 when none are stored. */
    public long getExpiresAt() {
        return getLong("discover_expiration");
    }

    public void setExpiry(long expiresAt) {
        putLong("discover_expiration", expiresAt);
    }

    /** When the widget's stored recommended events expire, in epoch milliseconds; 0 when never loaded. */
    public long getRecommendedWidgetExpiry() {
        return getLong("recommended_widget_expiry");
    }

    public void setRecommendedWidgetExpiry(long expiresAt) {
        putLong("recommended_widget_expiry", expiresAt);
    }

    /** When the widget's stored RSVPs expire, in epoch milliseconds; 0 when never loaded. */
    public long getRsvpWidgetExpiry() {
        return getLong("rsvp_widget_expiry");
    }

    public void setRsvpWidgetExpiry(long expiresAt) {
        putLong("rsvp_widget_expiry", expiresAt);
    }

    public void setHasMore(boolean hasMore) {
        putBoolean("list_has_more", hasMore);
    }

    public void setOffset(int offset) {
        putInt("list_offset", offset);
    }

    public void setActivityFeedNewestId(String newestId) {
        putString("activity_feed_newest_id", newestId);
    }

    public void setActivityFeedOldestId(String oldestId) {
        putString("activity_feed_oldest_id", oldestId);
    }

    public void setActivityFeedHasMore(boolean hasMore) {
        putBoolean("activity_feed_has_more", hasMore);
    }

    public void setHasMorePastPurchases(boolean hasMore) {
        putBoolean("has_more_past_purchases", hasMore);
    }

    public boolean hasMorePastPurchases() {
        return getBoolean("has_more_past_purchases");
    }

    public long getPastPurchasesExpiry() {
        return getLong("past_purchases_expiration");
    }

    public void setPastPurchasesExpiry(long expiresAt) {
        putLong("past_purchases_expiration", expiresAt);
    }

    public int getPastPurchasesOffset() {
        return getInt("past_purchases_offset");
    }

    public void setPastPurchasesOffset(int offset) {
        putInt("past_purchases_offset", offset);
    }

    public int getRecommendedMaxId() {
        return getInt("recommended_max_id");
    }

    public long getLastConnectionTime() {
        return getLong("last_connection_time");
    }

    public void markScanResultsShown() {
        putBoolean("scan_results_shown", true);
    }

    /** The time the last music scan stored (setLastSyncTime). */
    public long getLastScanTime() {
        return getLong("last_sync_time");
    }

    public void setLastSyncTime(long time) {
        putLong("last_sync_time", time);
    }

    /** When the user's connections were last loaded in full; 0 when never, or marked stale. */
    public long getLastUpdated() {
        return getLong("connections_last_updated");
    }

    public void setLastUpdated(long time) {
        putLong("connections_last_updated", time);
    }

    /** When the user's subscriptions were last loaded; 0 marks them stale. */
    public void setSubscriptionsLastUpdated(long time) {
        putLong("subscriptions_last_updated", time);
    }

    public long getNextVenueFetchTime() {
        return getLong("next_venue_fetch_time");
    }

    public void setNextVenueFetchTime(long time) {
        putLong("next_venue_fetch_time", time);
    }

    public void setRecommendedExpiration(long expiration) {
        putLong("recommended_expiration", expiration);
    }

    public void setRecommendedHasMore(boolean hasMore) {
        putBoolean("recommended_has_more", hasMore);
    }

    public void setRecommendedMaxId(int maxId) {
        putInt("recommended_max_id", maxId);
    }

    public boolean hasMoreFeedItems() {
        return getBoolean("activity_feed_has_more");
    }

    /** The oldest feed group id stored, from which the next older page is asked. */
    public String getFeedBeforeCursor() {
        return getString("activity_feed_oldest_id");
    }

    /** The newest feed group id stored, after which an update asks for new groups. */
    public String getFeedAfterCursor() {
        return getString("activity_feed_newest_id");
    }

    public long getFeedNextUpdateTime() {
        return getLong("activity_feed_cursor");
    }

    public long getNotificationsExpiration() {
        return getLong("notifications_expiration");
    }

    public void setNotificationsExpiration(long expiration) {
        putLong("notifications_expiration", expiration);
    }

    /** The cursor of the next page of past RSVPs, or null when there is none. */
    public String getCursor() {
        return getString("my_rsvps_cursor", null);
    }

    public void setCursor(String cursor) {
        putString("my_rsvps_cursor", cursor);
    }

    public long getMyRsvpsExpiry() {
        return getLong("my_rsvps_expiry", 0L);
    }

    public void setMyRsvpsExpiry(long expiry) {
        putLong("my_rsvps_expiry", expiry);
    }
}
