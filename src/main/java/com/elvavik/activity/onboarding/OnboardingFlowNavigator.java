/*
 * Drives the onboarding screens. Each navigator callback reads the lazily built flow state, picks
 * the next destination, and falls through to another callback when a step is skipped. Navigations
 * go through navigateWithDefaults or runNavigation, which hand off to performNavigation on the UI
 * thread. performNavigation sets slide animations, may pop the onboarding graph, and records the
 * step key in preferences after a successful move. resolveDeepLinkDestination reads that key back
 * so a restarted flow resumes at the saved screen. Leaving the flow goes through finishWithIntent,
 * which clears the saved step, applies deep-link rules from the activity's extras, starts the
 * target and finishes the activity.
 */
package com.elvavik.activity.onboarding;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationManagerCompat;
import androidx.navigation.NavDirections;
import androidx.navigation.NavOptions;

import com.elvavik.R;
import com.elvavik.activity.onboarding.location.OnboardingLocationIntroFragment;
import com.elvavik.activity.onboarding.location.OnboardingManualLocationEntryFragment;
import com.elvavik.activity.onboarding.review.OnboardingReviewArtistsFragment;
import com.elvavik.activity.onboarding.scan.OnboardingMusicScanFragment;
import com.elvavik.activity.onboarding.trackmore.OnboardingTrackMoreArtistsFragment;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.login.deeplink.DeeplinkWithRules;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import unnamed.ActivityLauncher;
import unnamed.Analytics;
import unnamed.AnalyticsEvents;
import unnamed.ArgumentsReader;
import unnamed.CacheManager;
import unnamed.CacheUtilsKt;
import unnamed.ConnectMusicSourceHelper;
import unnamed.DeeplinkIntentBuilder;
import unnamed.DeeplinkParser;
import unnamed.DeeplinkRulesFactory;
import unnamed.GenreArtistsViewModel;
import unnamed.MusicSourcesScanner;
import unnamed.NavigationFragment;
import unnamed.OnboardingFlowState;
import unnamed.OnboardingNavigator;
import unnamed.Toggleable;
import unnamed.ToastUtils;
import kotlin.Unit;
import unnamed.UriBuilder;

public final class OnboardingFlowNavigator implements OnboardingNavigator {

    /**
     * Flow state built on first access from the options, flags and preferences given to the
     * constructor. Every branching decision reads it through getStepInfo.
     */
    public final Lazy flowState;
    /**
     * Welcome settings built on first access from the global feature flags returned by Analytics,
     * not from featureFlags.
     */
    public final Lazy welcomeConfig;
    public final ArgumentsReader featureFlags;
    public final OnboardingFlowOptions flowOptions;
    public final AppPreferences preferences;

    public OnboardingFlowNavigator(OnboardingFlowOptions options,
                                   AppPreferences appPreferences,
                                   ArgumentsReader flags) {
        
        this.flowOptions = options;
        this.preferences = appPreferences;
        this.featureFlags = flags;
        
        this.flowState = CacheUtilsKt.lazy(() -> createFlowState(this));
        this.welcomeConfig = CacheUtilsKt.lazy(
                OnboardingFlowNavigator::createWelcomeConfig);
    }

    @Override
    public void showPrompt(BaseActivity activity, NavigationFragment fragment,
                           boolean allowSocialLogin) {
        // Passes true, so no pop-up-to and no pending animation are applied. The null key means a
        // successful move clears any saved step when progress saving is on.
        runNavigation(activity, fragment,
                OnboardingLoginWithEmailFragment.Companion.createDirections(allowSocialLogin),
                null, true);
    }

    @Override
    public void skipStep(BaseActivity activity, NavigationFragment fragment) {
        // Leaves onboarding for the login-flow intent with deep-link forwarding off.
        Intent baseIntent = Analytics.getInstance().getIntentFactory().getLoginFlowIntent(activity);
        finishWithIntent(activity, baseIntent, false);
    }

