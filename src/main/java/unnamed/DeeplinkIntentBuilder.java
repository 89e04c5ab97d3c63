package unnamed;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.IntentCompat;

import com.elvavik.library.core.login.deeplink.DeeplinkWithRules;

/**
 * Hands a launch's deep link on to the intent of the screen that comes next.
 */
public final class DeeplinkIntentBuilder {

    private DeeplinkIntentBuilder() {
    }

    /**
     * Without a deep link the intent is returned as it is. Otherwise the deep link goes into its
     * extras; with openLink the intent also carries the link's uri as its data, so the next screen
     * opens it.
     */
    /**
     * The uri of the deep link that the intent carries (see applyDeeplink), or null; with consume
     * it is taken out of the intent, so that it opens once.
     */
    public static Uri getDeeplinkUri(Intent intent, boolean consume) {
        if (intent == null || !intent.hasExtra(LaunchExtras.KEY_DEEPLINK)) {
            return null;
        }
        DeeplinkWithRules deeplink = IntentCompat.getParcelableExtra(intent, LaunchExtras.KEY_DEEPLINK, DeeplinkWithRules.class);
        if (consume) {
            intent.removeExtra(LaunchExtras.KEY_DEEPLINK);
        }
        return deeplink == null ? null : deeplink.getUri();
    }

    /**
     * Whether the app was opened from a notification (the splash passes the flag on).
     */
    public static boolean isFromPushNotification(Intent intent) {
        return intent != null && intent.getBooleanExtra("from_notification", false);
    }

    public static Intent applyDeeplink(Intent intent, DeeplinkWithRules deeplink, boolean openLink) {
        if (deeplink == null) {
            return intent;
        }
        intent.putExtras(LaunchExtras.INSTANCE.create(deeplink.getUri(), deeplink.getFlags()));
        if (openLink) {
            intent.setData(deeplink.getUri());
        }
        return intent;
    }
}
