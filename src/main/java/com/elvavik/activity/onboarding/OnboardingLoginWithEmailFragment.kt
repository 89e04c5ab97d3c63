/*
 * Collects an email address during onboarding and submits it through one of three LoginManager
 * instances, each paired with its own listener class that reacts to progress, success, errors,
 * account-merge prompts and verification outcomes. selectLoginHandler picks the manager for each
 * submit from the visitor argument, the flow's full-onboarding state and the account-merge flag.
 * Success from any of the three listeners ends in onLoginComplete, which records analytics, clears
 * the tracking store and moves the onboarding flow on. The merge flag is set when the user agrees
 * to create an account after a not-found error, and the create and update paths clear it on
 * failures and declines, so the next submit can return to the find path.
 */
package com.elvavik.activity.onboarding

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.navigation.NavDirections
import com.elvavik.R
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import java.util.Objects
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AndroidUiUtils
import unnamed.ApiError
import unnamed.ApiErrorCode
import unnamed.DialogUtils
import unnamed.EventTracker
import unnamed.ItemClickListener
import unnamed.Log2
import unnamed.LabelPair
import unnamed.LoginListener
import unnamed.LoginManager
import unnamed.ToastUtils

/*
 * Prompts the user for an email address and logs them in through a [LoginManager].
 */
class OnboardingLoginWithEmailFragment : BaseOnboardingChildFragment() {

    /**
     * Read lazily from the fragment arguments under the same key that createDirections writes; it
     * decides both the screen name and, with the flow state, which handler receives a submit.
     */
    private val mAllowVisitors: Boolean by lazyArgumentBool("allow_visitors")

    /**
     * Set only in promptCreateAccount after the user confirms; while it is true during full
     * onboarding, selectLoginHandler sends submits to the create handler instead of the find
     * handler.
     */
    private var mAccountMergeConfirmed = false
    /**
     * Holds the merge dialog currently on screen so that opening another one dismisses it first
     * rather than stacking; either button sets it back to null.
     */
    private var mAccountMergeDialog: AlertDialog? = null

    /**
     * Assigned in initLayout; reading these before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mEmailEntry: EditText
    private lateinit var mNextButton: Button
    private lateinit var mBackButton: ImageView

    /**
     * Created on first access, so baseActivity must be non-null at that moment or requireNonNull
     * throws; the tracking info passed in is whatever the tracking store holds at first access.
     */
    private val mFindUserHandler: LoginManager by lazy {
        LoginManager(
            Objects.requireNonNull(baseActivity),
            AppPreferences.peekInstance().trackingStore.trackingInfo,
            EventTracker.FIND_USER,
            FindUserCallback(this)
        )
    }

    /**
     * Same construction as the find handler, differing only in the event tracker constant and the
     * listener that receives results.
     */
    private val mCreateUserHandler: LoginManager by lazy {
        LoginManager(
            Objects.requireNonNull(baseActivity),
            AppPreferences.peekInstance().trackingStore.trackingInfo,
            EventTracker.CREATE_USER,
            CreateUserCallback(this)
        )
    }

    /**
     * Used only outside full onboarding when visitors are allowed; its listener clears the merge
     * flag on errors and declined merges.
     */
    private val mUpdateUserHandler: LoginManager by lazy {
        LoginManager(
            Objects.requireNonNull(baseActivity),
            AppPreferences.peekInstance().trackingStore.trackingInfo,
            EventTracker.UPDATE_USER,
            UpdateUserCallback(this)
        )
    }

    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_login_with_email

    /**
     * The name depends only on the visitor argument, not on which handler later serves the
     * request.
     */
    override fun getScreenName(): String {
        return if (mAllowVisitors) {
            "Onboarding With Email - New User Sign Up Screen"
        } else {
            "Onboarding With Email - Existing User Login Screen"
        }
    }

    override fun initLayout(savedInstanceState: Bundle?) {
        mEmailEntry = requireViewById(R.id.focms_email_input) as EditText
        mNextButton = requireViewById(R.id.folt_primary_button) as Button
        mBackButton = requireViewById(R.id.onboarding_back_button) as ImageView

        // Handles the keyboard's done action so the user can submit without tapping the button.
        mEmailEntry.setOnEditorActionListener { _: TextView?, actionId: Int, _: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                AndroidUiUtils.hideKeyboard(mEmailEntry)
                // Submits only when the field has text; on an empty field the keyboard still hides
                // and nothing is sent.
                if (!TextUtils.isEmpty(mEmailEntry.text)) {
                    selectLoginHandler().applyLoginSource(buildLoginRequest())
                }
                // Returning true consumes the done action; any other action returns false so
                // default IME handling still runs.
                return@setOnEditorActionListener true
            }

            false
        }

