/*
 * Base class for onboarding pages that log a user in. It builds a LoginManager bound to the host
 * activity and the stored tracking info, and routes its callbacks through LoginCallback.
 * onLoginStarted shows a progress dialog, and each of the other callbacks hides it. After that,
 * success records analytics, clears the tracking store, and then either skips the step for
 * existing users or stops the flow for new ones. Errors show a toast and call onLoginCleanup. The
 * manager is created on first read of loginHelper, which requires baseActivity to be non-null at
 * that moment.
 */
package com.elvavik.activity.onboarding

import com.elvavik.R
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.EventTracker
import unnamed.Log2
import unnamed.LoginListener
import unnamed.LoginManager
import unnamed.ToastUtils
import unnamed.createStore

abstract class BaseOnboardingFindUserPage : Hilt_BaseOnboardingFindUserPage() {
    
    companion object {
        val TAG2 = "BaseOnboardingFindUserPage"
    }
    
    private val loginHelperLazy = createStore { createLoginHelper() }
    
    val loginHelper: LoginManager
        get() = loginHelperLazy.value
    
    /**
     * No-op hook run after a failed login; subclasses override it to react to the failure.
     */
    open fun onLoginCleanup() = Unit
    
    /**
     * Translates LoginManager events into page actions; every method other than onLoginStarted
     * closes the progress dialog it opened.
     */
    protected class LoginCallback(private val page: BaseOnboardingFindUserPage) : LoginListener {
        override fun onLoginStarted(loginType: String) {
            with(page.baseActivity) { showProgressDialog(R.string.logging_in) }
        }
        
        override fun onLoginSuccess(
            loginType: String,
            isNewUser: Boolean,
            fromOAuth: Boolean,
            location: UserLocation?,
        ) {
            with(page) {
                Log2.logWarning(TAG2, "find onLoginSucceeded")
                baseActivity.hideProgressDialog()
                handleLoginSuccess(isNewUser, loginType)
            }
        }
        
        override fun onLoginError(
            message: String?,
            throwable: Throwable?,
            loginRequest: UserLoginRequest?,
        ) {
            with(page) {
                Log2.logWarning(TAG2, "find onLoginFailed")
                baseActivity.hideProgressDialog()
                
                // A message from the login layer is shown as an error toast; without one, a
                // generic string resource is shown instead.
                if (message != null) {
                    ToastUtils.showError(context, message)
                } else {
                    ToastUtils.show(context, R.string.unfortunately_an_error_has_occurred)
                }
                
                onLoginCleanup()
            }
        }
        
        /**
         * Account-linked and sign-up-started only tell the user to check for verification; neither
         * advances the onboarding flow.
         */
        override fun onAccountLinked(loginType: String, isNewUser: Boolean, url: String?) {
            page.run {
                Log2.logWarning(TAG2, "find onLoginUnverifiedAndBlocked", url)
                baseActivity.hideProgressDialog()
                ToastUtils.show(context, R.string.check_for_verification)
            }
        }
        
        override fun onSignUpStarted(loginType: String, isNewUser: Boolean, url: String?) {
            page.run {
                Log2.logWarning(TAG2, "find onLoginUnverified", url)
                baseActivity.hideProgressDialog()
                ToastUtils.show(context, R.string.check_for_verification)
            }
        }
        
        /**
         * For this request only the dialog is closed; the page takes no further step here.
         */
        override fun onLoginRequest(
            loginKey: String,
            loginRequest: UserLoginRequest,
        ) {
            page.run {
                Log2.logWarning(TAG2, "find onLoginAccountMergeRequired", loginRequest)
                baseActivity.hideProgressDialog()
            }
        }
    }
    
    /**
     * baseActivity!! throws NullPointerException if the page has no activity when loginHelper is
     * first read.
     */
    private fun createLoginHelper() = LoginManager(
        baseActivity!!,
        AppPreferences.peekInstance().trackingStore.trackingInfo,
        EventTracker.FIND_USER,
        LoginCallback(this)
    )
    
    /**
     * Existing users get a login event, and then the navigator skips the current step.
     */
    fun continueOnboarding(loginType: String) {
        baseActivity.analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.login(loginType))
        
        flow.skipStep(baseActivity, this)
    }
    
    /**
     * The login is tracked with the stored tracking info before the store is cleared, because
     * clearing first would leave nothing to report. Then isNewUser true goes to startNewUserFlow
     * and false goes to continueOnboarding.
     */
    fun handleLoginSuccess(isNewUser: Boolean, loginType: String) {
        val trackingStore = AppPreferences.peekInstance().trackingStore
        AnalyticsTracker.trackLogin(baseActivity, trackingStore.trackingInfo, generateBitBundle().attribution)
        
        trackingStore.clear()
        if (isNewUser) {
            startNewUserFlow(loginType)
        } else {
            continueOnboarding(loginType)
        }
    }
    
    /**
     * Records a sign-up event, plus an addAuth event when the current credentials are not
     * anonymous, and then ends the flow through flow.onStop.
     */
    fun startNewUserFlow(loginType: String) {
        baseActivity.analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.signUp(loginType))
        if (Credentials.getCurrent().isNotAnonymous) {
            baseActivity.analyticsHelper.trackEvent(AnalyticsEvents.LoginButtonEvents.addAuth(loginType))
        }
        
        flow.onStop(baseActivity, this)
    }
}