    @Override
    public void showOptions(BaseActivity activity, NavigationFragment fragment,
                            int displaySourceId, List scanResults) {
        // The track-more check comes first. A source id of 0 that fails it goes back, and any
        // other id goes to review, which reads the scan results.
        if (getStepInfo().shouldShowTrackMoreArtists(displaySourceId)) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingTrackMoreArtistsFragment.Companion.createNavDirections(),
                    "track_more_artists", false, 16, null);
        } else if (displaySourceId == 0) {
            onBack(activity, fragment);
        } else {
            // The results travel through a static field, since the review directions take no
            // arguments.
            GenreArtistsViewModel.pendingScanResults = scanResults;
            navigateWithDefaults(this, activity, fragment,
                    OnboardingReviewArtistsFragment.Companion.directions(),
                    "scan_results", false, 16, null);
        }
    }

    @Override
    public OnboardingFlowState getStepInfo() {
        return (OnboardingFlowState) flowState.getValue();
    }

    @Override
    public void onDismiss(BaseActivity activity, NavigationFragment fragment) {
        // Goes to track-more without checking the flow state.
        navigateWithDefaults(this, activity, fragment,
                OnboardingTrackMoreArtistsFragment.Companion.createNavDirections(),
                "track_more_artists", false, 16, null);
    }

    @Override
    public void onBack(BaseActivity activity, NavigationFragment fragment) {
        // Same decision as onResume: location intro if wanted, otherwise onStart, which always
        // navigates.
        if (getStepInfo().shouldShowLocationIntro()) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingLocationIntroFragment.LocationIntroDirections.createDirections(),
                    "location_intro", false, 16, null);
        } else {
            onStart(activity, fragment);
        }
    }

    @Override
    public void onNext(BaseActivity activity, NavigationFragment fragment) {
        // When music sources are not wanted, control falls through onBack and may end in onStart.
        if (getStepInfo().shouldShowMusicSources()) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingSelectMusicSourcesFragment.Companion.toSelectMusicSources(),
                    "music_sources", false, 16, null);
        } else {
            onBack(activity, fragment);
        }
    }

    @Override
    public OnboardingWelcomeConfig getOnboardingState() {
        return (OnboardingWelcomeConfig) welcomeConfig.getValue();
    }

    @Override
    public void onResult(BaseActivity activity, boolean allowPasswordless,
                         NavigationFragment fragment) {
        // The first argument is false here; onDetach passes true and disables the passwordless
        // option.
        runNavigation(activity, fragment,
                OnboardingLoginFragment.Companion.getNavigationDirections(false, allowPasswordless),
                null, true);
    }

    @Override
    public void onSubmit(BaseActivity activity, NavigationFragment fragment,
                         boolean isNewUser, String email) {
        runNavigation(activity, fragment,
                OnboardingVerifyWithEmailFragment.Companion.toVerifyWithEmail(isNewUser, email),
                null, true);
    }

    @Override
    public void onPermissionsResult(BaseActivity activity, NavigationFragment fragment,
                                    int selectedPermissionId,
                                    List<Integer> allPermissionIds,
                                    List<Integer> grantedPermissionIds) {
        // The single id is boxed so it reaches nextFragment as the source id. The granted ids
        // become the excluded ids.
        navigateAfterMusicSelection(activity, fragment, Integer.valueOf(selectedPermissionId), allPermissionIds, grantedPermissionIds);
    }

    @Override
    public void onSelectionsChanged(final BaseActivity activity, NavigationFragment fragment, List<Integer> selectedIds) {
        // A connect step happens first only when exactly one source is selected and that source
        // requires authentication. An empty list or several ids go straight to
        // navigateAfterMusicSelection with nothing excluded.
        if (selectedIds.size() == 1) {
            final ConnectMusicSourceHelper musicSourceHelper = ConnectMusicSourceHelper.INSTANCE;

            if (musicSourceHelper.requiresAuthentication(((Number) selectedIds.get(0)).intValue())) {
                final int sourceId = ((Number) selectedIds.get(0)).intValue();
                // The callback turns a non-Toggleable second argument into null before handing
                // over to onMusicSourcesResult.
                musicSourceHelper.connectById(activity, sourceId,
                        (result, toggle) -> onMusicSourcesResult(sourceId, activity, this, fragment, selectedIds,
                                (Boolean) result, toggle instanceof Toggleable ? (Toggleable) toggle : null));
                // Navigation waits for the connect callback instead of continuing here.
                return;
            }
        }
        navigateAfterMusicSelection(activity, fragment, null, selectedIds, Collections.emptyList());
    }

    @Override
    public void onComplete(BaseActivity activity, NavigationFragment fragment) {
        finishToHomeWithProfile(activity);
    }

    @Override
    public void onStart(BaseActivity activity, NavigationFragment fragment) {
        // Every path into onStart, including fall-throughs from onBack and onResume, resets the
        // media store and clears the cache first.
        preferences.getMediaStore().reset();
        CacheManager.getInstance().clear();

        // Android 13 (TIRAMISU) introduced the runtime notification permission, so older versions
        // always go to the profile screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingNotificationPage.Companion.createNavDirections(),
                    "notification_permission", false, 16, null);
        } else {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingProfileFragment.Companion.createNavDirections(),
                    "music_dna_profile", false, 16, null);
        }
    }

    @Override
    public void onPause(BaseActivity activity, NavigationFragment fragment) {
        // Same finish as onComplete.
        finishToHomeWithProfile(activity);
    }

    @Override
    public void onResume(BaseActivity activity, NavigationFragment fragment) {
        if (getStepInfo().shouldShowLocationIntro()) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingLocationIntroFragment.LocationIntroDirections.createDirections(),
                    "location_intro", false, 16, null);
        } else {
            onStart(activity, fragment);
        }
    }

    @Override
    public void onStop(BaseActivity activity, NavigationFragment fragment) {
        if (getStepInfo().shouldShowMusicSourcesIntro()) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingMusicSourcesIntroFragment.Companion.createIntentNavDirections(),
                    "music_sources_intro", false, 16, null);
        } else if (getStepInfo().shouldShowCompleteProfileIntro()) {
            // The null key clears any saved step when saving is on, so a restart does not resume
            // at this intro.
            navigateWithDefaults(this, activity, fragment,
                    OnboardingCompleteProfileIntroFragment.Companion.getIntroDirections(),
                    null, false, 16, null);
        } else {
            onNext(activity, fragment);
        }
    }

    @Override
    public void onDestroy(BaseActivity activity, NavigationFragment fragment) {
        // Fallback chain traced: no saved step and no welcome leads to onStop. If neither intro is
        // wanted, onStop calls onNext, then onBack if no music sources, then onStart if no
        // location intro, which ends on the notification or profile screen.
        NavDirections navDirections = resolveDeepLinkDestination();
        if (navDirections != null) {
            // Navigates directly with pop-up-to options, so no animation is set and no step is
            // saved.
            fragment.getNavigation().navigate(navDirections, buildNavOptions());
        } else if (getStepInfo().shouldShowWelcome()) {
            fragment.getNavigation().navigate(
                    OnboardingWelcomeFragment.Companion.getNavDirections(),
                    buildNavOptions());
        } else {
            onStop(activity, fragment);
        }
    }

    @Override
    public void onDetach(BaseActivity activity, NavigationFragment fragment) {
        // Same login directions as onResult, but with the first flag true and passwordless off.
        runNavigation(activity, fragment,
                OnboardingLoginFragment.Companion.getNavigationDirections(true, false),
                null, true);
    }

    @Override
    public void onAttach(BaseActivity activity, NavigationFragment fragment) {
        navigateWithDefaults(this, activity, fragment,
                OnboardingTrackMoreArtistsFragment.Companion.createNavDirections(),
                "track_more_artists", false, 16, null);
    }

    @Override
    public void onSaveState(BaseActivity activity, NavigationFragment fragment) {
        // Saved as "location", which resolveDeepLinkDestination maps back to manual location
        // entry.
        navigateWithDefaults(this, activity, fragment,
                OnboardingManualLocationEntryFragment.Companion.createDirections(),
                "location", false, 16, null);
    }

    @Override
    public void onUpdate(BaseActivity activity, NavigationFragment fragment,
                         boolean isUnauthenticated) {
        // Reads the global preferences instance rather than the preferences field.
        AppPreferences instance = AppPreferences.peekInstance();
        // An empty pending email counts the same as none, so it leads to the plain save-profile
        // screen.
        boolean hasPendingEmail = instance.getNewEmailPendingVerification() != null &&
                instance.getNewEmailPendingVerification().length() > 0;

        if (getStepInfo().shouldShowSaveProfile(isUnauthenticated)) {
            if (hasPendingEmail) {
                navigateWithDefaults(this, activity, fragment,
                        OnboardingSaveProfileEmailFragment.Companion.actionToSaveProfileEmail(),
                        "save_profile_email", false, 16, null);
            } else {
                navigateWithDefaults(this, activity, fragment,
                        OnboardingSaveProfileFragment.Companion.getLoginNavigationAction(),
                        "save_profile", false, 16, null);
            }
        } else {
            // Skipping the save-profile step finishes onboarding and goes home.
            finishToHomeWithProfile(activity);
        }
    }

    @Override
    public void onReset(BaseActivity activity, NavigationFragment fragment) {
        if (getStepInfo().shouldShowProfile()) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingProfileFragment.Companion.createNavDirections(),
                    "music_dna_profile", false, 16, null);
        } else {
            // Anonymous credentials are passed as the unauthenticated flag.
            onUpdate(activity, fragment, Credentials.getCurrent().isAnonymous());
        }
    }

    public final NavDirections resolveDeepLinkDestination() {
        // The stored step is the path written by saveLastStep; a null or unparsable value yields
        // no destination.
        Uri uri = DeeplinkParser.parse(preferences.getOnboardingStep());
        if (uri == null) {
            return null;
        }
        List pathSegments = uri.getPathSegments();
        if (pathSegments == null) {
            return null;
        }

        // Only the last path segment names the step, and an empty path gives null.
        String step = (String) CollectionsKt.lastOrNull(pathSegments);
        if (step == null) {
            return null;
        }
        // The cases match the keys passed to saveLastStep, except "music_scan", which has no case
        // and so is cleared below.
        switch (step) {
            case "location_intro":
                return OnboardingLocationIntroFragment.LocationIntroDirections.createDirections();
            case "location":
                return OnboardingManualLocationEntryFragment.Companion.createDirections();
            case "music_sources_intro":
                return OnboardingMusicSourcesIntroFragment.Companion.createIntentNavDirections();
            case "music_sources":
                return OnboardingSelectMusicSourcesFragment.Companion.toSelectMusicSources();
            case "track_more_artists":
                return OnboardingTrackMoreArtistsFragment.Companion.createNavDirections();
            case "scan_results":
                return OnboardingReviewArtistsFragment.Companion.directions();
            case "save_profile":
                return OnboardingSaveProfileFragment.Companion.getLoginNavigationAction();
            case "save_profile_email":
                return OnboardingSaveProfileEmailFragment.Companion.actionToSaveProfileEmail();
            case "music_dna_profile":
                return OnboardingProfileFragment.Companion.createNavDirections();
            case "notification_permission":
                return OnboardingNotificationPage.Companion.createNavDirections();
        }

        // Unknown saved step: forget it
        preferences.setOnboardingStep(null);
        // The caller then falls back to the normal welcome or fallback chain.
        return null;
    }

    /**
     * When the flag is false, the graph option is added before building. The value from
     * navOptions.getEnterAnim() becomes the fragment's pending animation before navigating.
     */
    public static void performNavigation(boolean clearBackStack, OnboardingFlowNavigator navigator,
                                         NavigationFragment fragment,
                                         NavDirections navDirections, String stepKey) {
        // The four slide animations are always set, whatever the flag.
        NavOptions.Builder builder = new NavOptions.Builder()
                .setEnterAnim(R.anim.fragment_slide_from_right)
                .setExitAnim(R.anim.fragment_slide_out_left)
                .setPopEnterAnim(R.anim.fragment_slide_from_left)
                .setPopExitAnim(R.anim.fragment_slide_out_right);
        if (!clearBackStack) {
            builder.setPopUpTo(R.id.onboarding_nav_graph, true);
        }
        NavOptions navOptions = builder.build();
        if (!clearBackStack) {
            navigator.applyBackStackOption(fragment, navOptions.getEnterAnim());
        }
        boolean navigated = fragment.getNavigation().navigate(navDirections, navOptions);
        // A step is recorded only after navigate reports success and only when the flow state
        // allows saving progress.
        if (navigated && navigator.getStepInfo().shouldSaveProgress()) {
            navigator.saveLastStep(stepKey);
        }
        // After a failed navigate, the pending animation set above is cleared, so it is not used
        // on a later transition.
        if (!navigated && !clearBackStack) {
            navigator.applyBackStackOption(fragment, null);
        }
    }

    public final void finishWithIntent(BaseActivity activity, Intent intent,
                                       boolean forwardDeepLink) {
        // Clearing the saved step first means a later launch starts the flow fresh instead of
        // resuming.
        saveLastStep(null);
        DeeplinkRulesFactory rulesFactory = DeeplinkRulesFactory.INSTANCE;
        Bundle extras = activity.getIntent().getExtras();
        // A launching intent without extras feeds an empty bundle to the rules factory instead of
        // null.
        if (extras == null) {
            extras = Bundle.EMPTY;
        }
        Intent deepLinkIntent = buildDeeplinkIntent(intent,
                rulesFactory.fromExtras(extras), forwardDeepLink);
        ActivityLauncher.start(activity, deepLinkIntent);
        // The onboarding activity is closed once the next one has been started.
        activity.finish();
    }

    public final NavOptions buildNavOptions() {
        // Pops up to and including the onboarding graph, with no animations.
        return new NavOptions.Builder().setPopUpTo(R.id.onboarding_nav_graph, true).build();
    }

    public final void finishToHomeWithProfile(BaseActivity activity) {
        // User properties are refreshed before the two completion events are logged. The home
        // intent then forwards the deep link.
        activity.getAnalyticsHelper().updateUserProperties(activity);
        activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LoginEvents.onboardingComplete());
        activity.getAnalyticsHelper().logEvent(AnalyticsEvents.LoginEvents.anyOnboardingComplete());
        Intent baseIntent = Analytics.getInstance().getIntentFactory().createHomeIntent(activity);
        finishWithIntent(activity, baseIntent, true);
    }

    public final void applyBackStackOption(NavigationFragment fragment, Integer animation) {
        // Only onboarding child fragments carry a pending animation; any other fragment is left
        // alone.
        BaseOnboardingChildFragment onboardingFragment =
                fragment instanceof BaseOnboardingChildFragment
                        ? (BaseOnboardingChildFragment) fragment
                        : null;
        if (onboardingFragment != null) {
            // A null animation resets the pending one instead of setting it.
            if (animation != null) {
                onboardingFragment.setPendingAnimation(animation);
            } else {
                onboardingFragment.resetPendingAnimation();
            }
        }
    }

    public final void saveLastStep(String resourceKey) {
        // A null key clears the stored step. Any other key is stored as a path built from
        // "onboarding" and the key, which resolveDeepLinkDestination reads back.
        String onboardingStep = resourceKey != null
                ? UriBuilder.buildPath("onboarding", resourceKey)
                : null;
        preferences.setOnboardingStep(onboardingStep);
    }

    public final void navigateAfterMusicSelection(BaseActivity activity,
                                                  NavigationFragment fragment,
                                                  Integer sourceId,
                                                  List<Integer> allIds,
                                                  List<Integer> excludedIds) {
        NavDirections navDirections = ConnectMusicSourceHelper.INSTANCE
                .nextFragment(sourceId, allIds, excludedIds);

        // A further screen from the helper takes priority over scanning.
        if (navDirections != null) {
            navigateWithDefaults(this, activity, fragment,
                    navDirections, "music_sources", false, 16, null);
            return;
        }

        // Without a prior scan, only the ids in allIds that are not excluded are scanned. For
        // example, allIds [1, 2, 3] with excludedIds [2] scans [1, 3].
        if (!preferences.getNotificationStore().hasScannedMusic()) {
            ArrayList selectedIds = new ArrayList();
            for (Integer item : allIds) {
                if (!excludedIds.contains(item)) {
                    selectedIds.add(item);
                }
            }
            navigateWithDefaults(this, activity, fragment,
                    OnboardingMusicScanFragment.Companion.createScanActionDirections(selectedIds),
                    "music_scan", false, 16, null);
            return;
        }

        // After a scan, track-more is checked with source id 0; otherwise onResume picks the next
        // screen.
        if (getStepInfo().shouldShowTrackMoreArtists(0)) {
            navigateWithDefaults(this, activity, fragment,
                    OnboardingTrackMoreArtistsFragment.Companion.createNavDirections(),
                    "track_more_artists", false, 16, null);
        } else {
            onResume(activity, fragment);
        }
    }

    public final void runNavigation(BaseActivity activity, NavigationFragment fragment,
                                    NavDirections navDirections, String resourceKey,
                                    boolean clearBackStack) {
        // runOnUiThread runs at once on the main thread and posts otherwise, so callbacks from
        // other threads can call this.
        activity.runOnUiThread(() -> performNavigation(clearBackStack, this, fragment, navDirections, resourceKey));
    }

    public static OnboardingFlowState createFlowState(OnboardingFlowNavigator navigator) {
        OnboardingFlowOptions options = navigator.flowOptions;
        ArgumentsReader flags = navigator.featureFlags;
        AppPreferences appPreferences = navigator.preferences;
        // Gets its inputs from the navigator's fields, so it must run after the constructor has
        // set them.
        return new OnboardingFlowState(options, flags, appPreferences);
    }

    public static Unit onMusicSourcesResult(
            int sourceId,
            BaseActivity activity,
            OnboardingFlowNavigator navigator,
            NavigationFragment fragment,
            List selectedIds,
            boolean success,
            Toggleable toggle) {
        // On success, logs the connect event and continues as a permissions result with the
        // selected ids and no exclusions.
        if (success) {
            String resourceKey = MusicSourcesScanner.sourceKey(sourceId);
            activity.getAnalyticsHelper().logEvent(AnalyticsEvents.OnboardingMusicSourceEvents.connectAccount(resourceKey));
            navigator.onPermissionsResult(activity, fragment, sourceId, selectedIds, Collections.emptyList());
        } else {
            // On failure, only a toast is shown, and the user stays on the current screen.
            ToastUtils.show(activity, R.string.unfortunately_an_error_has_occurred, false);
        }
        // Unit is returned to satisfy the connect callback's result type.
        return Unit.INSTANCE;
    }

    public static OnboardingWelcomeConfig createWelcomeConfig() {
        OnboardingWelcomeConfig.Companion companion = OnboardingWelcomeConfig.companion;
        ArgumentsReader flags = Analytics.getInstance().getFeatureFlags();
        return companion.fromFeatureFlags(flags);
    }

    public interface OnboardingFlowNavigatorFactory {
        /**
         * Builds a navigator for the given options; OnboardingFlowViewModel calls it once per view
         * model.
         */
        OnboardingFlowNavigator create(OnboardingFlowOptions options);
    }

    public final Intent buildDeeplinkIntent(Intent intent, DeeplinkWithRules rules, boolean forwardDeepLink) {
        return DeeplinkIntentBuilder.applyDeeplink(intent, rules, forwardDeepLink);
    }

    // Bit 16 of defaultFlags means clearBackStack was not given and falls back to false
    public static void navigateWithDefaults(
            OnboardingFlowNavigator receiver,
            BaseActivity activity,
            NavigationFragment fragment,
            NavDirections navDirections,
            String resourceKey,
            boolean clearBackStack,
            int defaultFlags,
            Object defaults) {
        // Every caller in this class passes 16, so each of these moves resolves to false. They all
        // pop the onboarding graph and set a pending enter animation.
        receiver.runNavigation(activity, fragment, navDirections, resourceKey,
                (defaultFlags & 16) != 0 ? false : clearBackStack);
    }
}
