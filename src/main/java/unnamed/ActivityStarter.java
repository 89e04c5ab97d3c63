/*
 * Wraps the two ways of starting an activity: each first logs a fixed debug line through Logger
 * and then starts only when the intent is not null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.safedk.android.utils.Logger;

/**
 * Starts activities from an activity; a null intent is ignored.
 */
public final class ActivityStarter {
    private ActivityStarter() {
    }

    public static void start(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // The line is logged even when the intent is null and nothing starts.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void startForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
