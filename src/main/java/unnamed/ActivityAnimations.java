/*
 * Starts an activity and then sets its enter and exit animations, so each call must run on the
 * starting activity right after the start, because overridePendingTransition applies to the
 * transition just requested.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.elvavik.R;

/**
 * Starts activities with the app's slide transitions.
 */
public final class ActivityAnimations {
    private ActivityAnimations() {
    }

    public static void startSlideUp(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // The new screen slides up while the old one holds still.
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
    }

    public static void startSlideFromRight(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.next_in, R.anim.next_out);
    }

    public static void startForResultSlideUp(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_up, R.anim.hold);
    }
}
