package unnamed;

import com.elvavik.library.profile.venue.YourVenuesFragment;

/**
 * The fragment component's entry point that injects YourVenuesFragment.
 */
public interface YourVenuesFragmentInjector {
    void injectYourVenuesFragment(YourVenuesFragment fragment);
}
