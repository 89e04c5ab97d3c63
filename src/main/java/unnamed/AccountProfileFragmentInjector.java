package unnamed;

import com.elvavik.library.profile.account.AccountProfileFragment;

/**
 * The fragment component's entry point that injects AccountProfileFragment.
 */
public interface AccountProfileFragmentInjector {
    void injectAccountProfileFragment(AccountProfileFragment fragment);
}
