/*
 * Drives a login for one sign-in method, with subclasses supplying the method name, request
 * validation, credential creation and retry starts. dispatchLogin validates the request and picks
 * a flow from loginBehavior: creating a user, finding one by granting a token, or updating the
 * current user's auth method or email. Each flow is an RxJava Single whose result or error is
 * routed to one outcome handler (success, verification required, unverified email, account merge
 * or failure), which forwards to the optional LoginListener. Credentials are stored through
 * storeCredentials along the way, and loginOnceEmailVerified builds a separate Single that
 * finishes a login once the email is verified.
 */
package unnamed;

import io.reactivex.rxjava3.exceptions.Exceptions;
import android.content.Context;
import android.util.Pair;

import com.elvavik.R;

import com.elvavik.library.core.model.v3.BitAuthData;
import com.elvavik.library.core.model.v3.IBitAuthData;
import com.elvavik.library.core.model.v3.ResendVerificationEmailResponse;
import com.elvavik.library.core.model.v3.me.CreateUserRequest;
import com.elvavik.library.core.model.v3.me.UserLocation;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.model.v3.me.UserProfile;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;

import java.util.concurrent.TimeUnit;
import java.util.function.UnaryOperator;

import com.elvavik.library.core.net.AuthError;
import com.elvavik.library.core.net.BitAuthProvider;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.functions.Consumer;

import retrofit2.HttpException;

public abstract class LoginPresenter {
    public final BitAuthProvider authRepository;
    public final Context context;
    /**
     * Filled on the first call of isEmailMethod; later calls reuse it.
     */
    public Boolean cachedEmailMethod;
    /**
     * Location handed to the listener on success when the profile carries none.
     */
    public UserLocation cachedLocation;
    /**
     * Handed to subclasses through getCallback and onRetry; errors reported here carry no request,
     * and a message resource of 0 falls back to the generic error string.
     */
    public final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onError(Throwable error, int messageRes) {
            LoginPresenter.this.onLoginFailed(null, null, true, error, LoginPresenter.getContext(LoginPresenter.this).getString(messageRes == 0 ? R.string.unfortunately_an_error_has_occurred : messageRes));
        }

