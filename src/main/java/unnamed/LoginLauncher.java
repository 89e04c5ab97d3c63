package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.login.popup.LoginPopupDialogFragment;
import com.elvavik.library.core.util.BitBundle;

/**
 * Opens the login for an action that needs a signed-in user (follow, RSVP, post, ...). The action
 * screens hand in their ActionConfig built into the options that the login popup reads; NEVER_SHOW
 * opens nothing. The screen's attribution bundle goes with the login.
 */
public final class LoginLauncher {

    private LoginLauncher() {
    }

    public static void launch(@NonNull BaseActivity activity, @Nullable BaseFragment fragment, @Nullable BitBundle bundle,
                              @NonNull ActionConfig.Config options) {
        LoginPopupDialogFragment.showLoginPopup(activity, bundle, false, options);
    }
}
