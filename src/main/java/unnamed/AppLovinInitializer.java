/*
 * Sets up ad SDKs for an activity: AppLovin initialization starts only while the SDK is
 * uninitialized, and its callback may show the consent flow, while the Amazon registration and
 * MRAID settings run on every initAds call. The consent outcome is kept in ConsentPreferences so
 * the flow is not offered again once it has finished without error.
 */
package unnamed;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;

public final class AppLovinInitializer {
    public static final AppLovinInitializer INSTANCE = new AppLovinInitializer();

    /**
     * Returns early unless the configuration reports GDPR user geography and the preferences say
     * the flow has not yet been shown.
     */
    public static void showConsentFlow(AppLovinSdk appLovin, ConsentPreferences preferences, BaseActivity activity, AppLovinSdkConfiguration config) {
        if (appLovin.getConfiguration().getConsentFlowUserGeography() != AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR || preferences.isShowCmp()) {
            return;
        }

        appLovin.getCmpService().showCmpForExistingUser(activity, (error) -> onConsentResult(preferences, error));
    }

    /**
     * Only a null error marks the flow as shown, so after a failed flow isShowCmp stays false and
     * showConsentFlow can offer it again the next time the initialization callback runs.
     */
    public static void onConsentResult(ConsentPreferences preferences, AppLovinCmpError error) {
        if (error == null) {
            preferences.setShowCmp(true);
        }
    }

    public final void initAds(BaseActivity activity) {
        ConsentPreferences preferences = ConsentPreferences.Companion.getInstance(activity);

        AppLovinSdk appLovin = AppLovinSdk.getInstance(activity);

        // Once isInitialized() is true, later calls skip both initialization and the consent
        // check.
        if (!appLovin.isInitialized()) {
            AppLovinSdkInitializationConfiguration config = AppLovinSdkInitializationConfiguration.builder("YOUR_APPLOVIN_SDK_KEY", activity)
                    .setMediationProvider("max")
                    .build();

            appLovin.initialize(
                    config,
                    appConfig -> showConsentFlow(appLovin, preferences, activity, appConfig));
        }

        // Runs on every call, whatever the AppLovin state, with the app ID from the
        // amazon_ad_app_id string resource.
        AdRegistration.getInstance(activity.getString(R.string.amazon_ad_app_id), activity);

        // Set MRAID versions and policy
        AdRegistration.setMRAIDSupportedVersions(new String[]{"1.0", "2.0", "3.0"});
        AdRegistration.setMRAIDPolicy(MRAIDPolicy.CUSTOM);
    }
}
