/*
 * Waits for the user to confirm an email address during onboarding and moves the onboarding flow
 * on once login succeeds. LoginManager is built with this fragment as its LoginListener, so its
 * progress and result callbacks land here. The verification login starts in onStart and is
 * disposed in onStop, so it runs only while the fragment is started. A verification error shows an
 * indefinite snackbar whose retry action restarts it. The primary button opens an email app, and
 * the secondary one requests a new confirmation token and reports the result in a toast.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.view.MaterialButton
import com.google.android.material.snackbar.Snackbar
import java.util.Objects
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.disposables.Disposable
import unnamed.EventTracker
import unnamed.Log2
import unnamed.LoginListener
import unnamed.LoginManager
import unnamed.LoginOutcome
import unnamed.ToastUtils

class OnboardingVerifyWithEmailFragment : BaseOnboardingChildFragment(), LoginListener {
	private val isNewUserArg by lazyArgumentBool("is_new_user")
	private val unverifiedEmailArg by lazyArgumentString("unverified_email")

	/**
	 * A value that is non-null and not disposed means a verification is running; startVerification
	 * checks this so that onStart and retry never start a second one.
	 */
	private var verifyDisposable: Disposable? = null

	val unverifiedEmail: String?
		get() = unverifiedEmailArg

	/**
	 * Holds at most one snackbar, and onDismissed clears it so the next error builds a fresh one.
	 */
	private var snackbar: Snackbar? = null

	/**
	 * It is assigned only in prepareFragment, and any use before that throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var loginManager: LoginManager


	override fun prepareFragment(savedInstanceState: Bundle?) {
		loginManager = LoginManager(Objects.requireNonNull(this.baseActivity),
				AppPreferences.peekInstance().trackingStore.trackingInfo,
				EventTracker.UPDATE_USER,
				this)
	}


	override fun getLayoutResId(): Int {
		return R.layout.fragment_onboarding_verify_with_email
	}


	override fun getScreenName(): String {
		return "Onboarding Verify With Email Screen"
	}


	/**
	 * The email field is prefilled from the navigation argument, which may be null.
	 */
	override fun initLayout(savedInstanceState: Bundle?) {
		val continueBtn = requireViewById<MaterialButton>(R.id.folt_primary_button)
		val resendConfirmation = requireViewById<MaterialButton>(R.id.folt_secondary_button)
		val emailInput = requireViewById<EditText>(R.id.focms_email_input)
		val backBtn = requireViewById<ImageView>(R.id.onboarding_back_button)

		emailInput.setText(unverifiedEmail)

		// The primary button opens an email app through LoginManager rather than resending
		// anything; resending is done by the secondary button.
		continueBtn.setOnClickListener(::onResendClick)
		resendConfirmation.setOnClickListener(::onResendConfirmation)
		backBtn.setOnClickListener(::onBackClick)
	}


	override fun onStart() {
		super.onStart()
		startVerification()
	}


	override fun onStop() {
		verifyDisposable?.dispose()
		verifyDisposable = null
		super.onStop()
	}


	private fun startVerification() {
		if (verifyDisposable == null || verifyDisposable!!.isDisposed) {
			// With no unverified email, let returns null, so nothing is subscribed and
			// verifyDisposable stays null.
			verifyDisposable = unverifiedEmail?.let {
				loginManager.loginWithEmail(
						it,
						true
					) { result -> onVerifyResult(result) }.subscribeBy(
					{ error -> onVerificationError(error) },
					{ loginOutcome -> onLoginResult(loginOutcome) })
			}
		}
	}


	private fun onVerifyResult(result: Boolean) {
		// Do nothing
	}


	private fun onVerificationError(error: Throwable) {
		Log2.logDebug(TAG, "should only happen if we reach max retry count", error)

		showRetrySnackbar()
	}


	/**
	 * An existing snackbar is reused and only shown again if it is hidden.
	 */
	private fun showRetrySnackbar() {
		if (snackbar == null) {
			val msg = getString(R.string.an_error_occurred_checking_for_confirmation)
			snackbar = Snackbar.make(requireViewById<View>(R.id.fow_save_profile_email_root_layout), msg, Snackbar.LENGTH_INDEFINITE)
				.addCallback(object : Snackbar.Callback() {
					override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
						snackbar = null
					}
				})
				.setAction(R.string.retry) { onVerifyClick(it) }
		}
		if (!snackbar!!.isShown) {
			snackbar!!.show()
		}
	}


	/**
	 * Unsuccessful outcomes are ignored here. On success, a finished flow is stopped, and
	 * otherwise the step completes through navigateAfterLogin.
	 */
	private fun onLoginResult(result: LoginOutcome) {
		if (result.isSuccessful()) {
			if (flow.stepInfo.isFinished()) {
				flow.onStop(baseActivity, this)
			} else {
				navigateAfterLogin(result.loginType!!)
			}
		}
	}


	/**
	 * This is reached both from onLoginResult and from the onLoginSuccess listener callback. Each
	 * call logs addAuth and completes the flow step.
	 */
	private fun navigateAfterLogin(loginType: String) {
		analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.addAuth(loginType))
		flow.onComplete(baseActivity, this)
	}


	private fun onResendClick(v: View) {
		loginManager.openEmailApp()
	}


	private fun onResendConfirmation(v: View) {
		// The subscription is handed to disposeOnDestroyView; the doOnSubscribe and doFinally
		// hooks do nothing.
		disposeOnDestroyView(
			loginManager.loginWithEmailToken(unverifiedEmail!!)
					.doOnSubscribe(DisposeNoOpConsumer)
				.doFinally { noOp() }.subscribeBy(
			{ error -> onResendFailed(error) },
			{ success -> onResendSuccess(success) })
		)
	}


	private fun onResendFailed(throwable: Throwable) {
		ToastUtils.show(context, R.string.toast_resend_confirmation_failed)
	}


	private fun onResendSuccess(result: Boolean) {
		ToastUtils.show(context, R.string.toast_confirmation_resent)
	}


	private fun onVerifyClick(v: View) {
		startVerification()
	}


	private fun noOp() {
		// No op
	}


	/**
	 * Only this callback shows the progress dialog, and every other listener callback hides it.
	 */
	override fun onLoginStarted(loginType: String) {
		baseActivity.showProgressDialog(R.string.saving)
	}


	override fun onLoginError(toastMessage: String?, error: Throwable?, failedRequest: UserLoginRequest?) {
		baseActivity.hideProgressDialog()
		// When no message is given, the toast falls back to the generic error string.
		ToastUtils.showError(context, toastMessage ?: getString(R.string.unfortunately_an_error_has_occurred))
	}


	/**
	 * It only hides the dialog and logs the request, with no further action.
	 */
	override fun onLoginRequest(loginType: String, mergeRequest: UserLoginRequest) {
		baseActivity.hideProgressDialog()
		analyticsHelper.trackEvent(AnalyticsEvents.SignUpEvents.popupPresented(loginType))
		Log2.logWarning(OnboardingLoginFragment.TAG, "onLoginAccountMergeRequired", mergeRequest)
	}


	override fun onLoginSuccess(loginType: String, isNewUser: Boolean, isLocationAccurate: Boolean, usersLocation: UserLocation?) {
		baseActivity.hideProgressDialog()
		navigateAfterLogin(loginType)
	}


	override fun onAccountLinked(loginType: String, isNewUser: Boolean, unverifiedEmail: String?) {
		baseActivity.hideProgressDialog()
	}


	override fun onSignUpStarted(loginType: String, isNewUser: Boolean, unverifiedEmail: String?) {
		baseActivity.hideProgressDialog()
	}


	fun onBackClick(view: View) {
		baseActivity.onBackPressedDispatcher.onBackPressed()
	}


	/**
	 * A singleton Consumer that ignores the disposable it receives, used so that doOnSubscribe has
	 * no effect.
	 */
	private object DisposeNoOpConsumer : Consumer<Disposable> {
		override fun accept(disposable: Disposable) {
			// Do nothing
		}
	}


	companion object {
		private val TAG = OnboardingSaveProfileEmailFragment::class.java.simpleName


		/**
		 * The bundle keys must match those read by lazyArgumentBool and lazyArgumentString. A null
		 * email is allowed, but then verification never starts.
		 */
		fun toVerifyWithEmail(isNewUser: Boolean, unverifiedEmail: String?): NavDirections {
			return ActionDirections(R.id.action_onboarding_to_onboardingVerifyWithEmailFragment,
				Bundle().apply {
					putBoolean("is_new_user", isNewUser)
					putString("unverified_email", unverifiedEmail)
				})
		}
	}
}
