/*
 * Reads and propagates instant-app markers carried as intent extras, and caches whether the
 * running app is itself an instant app.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.IntentCompat;

public abstract class InstantAppUtils {

    // Sentinel uri that is treated as no instant app uri
    public static Uri defaultUri = Uri.parse("www.elvavik.com");
    /**
     * Cached answer for isInstantApp: -1 not yet checked, 1 instant app, 0 not.
     */
    public static int instantAppState = -1;

    public static Uri getInstantAppUri(Intent intent) {
        // A null intent or a missing extra yields null.
        Uri uri = intent != null ? IntentCompat.getParcelableExtra(intent, "instant_app_uri", Uri.class) : null;

        // Compared by reference, so only the defaultUri object itself maps to null.
        if (uri != defaultUri) {
            return uri;
        } else {
            return null;
        }
    }

    public static boolean isFromInstantApp(Intent intent) {
        return intent != null && (intent.getBooleanExtra("from_instant_app", false));
    }

    public static boolean isInstantApp(Context context) {
        // The package manager is queried only on the first call; later calls reuse the cached
        // result.
        if (instantAppState == -1) {
            instantAppState = context.getPackageManager().isInstantApp() ? 1 : 0;
        }

        return instantAppState == 1;
    }

    public static void copyInstantAppExtras(Intent from, Intent to) {
        // Nothing is copied unless the source intent carries the from-instant-app flag.
        if (isFromInstantApp(from)) {
            to.putExtra("from_instant_app", true);
            to.putExtra("instant_app_uri", getInstantAppUri(from));
            CredentialParser.copyCredentials(from, to);
        }
    }
}
