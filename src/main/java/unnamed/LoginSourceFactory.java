package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.net.BitAuthProvider;

/**
 * Builds the login presenters of the social sign-in services (facebook, spotify, twitter, google,
 * amazon_music). Those sign-in SDKs are not part of this build, so no such presenter can be built:
 * LoginManager then reports the login as one that could not be created.
 */
public class LoginSourceFactory {

    public LoginPresenter create(String source, BaseActivity activity, BitAuthProvider authRepository,
                                 SessionSourceAttribution attribution, EventTracker behavior, LoginListener listener) {
        Log2.logWarning("LoginSourceFactory", "no sign-in service for", source);
        return null;
    }
}