        // Submits the current field text through the same handler selection as the keyboard
        // action.
        mNextButton.setOnClickListener {
            selectLoginHandler().applyLoginSource(buildLoginRequest())
        }

        mBackButton.setOnClickListener {
            // Goes through the activity's back dispatcher so any registered back callbacks, such
            // as the flow's, handle the navigation.
            baseActivity.onBackPressedDispatcher.onBackPressed()
        }
    }

    /**
     * Called by the create and update listeners after failures, declined merges and some
     * verification outcomes.
     */
    private fun clearAccountMergeFlag() {
        mAccountMergeConfirmed = false
    }

    /**
     * For example, in full onboarding with visitors off and no confirmed merge, the find handler
     * is used; after the user accepts the create-account prompt, the next submit goes to the
     * create handler. Outside full onboarding the merge flag is ignored: visitors on selects
     * update, visitors off selects find.
     */
    private fun selectLoginHandler(): LoginManager {
        return when {
            // During full onboarding a confirmed account merge also goes through account creation.
            flow.stepInfo.isFullOnboarding() -> {
                when {
                    mAllowVisitors -> mCreateUserHandler
                    mAccountMergeConfirmed -> mCreateUserHandler
                    else -> {
                        mFindUserHandler
                    }
                }
            }
            mAllowVisitors -> mUpdateUserHandler
            else -> mFindUserHandler
        }
    }

    /**
     * Built from the raw field text without trimming; the other two values are fixed for every
     * request.
     */
    private fun buildLoginRequest() = LabelPair.of(mEmailEntry.text.toString(), "", false)

    /**
     * The tracking info is read for the login event before the store is cleared, so this order
     * must be kept.
     */
    private fun onLoginComplete(isNewUser: Boolean, loginType: String) {
        val trackingStore = AppPreferences.peekInstance().trackingStore
        AnalyticsTracker.trackLogin(baseActivity, trackingStore.trackingInfo, generateBitBundle().attribution)

        trackingStore.clear()

        // The server's new-user answer, not the handler that was used, decides whether the flow
        // stops or skips a step.
        if (isNewUser) {
            startNewUserSignUp(loginType)
        } else {
            startExistingUserLogin(loginType)
        }
    }

    /**
     * A sign-up event is always sent; the add-auth event follows only when the current credentials
     * are not anonymous.
     */
    private fun startNewUserSignUp(loginType: String) {
        baseActivity.analyticsHelper.track(AnalyticsEvents.LoginButtonEvents.signUp(loginType))

        if (Credentials.getCurrent().isNotAnonymous) {
            baseActivity.analyticsHelper.track(AnalyticsEvents.LoginButtonEvents.addAuth(loginType))
        }

        flow.onStop(baseActivity, this)
    }

    /**
     * Records a login event and then skips the flow's next step for an existing account.
     */
    private fun startExistingUserLogin(loginType: String) {
        baseActivity.analyticsHelper.track(AnalyticsEvents.LoginButtonEvents.login(loginType))
        flow.skipStep(baseActivity, this)
    }

    /**
     * Reached from the find listener when the server reports no such user. The answer arrives
     * asynchronously and is acted on only if it is yes and the fragment is still visible; the flag
     * is set before the create call so later submits keep the create path. The request goes
     * straight to the create handler without going through selectLoginHandler, and the
     * subscription is disposed when the view is destroyed.
     */
    private fun promptCreateAccount(request: com.elvavik.library.core.model.v3.me.UserLoginRequest) {
        DialogUtils
            .confirm(baseActivity, getString(R.string.profile_not_found), getString(R.string.would_you_like_to_create_an_acount))
            .subscribe { result: Boolean ->
                if (result && isVisible) {
                    mAccountMergeConfirmed = true
                    mCreateUserHandler.startLoginForRequest(request, null)
                }
            }.disposeOnDestroyView()
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog, so it
     * closes through one of its buttons, each of which reports false or true to the listener, or
     * through the dismiss at the start of a later call, which reports nothing.
     */
    private fun showAccountMergeDialog(allowMergeClickListener: ItemClickListener) {
        mAccountMergeDialog?.dismiss()

        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(context?.getString(R.string.merge_accounts))
        builder.setMessage(context?.getString(R.string.account_merge_explanation_for_login))
        builder.setNegativeButton(
                android.R.string.cancel,
                DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    allowMergeClickListener.onItemClick(false)
                    dialog.dismiss()
                    mAccountMergeDialog = null
                })
        builder.setPositiveButton(
                android.R.string.ok,
                DialogInterface.OnClickListener { dialog: DialogInterface, _: Int ->
                    allowMergeClickListener.onItemClick(true)
                    dialog.dismiss()
                    mAccountMergeDialog = null
                })
        builder.setCancelable(false)

        // Stored before show so a later call can dismiss this instance.
        mAccountMergeDialog = builder.create()
        mAccountMergeDialog?.show()
    }

    /**
     * Listener for the find handler; it never changes the merge flag itself, leaving that to
     * promptCreateAccount.
     */
    private class FindUserCallback constructor(private val fragment: OnboardingLoginWithEmailFragment) : LoginListener {

        override fun onLoginStarted(message: String) {
            fragment.baseActivity.showProgressDialog(R.string.logging_in)
        }

        override fun onLoginSuccess(
            loginType: String,
            isNewUser: Boolean,
            newUnverifiedUser: Boolean,
            userLocation: UserLocation?
        ) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginSucceeded")
            fragment.baseActivity.hideProgressDialog()
            fragment.onLoginComplete(isNewUser, loginType)
        }

        override fun onLoginError(message: String?, throwable: Throwable?, request: com.elvavik.library.core.model.v3.me.UserLoginRequest?) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginFailed")

            fragment.baseActivity.hideProgressDialog()

            when {
                // A USER_NOT_FOUND code with a request present turns into the create-account
                // prompt; otherwise the server message is shown if present, else a generic error.
                request != null && ApiError.fromThrowable(throwable).code == ApiErrorCode.USER_NOT_FOUND ->
                    fragment.promptCreateAccount(request)
                message != null -> ToastUtils.showError(fragment.context, message)
                else -> ToastUtils.show(fragment.context, R.string.unfortunately_an_error_has_occurred)
            }
        }

        override fun onLoginRequest(message: String, loginRequest: com.elvavik.library.core.model.v3.me.UserLoginRequest) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginAccountMergeRequired", loginRequest)
            fragment.baseActivity.hideProgressDialog()
            // The dialog passes a Boolean, which is cast here; a yes retries the same request on
            // the find handler.
            fragment.showAccountMergeDialog(ItemClickListener { result -> handleFindMergeResult(fragment, loginRequest, result as Boolean) })
        }

        override fun onSignUpStarted(
            loginType: String,
            hasSocialProvider: Boolean,
            email: String?
        ) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginUnverified", email)
            fragment.baseActivity.hideProgressDialog()
            ToastUtils.show(fragment.context, R.string.check_for_verification)
            // A started sign-up advances the flow with the social-provider flag and email, while
            // onAccountLinked below shows the same toast but leaves the flow where it is.
            fragment.flow.onSubmit(fragment.baseActivity, fragment, hasSocialProvider, email)
        }

        override fun onAccountLinked(
            loginType: String,
            hasSocialProvider: Boolean,
            email: String?
        ) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginUnverifiedAndBlocked", email)
            fragment.baseActivity.hideProgressDialog()
            ToastUtils.show(fragment.context, R.string.check_for_verification)
        }

        companion object {
            /**
             * A decline does nothing here, since the find path never set the merge flag.
             */
            fun handleFindMergeResult(fragment: OnboardingLoginWithEmailFragment, loginRequest: com.elvavik.library.core.model.v3.me.UserLoginRequest, result: Boolean?) {
                if (result == true) {
                    fragment.mFindUserHandler.startLoginForRequest(loginRequest, null)
                }
            }
        }
    }

    /**
     * Listener for the create handler; unlike the find listener it clears the merge flag on
     * errors, declined merges and linked-account outcomes.
     */
    private class CreateUserCallback constructor(private val fragment: OnboardingLoginWithEmailFragment) : LoginListener {

        override fun onLoginStarted(message: String) {
            fragment.baseActivity.showProgressDialog(R.string.getting_started_dot_dot_dot)
        }

        override fun onLoginSuccess(
            loginType: String,
            isNewUser: Boolean,
            newUnverifiedUser: Boolean,
            userLocation: UserLocation?
        ) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "create onLoginSucceeded")
            fragment.baseActivity.hideProgressDialog()
            fragment.onLoginComplete(isNewUser, loginType)
        }

        override fun onLoginError(message: String?, throwable: Throwable?, request: com.elvavik.library.core.model.v3.me.UserLoginRequest?) {
            fragment.baseActivity.hideProgressDialog()
            // With the flag cleared, the next full-onboarding submit returns to the find handler
            // unless visitors are allowed.
            fragment.clearAccountMergeFlag()
            if (message != null) {
                ToastUtils.showError(fragment.context, message)
            } else {
                ToastUtils.show(fragment.context, R.string.unfortunately_an_error_has_occurred)
            }
        }

        override fun onLoginRequest(message: String, loginRequest: com.elvavik.library.core.model.v3.me.UserLoginRequest) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "create onLoginAccountMergeRequired", loginRequest)
            fragment.baseActivity.hideProgressDialog()
            fragment.showAccountMergeDialog(ItemClickListener { result -> handleCreateMergeResult(fragment, loginRequest, result as Boolean) })
        }

        override fun onSignUpStarted(
            loginType: String,
            hasSocialProvider: Boolean,
            email: String?
        ) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "create onLoginUnverified", email)
            fragment.baseActivity.hideProgressDialog()
            // Cleared before the flow advances so a return to this screen starts from the find
            // path.
            fragment.clearAccountMergeFlag()
            ToastUtils.show(fragment.requireContext(), R.string.check_for_verification)
            fragment.flow.onSubmit(fragment.baseActivity, fragment, hasSocialProvider, email)
        }

        override fun onAccountLinked(
            loginType: String,
            hasSocialProvider: Boolean,
            email: String?
        ) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "onLoginUnverifiedAndBlocked", email)
            // Cleared here as well, although the flow is not advanced and the user stays on this
            // screen.
            fragment.clearAccountMergeFlag()
            fragment.baseActivity.hideProgressDialog()
            ToastUtils.show(fragment.context, R.string.check_for_verification)
        }

        companion object {
            /**
             * A yes retries the same request on the create handler, keeping the flag set; a no or
             * null clears it.
             */
            fun handleCreateMergeResult(fragment: OnboardingLoginWithEmailFragment, loginRequest: com.elvavik.library.core.model.v3.me.UserLoginRequest, result: Boolean?) {
                if (result == true) {
                    fragment.mCreateUserHandler.startLoginForRequest(loginRequest, null)
                } else {
                    fragment.clearAccountMergeFlag()
                }
            }
        }
    }

    /**
     * Listener for the update handler; it clears the merge flag on errors and declined merges but
     * not on verification outcomes.
     */
    private class UpdateUserCallback constructor(private val fragment: OnboardingLoginWithEmailFragment) : LoginListener {

        override fun onLoginStarted(message: String) {
            fragment.baseActivity.showProgressDialog(R.string.getting_started_dot_dot_dot)
        }

        override fun onLoginSuccess(loginType: String, isNewUser: Boolean, newUnverifiedUser: Boolean, userLocation: UserLocation?) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "create onLoginSucceeded")

            fragment.baseActivity.hideProgressDialog()
            fragment.onLoginComplete(isNewUser, loginType)

        }

        override fun onLoginError(message: String?, throwable: Throwable?, request: com.elvavik.library.core.model.v3.me.UserLoginRequest?) {
            fragment.baseActivity.hideProgressDialog()
            fragment.clearAccountMergeFlag()
            if (message != null) {
                ToastUtils.showError(fragment.context, message)
            } else {
                ToastUtils.show(fragment.context, R.string.unfortunately_an_error_has_occurred)
            }
        }

        override fun onLoginRequest(message: String, loginRequest: com.elvavik.library.core.model.v3.me.UserLoginRequest) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "create onLoginAccountMergeRequired", loginRequest)

            fragment.baseActivity.hideProgressDialog()
            fragment.showAccountMergeDialog(ItemClickListener { result -> handleUpdateMergeResult(fragment, loginRequest, result as Boolean) })
        }

        override fun onSignUpStarted(loginType: String, hasSocialProvider: Boolean, email: String?) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginUnverified", email)

            fragment.baseActivity.hideProgressDialog()
            ToastUtils.show(fragment.context, R.string.check_for_verification)
            // Advances the flow with the provider flag and email, as the other listeners do for a
            // started sign-up.
            fragment.flow.onSubmit(fragment.baseActivity, fragment, hasSocialProvider, email)
        }

        override fun onAccountLinked(loginType: String, hasSocialProvider: Boolean, email: String?) {
            Log2.logWarning(OnboardingLoginFragment.TAG, "find onLoginUnverifiedAndBlocked", email)
            fragment.baseActivity.hideProgressDialog()
            ToastUtils.show(fragment.context, R.string.check_for_verification)
        }

        companion object {
            /**
             * A yes retries the request on the update handler; anything else clears the merge
             * flag.
             */
            fun handleUpdateMergeResult(fragment: OnboardingLoginWithEmailFragment, loginRequest: com.elvavik.library.core.model.v3.me.UserLoginRequest, result: Boolean?) {
                if (result == true) {
                    fragment.mUpdateUserHandler.startLoginForRequest(loginRequest, null)
                } else {
                    fragment.clearAccountMergeFlag()
                }
            }
        }
    }

    companion object {
        val TAG = OnboardingLoginWithEmailFragment::class.java.simpleName

        /**
         * Writes the visitor flag under the key that mAllowVisitors reads, so both sides must keep
         * the same key string.
         */
        fun createDirections(allowVisitors: Boolean): NavDirections {
            val bundle = Bundle()
            bundle.putBoolean("allow_visitors", allowVisitors)
            return ActionDirections(R.id.action_onboarding_to_onboardingLoginWithEmailFragment, bundle)
        }
    }
}
