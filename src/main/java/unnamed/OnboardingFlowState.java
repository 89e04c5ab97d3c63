package unnamed;

import com.elvavik.activity.onboarding.OnboardingFlowOptions;
import com.elvavik.activity.onboarding.ScreenRequirement;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

/**
 * Which onboarding screens a flow shows: a screen marked ALWAYS or NEVER in the flow's options is
 * shown or skipped; one marked IF_NECESSARY is shown when the user's state calls for it.
 */
public class OnboardingFlowState {

    /** Fewer tracked artists than this sends the user to track more. */
    public static final int MIN_ARTISTS = 3;

    private final OnboardingFlowOptions options;
    private final ArgumentsReader flags;
    private final AppPreferences preferences;

    public OnboardingFlowState(OnboardingFlowOptions options, ArgumentsReader flags, AppPreferences preferences) {
        this.options = options;
        this.flags = flags;
        this.preferences = preferences;
    }

    private static boolean resolve(ScreenRequirement requirement, boolean ifNecessary) {
        Boolean fixed = requirement.asBool();
        return fixed != null ? fixed : ifNecessary;
    }

    /** A first-time flow is the full onboarding: it shows its progress and saves its steps. */
    public boolean isFullOnboarding() {
        return options.getFirstTime();
    }

    public boolean getShowProgress() {
        return options.getFirstTime();
    }

    public boolean shouldSaveProgress() {
        return options.getFirstTime();
    }

    /** A returning user's flow has no sign-up steps left once the user is signed in. */
    public boolean isFinished() {
        return !options.getFirstTime();
    }

    /** Saving the profile can't be skipped when the flow asks for it always. */
    public boolean isRequired() {
        return options.getSaveProfileScreen() == ScreenRequirement.ALWAYS;
    }

    /** Getting started signs the user up first, rather than as a visitor, when the flow asks for it. */
    public boolean getRequiresSignUp() {
        return resolve(options.getPromptLoginEarly(), false);
    }

    public int getMinArtists() {
        return MIN_ARTISTS;
    }

    public boolean isNotEnoughArtists(int artistCount) {
        return artistCount < MIN_ARTISTS;
    }

    public boolean shouldShowWelcome() {
        return resolve(options.getWelcomeScreen(), Credentials.getCurrent().isInvalid());
    }

    public boolean shouldShowLocationIntro() {
        return resolve(options.getLocationScreen(), !preferences.hasLocation());
    }

    public boolean shouldShowMusicSources() {
        return resolve(options.getTrackSourcesScreen(), true);
    }

    public boolean shouldShowMusicSourcesIntro() {
        return resolve(options.getTrackSourcesIntroScreen(), false);
    }

    public boolean shouldShowCompleteProfileIntro() {
        return resolve(options.getCompleteProfileIntroScreen(), false);
    }

    public boolean shouldShowTrackMoreArtists(int artistCount) {
        return resolve(options.getTrackMoreScreen(), isNotEnoughArtists(artistCount));
    }

    public boolean shouldShowProfile() {
        return resolve(options.getProfileScreen(), true);
    }

    public boolean shouldShowSaveProfile(boolean isUnauthenticated) {
        return resolve(options.getSaveProfileScreen(), isUnauthenticated);
    }
}
