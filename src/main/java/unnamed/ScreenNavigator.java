package unnamed;

/**
 * Shows a fragment as the page of one bottom navigation tab.
 */
public interface ScreenNavigator {
    void showFragment(FragmentTransactionOptions transactionInfo, BaseFragment fragment, int navIndex, String tag, boolean replace);
}
