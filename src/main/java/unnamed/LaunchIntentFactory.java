package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.elvavik.activity.DeepLinkHandler;
import com.elvavik.activity.onboarding.OnboardingFlowOptions;
import com.elvavik.activity.onboarding.OnboardingNavActivity;
import com.elvavik.library.core.login.SplashActivity;
import com.elvavik.library.core.login.deeplink.DeeplinkWithRules;
import com.elvavik.library.core.preference.AppPreferences;

import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Factory for creating Intents for Splash screen, Onboarding, Home, etc.
 */
public final class LaunchIntentFactory implements IntentProvider {

    /**
     * Source of the stored onboarding step; createDeeplinkOnboardingIntent reads it on every call
     * rather than caching it.
     */
    public final AppPreferences preferences;

    public LaunchIntentFactory(AppPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * @return Splash Intent with FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
     */
    @Override
    public Intent getSplashIntent(Context context) {
        //noinspection DataFlowIssue
        Intent intent = SplashActivity.createIntent(context, true);
        //noinspection DataFlowIssue
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * @return Home Intent with from_launch = true, from_login_flow = true, FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
     */
    @Override
    public Intent getLoginFlowIntent(Context context) {
        //noinspection DataFlowIssue
        Intent intent = createHomeIntent(context);
        // Both extras are set here; getDeeplinkIntent sets only from_launch on its home intent.
        intent.putExtra("from_launch", true);
        intent.putExtra("from_login_flow", true);
        // NEW_TASK with CLEAR_TASK starts home as the only activity in a fresh task, so Back
        // cannot return to earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * @return Onboarding Intent with FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
     */
    @Override
    public Intent getOnboardingIntent(Context context) {
        OnboardingFlowOptions options = OnboardingFlowOptions.Companion.createFirstTime();
        Intent intent = OnboardingNavActivity.Companion.createIntent(context, options, null, null, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * @return Onboarding Intent for the given data
     */
    @Override
    public Intent getOnboardingDeeplinkIntent(Context context, Uri data, int processFlags) {
        OnboardingFlowOptions options = OnboardingFlowOptions.Companion.createFirstTime();
        // No task flags are added here, unlike getOnboardingIntent; processFlags and data are
        // passed through unchanged.
        return OnboardingNavActivity.Companion.createIntent(context, options, null, data, processFlags);
    }

    /**
     * @return Onboarding Intent if an onboarding deeplink is stored. Else, Platform Deeplink Intent with from_launch = true.
     */
    @Override
    public Intent getDeeplinkIntent(Context context, DeeplinkWithRules deeplink) {
        OnboardingFlowOptions options = OnboardingFlowOptions.Companion.createFirstTime();

        // A stored onboarding step takes precedence: when it yields an intent, the deeplink
        // argument is ignored entirely.
        Intent onboardingDeeplinkIntent = createDeeplinkOnboardingIntent(context, options);
        if (onboardingDeeplinkIntent != null) {
            return onboardingDeeplinkIntent;
        }

        Intent homeIntent = createHomeIntent(context);
        homeIntent.putExtra("from_launch", true);
        // Only from_launch is set, so the result differs from getLoginFlowIntent by lacking
        // from_login_flow and the task flags.
        Intent platformIntent = DeeplinkIntentBuilder.applyDeeplink(homeIntent, deeplink, false);

        //noinspection DataFlowIssue
        return platformIntent;
    }

    /**
     * The landing page is chosen from the analytics arguments reader and then resolved to a host
     * Intent.
     */
    @Override
    public final Intent createHomeIntent(Context context) {
        LandingPage.Companion factory = LandingPage.factory;
        ArgumentsReader reader = Analytics.getInstance().getFeatureFlags();
        LandingPage landingPage = factory.fromArguments(reader);
        return DeepLinkHandler.INSTANCE.handleHostIntent(context, landingPage.getLandingPage());
    }

    //===========================
    // Onboarding Deeplinks
    //===========================

    // Returns an Onboarding Intent only when the stored onboarding deeplink parses to a Uri with a path.
    public final Intent createDeeplinkOnboardingIntent(Context context, OnboardingFlowOptions options) {
        Uri link = DeeplinkParser.parse(preferences.getOnboardingStep());
        if (link == null) {
            return null;
        }

        List<String> pathSegments = link.getPathSegments();
        // The path segments only gate the result; the returned intent is the same default one
        // getOnboardingIntent builds, without task flags.
        if (pathSegments == null || CollectionsKt.firstOrNull(pathSegments) == null) {
            return null;
        }

        return OnboardingNavActivity.Companion.createIntent(context, options, null, null, 0);
    }
}
