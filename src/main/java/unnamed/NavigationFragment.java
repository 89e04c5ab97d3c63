package unnamed;

/**
 * A screen of a navigation graph: the onboarding navigator moves on from it through its navigation.
 */
public interface NavigationFragment {
    ChildHelper getNavigation();
}
