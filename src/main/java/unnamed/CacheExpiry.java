package unnamed;

import android.content.Context;

/**
 * Sync cursors and timestamps of the cached lists.
 */
public class CacheExpiry extends PreferenceStore {

    public CacheExpiry(Context context) {
        super(context);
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
}
