/*
 * Hosts the onboarding navigation graph and builds the shared OnboardingFlowViewModel before the
 * base class's onCreate runs. createIntent packs flow options, an optional deep link URI and
 * launch extras into the intent, and the activity reads the first two back lazily. onCreate
 * configures the window, then requests the view model through a factory taken from a Hilt entry
 * point on the singleton component. initLayout replays the deep link into the nav controller only
 * on a fresh start.
 */
package com.elvavik.activity.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elvavik.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import unnamed.AndroidUiUtils
import unnamed.LaunchExtras

@AndroidEntryPoint
internal class OnboardingNavActivity : Hilt_OnboardingNavActivity() {

    private val flowOptions: OnboardingFlowOptions? by lazyIntentExtraParcelable(
        EXTRA_FLOW_OPTIONS,
        OnboardingFlowOptions::class.java
    )

    private val deeplinkUri: Uri? by lazyIntentExtraParcelable(EXTRA_FLOW_DEEPLINK, Uri::class.java)

    override fun getLayoutResId() = R.layout.activity_onboarding_navigation

    override fun getContainerId() = R.id.aon_nav_host

    override fun getNavBarColor() = R.color.black

    override fun backPressedEnterAnim() = R.anim.expand_into_foreground

    override fun backPressedExitAnim() = R.anim.slide_to_right

    override fun setupWindow(): Unit = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        configureWindow()
        val navComponent = EntryPointAccessors.fromApplication(context, NavComponent::class.java)
        // The provider exists only to build and register the view model in this activity's store.
        // The result is discarded, and later lookups of OnboardingFlowViewModel in this store
        // return this instance without calling another factory.
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                // With no options in the intent, the flow falls back to the returning-user
                // options.
                return navComponent.viewModelFactory
                    .create(flowOptions ?: OnboardingFlowOptions.createReturningUser())
                        as T
            }
        })[OnboardingFlowViewModel::class.java]
        super.onCreate(savedInstanceState)
    }

    override fun doesntNeedCredentials() = true

    override fun initLayout(savedInstanceState: Bundle?) {
        // On recreation the nav controller restores its own back stack, so handling the deep link
        // again would push its destination a second time.
        if (savedInstanceState == null && deeplinkUri != null) {
            navController.handleDeepLink(Intent(Intent.ACTION_VIEW, deeplinkUri))
        }
    }

    private fun configureWindow() {
        AndroidUiUtils.hideSystemBars(this)
        AndroidUiUtils.setNavigationBarColor(this, navBarColor)
    }

    /**
     * Lets the activity fetch the view model factory from the singleton graph, since the factory
     * needs the flow options, which are only known from the intent.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    internal interface NavComponent {
        val viewModelFactory: OnboardingFlowViewModel.OnboardingFlowViewModelFactory
    }

    companion object {

        private const val EXTRA_FLOW_DEEPLINK = "flow_deeplink"

        private const val EXTRA_FLOW_OPTIONS = "onboarding_flow_options"

        /**
         * The deep link extra is written only when non-null. Flow options are put after the merged
         * LaunchExtras, so they replace any entry with the same key.
         */
        fun createIntent(
            context: Context,
            flowOptions: OnboardingFlowOptions,
            flowDeeplink: Uri? = null,
            intentExtras: Uri? = null,
            intentFlags: Int = 0,
        ): Intent {
            return Intent(context, OnboardingNavActivity::class.java)
                .also { intent ->
                    if (flowDeeplink != null) {
                        intent.putExtra(EXTRA_FLOW_DEEPLINK, flowDeeplink)
                    }
                    intent.putExtras(LaunchExtras.create(intentExtras, intentFlags))
                    intent.putExtra(EXTRA_FLOW_OPTIONS, flowOptions)
                }
        }
    }
}
