/*
 * Shows a compact login view inside a popup and routes its button events (social sources, email
 * flow, skip, terms) to a LoginManager presenter, logging an analytics event for most of them. The
 * presenter reports back through this fragment's LoginListener overrides, which clear progress UI
 * and then pass the result on to an optional outer LoginListener. Passkey results come from an
 * activity-scoped view model flow that is collected while the view exists. One Rx
 * email-verification check is kept in a field; it starts when verification is shown, or in onStart
 * while the view is loading, and is disposed in onStop. withSkip, configureSkip and withCallbacks
 * must run before initLayout, because the signup mode and skip label are read there.
 */
package com.elvavik.library.core.login.popup

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.elvavik.library.core.R
import com.elvavik.library.core.activity.TermsActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.base.BasePageFragment
import com.elvavik.library.core.login.MiniLoginView
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.util.BitBundle
import com.safedk.android.utils.Logger
import java.util.Objects
import kotlinx.coroutines.launch
import unnamed.Analytics
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.EventTracker
import unnamed.InstantAppUtils
import unnamed.LabelPair
import unnamed.Log2
import unnamed.LoginListener
import unnamed.LoginListenerAdapter
import unnamed.LoginManager
import unnamed.LoginOptions
import unnamed.LoginOutcome
import com.elvavik.library.core.login.popup.LoginPopupDialogFragment
import unnamed.LoginViewListener
import unnamed.PasskeyLoginViewModel
import unnamed.PasskeyResult
import unnamed.PopupCardController
import unnamed.ResultCallback
import unnamed.ToastUtils
import unnamed.WeakHolder

class LoginPopupLoginFragment : BasePageFragment(), LoginViewListener, LoginListener {
    /**
     * Scoped to the host activity, so the passkey state is shared with other users of the same
     * activity's view model.
     */
    private val viewModel by activityViewModels<PasskeyLoginViewModel>()
    private var loginView: MiniLoginView? = null
    private var presenter: LoginManager? = null
    private var callbacks: LoginListener? = null
    private var skipListener: View.OnClickListener? = null
    /**
     * Set true only by onSignUpSuccess and cleared on back press or skip; it decides whether an
     * unavailable passkey result shows a toast.
     */
    private var isLoginRequested: Boolean = false
    /**
     * When true, the signup mode is ENABLED whether or not a skip listener exists.
     */
    private var forceShowSkip: Boolean = false
    /**
     * Replaced only by a nonzero label id passed to configureSkip.
     */
    private var skipTextResId: Int = R.string.v4_dialog_maybe_later
    /**
     * Holds the single running verification check; null when none has been started or after
     * stopVerificationCheck.
     */
    private var verificationSubscription: Disposable? = null
    /**
     * Defaults to CREATE_USER and is replaced in prepareFragment when the arguments carry a
     * behavior name.
     */
    private var loginBehavior: EventTracker = EventTracker.CREATE_USER

    override fun getScreenName(): String = "Onboarding Lite - Login Reminder Screen"

    override fun getLayoutResId(): Int = R.layout.view_mini_login

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // Reads the name written by newInstance; valueOf throws IllegalArgumentException if the
        // string is not an EventTracker constant, and a missing key keeps the default.
        safeRequireArguments().getString("login_behavior")?.let {
            loginBehavior = EventTracker.valueOf(it)
        }
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        // The presenter is given this fragment as its listener, which is how its results reach the
        // onLogin and onSignUp overrides below; requireNonNull throws if there is no base
        // activity.
        presenter = LoginManager(Objects.requireNonNull(baseActivity), AppPreferences.peekInstance().trackingStore.trackingInfo, loginBehavior, this)
        loginView = requireViewById(R.id.ll_login_popup)
        // Forced skip wins over a listener. For example, withSkip(id, listener) gives DEFAULT,
        // configureSkip(0, true, null) gives ENABLED, and no skip setup gives DISABLED.
        val signupMode = when{
            forceShowSkip -> LoginOptions.SignupMode.ENABLED
            skipListener != null -> LoginOptions.SignupMode.DEFAULT
            else -> LoginOptions.SignupMode.DISABLED
        }
        val loginOptions = presenter!!.getOrCreateLoginFlow(signupMode)

