/*
 * Runs an onboarding step that waits for the user to confirm a pending email address. It shows the
 * stored pending address, opens the email app or resends a confirmation, and polls for
 * confirmation while the fragment is started. Results arrive through the LoginListener callbacks
 * or the poll, and both success paths end in navigateToNext. The loginManager set in
 * prepareFragment must exist before onStart or any button click, because the lateinit access would
 * throw otherwise. A failed poll shows one indefinite snackbar, and its retry action starts
 * polling again.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.widget.EditText
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.view.MaterialButton
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.EventTracker
import unnamed.Log2
import unnamed.LoginListener
import unnamed.LoginManager
import unnamed.LoginOutcome
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.ToastUtils
import io.reactivex.rxjava3.disposables.Disposable

class OnboardingSaveProfileEmailFragment : BaseOnboardingChildFragment(), LoginListener {

    private lateinit var loginManager: LoginManager
    /**
     * Only one snackbar exists at a time, and its dismiss callback clears this field so that the
     * next error builds a fresh one.
     */
    private var errorSnackbar: Snackbar? = null
    /**
     * The current confirmation poll. When it is null or disposed, no poll is running, and
     * pollConfirmation uses that to avoid subscribing twice.
     */
    private var confirmationSubscription: Disposable? = null

    override fun onLoginError(toastMessage: String?, error: Throwable?, failedRequest: UserLoginRequest?) {
        baseActivity.hideProgressDialog()
        // A null message falls back to the generic error string.
        ToastUtils.showError(context, toastMessage ?: getString(R.string.unfortunately_an_error_has_occurred))
    }

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_save_profile_email
    override fun getScreenName(): String = "Onboarding Save Profile Email Screen"

    override fun initLayout(savedInstanceState: Bundle?) {
        val sendConfirmationButton = requireViewById<MaterialButton>(R.id.folt_primary_button)
        val resendConfirmationButton = requireViewById<MaterialButton>(R.id.folt_secondary_button)
        val confirmationEmailInput = requireViewById<EditText>(R.id.focms_email_input)

        val oldEmail = AppPreferences.getInstance().newEmailPendingVerification
        confirmationEmailInput.setText(oldEmail)

        sendConfirmationButton.setOnClickListener {
            loginManager.openEmailApp()
        }

        resendConfirmationButton.setOnClickListener {
            val enteredEmail = confirmationEmailInput.text.toString()
            // An empty field falls back to the stored pending email. A field holding only spaces
            // is not empty, so it is sent as entered.
            val email = if (enteredEmail.isNotEmpty()) enteredEmail else oldEmail
            loginManager.loginWithEmailToken(email ?: "null")
                    .doOnSubscribe { }
                    .doFinally { }
                    .subscribeBy(
                            { onResendFailed() },
                            { onResendSucceeded() }
                    ).disposeOnDestroyView()
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start tries to begin a poll, and the guard in pollConfirmation prevents a second
        // one from running at once.
        pollConfirmation()
    }

    override fun onStop() {
        // Disposing here makes isDisposed true, so the next onStart starts a fresh poll instead of
        // being blocked.
        confirmationSubscription?.dispose()
        super.onStop()
    }

    override fun onLoginStarted(loginType: String) {
        baseActivity.showProgressDialog(R.string.saving)
    }

    override fun onSignUpStarted(loginType: String, isNewUser: Boolean, unverifiedEmail: String?) {
        baseActivity.hideProgressDialog()
    }

    override fun onAccountLinked(loginType: String, isNewUser: Boolean, unverifiedEmail: String?) {
        baseActivity.hideProgressDialog()
    }

    override fun onLoginSuccess(loginType: String, isNewUser: Boolean, isLocationAccurate: Boolean, usersLocation: UserLocation?) {
        baseActivity.hideProgressDialog()
        // A login reported through the listener also completes the step, just as a confirmed poll
        // does.
        navigateToNext(loginType)
    }

    override fun prepareFragment(savedInstanceState: Bundle?) {
        // Passing this as the listener routes the manager's progress and result callbacks into
        // this fragment.
        loginManager = LoginManager(baseActivity, AppPreferences.peekInstance().trackingStore.trackingInfo, EventTracker.UPDATE_USER, this)
    }

    override fun onLoginRequest(loginType: String, mergeRequest: UserLoginRequest) {
        baseActivity.hideProgressDialog()
        // A merge request only hides progress, tracks and logs; it does not move on.
        analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.popupPresented(loginType))
        Log2.logWarning(OnboardingLoginFragment.TAG, "onLoginAccountMergeRequired", mergeRequest)
    }

    // Starts checking for the email confirmation unless a check is already running
    private fun pollConfirmation() {
        val oldEmail = AppPreferences.getInstance().newEmailPendingVerification
        // With no pending email there is nothing to confirm, so nothing starts. For example, a
        // pending address plus a disposed earlier poll starts a new one.
        if (oldEmail != null && (confirmationSubscription == null || confirmationSubscription!!.isDisposed)) {
            confirmationSubscription = loginManager.loginWithEmail(oldEmail, true) { }.subscribeBy(
                    { onConfirmationCheckError(it) },
                    { onConfirmationStatus(it) }
            )
        }
    }

    private fun onResendFailed() {
        ToastUtils.show(context, R.string.toast_resend_confirmation_failed)
    }

    private fun onResendSucceeded() {
        ToastUtils.show(context, R.string.toast_confirmation_resent)
    }

    private fun onConfirmationCheckError(throwable: Throwable) {
        // should only happen if we reach max retry count
        Log2.logDebug(TAG, "should only happen if we reach max retry count", throwable)
        // The poll is not restarted automatically; only the snackbar's retry action does that.
        showRetrySnackbar()
    }

    private fun showRetrySnackbar() {
        if (errorSnackbar == null) {
            errorSnackbar = Snackbar.make(requireViewById(R.id.fow_save_profile_email_root_layout), getString(R.string.an_error_occurred_checking_for_confirmation), Snackbar.LENGTH_INDEFINITE)
                    .addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                        override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                            errorSnackbar = null
                        }
                    })
                    .setAction(R.string.retry) { pollConfirmation() }
        }
        // Repeated errors while the bar is visible do not show it again.
        if (!errorSnackbar!!.isShown) {
            errorSnackbar!!.show()
        }
    }

    private fun onConfirmationStatus(status: LoginOutcome) {
        // An unsuccessful outcome is ignored, and polling is not restarted from here.
        if (status.isSuccessful) {
            // A successful outcome with a null loginType throws here.
            navigateToNext(status.loginType!!)
        }
    }

    private fun navigateToNext(loginType: String) {
        analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.addAuth(loginType))
        // Both confirmation paths end here, after tracking the auth type.
        flow.onComplete(baseActivity, this)
    }

    companion object {
        private val TAG = OnboardingSaveProfileEmailFragment::class.java.simpleName

        fun actionToSaveProfileEmail(): NavDirections {
            return ActionDirections(R.id.action_onboarding_to_onboardingSaveProfileEmailFragment)
        }
    }
}
