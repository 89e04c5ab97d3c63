/*
 * Single-method contract handed an OnboardingNavActivity to inject into.
 */
package unnamed;

import com.elvavik.activity.onboarding.OnboardingNavActivity;

public interface OnboardingInjector {
    void injectInto(OnboardingNavActivity activity);
}
