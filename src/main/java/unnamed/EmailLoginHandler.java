/*
 * Email flavour of LoginPresenter: validates an address, builds email login requests, picks which
 * credentials to keep after a login and produces the Single streams used to confirm or resend
 * email verification. Most steps branch on getLoginBehavior(): UPDATE_USER and CREATE_USER work
 * with the currently signed-in account through the API client, while FIND_USER goes through the
 * login flow or the auth repository. The start and before-login hooks do nothing, and the failure
 * hook only logs a debug exception that carries the email.
 */
package unnamed;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;

import android.content.Context;
import android.widget.Toast;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.ResendVerificationEmailResponse;
import com.elvavik.library.core.model.v3.device.Device;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.net.BitAuthProvider;
import com.elvavik.R;

import java.util.Objects;

public class EmailLoginHandler extends LoginPresenter {

    public static final String TAG = "jz3";

    public final Context context;
    public final BitAuthProvider repository;

    public EmailLoginHandler(BaseActivity activity, BitAuthProvider authRepository, SessionSourceAttribution sourceAttribution, EventTracker eventTracker, LoginListener loginListener) {
        super(activity, authRepository, sourceAttribution, eventTracker, loginListener);

        // The activity is kept as a Context for toasts, the blocked-email check and API client
        // lookup.
        context = activity;
        repository = authRepository;
    }

    @Override
    public String getLoginMethod() {
        return "email";
    }

    @Override
    public boolean isValidLoginRequest(UserLoginRequest loginRequest) {
        // A request counts as valid when it carries an email; no other field is checked.
        return loginRequest.getEmail() != null;
    }

    @Override
    public void onStartHook(UserLoginRequest request) {
    }

    @Override
    public void onFailedHook(UserLoginRequest request, CreateUserRequest createUserRequest, boolean anonymousMode) {
        Log2.logDebug(TAG, new Exception("email login failed; email: " + (request != null ? request.getEmail() : null)));
    }

    @Override
    public void onBeforeLogin(UserLoginRequest loginRequest, CreateUserRequest createUserRequest) {
    }

    @Override
    public Credentials createCredentials(UserLoginRequest prompt, CreateUserRequest createUserRequest, EventTracker eventTracker, UserProfile user) {
        Log2.logWarning(TAG, "createAuthCredentials");

        // With no profile, credentials come from the request's email and device id; with a
        // verified profile, from the profile's email; with an unverified profile, from the visitor
        // id of createUserRequest, or null after an error log when that request or its visitor id
        // is missing.
        Credentials credentials;
        if (user != null) {
            if (user.isEmailVerified()) {
                // requireNonNull throws NullPointerException if a verified profile has no email.
                credentials = Credentials.create(Credentials.AuthMethod.EMAIL, Objects.requireNonNull(user.getEmail()), prompt.getDevice().getId());
            } else {
                if (createUserRequest == null || createUserRequest.getVisitorId() == null) {
                    if (createUserRequest == null) {
                        Log2.logError("create user request is null");
                    } else {
                        Log2.logError("create user request's visitor id is null");
                    }
                    credentials = null;
                } else {
                    credentials = Credentials.forVisitor(createUserRequest.getVisitorId());
                }
            }
        } else {
            // Throws NullPointerException if the request has no email.
            credentials = Credentials.create(Credentials.AuthMethod.EMAIL, Objects.requireNonNull(prompt.getEmail()), prompt.getDevice().getId());
        }
        return credentials;
    }

    @Override
    public CreateUserRequest buildCreateUserRequest(UserLoginRequest loginRequest, SessionSourceAttribution sourceAttribution, UserLocation location) {
        CreateUserRequest createUserRequest = super.buildCreateUserRequest(loginRequest, sourceAttribution, location);
        // Sets a visitor id only when none is present; createCredentials needs this id to build
        // visitor credentials for an unverified profile.
        if (createUserRequest.getVisitorId() == null) {
            createUserRequest.setVisitorId(VisitorLoginPresenter.generateVisitorId());
        }
        return createUserRequest;
    }

    @Override
    public boolean attemptLogin(Object requester, LoginPresenter.LoginCallback loginCallback) {
        // The requester must be a String holding the email; any other type throws
        // ClassCastException.
        return loginWithEmail((String) requester, loginCallback);
    }

