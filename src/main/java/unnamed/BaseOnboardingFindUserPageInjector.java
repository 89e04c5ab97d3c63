package unnamed;

import com.elvavik.activity.onboarding.BaseOnboardingFindUserPage;

/**
 * The fragment component's entry point that injects the onboarding pages that find a user.
 */
public interface BaseOnboardingFindUserPageInjector {
    void injectBaseOnboardingFindUserPage(BaseOnboardingFindUserPage fragment);
}
