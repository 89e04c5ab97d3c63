/*
 * Base class for onboarding step fragments. It inflates each step's own layout inside a shared
 * progress frame and reaches the activity-scoped OnboardingFlowViewModel and its navigator. It can
 * also replace the next transition animation once. The view model, navigator and helper are held
 * in createStore holders built from the private factory functions at the bottom. Because the
 * navigator is read from the view model, the activity must already have created that view model
 * before a child reads flow, viewModel or inflates its view.
 */
package com.elvavik.activity.onboarding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.elvavik.R
import com.elvavik.library.core.base.BaseKotlinChildFragment
import unnamed.ChildHelper
import unnamed.DefaultChildHelper
import unnamed.OnboardingChildHost
import unnamed.OnboardingNavigator
import unnamed.createStore

abstract class BaseOnboardingChildFragment : BaseKotlinChildFragment(), OnboardingChildHost {
    
    companion object {
        private val TAG = BaseOnboardingChildFragment::class.java.simpleName
    }
    
    private val viewModelLazy = createStore { createViewModel() }
    private val flowLazy = createStore { createFlow() }
    private val helperLazy = createStore { createHelper() }
    
    val viewModel: OnboardingFlowViewModel
        get() = viewModelLazy.value
    /**
     * Reading flow also resolves viewModel, since createFlow returns viewModel.navigator.
     */
    val flow: OnboardingNavigator
        get() = flowLazy.value
    
    /**
     * Subclasses override this with their step's value; -1 is also what inflateRootView passes
     * when the step hides progress.
     */
    open val progress: Int
        get() = -1
    
    final override fun getStatusBarColor() = R.color.black
    
    private val flowOptions by lazyArgumentParcelable<OnboardingFlowOptions>("onboarding_flow_options")
    
    /**
     * Zero means no override is pending. setPendingAnimation sets it, and it is cleared after one
     * use in onCreateAnimation or by resetPendingAnimation.
     */
    private var pendingAnimRes = 0
    
    final override fun getToolbarTitle(): String? = null
    
    fun resetPendingAnimation() {
        pendingAnimRes = 0
    }
    
    fun setPendingAnimation(nextAnimRes: Int) {
        pendingAnimRes = nextAnimRes
    }
    
    override fun inflateRootView(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): View {
        // The shared frame is inflated unattached so the caller can attach it; the subclass layout
        // is then inflated into its fopf_frame child with attachToRoot true.
        val rootView = inflater
            .inflate(R.layout.fragment_onboarding_progress_frame, container, false)
        inflater.inflate(layoutResId, rootView.findViewById(R.id.fopf_frame), true)
        // The progress view may be absent. When present, it shows the subclass value only if the
        // current step allows it: progress 3 with showProgress false becomes -1.
        rootView.findViewById<SteppedProgressView>(R.id.fopf_stepped_progress)
            ?.apply {
                val showProgress = flow.stepInfo.showProgress
                val actualProgress = if (showProgress) progress else -1
                setProgress(actualProgress)
            }
        return rootView
    }
    
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        var result = super.onCreateAnimation(transit, enter, nextAnim)
        
        // A pending animation resource takes precedence over the transaction's animation.
        if (nextAnim != 0 && (result == null || pendingAnimRes != 0)) {
            // Reached only when the transaction set an animation and either the superclass
            // returned none or an override is pending. With nextAnim A and pendingAnimRes B this
            // loads B; with pendingAnimRes 0 it loads A.
            val actualAnimRes = if (pendingAnimRes > 0) pendingAnimRes else nextAnim
            
            result = AnimationUtils.loadAnimation(activity, actualAnimRes)
            // Clearing here limits the override to a single transition.
            pendingAnimRes = 0
        }
        
        result?.apply {
            // Any resulting animation, whether from the superclass or loaded above, switches the
            // fragment's view to a hardware layer and gets a listener attached.
            view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) = Unit
                override fun onAnimationStart(animation: Animation) = Unit
                override fun onAnimationEnd(animation: Animation) {
                    view?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
                }
            })
        }
        
        return result
    }
    
    final override fun getHelper(): ChildHelper = helperLazy.value
}

// The activity is expected to have created the view model already; the factory only fails otherwise.
private fun BaseOnboardingChildFragment.createViewModel(): OnboardingFlowViewModel {
    // ViewModelProvider scoped to the activity returns the instance already stored for this class;
    // this factory runs only when none exists and throws IllegalStateException through error().
    val missingViewModel: () -> ViewModel = { error("View Model should already have been created") }
    return ViewModelProvider(requireActivity(), object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = missingViewModel() as T
    }).get(OnboardingFlowViewModel::class.java)
}

private fun BaseOnboardingChildFragment.createFlow(): OnboardingNavigator = viewModel.navigator

private fun BaseOnboardingChildFragment.createHelper() = DefaultChildHelper(this)
