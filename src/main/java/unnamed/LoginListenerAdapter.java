/*
 * Gives each of the six LoginListener callbacks an empty body, so an anonymous subclass can be
 * passed wherever a LoginListener is needed and only the events it overrides have any effect.
 */
package unnamed;

import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;

/**
 * A LoginListener that ignores every event; subclasses override the ones they need.
 */
public class LoginListenerAdapter implements LoginListener {
    @Override
    public void onLoginStarted(String loginType) {
    }

    @Override
    public void onLoginSuccess(String loginType, boolean isNewUser, boolean isLocationVerified, UserLocation location) {
    }

    /**
     * Left empty, a failed login goes unreported unless a subclass overrides this.
     */
    @Override
    public void onLoginError(String message, Throwable throwable, UserLoginRequest request) {
    }

    /**
     * Left empty, the merge request is dropped.
     */
    @Override
    public void onLoginRequest(String loginType, UserLoginRequest mergeRequest) {
    }

    @Override
    public void onSignUpStarted(String loginType, boolean isNewUser, String email) {
    }

    @Override
    public void onAccountLinked(String loginType, boolean isNewUser, String email) {
    }
}
