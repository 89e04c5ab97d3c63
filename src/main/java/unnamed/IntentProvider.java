package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvavik.library.core.login.deeplink.DeeplinkWithRules;

/**
 * Makes the intents that start the app's flows: splash, login (onboarding), home and deep links.
 * LaunchIntentFactory is the app's implementation.
 */
public interface IntentProvider {

    Intent getSplashIntent(Context context);

    Intent getLoginFlowIntent(Context context);

    Intent getOnboardingIntent(Context context);

    Intent getOnboardingDeeplinkIntent(Context context, Uri data, int processFlags);

    Intent getDeeplinkIntent(Context context, DeeplinkWithRules deeplink);

    Intent createHomeIntent(Context context);
}
