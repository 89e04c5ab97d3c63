/*
 * Keeps onboarding flags and a launch counter in the preferences that PreferenceStore wraps. Each
 * setter writes its key at once, and the object holds no state of its own, so several instances
 * see the same values.
 */
package unnamed;

import android.content.Context;

public class CalendarStore extends PreferenceStore {

    private static final String SHOW_TUTORIALS = "calendar_show_tutorials";
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String GDPR_SHOWN = "gdpr_shown";
    private static final String FRIENDS_PERMISSION_REQUESTED = "friends_permission_requested";

    public CalendarStore(Context context) {
        super(context);
    }

    public void setShowTutorials(boolean showTutorials) {
        putBoolean(SHOW_TUTORIALS, showTutorials);
    }

    public void setGdprShown(boolean shown) {
        putBoolean(GDPR_SHOWN, shown);
    }

    public boolean hasRequestedFriendsPermission() {
        // Answers false until setRequestedFriendsPermission has stored a value.
        return getBoolean(FRIENDS_PERMISSION_REQUESTED, false);
    }

    public void setRequestedFriendsPermission(boolean requested) {
        putBoolean(FRIENDS_PERMISSION_REQUESTED, requested);
    }

    /**
     * Counts one more launch of a signed-in user.
     */
    public void refresh() {
        // This is a read followed by a write, so the stored count becomes the previous value plus
        // one; for example, 3 becomes 4.
        putInt(LAUNCH_COUNT, getInt(LAUNCH_COUNT) + 1);
    }
}
