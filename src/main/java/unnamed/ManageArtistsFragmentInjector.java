package unnamed;

import com.elvavik.library.profile.account.ManageArtistsFragment;

/**
 * The fragment component's entry point that injects ManageArtistsFragment.
 */
public interface ManageArtistsFragmentInjector {
    void injectManageArtistsFragment(ManageArtistsFragment fragment);
}
