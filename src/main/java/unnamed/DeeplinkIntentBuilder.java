package unnamed;

import android.content.Intent;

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
