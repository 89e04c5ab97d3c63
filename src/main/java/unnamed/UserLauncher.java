package unnamed;

import com.elvavik.library.core.model.User;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.screen.user.UserFragment;

/**
 * Shows a user's profile in place of the current screen.
 */
public final class UserLauncher {

    private UserLauncher() {
    }

    /**
     * Null options open the profile with the default transaction.
     */
    public static void openUser(FeedSource navigator, FragmentTransactionOptions options, int userId, User user, BitBundle bitBundle) {
        navigator.tryToReplaceSelfWithFragment(UserFragment.create(userId, user, bitBundle),
                options != null ? options : FragmentTransactionOptions.defaultOptions());
    }
}
