/*
 * A Hilt-injected onboarding screen that starts the passkey introduction as soon as its layout is
 * built and lets the user move on with a continue button. initLayout wires the button, calls
 * launchPasskeyIntro with the hosting activity, then collects the view model's uiState in the view
 * lifecycle scope, so collection is cancelled when the fragment's view is destroyed. Continue logs
 * an analytics event and passes control to the shared flow through onNext.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import com.elvavik.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.ActionDirections
import unnamed.AnalyticsEvents
import unnamed.PasskeyIntroViewModel
import unnamed.PasskeyState
import unnamed.ToastUtils

@AndroidEntryPoint
internal class OnboardingMusicSourcesIntroFragment : Hilt_OnboardingMusicSourcesIntroFragment() {

    /**
     * Scoped to this fragment, so the passkey state is kept across configuration changes rather
     * than shared with other onboarding screens.
     */
    private val passkeyViewModel by viewModels<PasskeyIntroViewModel>()

    override fun getScreenName(): String = "Onboarding - Music Sources Intro Screen"

    override fun getLayoutResId() = R.layout.fragment_onboarding_music_sources_tutorial

    override val progress: Int get() = 0

    override fun prepareFragment(savedInstanceState: Bundle?) = Unit

    override fun initLayout(savedInstanceState: Bundle?) {
        requireViewById<Button>(R.id.fomst_continue).setOnClickListener {
            onContinueClicked(it)
        }
        passkeyViewModel.launchPasskeyIntro(baseActivity)
        viewLifecycleOwner.lifecycleScope.launch {
            // Only NoCreateOption and Failure give feedback, as a toast. Every other state is
            // ignored, so this screen never navigates on a passkey result.
            passkeyViewModel.uiState.collect { state ->
                when (state) {
                    is PasskeyState.NoCreateOption -> ToastUtils.show(requireContext(), R.string.passkey_r_manager_disabled)
                    is PasskeyState.Failure -> ToastUtils.show(requireContext(), R.string.error_try_again_later)
                    else -> Unit
                }
            }
        }
    }

    private fun onContinueClicked(view: View) {
        analyticsHelper.trackEvent(AnalyticsEvents.OnboardingMusicSourceEvents.continueOnboarding())
        flow.onNext(mActivity, this)
    }

    companion object {

        /**
         * The navigation action that leads from the onboarding graph into this screen.
         */
        fun createIntentNavDirections(): NavDirections =
            ActionDirections(R.id.action_onboarding_to_onboardingMusicSourcesIntroFragment)
    }
}