    /**
     * Attempts to login a user based on the email provided.
     *
     * @param email The email provided
     */
    public boolean loginWithEmail(String email, final LoginPresenter.LoginCallback loginCallback) {
        boolean result;
        // Returns true only for a well-formed email that is not blocked, after passing the new
        // request to onLoginRequested; a malformed email shows a toast, and a blocked one only
        // logs the banned domain list.
        if (AppUtils.isValidEmail(email)) {
            if (AppUtils.isNotBlocked(context, email, false, true)) {
                // The request uses the device from the Analytics singleton, and null is passed as
                // the second argument of onLoginRequested.
                final UserLoginRequest loginRequest = UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), email);
                loginCallback.onLoginRequested(loginRequest, null);
                result = true;
            } else {
                Log2.logWarning(TAG, "Email was on the banned email domains list", AppPreferences.peekInstance().getBannedEmailDomains());
                result = false;
            }
        } else {
            Toast.makeText(context, R.string.invalid_email, Toast.LENGTH_SHORT).show();
            result = false;
        }
        return result;
    }

    public void verifyEmailForLogin(String email) {
        UserLoginRequest loginRequest = UserLoginRequest.createEmailLogin(Analytics.getInstance().getDevice(), email);
        // The account-backed behaviors fetch the current profile to decide; FIND_USER restarts the
        // login flow with the new request instead.
        switch (getLoginBehavior()) {
            case UPDATE_USER:
            case CREATE_USER:
                // Start is signalled before the asynchronous profile fetch, whose outcome arrives
                // in the subscribe callbacks below.
                notifyLoginStarted();
                ((Single<UserProfile>) BitApiClient.fromContext(context)
                        .getMeRx())
                        .compose(MainThreadScheduler.observeOnMain())
                        .compose(RxSchedulers.applySchedulers())
                        .subscribe((userProfile) -> {
                            if (userProfile.isEmailVerified() && email.equalsIgnoreCase(userProfile.getEmail())) {
                                onLoginSuccess(loginRequest, null, userProfile);
                            } else {
                                onVerificationRequired(loginRequest, null, userProfile);
                            }
                        }, (throwable) -> onLoginFailed(loginRequest, null, false, throwable, null));
                break;
            case FIND_USER:
                restartLogin(loginRequest, null);
                break;
        }
    }

    public Single createEmailLoginStream(Device device, String email) {
        final UserLoginRequest request = UserLoginRequest.createEmailLogin(device, email, true);
        final BitApiClient bitApi = BitApiClient.fromContext(context);
        // The account-backed behaviors resend the verification email and emit whether the address
        // is verified; FIND_USER emits whether logging in from the request returned data.
        switch (getLoginBehavior()) {
            case UPDATE_USER:
            case CREATE_USER: {
                // With invalid stored credentials an error Single is returned and the API is never
                // called.
                if (Credentials.getCurrent().isInvalid()) {
                    return Single.error(new Exception("Requires valid credentials"));
                }

                // fromCallable defers reading the email until subscription, so the resend request
                // starts only when the stream is subscribed.
                return Single.fromCallable(request::getEmail)
                        .flatMap(mail -> (Single<ResendVerificationEmailResponse>) bitApi.resendVerificationEmail(mail))
                        .compose(MainThreadScheduler.observeOnMain())
                        .map(ResendVerificationEmailResponse::isEmailVerified)
                        .compose(RxSchedulers.applySchedulers());
            }
            case FIND_USER: {
                return Single.just(request)
                        .doOnSuccess((r) -> Log2.logNotice(TAG, "loginOnceEmailVerified request", r))
                        .map((r) -> repository.loginFromRequest(r, false).getData() != null)
                        .onErrorReturn((throwable) -> {
                            if (throwable instanceof HttpStatus) {
                                return true;
                            } else {
                                throw Exceptions.propagate(throwable);
                            }
                        })
                        .compose(RxSchedulers.applySchedulers());
            }
        }
        // Reached only for a behavior no case handles; if ErrorReporter.fail returns, the caller
        // gets null instead of a stream.
        ErrorReporter.fail("Unknown login behavior");
        return null;
    }
}
