/*
 * Onboarding step that plays a Lottie animation and advances the flow with onNext when the
 * continue button is tapped; getIntroDirections supplies the navigation action that opens it.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import android.widget.Button
import androidx.navigation.NavDirections
import com.airbnb.lottie.LottieAnimationView
import com.elvavik.R
import unnamed.ActionDirections

class OnboardingCompleteProfileIntroFragment : BaseOnboardingChildFragment() {
    
    companion object {
        fun getIntroDirections(): NavDirections {
            return ActionDirections(R.id.action_onboarding_to_onboardingCompleteProfileIntroFragment)
        }
    }
    
    override fun initLayout(savedInstanceState: Bundle?) {
        // The casts assume these layout ids are a Button and a LottieAnimationView; a different
        // view type throws ClassCastException.
        val continueButton = requireViewById(R.id.focpi_continue) as Button
        val animationView = requireViewById(R.id.focpi_animation) as LottieAnimationView
        
        continueButton.setOnClickListener {
            flow.onNext(mActivity, this)
        }
        
        animationView.setAnimation(R.raw.lottie_onboarding_music_sync_sources)
        animationView.playAnimation()
    }
    
    /**
     * Matches the base default, so the progress bar receives -1 whether or not the step allows
     * progress.
     */
    override val progress: Int
        get() = -1
    
    /**
     * Nothing to prepare; all setup happens in initLayout.
     */
    override fun prepareFragment(savedInstanceState: Bundle?) = Unit
    
    override fun getLayoutResId(): Int = R.layout.fragment_onboarding_complete_profile_intro
    
    override fun getScreenName(): String? = null
}
