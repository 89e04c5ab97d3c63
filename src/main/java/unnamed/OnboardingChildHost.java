package unnamed;

/**
 * An onboarding screen: it navigates through its helper.
 */
public interface OnboardingChildHost extends NavigationFragment {
    ChildHelper getHelper();

    @Override
    default ChildHelper getNavigation() {
        return getHelper();
    }
}
