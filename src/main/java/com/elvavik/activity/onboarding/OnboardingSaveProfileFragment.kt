/*
 * Runs the onboarding step that asks the user to save their profile by signing in. The fragment
 * hosts a MiniLoginView, turns its button and mode events into LoginManager calls, and handles
 * LoginManager results through the LoginListener callbacks. On first layout it either refills an
 * email that still awaits verification, or looks up an account stored in the notification store
 * and offers it as the login. Waiting for email verification runs through one subscription held in
 * loginDisposable, which is started on entering verification mode or in onStart and disposed in
 * onStop. prepareFragment must run before initLayout, because initLayout reads the lateinit
 * loginManager, and Kotlin throws if that property is read before it is set.
 */
package com.elvavik.activity.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.library.core.activity.TermsActivity
import com.elvavik.library.core.login.MiniLoginView
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.Analytics
import unnamed.ConfirmDialog
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.EventTracker
import unnamed.FacebookLoginHelper
import unnamed.LabelPair
import unnamed.Log2
import unnamed.LoginManager
import unnamed.LoginOptions
import unnamed.LoginOutcome
import unnamed.LoginViewListener
import unnamed.LoginListener
import unnamed.ToastUtils

class OnboardingSaveProfileFragment : BaseOnboardingChildFragment(), LoginListener {
    companion object {
        private val TAG = OnboardingSaveProfileFragment::class.java.simpleName

        /**
         * Builds the navigation action that opens this step from the onboarding graph.
         */
        fun getLoginNavigationAction(): NavDirections {
            return ActionDirections(R.id.action_onboarding_to_onboardingSaveProfileFragment)
        }
    }

    /**
     * Display name of the saved source found by resolveSavedLoginAndShow, or "" when none was
     * found. Once it is non-null, a later initLayout on the same instance skips both the prefill
     * and the lookup.
     */
    private var pendingLoginSource: String? = null

    private lateinit var loginView: MiniLoginView
    private lateinit var loginManager: LoginManager
    /**
     * Subscription that waits for email verification. subscribeToUnverifiedEmail keeps it to one
     * live subscription at a time, and onStop and leaving verification mode dispose it and set it
     * to null.
     */
    private var loginDisposable: Disposable? = null

    override fun getLayoutResId(): Int {
        return R.layout.fragment_onboarding_save_profile
    }

    override fun getScreenName(): String? {
        return "Onboarding - Login Reminder Screen"
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        loginView = requireViewById(R.id.fosp_login_view)
        // The login view gets its options from the DEFAULT signup mode of the login flow.
        loginView.setModelOptions(loginManager.getOrCreateLoginFlow(LoginOptions.SignupMode.DEFAULT))
        loginView.callback = object : LoginViewListener {
            override fun onTermsClicked() {
                this@OnboardingSaveProfileFragment.startActivity(
                    TermsActivity.newIntent(context)
                )
            }

            override fun onShowPrompt(model: LabelPair) {
                flow.showPrompt(baseActivity, this@OnboardingSaveProfileFragment, true)
            }

            override fun onFacebookClicked(model: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.facebook())
                loginManager.setFacebookSource(model)
            }

            override fun onTwitterClicked(model: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.twitter())
                loginManager.setTwitterSource(model)
            }

