package unnamed;

import com.elvavik.library.profile.venue.ManageVenuesFragment;

/**
 * The fragment component's entry point that injects ManageVenuesFragment.
 */
public interface ManageVenuesFragmentInjector {
    void injectManageVenuesFragment(ManageVenuesFragment fragment);
}