        loginView!!.setModelOptions(loginOptions)
        // The skip label is shown only when the presenter's options allow it; otherwise the bottom
        // text is cleared.
        if (loginOptions.signupSkipLite) {
            loginView!!.setBottomText(getString(skipTextResId))
        } else {
            loginView!!.setBottomText(null)
        }
        // For UPDATE_USER the logo is replaced by a title and a different subtitle is shown.
        if (loginBehavior == EventTracker.UPDATE_USER) {
            loginView!!.setTitleInsteadOfLogo(getString(R.string.v4_dialog_update_requires_login))
            loginView!!.setSubtitle(getString(R.string.v4_dialog_create_account_description))
        } else {
            loginView!!.setTitleInsteadOfLogo(null)
            loginView!!.setSubtitle(getString(R.string.v4_dialog_login_or_signup_redux))
        }
        // Collects for the view's lifecycle. A passkey result arriving here updates the view
        // and either ends the progress dialog or hands off to the presenter.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state ->
                when (state) {
                    // A toast appears only if onSignUpSuccess requested the prompt; in either case
                    // the progress dialog is hidden and the passkey option is removed.
                    PasskeyResult.Unavailable, PasskeyResult.NoCredential -> {
                        if (isLoginRequested) {
                            ToastUtils.show(requireContext(), R.string.passkey_unavailable)
                        }
                        baseActivity.hideProgressDialog()
                        loginView!!.setShowPasskey(false)
                    }
                    // The progress dialog is hidden, but the passkey option stays available.
                    PasskeyResult.Cancelled, is PasskeyResult.Error -> {
                        baseActivity.hideProgressDialog()
                        loginView!!.setShowPasskey(true)
                    }
                    is PasskeyResult.Success -> {
                        // The progress dialog stays up here; the presenter's later onLoginSuccess
                        // or onLoginError call hides it.
                        loginView!!.setShowPasskey(true)
                        presenter!!.loginWithPasskey(state.passkeyAccount)
                    }
                    else -> Unit
                }
            }
        }

        // The view callback is attached only after the options, texts and collector are in place.
        loginView!!.setCallback(this)
    }

    override fun onStop() {
        super.onStop()
        // Disposes the check so it does not keep running while stopped; onStart restarts it if the
        // view is still loading.
        stopVerificationCheck()
    }

    override fun onStart() {
        super.onStart()
        // A loading view is taken as a sign that verification was in progress when the fragment
        // stopped.
        if (loginView?.isLoading == true) {
            startVerificationCheck(loginView!!.loginViewState)
        }
    }

    override fun onBackPressed(): Boolean {
        // Clearing the flag keeps a later Unavailable or NoCredential result from showing a toast;
        // the view's own back handling decides the return value.
        isLoginRequested = false
        return loginView!!.handleBackPress()
    }

    override fun onVerificationModeChanged(verificationScreenShown: Boolean) {
        if (verificationScreenShown) {
            mAnalyticsHelper.trackScreen(mActivity, "Onboarding Lite - Login Reminder Email Verification Screen")
            // Showing the verification screen starts the check with the view's current state.
            startVerificationCheck(loginView!!.loginViewState)
        } else {
            mAnalyticsHelper.trackScreen(mActivity, "Onboarding Lite - Login Reminder Email Entry Screen")
        }
    }

    override fun onEmailFlowChanged(emailEntryShown: Boolean) {
        if (emailEntryShown) {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.email())
            mAnalyticsHelper.trackScreen(mActivity, "Onboarding Lite - Login Reminder Email Entry Screen")
        } else {
            mAnalyticsHelper.trackScreen(mActivity, getScreenName())
        }
    }

    override fun onLoginStarted(authMode: String) {
        // The dialog shown here is hidden again by onLoginRequest, onAccountLinked,
        // onLoginSuccess, onSignUpStarted or onLoginError.
        baseActivity.showProgressDialog(R.string.v4_dialog_login)
        callbacks?.onLoginStarted(authMode)
    }

    override fun onSpotifyClicked(loginViewState: LabelPair) {
        // Each social button logs its own event and then hands the view state to the matching
        // presenter setter.
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.spotify())
        presenter!!.setSpotifySource(loginViewState)
    }

    override fun onGoogleClicked(loginViewState: LabelPair) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.google())
        presenter!!.setGoogleSource(loginViewState)
    }

    override fun onAmazonClicked(loginViewState: LabelPair) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.amazonMusic())
        presenter!!.setAmazonSource(loginViewState)
    }

    override fun onFacebookClicked(loginViewState: LabelPair) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.facebook())
        presenter!!.setFacebookSource(loginViewState)
    }

    override fun onTwitterClicked(loginViewState: LabelPair) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.twitter())
        presenter!!.setTwitterSource(loginViewState)
    }

    override fun onShowPrompt(loginViewState: LabelPair) {
        // When the presenter does not take the stored source, the view falls back to its email
        // form.
        if (!presenter!!.applyLoginSource(loginViewState)) {
            loginView!!.showEmailForm()
        }
    }

    override fun onEmailVerificationRequested(loginViewState: LabelPair) {
        startVerificationCheck(loginViewState)
    }

    override fun onVisitorClicked(loginViewState: LabelPair) {
        // Skipping does nothing unless a listener is set.
        if (skipListener != null) {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.skip())
            // The login view is passed as the clicked view, and the pending passkey request is
            // dropped.
            skipListener!!.onClick(loginView)
            isLoginRequested = false
        }
    }

    override fun onInboxLinkClicked(loginViewState: LabelPair) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.InboxEvents.linkToInbox())
        presenter!!.openEmailApp()
    }

    override fun onTermsClicked() {
        startActivityWithLogging(mActivity, TermsActivity.newIntent(mActivity, false))
    }

    /**
     * Called when a login needs the user to confirm a merge; loading UI is cleared first so the
     * confirm dialog is the only thing showing.
     */
    override fun onLoginRequest(authSource: String, loginRequest: UserLoginRequest) {
        baseActivity.hideProgressDialog()
        loginView!!.setLoadingVisible(false)
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.merge(authSource))

        loginView!!.showConfirmDialog {
            // Only an explicit true continues; false or null leaves the login unfinished without
            // further callbacks.
            if (it == true) {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.mergeConfirmed(authSource))

                presenter!!.startLoginForRequest(loginRequest, null)
            }
        }
    }

    override fun onAccountLinked(authSource: String, isNewUser: Boolean, emailToConfirm: String?) {
        baseActivity.hideProgressDialog()
        loginView!!.setLoadingVisible(false)
        // Puts the linked email into the view before the outer listener hears of the link.
        loginView!!.setEmail(emailToConfirm, true)
        callbacks?.onAccountLinked(authSource, isNewUser, emailToConfirm)
    }

    override fun onLoginSuccess(authSource: String, isNewUser: Boolean, isLocationVerified: Boolean, location: UserLocation?) {
        baseActivity.hideProgressDialog()
        loginView!!.setLoadingVisible(false)
        // Attribution is sent, and its tracking info cleared, before the analytics user is set and
        // the outer listener is called.
        sendLoginAttribution(authSource)
        Analytics.getInstance().tracker.setUser(Credentials.getCurrent())
        callbacks?.onLoginSuccess(authSource, isNewUser, isLocationVerified, location)
    }

    /**
     * Starts a passkey prompt through the view model; its result comes back through the uiState
     * collector in initLayout.
     */
    fun onSignUpSuccess() {
        analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.passkey())
        baseActivity.showProgressDialog(R.string.v5_login_prompt_loading)
        viewModel.showPasskeyPrompt(baseActivity)
        isLoginRequested = true
    }

    override fun onSignUpStarted(authSource: String, isNewUser: Boolean, emailToConfirm: String?) {
        baseActivity.hideProgressDialog()
        loginView!!.setLoadingVisible(false)
        loginView!!.setEmail(emailToConfirm, true)
        callbacks?.onSignUpStarted(authSource, isNewUser, emailToConfirm)
    }

    override fun onResendEmailRequested(email: String) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.InboxEvents.resendEmail())
        // The resend progress bar is shown on subscribe and hidden in doFinally, so it goes away
        // after both success and error.
        disposablesForOnDestroyView.add(
            presenter!!.loginWithEmailToken(email)
                .doOnSubscribe { showResendProgress(it) }
                .doFinally { hideResendProgress() }
                .subscribe(
                    { showEmailSentToast(it) },
                    { showLoginErrorToast(it) }
                )
        )
    }

    /**
     * Uses a safe call on the view, and shows the toast only while visible; a null message falls
     * back to the generic login error text.
     */
    override fun onLoginError(errorMessage: String?, throwable: Throwable?, loginRequest: UserLoginRequest?) {
        baseActivity.hideProgressDialog()
        loginView?.setLoadingVisible(false)
        if (isVisible) {
            ToastUtils.show(context, errorMessage?: getString(R.string.v1_dialog_login_error))
        }
        callbacks?.onLoginError(errorMessage, throwable, loginRequest)
    }

    private fun setResendProgressVisible(show: Boolean) {
        val resendEmailProgressBar = loginView!!.resendEmailProgressBar
        // Maps the flag to VISIBLE or GONE.
        val loginErrorToShow = if (show) View.VISIBLE else View.GONE
        resendEmailProgressBar.visibility = loginErrorToShow
    }

    /**
     * Keeps forceShowSkip false, so the signup mode depends only on whether a listener is given.
     */
    fun withSkip(labelResId: Int, listener: View.OnClickListener?): LoginPopupLoginFragment = configureSkip(labelResId, false, listener)

    /**
     * Returns this for chaining; a labelResId of 0 keeps the current label, so configureSkip(0,
     * true, null) keeps the default label and forces ENABLED.
     */
    fun configureSkip(labelResId: Int, showSkipBehavior: Boolean, listener: View.OnClickListener?): LoginPopupLoginFragment {
        forceShowSkip = showSkipBehavior
        skipListener = listener
        if (labelResId != 0) {
            skipTextResId = labelResId
        }
        return this
    }

    /**
     * Replaces any earlier outer listener; null removes it.
     */
    fun withCallbacks(callback: LoginListener?): LoginPopupLoginFragment {
        callbacks = callback
        return this
    }

    private fun startVerificationCheck(viewState: LabelPair) {
        // With no token in the view state, no check starts.
        val token = viewState.second ?: return
        // A check that is still running is left alone
        if (verificationSubscription != null && !verificationSubscription!!.isDisposed) {
            return
        }

        loginView!!.dismissSnackbar()
        // The retry lambda toggles the resend progress bar; success and error go to the handlers
        // below.
        verificationSubscription = presenter!!.loginWithEmail(token, true) { onRetryStateChanged(it) }
            .subscribe(
                { onVerificationSuccess(it) },
                { onVerificationCheckError(it) }
            )
    }

    private fun stopVerificationCheck() {
        // Clearing the field after disposal marks that no check is held.
        if (verificationSubscription != null) {
            verificationSubscription!!.dispose()
            verificationSubscription = null
        }
    }

    private fun hideResendProgress() {
        setResendProgressVisible(false)
    }

    private fun showResendProgress(disposable: Disposable?) {
        setResendProgressVisible(true)
    }

    private fun onVerificationCheckError(throwable: Throwable?) {
        Log2.logDebug("LoginPopupLoginFragment", "checkForVerification error should only happen if we reach max retry count")
        // Does nothing while hidden, and offers the resend snackbar only if the view is still
        // loading.
        if (!isVisible) {
            return
        }
        if (loginView!!.isLoading) {
            loginView!!.showResendEmailSnackbar()
        }
    }

    private fun onRetryStateChanged(retrying: Boolean) {
        Log2.logWarning("LoginPopupLoginFragment", "onRetryStartOrStop", retrying)

        // The progress bar change is posted to the UI thread through the activity.
        mActivity.runOnUiThread {
            setResendProgressVisible(retrying)
        }
    }

    private fun onVerificationSuccess(response: LoginOutcome) {
        Log2.logWarning("LoginPopupLoginFragment", "checkForVerification success newUser", response.isNewUser, "emailVerified", response.isVerified)

        // Unverified responses are logged and otherwise ignored.
        if (!response.isVerified) {
            return
        }
        completeVerifiedLogin(response)
    }

    private fun completeVerifiedLogin(response: LoginOutcome) {
        val email = response.email
        // Sends attribution for the verified email before the outer listener is told.
        sendLoginAttribution(email)
        // The email stands in as the auth source, with new-user and location-verified both false and no
        // location.
        callbacks?.onLoginSuccess(response.email, false, false, null)
    }

    /**
     * Logs the login event, sends tracking info and the attribution taken from the fragment's
     * argument bundle, and adds an instant-app conversion event when running as an instant app.
     */
    private fun sendLoginAttribution(authSource: String) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.loginWith(authSource))
        val trackingStore = AppPreferences.peekInstance().trackingStore
        val trackingId = trackingStore.trackingInfo
        val bundle = generateBitBundle()
        val attribution = bundle.getAttribution()
        AnalyticsTracker.trackLogin(baseActivity, trackingId, attribution)
        if (InstantAppUtils.isInstantApp(context)) {
            AnalyticsTracker.trackInstantAppConversion(mActivity, trackingId, attribution)
        }
        // The tracking info is cleared last, after it has been read and sent.
        trackingStore.clear()
    }

    private fun showEmailSentToast(sent: Boolean?) {
        // The boolean result is not read; the same message is always shown.
        ToastUtils.show(context, R.string.v1_dialog_profile_email_sent_message)
    }

    private fun showLoginErrorToast(error: Throwable?) {
        ToastUtils.show(context, R.string.v4_dialog_login_error)
    }

    /**
     * Adapter used by showLoginPopup; the dialog holder is filled only after the dialog is shown,
     * so every access goes through get() with a safe call.
     */
    private class SheetLoginCallback(
        private val dialog: WeakHolder<LoginPopupDialogFragment?>,
        private val fm: FragmentManager,
        private val callback: ResultCallback?
    ) :
        LoginListenerAdapter() {
        override fun onLoginStarted(authMode: String) {
            super.onLoginStarted(authMode)
            // The popup cannot be cancelled while a login is running; onLoginError makes it
            // cancelable again.
            dialog.get()?.isCancelable = false
        }

        override fun onLoginError(errorMessage: String?, throwable: Throwable?, loginRequest: UserLoginRequest?) {
            super.onLoginError(errorMessage, throwable, loginRequest)
            dialog.get()?.isCancelable = true
        }

        override fun onLoginSuccess(authSource: String, isNewUser: Boolean, isLocationVerified: Boolean, location: UserLocation?) {
            // On success the popup is dismissed through the fragment manager, a success toast uses
            // the dialog's context if it is still held, and the caller gets true.
            LoginPopupDialogFragment.dismissPopup(fm, false)

            dialog.get()?.let {
                ToastUtils.show(it.context, R.string.login_popup_success)
            }
            callback?.onResult(true)
        }
    }

    companion object {
        private fun startActivityWithLogging(
            baseActivity: BaseActivity?,
            intent: Intent?
        ) {
            // A debug line is logged before the null check, so it is written even when no activity
            // starts.
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V")
            // A null intent starts nothing; a null activity with a non-null intent throws.
            if (intent == null) return
            baseActivity!!.startActivity(intent)
        }


        @JvmStatic
        fun newInstance(bundle: BitBundle?, loginBehavior: EventTracker): LoginPopupLoginFragment {
            val fragment = LoginPopupLoginFragment()
            val args = Bundle()
            // Stores the behavior name that prepareFragment reads back; the optional bundle then
            // writes its own entries into the same arguments.
            args.putString("login_behavior", loginBehavior.name)
            bundle?.writeToBundle(args)
            fragment.arguments = args
            return fragment
        }

        fun showLoginPopup(c: Credentials, fm: FragmentManager, bundle: BitBundle?, loginBehavior: EventTracker, callback: ResultCallback?) {
            // Non-anonymous credentials skip the popup and report true right away.
            if (!c.isAnonymous) {
                callback?.onResult(true)
                return
            }

            // Starts empty because the callback adapter is created before the dialog exists; it is
            // filled once showDialog returns.
            val dialog = WeakHolder<LoginPopupDialogFragment?>(null)
            val loginFragment = newInstance(bundle, loginBehavior)
                .withCallbacks(SheetLoginCallback(dialog, fm, callback))

            val builder = LoginPopupDialogFragment.Builder()
                .style(PopupCardController.PopupStyle.BOTTOM_SHEET)
                .cancelable(true)
                .onDismiss(false) {
                    // Dismissing the sheet reports false to the caller.
                    callback?.onResult(false)
                }

            val instance = LoginPopupDialogFragment.showDialog(fm, loginFragment, builder)

            dialog.set(instance)
        }
    }
}
