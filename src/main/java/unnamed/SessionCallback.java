package unnamed;

import android.content.Context;

/**
 * Hears that the signed-in session was cleared.
 */
public interface SessionCallback {
    void onSessionCleared(Context context);
}
