package unnamed;

import com.elvavik.activity.onboarding.OnboardingMusicSourcesIntroFragment;

/**
 * The fragment component's entry point that injects OnboardingMusicSourcesIntroFragment.
 */
public interface OnboardingMusicSourcesIntroFragmentInjector {
    void injectOnboardingMusicSourcesIntroFragment(OnboardingMusicSourcesIntroFragment fragment);
}
