/*
 * Picks a login handler for each kind of login request and passes the handlers' results on to a
 * delegate listener. Handlers are built lazily with this manager as their listener, so their
 * callbacks return through the overridden listener methods, which forward to the delegate;
 * onLoginSuccess first runs completeLogin. A LabelPair stored by applyLoginSource or a set*Source
 * method stays in pendingSource and is read on a later successful login to connect the opt-in
 * linker, so it must be set before the login completes for linking to happen. Companion functions
 * clear stored credentials and the shared access token without an instance.
 */
package unnamed

import com.elvavik.R

import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.credentials.Credential
import androidx.credentials.PasswordCredential
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.v3.accounts.PasskeyAccountInfo
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.net.BitAuthProvider
import com.elvavik.library.core.preference.Credentials

class LoginManager(
    private val activity: BaseActivity,
    private val trackingInfo: SessionSourceAttribution?,
    private val loginBehavior: EventTracker,
    private val delegate: LoginListener
) : LoginListener {

    companion object {

        private val TAG = LoginManager::class.java.simpleName

        /**
         * Logs the result of an opt-in connect; it is the success handler passed to subscribe in
         * completeOptinService.
         */
        fun logOptinConnected(success: Boolean?) {
            Log2.logWarning(TAG, "connected optin service", success)
        }

        @JvmStatic
        fun clearSessionAndCallback(context: Context, sessionCallback: SessionCallback?) {
            Credentials.clearCredentials()
            BitApiClient.getSharedNetwork().authProvider.setAccessToken(null)
            sessionCallback?.onSessionCleared(context)
        }

        @JvmStatic
        fun logoutAndGoToLoginActivity(context: Context): Boolean {
            Log2.logDebug(TAG, "logoutAndGoToLoginActivity")
            Credentials.clearCredentials()
            val loginActivityIntent = Analytics.getInstance().intentFactory.getOnboardingIntent(context)
            try {
                context.startActivity(loginActivityIntent)
                return true
            } catch (e: Exception) {
                Log2.logDebug(TAG, e)
            }
            return false
        }

        /**
         * Delegates to logoutAndGoToLoginActivity and returns its result.
         */
        fun logoutWithCredentials(context: Context, credentials: Credentials.AuthError2): Boolean {
            return logoutAndGoToLoginActivity(context)
        }

    }

    /**
     * Built once by getOrCreateLoginFlow and reused afterwards, so the signup mode passed on later
     * calls has no effect.
     */
    private var loginFlow: LoginOptions? = null
    private val sourceFactory: LoginSourceFactory = LoginSourceFactory()
    /**
     * Opt-in linking exists only when tracking info was supplied. Otherwise
     * completeOptinService never connects anything.
     */
    private val accountLinker: OptinItem? = trackingInfo?.let { OptinServices.create(activity, it) }

    /**
     * Replaced by applyLoginSource and the set*Source methods and read by completeOptinService
     * after a successful login; nothing here clears it, so a later success connects with the same
     * source again.
     */
    private var pendingSource: LabelPair? = null

    /**
     * Lazy so a handler is only built on first use; every handler gets the shared auth provider
     * from getSessionStore and this manager as its listener.
     */
    private val emailSource: EmailLoginHandler by lazy {
        EmailLoginHandler(activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    private val passkeySource: PasskeyLoginHandler by lazy {
        PasskeyLoginHandler(activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    private val visitorSource: VisitorLoginPresenter by lazy {
        VisitorLoginPresenter(activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    /**
     * The factory may return null for a provider key; the setters then skip the retry and
     * startLoginForRequest reports an error to the delegate.
     */
    private val facebookSource: LoginPresenter? by lazy {
        sourceFactory.create("facebook", activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    private val spotifySource: LoginPresenter? by lazy {
        sourceFactory.create("spotify", activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    private val twitterSource: LoginPresenter? by lazy {
        sourceFactory.create("twitter", activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    private val googleSource: LoginPresenter? by lazy {
        sourceFactory.create("google", activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }

    private val amazonSource: LoginPresenter? by lazy {
        sourceFactory.create("amazon_music", activity, getSessionStore(), trackingInfo, loginBehavior, this)
    }


    fun getOrCreateLoginFlow(signupMode: LoginOptions.SignupMode): LoginOptions {
        if (loginFlow == null) {
            loginFlow = LoginOptions(activity, Analytics.getInstance().featureFlags, signupMode, accountLinker)
        }
        return loginFlow as LoginOptions
    }

    /**
     * Wraps the optional Boolean callback as an RxJava Consumer; on success of the returned
     * Single, VerifiedEmailConsumer completes the login if the outcome is successful.
     */
    fun loginWithEmail(email: String, allowRetry: Boolean, callback: ((Boolean) -> Unit)?): Single<LoginOutcome> {
        val loginRequest = UserLoginRequest.createEmailLogin(Analytics.getInstance().device, email)
        return emailSource.loginOnceEmailVerified(loginRequest, allowRetry, callback?.let(::invokeCallback))
            .doOnSuccess(VerifiedEmailConsumer(email, this))
    }

    fun loginWithEmailToken(emailToken: String): Single<Boolean> {
        @Suppress("UNCHECKED_CAST")
        return emailSource.createEmailLoginStream(Analytics.getInstance().device, emailToken) as Single<Boolean>
    }

    /**
     * Logs in with a login that the device saved: a saved password's id is the user's email. Any
     * other kind of credential is reported as an error.
     */
    fun loginWithCredential(credential: Credential) {
        if (credential is PasswordCredential) {
            startLoginForRequest(UserLoginRequest.createEmailLogin(Analytics.getInstance().device, credential.id), null)
        } else {
            delegate.onLoginError(null, IllegalArgumentException("unsupported credential " + credential.type), null)
        }
    }

    fun loginWithPasskey(credential: PasskeyAccountInfo) {
        passkeySource.loginWithPasskey(credential, passkeySource.callback)
    }

    fun startLoginForRequest(loginRequest: UserLoginRequest, location: UserLocation?) {
        // Fields are checked in a fixed order and the first non-null one wins, so a request with
        // both facebook and email set goes to facebookSource. A request with none of them is
        // reported and dropped without notifying the delegate.
        val presenter: LoginPresenter? = when {
            loginRequest.facebook != null -> facebookSource
            loginRequest.spotify != null -> spotifySource
            loginRequest.twitter != null -> twitterSource
            loginRequest.google != null -> googleSource
            loginRequest.email != null -> emailSource
            loginRequest.passkey != null -> passkeySource
            loginRequest.visitorId != null -> visitorSource
            loginRequest.amazonMusic != null -> amazonSource
            else -> {
                ErrorReporter.report("UserLoginRequest is missing required params")
                return
            }
        }
        // Null means the factory could not build that provider's handler; the delegate then gets
        // an error carrying the request.
        if (presenter != null) {
            presenter.restartLogin(loginRequest, location)
        } else {
            Log2.logDebug(TAG, "loginRequest was for a login source that could not be created")
            delegate.onLoginError(
                null,
                NullPointerException("loginRequest was for a login source that could not be created"),
                loginRequest
            )
        }
    }

    override fun onLoginRequest(accountName: String, loginRequest: UserLoginRequest) {
        delegate.onLoginRequest(accountName, loginRequest)
    }

    /**
     * Completion, meaning the analytics property and opt-in linking, runs before the delegate
     * hears of the success.
     */
    override fun onLoginSuccess(accountName: String, isCreateAccount: Boolean, isVisitorUpgrade: Boolean, location: UserLocation?) {
        completeLogin(accountName, isCreateAccount)
        delegate.onLoginSuccess(accountName, isCreateAccount, isVisitorUpgrade, location)
    }

    override fun onLoginError(accountName: String?, throwable: Throwable?, loginRequest: UserLoginRequest?) {
        delegate.onLoginError(accountName, throwable, loginRequest)
    }

    override fun onLoginStarted(accountName: String) {
        delegate.onLoginStarted(accountName)
    }

    override fun onAccountLinked(accountName: String, isCreateAccount: Boolean, facebookId: String?) {
        delegate.onAccountLinked(accountName, isCreateAccount, facebookId)
    }

    override fun onSignUpStarted(accountName: String, isCreateNewAccount: Boolean, facebookId: String?) {
        delegate.onSignUpStarted(accountName, isCreateNewAccount, facebookId)
    }

    fun openEmailApp() {
        try {
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_APP_EMAIL)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If no app handles the email category, the resulting ActivityNotFoundException is
            // logged and a toast is shown instead.
            ActivityLauncher.startForResult(activity, intent, 39)
        } catch (exception: ActivityNotFoundException) {
            Log2.logDebug(TAG, "No activity found to handle email intent")
            ToastUtils.show(activity, R.string.no_email_app, false)
        }
    }

    /**
     * Adapts a Kotlin function to an RxJava Consumer so it can be handed to the email handler.
     */
    private fun invokeCallback(callback: ((Boolean) -> Unit)): Consumer<Boolean> = Consumer {
        callback.invoke(it)
    }

    /**
     * Each setter stores the source for the later opt-in connect, then retries the matching
     * handler's login; when a factory-built handler is null, the retry is skipped with no error.
     */
    fun setVisitorSource(source: LabelPair) {
        pendingSource = source
        visitorSource.retryLogin()
    }

    fun setSpotifySource(source: LabelPair) {
        pendingSource = source
        spotifySource?.retryLogin()
    }

    fun setFacebookSource(source: LabelPair) {
        pendingSource = source
        facebookSource?.retryLogin()
    }

    fun setAmazonSource(source: LabelPair) {
        pendingSource = source
        amazonSource?.retryLogin()
    }

    fun setGoogleSource(source: LabelPair) {
        pendingSource = source
        googleSource?.retryLogin()
    }

    fun setTwitterSource(source: LabelPair) {
        pendingSource = source
        twitterSource?.retryLogin()
    }

    /**
     * commonText takes priority over first. For example, a pair with both set logs in directly
     * with commonText, and one with only first sends it for email verification. Returns false when
     * both are null, but pendingSource has already been replaced by then.
     */
    fun applyLoginSource(loginSource: LabelPair): Boolean {
        pendingSource = loginSource
        val commonText = loginSource.commonText
        val first = loginSource.first
        when {
            commonText != null -> emailSource.loginWithEmail(commonText, emailSource.callback)
            first != null -> emailSource.verifyEmailForLogin(first)
            else -> return false
        }

        return true
    }

    /**
     * Records the login behavior name as an analytics property, then tries the opt-in connect.
     */
    fun completeLogin(accountName: String, isCreateNewAccount: Boolean) {
        Analytics.getInstance().setProperty("Login Behavior", loginBehavior.name)
        completeOptinService()
    }

    private fun completeOptinService() {
        // Nothing happens unless both a pending source and a linker exist; the connect result is
        // logged, and failures go to FailedToConnectSubscriber.
        pendingSource?.let { source -> accountLinker?.connect(activity, source.isNow)?.subscribe({ logOptinConnected(it) }, FailedToConnectSubscriber(TAG)) }
    }

    /**
     * All handlers share this one auth provider from the shared network client, the same one whose
     * token clearSessionAndCallback resets.
     */
    private fun getSessionStore(): BitAuthProvider {
        return BitApiClient.getSharedNetwork().authProvider
    }


    /**
     * On success this uses the handler's login method as the account name, not the email captured
     * here, which is only logged.
     */
    private class VerifiedEmailConsumer(val email: String, val manager: LoginManager) : Consumer<LoginOutcome> {

        /**
         * Runs for every outcome the Single emits, but completes the login only when isSuccessful
         * is true.
         */
        override fun accept(value: LoginOutcome) {
            Log2.logWarning(TAG, "logging in for verified email", email)
            if (value.isSuccessful) {
                val emailAddress = manager.emailSource.loginMethod
                manager.completeLogin(emailAddress, value.isNewUser)
            }
        }
    }
}