        @Override
        public void onLoginRequested(UserLoginRequest loginRequest, UserLocation userLocation) {
            // Logins requested through the callback pass true for exposeOAuthErrors, unlike
            // restartLogin, which passes false.
            LoginPresenter.startLogin(LoginPresenter.this, loginRequest, userLocation, true);
        }
    };
    public final LoginListener listener;
    public final EventTracker loginBehavior;
    public final String logTag = getClass().getSimpleName();
    public final SessionSourceAttribution deviceInfo;
    public final BitApiClient userRepository;
    /**
     * When set, createUserFlow passes each built CreateUserRequest through it and sends the
     * returned request instead.
     */
    public UnaryOperator<CreateUserRequest> userAgentProvider;

    public interface LoginCallback {
        void onError(Throwable error, int messageRes);

        void onLoginRequested(UserLoginRequest loginRequest, UserLocation userLocation);
    }

    /**
     * Pairs auth data with either a profile on success or an error on failure; each factory leaves
     * the other one null.
     */
    public static class LoginResult {
        public final UserProfile profile;
        public final IBitAuthData data;
        public final Throwable error;

        public LoginResult(IBitAuthData data, UserProfile profile, Throwable error) {
            this.data = data;
            this.profile = profile;
            this.error = error;
        }

        public static LoginResult success(IBitAuthData data, UserProfile profile) {
            return new LoginResult(data, profile, null);
        }

        public static LoginResult failure(IBitAuthData data, Throwable error) {
            return new LoginResult(data, null, error);
        }
    }

    public LoginPresenter(Context context, BitAuthProvider authRepository, SessionSourceAttribution deviceInfo, EventTracker loginBehavior, LoginListener listener) {
        this.context = context;
        this.authRepository = authRepository;
        this.listener = listener;
        this.loginBehavior = loginBehavior;
        this.deviceInfo = deviceInfo;
        // Used by createUserFlow; the other flows call BitApiClient.fromContext at the point of
        // use.
        this.userRepository = BitApiClient.fromContext(context);
    }

    public static void startLogin(LoginPresenter presenter, UserLoginRequest request, UserLocation location, boolean exposeOAuthErrors) {
        presenter.dispatchLogin(request, location, exposeOAuthErrors);
    }

    public static Context getContext(LoginPresenter presenter) {
        return presenter.context;
    }

    /**
     * Compares getLoginMethod() with "email" once and caches the answer, so a method name that
     * changes later keeps the first result.
     */
    public final boolean isEmailMethod() {
        if (this.cachedEmailMethod == null) {
            this.cachedEmailMethod = "email".equals(getLoginMethod());
        }
        return this.cachedEmailMethod;
    }

    public abstract boolean attemptLogin(Object extra, LoginCallback callback);

    public CreateUserRequest buildCreateUserRequest(UserLoginRequest request, SessionSourceAttribution deviceInfo, UserLocation location) {
        // The came_from preference is read each time a request is built and combined with device
        // info and location.
        return CreateUserRequest.fromLoginRequest(request, AppPreferences.getInstance(context).getInt("came_from"), deviceInfo, location);
    }

    public abstract Credentials createCredentials(UserLoginRequest request, CreateUserRequest createRequest, EventTracker loginBehavior, UserProfile profile);

    /**
     * An invalid request goes straight to onLoginFailed with an IllegalArgumentException and no
     * flow starts; a behavior not matched by the switch does nothing.
     */
    public final void dispatchLogin(UserLoginRequest request, UserLocation location, boolean exposeOAuthErrors) {
        if (!isValidLoginRequest(request)) {
            onLoginFailed(request, null, exposeOAuthErrors, new IllegalArgumentException("isValidLoginRequest returned false"), null);
            return;
        }
        switch (this.loginBehavior) {
            case CREATE_USER:
                createUserFlow(request, location, exposeOAuthErrors);
                return;
            case FIND_USER:
                findUserFlow(request, exposeOAuthErrors);
                return;
            case UPDATE_USER:
                updateUser(request, exposeOAuthErrors);
                return;
            default:
                return;
        }
    }

    /**
     * Errors that are HttpStatus instances are treated as needing verification, all others as
     * failures. A profile fetch error reaches the success branch as a LoginResult with a null
     * profile, which onLoginSuccess accepts.
     */
    public final void findUserFlow(UserLoginRequest request, boolean exposeOAuthErrors) {
        findUser(request, exposeOAuthErrors).subscribe(
            (Consumer<? super LoginResult>) (Consumer<LoginResult>) result -> onLoginSuccess(request, null, result.profile),
            (Consumer<? super Throwable>) (Consumer<Throwable>) throwable -> {
                if (throwable instanceof HttpStatus) {
                    onVerificationRequired(request, null, null);
                } else {
                    onLoginFailed(request, null, exposeOAuthErrors, throwable, null);
                }
            });
    }

    /**
     * grantToken returns a pair of error and data; a non-null error is rethrown through
     * Exceptions.propagate so it fails the Single. Credentials are stored without device
     * registration right after the grant, before withErrorHandling fetches the profile.
     */
    public final Single findUser(UserLoginRequest request, boolean exposeOAuthErrors) {
        return Single.just(request)
            .map(loginRequest -> {
                Pair authResult = authRepository.grantToken(loginRequest, true);
                AuthError error = (AuthError) authResult.first;
                if (error != null) {
                    throw Exceptions.propagate(error.getException());
                }
                return (BitAuthData) authResult.second;
            })
            .doOnSuccess(authData -> storeCredentials(request, null, null, false))
            .compose(withErrorHandling("findUser", BitApiClient.fromContext(context)))
            .compose(RxSchedulers.applySchedulers());
    }

    public EventTracker getLoginBehavior() {
        return this.loginBehavior;
    }

    public abstract String getLoginMethod();

    public LoginCallback getCallback() {
        return this.loginCallback;
    }

    public void onAccountMergeRequired(UserLoginRequest request) {
        if (this.listener != null) {
            this.listener.onLoginRequest(getLoginMethod(), request.copyWithAllowAccountMerging());
        }
    }

    public void onBeforeLogin(UserLoginRequest request, CreateUserRequest createRequest) { }

    public void onFailedHook(UserLoginRequest request, CreateUserRequest createRequest, boolean exposeOAuthErrors) { }

    /**
     * Logs, runs the subclass hook, then passes fallbackMessage (null from the internal flows, a
     * resolved string from loginCallback.onError) and the throwable to the listener.
     */
    public void onLoginFailed(UserLoginRequest request, CreateUserRequest createRequest, boolean exposeOAuthErrors, Throwable throwable, String fallbackMessage) {
        Log2.reportErrorIf(false, logTag, throwable, "login failed", getLoginMethod());
        onFailedHook(request, createRequest, exposeOAuthErrors);
        if (this.listener != null) {
            this.listener.onLoginError(fallbackMessage, throwable, request);
        }
    }

    /**
     * isNewUser is true for CREATE_USER or for a profile flagged as a new mobile app user;
     * location counts as verified unless the profile is a new mobile app user without a verified
     * location. With FIND_USER and a null profile, isNewUser is false, isLocationVerified is true
     * and cachedLocation is reported.
     */
    public void onLoginSuccess(UserLoginRequest request, CreateUserRequest createRequest, UserProfile profile) {
        onStartHook(request);
        if (this.listener != null) {
            boolean isNewUser = true;
            if (getLoginBehavior() != EventTracker.CREATE_USER && (profile == null || !profile.isNewMobileAppUser())) {
                isNewUser = false;
            }
            boolean isLocationVerified = (profile == null || !profile.isNewMobileAppUser()) || profile.isLocationVerified();
            UserLocation location = this.cachedLocation;
            if (profile != null && profile.getLocation() != null) {
                location = profile.getLocation();
            }
            this.listener.onLoginSuccess(getLoginMethod(), isNewUser, isLocationVerified, location);
        }
    }

    public void onStartHook(UserLoginRequest request) { }

    public void onUnverifiedEmail(UserLoginRequest request, CreateUserRequest createRequest) {
        if (this.listener != null) {
            this.listener.onAccountLinked(getLoginMethod(), false, request.getUnverifiedEmail());
        }
    }

    public void onVerificationRequired(UserLoginRequest request, CreateUserRequest createRequest, UserProfile profile) {
        onBeforeLogin(request, createRequest);
        if (this.listener != null) {
            this.listener.onSignUpStarted(getLoginMethod(), profile != null && profile.isNewMobileAppUser(), request.getUnverifiedEmail());
        }
    }

    /**
     * The listener hears of a started login only when the subclass's attemptLogin reports that it
     * began one.
     */
    public void onRetry(Object intentData) {
        if (attemptLogin(intentData, this.loginCallback)) {
            notifyLoginStarted();
        }
    }

    public void retryLogin() {
        onRetry(null);
    }

    /**
     * Builds, without subscribing, a Single that ends in a LoginOutcome once the server reports
     * the email as verified. A resend request is dropped when retrying is allowed, since a resend
     * cannot happen while polling. verifiedOutcome sends a profile whose email is unverified to
     * ErrorThrower.fail instead of passing it on.
     */
    public Single<LoginOutcome> loginOnceEmailVerified(UserLoginRequest request, boolean allowRetry, Consumer<Boolean> progressConsumer) {
        Single single;
        BitApiClient bitApiClient = BitApiClient.fromContext(this.context);
        if (request.getResendVerificationEmailNonNull() && allowRetry) {
            Log2.logDebug(this.logTag, "cannot resend a verification email while polling for verification");
            request.setResendVerificationEmail(null);
        }
        // Lazy: nothing runs until a branch below subscribes through it, and each subscription
        // fetches the profile again.
        Single<LoginOutcome> verifiedOutcome = ((Single<Object>) bitApiClient.getMeRx())
            .map(response -> {
                if (((UserProfile) response).isEmailVerified()) {
                    return (UserProfile) response;
                }
                ErrorThrower.fail("Email is not verified");
                return null;
            })
            .map(profile -> {
                UserProfile userProfile = profile;
                boolean isNewUserSignup = getLoginBehavior() == EventTracker.CREATE_USER || userProfile.isNewMobileAppUser();
                return new LoginOutcome(getLoginMethod(), true, isNewUserSignup, !userProfile.isEmailVerified(), userProfile.getPendingEmail());
            })
            .compose(RxSchedulers.applySchedulers());
        EventTracker behavior = getLoginBehavior();
        // Without valid credentials only FIND_USER can complete the login.
        if (Credentials.getCurrent().isInvalid()) {
            if (behavior != EventTracker.FIND_USER) {
                Log2.logWarning(this.logTag, "No credentials, cannot loginOnceEmailVerified for", behavior, "trying with FIND_USER");
            }
            behavior = EventTracker.FIND_USER;
        }
        // Returns null, after reporting, for a behavior outside the cases below.
        switch (behavior) {
            // progressConsumer receives TRUE once auth data arrives and FALSE on the chain's
            // terminal event, success or error, including an error from the login call itself.
            case FIND_USER:
                single = Single.just(request)
                    .map(loginRequest -> (IBitAuthData) authRepository.loginFromRequest(loginRequest, true).getData())
                    .compose(retryPolicy(allowRetry, progressConsumer))
                    .doOnSuccess(authData -> {
                        if (progressConsumer != null) {
                            progressConsumer.accept(Boolean.TRUE);
                        }
                    })
                    .doOnSuccess(authData -> storeCredentials(request, null, null, false))
                    .flatMap(authData -> verifiedOutcome)
                    .doOnEvent((outcome, error) -> {
                        if (progressConsumer != null) {
                            progressConsumer.accept(Boolean.FALSE);
                        }
                    });
                break;
            case CREATE_USER:
            case UPDATE_USER:
                if (Credentials.getCurrent().isInvalid()) {
                    single = Single.error(new Exception("Requires valid credentials"));
                    break;
                } else if (request.getResendVerificationEmailNonNull()) {
                    single = Single.fromCallable(request::getEmail)
                        .flatMap(email -> (Single<ResendVerificationEmailResponse>) bitApiClient.resendVerificationEmail(email))
                        .compose(MainThreadScheduler.observeOnMain())
                        .flatMap(response -> {
                            if (response.isEmailVerified()) {
                                return verifiedOutcome.doOnSuccess(outcome -> storeCredentials(request, null, null, false));
                            }
                            boolean isNewUserSignup = getLoginBehavior() == EventTracker.CREATE_USER;
                            return Single.just(new LoginOutcome(getLoginMethod(), true, isNewUserSignup, true, request.getEmail()));
                        });
                    break;
                } else {
                    // Retries the verified-email check per retryPolicy and stores credentials only
                    // after it succeeds.
                    single = verifiedOutcome.compose(retryPolicy(allowRetry, progressConsumer))
                        .doOnSuccess(outcome -> storeCredentials(request, null, null, false));
                    break;
                }
            default:
                ErrorReporter.report("Unknown login behavior");
                single = null;
                break;
        }
        return single;
    }

    public void notifyLoginStarted() {
        if (this.listener != null) {
            this.listener.onLoginStarted(getLoginMethod());
        }
    }

    /**
     * Notifies the listener before dispatching, and passes false so OAuth errors are not exposed.
     */
    public void restartLogin(UserLoginRequest request, UserLocation location) {
        notifyLoginStarted();
        dispatchLogin(request, location, false);
    }

    /**
     * With allowRetry false the source Single is returned untouched; otherwise it is composed with
     * RxSchedulers.retryWithBackoff, passing the progress consumer through.
     */
    public static SingleTransformer retryPolicy(boolean allowRetry, Consumer progressConsumer) {
        return single -> {
            if (!allowRetry) {
                return single;
            }
            return single.compose(RxSchedulers.retryWithBackoff(3, 100, 5, TimeUnit.SECONDS, RxSchedulers.retryScheduler(), progressConsumer));
        };
    }

    /**
     * Temporary requests skip creation and use the find-user flow. Credentials are stored with
     * device registration, and the profile's authorization is saved only when credentials were
     * produced and an authorization exists.
     */
    public final void createUserFlow(UserLoginRequest request, UserLocation location, boolean exposeOAuthErrors) {
        if (request.isTemporaryRequest()) {
            findUserFlow(request, exposeOAuthErrors);
            return;
        }
        CreateUserRequest createRequest = buildCreateUserRequest(request, this.deviceInfo, location);
        if (this.userAgentProvider != null) {
            createRequest = this.userAgentProvider.apply(createRequest);
        }
        CreateUserRequest finalCreateRequest = createRequest;
        ((Single<UserProfile>) userRepository.createUserRx(createRequest))
            .compose(RxSchedulers.applySchedulers())
            .compose(MainThreadScheduler.observeOnMain())
            .doOnSuccess(profile -> {
                if (storeCredentials(request, finalCreateRequest, profile, true) && profile.getAuthorization() != null) {
                    authRepository.saveAuth(profile.getAuthorization());
                }
                profile.handleResponse(context, null);
            })
            .subscribe(profile -> {
                    // An unverified email blocks success only for the email method; other methods
                    // complete the login while unverified.
                    if (!profile.isEmailVerified() && isEmailMethod()) {
                        onVerificationRequired(request, finalCreateRequest, profile);
                        return;
                    }
                    onLoginSuccess(request, finalCreateRequest, profile);
                },
                throwable -> {
                    // An HTTP error whose code equals HttpStatus.UNVERIFIED_EMAIL leads to
                    // verification with no profile rather than to a failure.
                    if (throwable instanceof HttpException && ((HttpException) throwable).code() == HttpStatus.UNVERIFIED_EMAIL) {
                        onVerificationRequired(request, finalCreateRequest, null);
                        return;
                    }
                    onLoginFailed(request, finalCreateRequest, exposeOAuthErrors, throwable, null);
                });
    }

    /**
     * Fetches the profile after auth data arrives; a fetch error is logged through ErrorConsumer,
     * then turned into LoginResult.failure, so it reaches subscribers as a success item whose
     * profile is null. Errors raised before the flatMap still fail the Single.
     */
    public final SingleTransformer<IBitAuthData, LoginResult> withErrorHandling(String opName, BitApiClient apiClient) {
        return callerSingle -> callerSingle.flatMap(authData -> ((Single<UserProfile>) apiClient.getMeRx())
            .compose(MainThreadScheduler.observeOnMain())
            .map(profile -> LoginResult.success(authData, profile))
            .doOnError(new ErrorConsumer(logTag, false, opName))
            .onErrorReturn(error -> LoginResult.failure(authData, error)));
    }

    /**
     * Three paths: an externally provided identity updates the auth method and saves non-empty
     * auth data; otherwise an email updates the profile; with neither, the problem is reported and
     * no listener callback fires.
     */
    public final void updateUser(UserLoginRequest request, boolean exposeOAuthErrors) {
        if (request.isIdentityProvidedByExternalSource()) {
            BitApiClient bitApiClient = BitApiClient.fromContext(context);
            ((Single<BitAuthData>) bitApiClient.updateAuthMethodRx(request))
                .compose(MainThreadScheduler.observeOnMain())
                .doOnSuccess(data -> {
                    storeCredentials(request, null, null, true);
                    if (data.isNotEmpty()) {
                        authRepository.saveAuth(data);
                    }
                })
                .compose(withErrorHandling("updateUser", bitApiClient))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    loginResult -> onLoginSuccess(request, null, loginResult.profile),
                    throwable -> {
                        // Checks run in order: an ErrorMatcher match asks for account merging,
                        // then an HttpStatus match reports an unverified email, and anything else
                        // is a failure.
                        if (ErrorMatcher.match(throwable) != null) {
                            onAccountMergeRequired(request);
                            return;
                        }
                        if (HttpStatus.match(throwable) != null) {
                            onUnverifiedEmail(request, null);
                        } else {
                            onLoginFailed(request, null, exposeOAuthErrors, throwable, null);
                        }
                    });
            return;
        }
        if (request.getEmail() != null) {
            UserProfile.Builder profileBuilder = UserProfile.newBuilder().setEmail(request.getEmail());
            ((Single<UserProfile>) BitApiClient.fromContext(context).updateProfileRx(profileBuilder))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(
                    userProfile -> {
                        // Credentials are stored before branching, so they are saved whether or
                        // not the new email is verified.
                        storeCredentials(request, null, userProfile, false);
                        if (userProfile.isEmailVerified()) {
                            onLoginSuccess(request, null, userProfile);
                        } else {
                            onVerificationRequired(request, null, userProfile);
                        }
                    },
                    throwable -> {
                        if (HttpStatus.match(throwable) != null) {
                            onVerificationRequired(request, null, null);
                        } else {
                            onLoginFailed(request, null, exposeOAuthErrors, throwable, null);
                        }
                    });
        } else {
            ErrorReporter.report("LoginRequest is missing required params");
        }
    }

    public abstract boolean isValidLoginRequest(UserLoginRequest request);

    /**
     * Returns whether the subclass produced credentials; a null from createCredentials saves
     * nothing and returns false, which makes createUserFlow skip saving the authorization.
     */
    public final boolean storeCredentials(UserLoginRequest request, CreateUserRequest createRequest, UserProfile userProfile, boolean registerDeviceWithServer) {
        Credentials credentials = createCredentials(request, createRequest, this.loginBehavior, userProfile);
        if (credentials != null) {
            credentials.saveAndReset(registerDeviceWithServer);
            return true;
        }
        return false;
    }
}
