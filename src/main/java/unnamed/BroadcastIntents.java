package unnamed;

import android.content.Intent;

/**
 * Broadcasts that tell the app's other screens that the scan results were seen; the number is the
 * notification that announced them, -1 for none.
 */
public final class BroadcastIntents {
    public static final String ACTION_SCAN_RESULTS_SEEN = "com.elvavik.action.SCAN_RESULTS_SEEN";
    public static final String EXTRA_NOTIFICATION_ID = "notification_id";

    private BroadcastIntents() {
    }

    public static Intent create(int notificationId) {
        return new Intent(ACTION_SCAN_RESULTS_SEEN).putExtra(EXTRA_NOTIFICATION_ID, notificationId);
    }
}
