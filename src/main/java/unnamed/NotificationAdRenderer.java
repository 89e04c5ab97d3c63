package unnamed;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.lifecycle.Lifecycle;

/**
 * Renders the ad under a notification's details. Stand-in for the ad service, which is not
 * rebuilt: no ad is ever filled, so the container is left as it is and nothing is called back.
 */
public final class NotificationAdRenderer {

    private NotificationAdRenderer() {
    }

    public static void render(Context context, Lifecycle lifecycle, LinearLayout container, int macro, String adUnitId,
                              String macro2, String macroCast, Runnable onApplicationClosed) {
        Log2.logDebug("NotificationAdRenderer", "no ad filled", adUnitId);
    }
}
