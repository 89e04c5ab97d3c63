/*
 * Runs the first onboarding screen: a pager of promo pages with dot indicators and two buttons,
 * each starting a different path. The existing-user button asks the view model to log in, and the
 * fragment reacts to its loginState stream, either passing a received credential to loginHelper or
 * reporting a result to flow. The get-started button either hands off to flow when sign-up is
 * required, or runs a visitor login whose success calls flow.onComplete. The progress dialog is
 * shown when a path starts and is hidden by the listener callbacks and state branches that end it.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.viewpager.widget.ViewPager
import com.elvavik.R
import com.elvavik.library.core.model.v3.device.Device
import com.elvavik.library.core.model.v3.me.UserLocation
import com.elvavik.library.core.model.v3.me.UserLoginRequest
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.search.results.view.ViewPagerAutoScroller
import kotlinx.coroutines.launch
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.Analytics
import unnamed.EventTracker
import unnamed.ItemBinder
import unnamed.LoginListener
import unnamed.LoginManager
import unnamed.LoginState
import unnamed.OnboardingWelcomeViewModel
import unnamed.PageIndicator
import unnamed.VisitorLoginPresenter
import unnamed.inflateView
import unnamed.showToast

class OnboardingWelcomeFragment : BaseOnboardingFindUserPage() {
    /**
     * Lazy because buildPages reads flow and string resources, which need the fragment attached.
     * It is first touched in initLayout, and the page list stays fixed from then on.
     */
    private val pageAdapter by lazy { PageAdapter().apply { setItems(buildPages()) } }
    private val welcomeViewModel: OnboardingWelcomeViewModel by viewModels()
    /**
     * Built on the first Get Started tap that skips sign-up. Only the visitor-login callbacks are
     * expected here, so the account-link, sign-up and login-request callbacks hide the dialog and
     * then throw IllegalStateException.
     */
    private val visitorLoginHelper: LoginManager by lazy {
        LoginManager(baseActivity, AppPreferences.peekInstance().trackingStore.trackingInfo, EventTracker.CREATE_USER,
            object : LoginListener {
                override fun onAccountLinked(message: String, successful: Boolean, provider: String?) {
                    baseActivity.hideProgressDialog()
                    throw IllegalStateException("Should never happen")
                }

                override fun onLoginError(error: String?, throwable: Throwable?, request: UserLoginRequest?) {
                    baseActivity.hideProgressDialog()
                    // The error text and throwable are not shown; the user only sees one generic
                    // toast.
                    showToast(context, R.string.unfortunately_an_error_has_occurred)
                }

                override fun onSignUpStarted(error: String, isFullServices: Boolean, provider: String?) {
                    baseActivity.hideProgressDialog()
                    throw IllegalStateException("Should never happen")
                }

                override fun onLoginStarted(message: String) {
                    baseActivity.showProgressDialog(R.string.getting_started_dot_dot_dot)
                }

                override fun onLoginSuccess(userId: String, isFullServices: Boolean, isNewUser: Boolean, userLocation: UserLocation?) {
                    baseActivity.hideProgressDialog()
                    // A visitor login ends onboarding through flow.onComplete, not flow.onResult.
                    flow.onComplete(baseActivity, this@OnboardingWelcomeFragment)
                }

                override fun onLoginRequest(baseServerUrl: String, request: UserLoginRequest) {
                    baseActivity.hideProgressDialog()
                    throw IllegalStateException("Should never happen")
                }
            })
    }

    override fun getLayoutResId() = R.layout.fragment_onboarding_welcome

    override fun initLayout(savedInstanceState: Bundle?) {
        val tvGetStartedButton = requireViewById<Button>(R.id.fow_get_started_button)
        val tvFindUserButton = requireViewById<Button>(R.id.fow_existing_user_button)
        val llIndicatorLayout = requireViewById<LinearLayout>(R.id.fow_indicator)
        val viewPager = requireViewById<ViewPager>(R.id.fow_view_pager)

        // Collection runs in the view's lifecycle scope, so it stops when the fragment's view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            welcomeViewModel.loginState.collect { state ->
                when (state) {
                    is LoginState.CredentialReceived -> loginHelper.loginWithCredential(state.credential)
                    // A cancelled login or a missing account reports false to flow.
                    LoginState.Cancelled, LoginState.NoAccount -> {
                        baseActivity.hideProgressDialog()
                        flow.onResult(mActivity, false, this@OnboardingWelcomeFragment)
                    }
                    // An unavailable or failed login reports true to flow. Any state not matched
                    // here is ignored.
                    LoginState.Unavailable, is LoginState.Failed -> {
                        baseActivity.hideProgressDialog()
                        flow.onResult(mActivity, true, this@OnboardingWelcomeFragment)
                    }
                    else -> {}
                }
            }
        }

        tvGetStartedButton.setOnClickListener(::onGetStartedClicked)
        tvFindUserButton.setOnClickListener(::onExistingUserClicked)
        viewPager.adapter = pageAdapter
        // The dot count comes from pageAdapter.count, so the lazy page list is built at this
        // point: 1 dot in single-screen mode, otherwise 3.
        PageIndicator(context, viewPager, R.color.white, R.color.transparent_white).addDots(llIndicatorLayout, pageAdapter.count)
        // Single-screen mode hides the dots and skips auto-scroll; otherwise the pager advances by
        // itself at a 5000L interval.
        if (flow.onboardingState.isSingleScreen) {
            llIndicatorLayout.visibility = View.GONE
        } else {
            llIndicatorLayout.visibility = View.VISIBLE
            ViewPagerAutoScroller.Companion().attach(this, viewPager, 5000L)
        }
    }

    /**
     * The dialog shown here stays up until a loginState branch or the login flow hides it.
     */
    private fun onExistingUserClicked(view: View) {
        baseActivity.showProgressDialog(R.string.loading)
        analyticsHelper.track(AnalyticsEvents.OnboardingEvents.existingUser())
        welcomeViewModel.loginExistingUser(baseActivity)
    }

    private fun onGetStartedClicked(view: View) {
        // When sign-up is required, no login happens here: flow.onDetach takes over and the method
        // returns.
        if (flow.stepInfo.requiresSignUp) {
            analyticsHelper.track(AnalyticsEvents.OnboardingEvents.getStarted())
            flow.onDetach(mActivity, this)
            return
        }
        val device: Device = Analytics.getInstance().getDevice()
        // The stored visitor id is reused when one exists. generateVisitorId still runs on every
        // call, because Kotlin evaluates the argument before the call.
        val visitorId: String = AppPreferences.peekInstance().getVisitorIdOrDefault(VisitorLoginPresenter.generateVisitorId())
        visitorLoginHelper.startLoginForRequest(UserLoginRequest.createVisitorLogin(device, visitorId), null)
    }

    /**
     * Single-screen mode shows only the first of the three pages, so both lists start with the
     * same page.
     */
    private fun buildPages(): List<PageInfo> {
        if (flow.onboardingState.isSingleScreen) {
            return listOf(
                PageInfo(getString(R.string.never_miss_a_show), getString(R.string.never_miss_a_show_subtitle), R.drawable.onboarding_never_miss_show)
            )
        }
        return listOf(
            PageInfo(getString(R.string.never_miss_a_show), getString(R.string.never_miss_a_show_subtitle), R.drawable.onboarding_never_miss_show),
            PageInfo(getString(R.string.be_the_first_to_get_ticket), getString(R.string.be_the_first_to_get_ticket_subtitle), R.drawable.onboarding_be_the_first_to_get_tickets),
            PageInfo(getString(R.string.find_your_new_favorites), getString(R.string.find_your_new_favorites_subtitle), R.drawable.onboarding_find_your_new_favorites)
        )
    }

    /**
     * Reports the same true result as the Unavailable and Failed branches.
     */
    fun proceed() {
        flow.onResult(mActivity, true, this)
    }

    override fun getScreenName() = "Onboarding - Welcome Screen"

    /**
     * Tracks the screen view first, then the onboarding-started event.
     */
    override fun prepareFragment(savedInstanceState: Bundle?) {
        analyticsHelper.trackFragmentScreen(mActivity, screenName)

        analyticsHelper.track(AnalyticsEvents.OnboardingEvents.onboardingStarted())
    }

    // region PageInfo Model
    class PageInfo(val title: String, val subtitle: String, @DrawableRes val imageRes: Int)
    // endregion

    // region PageAdapter
    class PageAdapter : ItemBinder() {
        override fun createView(parent: ViewGroup, viewType: Int) = parent.inflateView(R.layout.view_onboarding_welcome_info, false)

        /**
         * ItemBinder passes the data as Any, so anything other than a PageInfo fails the cast with
         * ClassCastException.
         */
        override fun bind(itemView: View, data: Any) {
            bindPage(itemView, data as PageInfo)
        }

        fun bindPage(itemView: View, data: PageInfo) {
            val ivImage = itemView.requireViewById<ImageView>(R.id.vowi_image)
            val tvTitle = itemView.requireViewById<TextView>(R.id.vowi_title)
            val tvSubtitle = itemView.requireViewById<TextView>(R.id.vowi_subtitle)

            tvTitle.text = data.title
            tvSubtitle.text = data.subtitle
            ivImage.setImageResource(data.imageRes)
        }
    }
    // endregion

    companion object {
        /**
         * Wraps the navigation action id that leads to this screen.
         */
        fun getNavDirections(): NavDirections = ActionDirections(R.id.action_onboarding_to_onboardingWelcomeFragment)
    }
}
