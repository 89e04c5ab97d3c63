/*
 * Runs the onboarding sign-in screen. A MiniLoginView collects the user's choice of provider,
 * email or passkey, and the fragment sends it to one of two LoginManager instances: one built with
 * EventTracker.CREATE_USER and one with EventTracker.FIND_USER. Each manager reports back through
 * its own LoginListener, which hides the progress UI and then finishes through handleLoginSuccess,
 * shows a toast, or asks the user to confirm. When a find-user attempt fails with USER_NOT_FOUND,
 * the user may choose to create an account; that sets submitting, so activeFlow uses the create
 * manager until an error, a sign-up or a declined confirmation clears it. Email verification is
 * polled through a single Disposable that is started on demand, stopped in onStop and restarted in
 * onResume while the view is still loading.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.library.core.activity.TermsActivity
import com.elvavik.library.core.login.MiniLoginView
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import kotlinx.coroutines.launch
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.ApiError
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.ApiErrorCode
import unnamed.DialogUtils
import unnamed.Log2
import unnamed.EventTracker
import unnamed.LabelPair
import unnamed.LoginListener
import unnamed.LoginManager
import unnamed.LoginOptions
import unnamed.LoginViewListener
import unnamed.PasskeyLoginViewModel
import unnamed.PasskeyResult
import unnamed.LoginOutcome
import unnamed.logWarning
import unnamed.ToastUtils
import unnamed.showToast

class OnboardingLoginFragment : BaseOnboardingFindUserPage() {
    private lateinit var loginView: MiniLoginView
    /**
     * True only from the moment the user accepts the create-account prompt until the create flow
     * reports an error or a sign-up, or its confirmation is declined. While it is true, activeFlow
     * returns createUserFlow even when allowVisitors is false.
     */
    private var submitting = false

    /**
     * Read from the fragment arguments under KEY_ALLOW_VISITORS, as written by
     * getNavigationDirections. True selects sign-up mode, the sign-up screen name and the create
     * flow.
     */
    private val allowVisitors by lazyArgumentBool(KEY_ALLOW_VISITORS)
    /**
     * Decides whether the passkey button is shown at first; a NoCredential result hides it later
     * either way.
     */
    private val allowPasskey by lazyArgumentBool(KEY_ALLOW_PASSKEY)

    /**
     * Built on first access. The !! on baseActivity throws if that is null, so the first access
     * must happen while the fragment has its activity.
     */
    private val createUserFlow: LoginManager by lazy {
        LoginManager(
            baseActivity!!,
            AppPreferences.peekInstance().trackingStore.trackingInfo,
            EventTracker.CREATE_USER,
            object : LoginListener {
                override fun onLoginStarted(eventTrackerSource: String) {
                    // Shows a different progress message from the find flow so the user can see an
                    // account is being created.
                    baseActivity.showProgressDialog(R.string.getting_started_dot_dot_dot)
                }

                override fun onLoginRequest(
                    eventTrackerSource: String,
                    request: UserLoginRequest
                ) {
                    // The server needs the user to confirm before it continues. Loading indicators
                    // are cleared first so the confirm dialog is not hidden behind them.
                    logWarning(TAG, "create onLoginAccountMergeRequired", request)
                    loginView.setLoadingVisible(false)
                    baseActivity.hideProgressDialog()
                    // Accepting retries the same request through this create flow. Declining
                    // clears submitting, so activeFlow falls back to findUserFlow when
                    // allowVisitors is false.
                    loginView.showConfirmDialog { shouldCreate ->
                        if (shouldCreate) {
                            createUserFlow.startLoginForRequest(request, null)
                        } else {
                            resetSubmitting()
                        }
                    }
                }

                override fun onLoginSuccess(
                    eventTrackerSource: String,
                    wasNewUser: Boolean,
                    wasVisitor: Boolean,
                    location: UserLocation?
                ) {
                    logWarning(TAG, "create onLoginSucceeded")
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    // Both flows finish through handleLoginSuccess, passing the new-user flag and
                    // the tracker source that produced the login.
                    handleLoginSuccess(wasNewUser, eventTrackerSource)
                }

                override fun onLoginError(
                    errorMessage: String?,
                    error: Throwable?,
                    request: UserLoginRequest?
                ) {
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    // Once submitting is cleared, the next action goes back to findUserFlow unless
                    // allowVisitors is true.
                    resetSubmitting()
                    // A message supplied by the manager is shown as is; otherwise a generic error
                    // string is used.
                    if (errorMessage != null) {
                        ToastUtils.show(context, errorMessage)
                    } else {
                        showToast(context, R.string.unfortunately_an_error_has_occurred)
                    }
                }

                override fun onSignUpStarted(
                    eventTrackerSource: String,
                    wasNewUser: Boolean,
                    email: String?
                ) {
                    logWarning(TAG, "create onLoginUnverified", email)
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    // Sign-up has started and now waits for email verification. submitting is
                    // cleared and the returned email, which may be null, is put back into the
                    // login view.
                    resetSubmitting()
                    showToast(requireContext(), R.string.check_for_verification)
                    loginView.setEmail(email, true)
                }

                override fun onAccountLinked(
                    eventTrackerSource: String,
                    wasNewUser: Boolean,
                    email: String?
                ) {
                    logWarning(TAG, "onLoginUnverifiedAndBlocked", email)
                    loginView.setLoadingVisible(false)
                    // Handled like onSignUpStarted: submitting is cleared and the returned email
                    // is placed in the view after the verification toast.
                    resetSubmitting()
                    baseActivity.hideProgressDialog()
                    showToast(context, R.string.check_for_verification)
                    loginView.setEmail(email, true)
                }
            }
        )
    }

    private val findUserFlow: LoginManager by lazy {
        LoginManager(
            baseActivity!!,
            AppPreferences.peekInstance().trackingStore.trackingInfo,
            EventTracker.FIND_USER,
            object : LoginListener {
                override fun onLoginStarted(eventTrackerSource: String) {
                    baseActivity.showProgressDialog(R.string.logging_in)
                }

                override fun onLoginRequest(
                    eventTrackerSource: String,
                    request: UserLoginRequest
                ) {
                    logWarning(TAG, "find onLoginAccountMergeRequired", request)
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    // Unlike the create flow, declining here leaves all state unchanged, because
                    // the find flow never sets submitting.
                    loginView.showConfirmDialog { shouldCreate ->
                        if (shouldCreate) {
                            // Accepting retries the request through findUserFlow, not the create
                            // manager.
                            findUserFlow.startLoginForRequest(request, null)
                        }
                    }
                }

                override fun onLoginSuccess(
                    eventTrackerSource: String,
                    wasNewUser: Boolean,
                    wasVisitor: Boolean,
                    location: UserLocation?
                ) {
                    logWarning(TAG, "find onLoginSucceeded")
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    handleLoginSuccess(wasNewUser, eventTrackerSource)
                }

                override fun onLoginError(
                    errorMessage: String?,
                    error: Throwable?,
                    request: UserLoginRequest?
                ) {
                    logWarning(TAG, "find onLoginFailed")
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    // offer to create an account for this request
                    if (request != null && ApiError.fromThrowable(error).code == ApiErrorCode.USER_NOT_FOUND) {
                        // Only a USER_NOT_FOUND error that comes with a known request becomes a
                        // create-account offer. The return skips the toast branches so only the
                        // dialog appears.
                        showCreateAccountPrompt(request)
                        return
                    } else if (errorMessage != null) {
                        ToastUtils.show(context, errorMessage)
                    } else {
                        showToast(context, R.string.unfortunately_an_error_has_occurred)
                    }
                }

                override fun onSignUpStarted(
                    eventTrackerSource: String,
                    wasNewUser: Boolean,
                    email: String?
                ) {
                    logWarning(TAG, "find onLoginUnverified", email)
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    // Unlike the create flow's version, this handler leaves submitting untouched
                    // and only shows the toast and the email.
                    showToast(context, R.string.check_for_verification)
                    loginView.setEmail(email, true)
                }

                override fun onAccountLinked(
                    eventTrackerSource: String,
                    wasNewUser: Boolean,
                    email: String?
                ) {
                    logWarning(TAG, "find onLoginUnverifiedAndBlocked", email)
                    baseActivity.hideProgressDialog()
                    loginView.setLoadingVisible(false)
                    showToast(context, R.string.check_for_verification)
                    loginView.setEmail(email, true)
                }
            }
        )
    }

    /**
     * Recomputed on every access, so each callback below uses whichever manager matches the
     * current flags. For example, allowVisitors false and submitting false gives findUserFlow;
     * after the user accepts the create prompt, submitting is true and it gives createUserFlow;
     * allowVisitors true always gives createUserFlow.
     */
    private val activeFlow
        get() = if (allowVisitors || submitting) createUserFlow else findUserFlow

    /**
     * Scoped to this fragment through viewModels; its uiState is collected in initLayout.
     */
    private val passkeyViewModel by viewModels<PasskeyLoginViewModel>()

    /**
     * Also reported by onEmailFlowChanged when the user leaves email mode.
     */
    override fun getScreenName(): String? = if (allowVisitors) {
            "Onboarding - New User Sign Up Screen"
        } else {
            "Onboarding - Existing User Login Screen"
        }

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_login

    override fun initLayout(savedInstanceState: Bundle?) {
        // Must be assigned before any listener or activeFlow use below, because every callback
        // touches loginView.
        loginView = requireViewById(R.id.fol_login_view)

        // The active manager is asked for its login flow model, with sign-up enabled only when
        // visitors are allowed. The result is handed to the view through setModelOptions.
        val modelOptions = activeFlow.getOrCreateLoginFlow(
            if (allowVisitors) {
                LoginOptions.SignupMode.ENABLED
            } else {
                LoginOptions.SignupMode.DISABLED
            }
        )

        loginView.setModelOptions(modelOptions)

        // Each provider click records an analytics event and then hands its LabelPair source to
        // activeFlow. The attempt therefore runs against the manager chosen at the moment of the
        // click.
        loginView.setCallback(object : LoginViewListener {
            override fun onGoogleClicked(source: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.google())
                activeFlow.setGoogleSource(source)
            }

            override fun onFacebookClicked(source: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.facebook())
                activeFlow.setFacebookSource(source)
            }

            override fun onTwitterClicked(source: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.twitter())
                activeFlow.setTwitterSource(source)
            }

            override fun onSpotifyClicked(source: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.spotify())
                activeFlow.setSpotifySource(source)
            }

            override fun onAmazonClicked(source: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.amazon())
                activeFlow.setAmazonSource(source)
            }

            override fun onTermsClicked() {
                startActivity(TermsActivity.newIntent(context))
            }

            override fun onResendEmailRequested(email: String) {
                // The subscription is disposed with the view. The resend progress bar is shown on
                // subscribe and hidden in doFinally, which runs on success, on error and on
                // disposal.
                disposeOnDestroyView(
                    activeFlow
                        .loginWithEmailToken(email)
                        .doOnSubscribe { loginView.resendEmailProgressBar.visibility = View.VISIBLE }
                        .doFinally { loginView.resendEmailProgressBar.visibility = View.GONE }
                        .subscribe(
                            { showToast(context, R.string.toast_confirmation_resent) },
                            { showToast(context, R.string.toast_resend_confirmation_failed) }
                        )
                )
            }

            override fun onVerificationModeChanged(isVerifying: Boolean) {
                if (isVerifying) {
                    analyticsHelper.trackScreen(
                        activity,
                        "Onboarding - Email Verification Screen"
                    )
                    // Entering verification mode starts polling for the email held in
                    // loginViewState.second, if there is one.
                    loginView.loginViewState.second?.let {
                        checkForVerification(it)
                    }
                } else {
                    analyticsHelper.trackScreen(activity, "Onboarding - Email Entry Screen")
                    // Leaving verification mode stops polling and nulls the handle, so a later
                    // checkForVerification starts a fresh poll.
                    disposable?.dispose()
                    disposable = null
                }
            }

            override fun onShowPrompt(promptSource: LabelPair) {
                flow.showPrompt(baseActivity, this@OnboardingLoginFragment, allowVisitors)
            }

            override fun onEmailVerificationRequested(email: LabelPair) {
                email.second?.let {
                    checkForVerification(it)
                }
            }

            override fun onEmailFlowChanged(emailModeActive: Boolean) {
                if (emailModeActive) {
                    analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.email())
                    analyticsHelper.trackScreen(activity, "Onboarding - Email Entry Screen")
                } else {
                    // Leaving email mode reports the screen name chosen by allowVisitors.
                    analyticsHelper.trackScreen(activity, screenName)
                }
            }

            override fun onVisitorClicked(source: LabelPair) {
                // The visitor button does nothing unless visitors are allowed.
                if (allowVisitors) {
                    analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.skip())
                    analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.visitorCreated())
                    activeFlow.setVisitorSource(source)
                }
            }

            override fun onInboxLinkClicked(source: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.OnboardingInboxEvents.linkToInbox())
                activeFlow.openEmailApp()
            }

            override fun onPasskeyClicked() {
                analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.passkey())
                // The progress dialog stays up until the view model emits a state; the collector
                // below hides it for every state.
                baseActivity.showProgressDialog(R.string.loading)
                passkeyViewModel.showPasskeyPrompt(baseActivity)
            }
        })
        loginView.setShowPasskey(allowPasskey)

        // Collected in the view lifecycle scope, so collection stops when the view is destroyed.
        // Every emitted state first clears the loading UI, whatever its type.
        viewLifecycleOwner.lifecycleScope.launch {
            passkeyViewModel.uiState.collect { state ->
                loginView.setLoadingVisible(false)
                baseActivity.hideProgressDialog()
                when (state) {
                    is PasskeyResult.Success -> {
                        // Passkey login always goes through findUserFlow, whatever activeFlow
                        // would return.
                        findUserFlow.loginWithPasskey(state.passkeyAccount)
                    }

                    is PasskeyResult.NoCredential -> {
                        showToast(requireContext(), R.string.passkey_r_no_passkey_found)
                        // Hides the passkey button after the toast once no credential is found.
                        // States other than Success and NoCredential only clear the progress UI.
                        loginView.setShowPasskey(false)
                    }

                    else -> Unit
                }
            }
        }
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
    }

    override fun onBackPressed(): Boolean {
        // Returns whatever the login view reports for the back press, so any back-stack handling
        // depends on that view.
        return loginView.handleBackPress()
    }

    override fun onResume() {
        super.onResume()
        // If the view is still loading when the fragment resumes, the poll that onStop disposed is
        // restarted for the stored email.
        if (loginView.isLoading()) {
            loginView.loginViewState.second?.let {
                checkForVerification(it)
            }
        }
    }

    /**
     * Handle to the single email-verification poll; null or disposed means no poll is running.
     */
    private var disposable: Disposable? = null

    override fun onStop() {
        super.onStop()
        // Stops the poll while the fragment is stopped; onResume starts it again if the view is
        // still loading.
        disposable?.dispose()
        disposable = null
    }

    fun checkForVerification(unverifiedEmail: String) {
        // disposable?.isDisposed != false is true when disposable is null (null != false) or
        // already disposed. At most one poll therefore runs at a time, and calls made while one is
        // active do nothing.
        if (disposable?.isDisposed != false) {
            loginView.dismissSnackbar()
            // Polling goes through activeFlow.loginWithEmail with true and onRetryStartOrStop as
            // the retry callback. The stream reports an outcome to onVerificationSuccess and a
            // failure to onVerificationError.
            disposable =
                activeFlow.loginWithEmail(unverifiedEmail, true, this::onRetryStartOrStop).subscribe(
                    this::onVerificationSuccess,
                    this::onVerificationError
                )
        }
    }

    private fun onRetryStartOrStop(isStart: Boolean) {
        logWarning(TAG, "onRetryStartOrStop", isStart)
        // runOnUiThread makes the progress bar change on the main thread, whichever thread invokes
        // the retry callback.
        baseActivity.runOnUiThread {
            loginView.resendEmailProgressBar.visibility = if (isStart) View.VISIBLE else View.GONE
        }
    }

    private fun onVerificationError(throwable: Throwable) {
        Log2.logDebug(
            TAG,
            "checkForVerification error should only happen if we reach max retry count",
            throwable
        )
        // Errors that arrive after the fragment stops being visible are dropped without any UI.
        if (!isVisible) {
            return
        }

        // the user needs to resend the email
        if (loginView.isLoading()) {
            // Only while the view is still loading does the snackbar offer to resend the
            // verification email.
            loginView.showResendEmailSnackbar()
        }
    }

    private fun onVerificationSuccess(userState: LoginOutcome) {
        logWarning(
            TAG,
            "checkForVerification success newUser",
            userState.isNewUser,
            "emailVerified",
            userState.isVerified
        )
        // An unverified outcome is logged and otherwise ignored; only a verified one finishes
        // login, using the outcome's own loginType as the source.
        if (userState.isVerified) {
            handleLoginSuccess(userState.isNewUser, userState.loginType)
        }
    }

    private fun resetSubmitting() {
        submitting = false
    }

    private fun showCreateAccountPrompt(request: UserLoginRequest) {
        disposeOnDestroyView(
            DialogUtils.confirm(
                baseActivity,
                getString(R.string.profile_not_found),
                getString(R.string.would_you_like_to_create_an_acount)
            ).subscribe { shouldCreate ->
                if (shouldCreate && isVisible) {
                    // submitting is set before the request starts, so activeFlow, and with it
                    // later verification polling and button callbacks, uses createUserFlow.
                    submitting = true
                    createUserFlow.startLoginForRequest(request, null)
                }
            }
        )
    }

    companion object {

        const val TAG = "OnboardingLoginFragment"
        private const val KEY_ALLOW_VISITORS = "allow_visitors"
        private const val KEY_ALLOW_PASSKEY = "allow_passkey"

        /**
         * Builds the navigation action whose argument bundle supplies the two flags read lazily by
         * allowVisitors and allowPasskey. The keys written here must match the ones read there.
         */
        fun getNavigationDirections(
            allowVisitors: Boolean,
            allowPasskey: Boolean
        ): NavDirections {
            val bundle = Bundle().apply {
                putBoolean(KEY_ALLOW_VISITORS, allowVisitors)
                putBoolean(KEY_ALLOW_PASSKEY, allowPasskey)
            }
            return ActionDirections(R.id.action_onboarding_to_onboardingLoginFragment, bundle)
        }

        fun getTag(): String = TAG
    }
}
