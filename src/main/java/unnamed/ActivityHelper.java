/*
 * Hides an activity's system bars; getClass() first makes a null activity fail with
 * NullPointerException.
 */
package unnamed;

import androidx.core.app.ComponentActivity;

public abstract class ActivityHelper {

    public static final void initActivity(ComponentActivity activity) {
        activity.getClass();
        AndroidUiUtils.hideSystemBars(activity);
    }

}
