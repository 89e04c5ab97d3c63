/*
 * Callback that is handed an Activity once that Activity is ready.
 */
package unnamed;

import android.app.Activity;

public interface ActivityCallback {
    void onActivityReady(Activity activity);
}
