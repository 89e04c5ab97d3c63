/*
 * LoginPresenter variant that logs in as an anonymous visitor. attemptLogin builds a visitor login
 * request carrying the device and a freshly generated UUID, then hands it to the callback. When
 * credentials are created, the visitor id is saved in AppPreferences and wrapped as visitor
 * credentials. Update-user tracking is rejected at construction.
 */
package unnamed;

import android.content.Context;

import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.net.BitAuthProvider;

import java.util.Objects;
import java.util.UUID;

public class VisitorLoginPresenter extends LoginPresenter {

    public VisitorLoginPresenter(Context context, BitAuthProvider authRepository, SessionSourceAttribution sessionSourceAttribution, EventTracker eventTracker, LoginListener listener) {
        super(context, authRepository, sessionSourceAttribution, eventTracker, listener);
        // Constructing with UPDATE_USER reports the failure, then throw null raises
        // NullPointerException, so no presenter is created.
        if (eventTracker == EventTracker.UPDATE_USER) {
            ErrorReporter.fail("Visitor login doesn't support updating");
            throw null;
        }
    }

    @Override
    public boolean isValidLoginRequest(UserLoginRequest loginRequest) {
        return loginRequest.getVisitorId() != null;
    }

    @Override
    public Credentials createCredentials(UserLoginRequest loginRequest, CreateUserRequest createUserRequest, EventTracker eventTracker, UserProfile profile) {
        // The id is stored only when present; a null id skips storage and then makes
        // requireNonNull throw.
        if (loginRequest.getVisitorId() != null) {
            AppPreferences preferences = AppPreferences.peekInstance();
            preferences.setVisitorId(loginRequest.getVisitorId());
        }
        return Credentials.forVisitor(Objects.requireNonNull(loginRequest.getVisitorId()));
    }

    @Override
    public String getLoginMethod() {
        return "visitor";
    }

    @Override
    public boolean attemptLogin(Object authInfo, LoginPresenter.LoginCallback callback) {
        // A null authInfo passes the Void cast; any non-null argument throws ClassCastException.
        return loginAsVisitor((Void) authInfo, callback);
    }

    public static String generateVisitorId() {
        // A random version-4 UUID in its 36-character text form, new on every call, so each
        // visitor login gets a new id.
        return UUID.randomUUID().toString();
    }

    public boolean loginAsVisitor(Void authInfo, LoginPresenter.LoginCallback callback) {
        UserLoginRequest loginRequest = UserLoginRequest.createVisitorLogin(Analytics.getInstance().getDevice(), generateVisitorId());
        // Passes null as the second argument and always reports the attempt as started by
        // returning true.
        callback.onLoginRequested(loginRequest, null);
        return true;
    }
}
