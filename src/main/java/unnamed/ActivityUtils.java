package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts activities for the screens; a null intent starts nothing.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