            override fun onSpotifyClicked(model: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.spotify())
                loginManager.setSpotifySource(model)
            }

            override fun onGoogleClicked(model: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.google())
                loginManager.setGoogleSource(model)
            }

            override fun onAmazonClicked(model: LabelPair) {
                analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.amazonMusic())
                loginManager.setAmazonSource(model)
            }

            override fun onVisitorClicked(model: LabelPair) {
                // Skipping is honoured only when the step is optional; when the step is required,
                // the visitor click does nothing at all.
                if (!flow.stepInfo.isRequired) {
                    analyticsHelper
                        .trackEvent(AnalyticsEvents.SignUpEvents.skip())
                    flow.onPause(baseActivity, this@OnboardingSaveProfileFragment)
                }
            }

            override fun onEmailVerificationRequested(model: LabelPair) {
                // The unverified email arrives in the model's commonText. If it is null, no
                // verification listener is started.
                val unverifiedEmail = model.commonText
                if (unverifiedEmail != null) {
                    subscribeToUnverifiedEmail(unverifiedEmail)
                }
            }

            override fun onInboxLinkClicked(source: LabelPair) {
                analyticsHelper
                    .trackEvent(AnalyticsEvents.InboxEvents.linkToInbox())
                loginManager.openEmailApp()
            }

            override fun onResendEmailRequested(unverifiedEmail: String) {
                analyticsHelper
                    .trackEvent(AnalyticsEvents.InboxEvents.resendEmail())
                // The resend call is tied to the view's lifetime. The progress bar is shown on
                // subscribe and hidden in doFinally, so it also disappears after an error or a
                // dispose.
                disposeOnDestroyView(
                    loginManager
                        .loginWithEmailToken(unverifiedEmail)
                        .doOnSubscribe({ loginView.resendEmailProgressBar.visibility = View.VISIBLE })
                        .doFinally { loginView.resendEmailProgressBar.visibility = View.GONE }
                        .subscribe({ ToastUtils.show(context, R.string.toast_confirmation_resent) }, {
                        ToastUtils.show(
                            context,
                            R.string.toast_resend_confirmation_failed
                        )
                    })
                )
            }

            override fun onEmailFlowChanged(isInEntryMode: Boolean) {
                // Entry mode counts as an email sign-up event and a separate screen view; leaving
                // it reports this fragment's normal screen name again.
                if (isInEntryMode) {
                    analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.email())
                    analyticsHelper
                        .trackScreen(activity, "Onboarding - Login Reminder Email Entry Screen")
                } else {
                    analyticsHelper
                        .trackScreen(activity, screenName)
                }
            }

            override fun onVerificationModeChanged(isInVerificationMode: Boolean) {
                if (isInVerificationMode) {
                    analyticsHelper.trackScreen(
                        activity,
                        "Onboarding - Login Reminder Email Verification Screen"
                    )
                    // Entering verification mode starts listening for the confirmation using the
                    // email currently in the view state.
                    val unverifiedEmail = loginView.loginViewState.commonText
                    if (unverifiedEmail != null) {
                        subscribeToUnverifiedEmail(unverifiedEmail)
                    }
                } else {
                    analyticsHelper
                        .trackScreen(activity, "Onboarding - Login Reminder Email Entry Screen")
                    // Leaving verification mode cancels the listener, so a confirmation that
                    // arrives afterwards no longer completes the step.
                    if (loginDisposable != null) {
                        loginDisposable!!.dispose()
                    }
                    loginDisposable = null
                }
            }
        }

        // Only set up the form if no saved login source has been resolved yet
        if (pendingLoginSource == null) {
            // Preemptively fill in the email if we have one
            val pendingVerificationEmail = AppPreferences.peekInstance().newEmailPendingVerification
            // A stored pending-verification email takes priority over looking up saved accounts,
            // and it sets the reminder subtitle.
            if (pendingVerificationEmail != null) {
                loginView.showEmailForm()
                loginView.setEmail(pendingVerificationEmail, true)
                loginView.setSubtitle(getString(R.string.be_sure_to_confirm_you_email_long))
            } else {
                // Resolve if we have a saved login
                baseActivity.showProgressDialog(R.string.loading)
                resolveSavedLoginAndShow { source, loginRequest ->
                    baseActivity.hideProgressDialog()
                    // This is recorded even when nothing was found ("" source, null request), so
                    // the lookup is not repeated.
                    pendingLoginSource = source

                    // if there is a saved login, prompt user to use it
                    if (loginRequest != null) {
                        handleExistingLogin(loginRequest, source)
                    }
                }
            }
        }
    }

    /**
     * Facebook or Spotify requests are offered in a confirm dialog, and only the positive button
     * starts the login. Otherwise, a request with an email fills the email form with that address
     * and a subtitle naming the source. A request with none of these fields shows nothing.
     */
    fun handleExistingLogin(loginRequest: UserLoginRequest, source: String) {
        if (loginRequest.facebook != null || loginRequest.spotify != null) {
            analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.popupPresented(source))
            ConfirmDialog.createBuilder(
                baseActivity,
                getString(R.string.save_your_profile),
                getString(R.string.we_can_use_source_as_your_login_method, source),
                getString(R.string.continue_with_, source),
                getString(android.R.string.cancel)
            ) { dialog: DialogInterface?, which: Int ->
                if (which
                    == DialogInterface.BUTTON_POSITIVE
                ) {
                    // The saved request is sent as-is, with null as the second argument.
                    loginManager.startLoginForRequest(loginRequest, null)
                }
            }
                .show()
        } else if (loginRequest.email != null) {
            // If there was no previous login, but there is an existing email, prompt with that email.
            loginView.showEmailForm()
            loginView.setEmail(loginRequest.email, false)
            loginView.setSubtitle(getString(
                R.string.when_you_synced_account_we_found_an_email_we_can_use_to_save_your_profile,
                source
            ))
        }
    }

    /**
     * Checks the stored accounts in a fixed priority order: Facebook, Spotify, Deezer, Google
     * Music, Amazon. The first one present wins, and the consumer gets its display name with a
     * request built from it. For example, with no Facebook or Spotify data but a Deezer account
     * name, the consumer gets the Deezer label and an email login for that name. All branches
     * except Facebook call the consumer synchronously, once.
     */
    fun resolveSavedLoginAndShow(consumer: (String, UserLoginRequest?) -> Unit) {
        val notificationStore = AppPreferences.peekInstance().notificationStore

        val deviceInfo = Analytics.getInstance().device
        val facebookId = notificationStore.facebookPrefs.userId
        if (facebookId != null) {
            // A stored Facebook user id alone is not enough. If the current access token comes
            // back null, the consumer still gets the Facebook label but a null request, so no
            // prompt is shown.
            FacebookLoginHelper.fetchCurrentAccessToken({ accessToken: String? ->
                val source = getString(R.string.facebook)
                consumer.invoke(
                    source,
                    if (accessToken != null) UserLoginRequest.createFacebookLogin(
                        deviceInfo,
                        FacebookAccountAuthInfo(facebookId, accessToken)
                    ) else null
                )
            })
        } else {
            // The Spotify request carries both the stored auth info and the account id.
            val spotifyAuthInfo = notificationStore.spotifyAccount.authInfo
            if (spotifyAuthInfo != null) {
                val source = getString(R.string.spotify)
                consumer.invoke(
                    source, UserLoginRequest.createSpotifyLogin(
                        deviceInfo, spotifyAuthInfo,
                        notificationStore.spotifyAccount.id
                    )
                )
            } else {
                val deezerEmail = notificationStore.deezerAccount.accountName
                if (deezerEmail != null) {
                    val source = getString(R.string.deezer)
                    consumer.invoke(
                        source,
                        UserLoginRequest.createEmailLogin(deviceInfo, deezerEmail)
                    )
                } else {
                    val googleMusicEmail = notificationStore.googleMusicStore.accountName
                    if (googleMusicEmail != null) {
                        val source = getString(R.string.google_music)
                        consumer.invoke(
                            source,
                            UserLoginRequest.createEmailLogin(deviceInfo, googleMusicEmail)
                        )
                    } else {
                        val amazonEmail = notificationStore.amazonAccount.accountName
                        if (amazonEmail != null) {
                            val source = getString(R.string.amazon)
                            consumer.invoke(
                                source,
                                UserLoginRequest.createEmailLogin(deviceInfo, amazonEmail)
                            )
                        } else {
                            // No stored account: an empty source and no request, which
                            // handleExistingLogin is never called for.
                            consumer.invoke("", null)
                        }
                    }
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Back presses go to the login view, and its return value is passed on to the host.
        return loginView.handleBackPress()
    }

    override fun onStart() {
        super.onStart()

        // Resume listening for the email verification if it was in progress
        if (loginView.isLoading) {
            val loginViewState = loginView.loginViewState
            val unverifiedEmail = loginViewState.commonText
            if (unverifiedEmail != null) {
                subscribeToUnverifiedEmail(unverifiedEmail)
            }
        }
    }

    override fun onStop() {
        // Stops verification polling while the fragment is not started; onStart restarts it if
        // needed.
        loginDisposable?.dispose()
        loginDisposable = null
        super.onStop()
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // The manager reports back to this fragment as its LoginListener. The !! throws if the
        // fragment has no base activity at this point.
        loginManager = LoginManager(
            baseActivity!!,
            AppPreferences.peekInstance().trackingStore
                .trackingInfo, EventTracker.UPDATE_USER, this
        )
    }

    override fun onLoginSuccess(
        loginType: String, isNewUser: Boolean, isLocationAccurate: Boolean,
        usersLocation: UserLocation?
    ) {
        // Every result callback hides the progress dialog that onLoginStarted showed.
        baseActivity.hideProgressDialog()
        loginView.setLoadingVisible(false)
        // A successful login finishes the onboarding step.
        startSocialLogin(loginType)
    }

    override fun onLoginStarted(loginType: String) {
        baseActivity.showProgressDialog(R.string.saving)
    }

    override fun onLoginError(
        toastMessage: String?,
        error: Throwable?, failedRequest: UserLoginRequest?
    ) {
        baseActivity.hideProgressDialog()
        ToastUtils.show(
            context,
            toastMessage ?: getString(R.string.unfortunately_an_error_has_occurred)
        )
    }

    override fun onSignUpStarted(
        loginType: String, isNewUser: Boolean,
        unverifiedEmail: String?
    ) {
        baseActivity.hideProgressDialog()
        loginView.setLoadingVisible(false)
        // Sign-up waits for email confirmation, so the returned unverified email is put in the
        // form instead of completing the step.
        loginView.setEmail(unverifiedEmail, true)
    }

    override fun onLoginRequest(loginType: String, mergeRequest: UserLoginRequest) {
        baseActivity.hideProgressDialog()
        analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.popupPresented(loginType))
        Log2.logWarning(OnboardingLoginFragment.TAG, "onLoginAccountMergeRequired", mergeRequest)
        loginView.setLoadingVisible(false)
        // The merge is sent only when the user confirms, and a merge analytics event is tracked
        // first; declining leaves the form as it is.
        loginView.showConfirmDialog { if (it) {
            analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.merge(loginType))
            loginManager.startLoginForRequest(
                mergeRequest, null
            )
        } }
    }

    override fun onAccountLinked(
        loginType: String, isNewUser: Boolean,
        unverifiedEmail: String?
    ) {
        baseActivity.hideProgressDialog()
        loginView.setLoadingVisible(false)
        // Same handling as onSignUpStarted: a linked account still needs its email confirmed.
        loginView.setEmail(unverifiedEmail, true)
    }

    /**
     * Shared completion path for direct logins and confirmed emails: it tracks the added auth
     * source, then tells the flow this step is complete.
     */
    private fun startSocialLogin(source: String?) {
        analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.addAuth(source))
        flow.onComplete(baseActivity, this)
    }

    private fun subscribeToUnverifiedEmail(unverifiedEmail: String) {
        // Returns early if a verification listener is already live, so repeated triggers from
        // onStart, mode changes and button clicks don't stack subscriptions.
        if (loginDisposable != null && !loginDisposable!!.isDisposed) {
            return  // Already waiting on unverified email
        }
        loginView.dismissSnackbar()
        loginDisposable = loginManager
                .loginWithEmail(unverifiedEmail, true) { showProgress: Boolean ->
                    baseActivity.runOnUiThread {
                        loginView.resendEmailProgressBar.visibility =
                            if (showProgress) View.VISIBLE else View.GONE
                    }
                }.subscribe({ result: LoginOutcome ->
            if (result.isSuccessful) {
                startSocialLogin(result.loginType)
            }
        }, { error: Throwable ->
                Log2.logDebug(TAG, "should only happen if we reach max retry count", error)

                // The max retry count was reached while the login view was loading, so show an error snackbar
                if (isVisible && loginView!!.isLoading) {
                    loginView!!.showResendEmailSnackbar()
                }
            })
    }
}
