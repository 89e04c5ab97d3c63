package unnamed;

import android.os.Bundle;

import com.elvavik.library.core.login.deeplink.DeeplinkWithRules;

/**
 * Reads back the deep link that a launch carried in its extras (LaunchExtras).
 */
public final class DeeplinkRulesFactory {

    public static final DeeplinkRulesFactory INSTANCE = new DeeplinkRulesFactory();

    private DeeplinkRulesFactory() {
    }

    /**
     * @return the deep link, or null when the extras carry none
     */
    public DeeplinkWithRules fromExtras(Bundle extras) {
        return extras.getParcelable(LaunchExtras.KEY_DEEPLINK);
    }
}
