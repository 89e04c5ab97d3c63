/*
 * Onboarding splash step with no screen name; it has no layout logic of its own and calls
 * flow.onDestroy with itself as soon as initLayout runs.
 */
package com.elvavik.activity.onboarding

import android.os.Bundle
import com.elvavik.R

class OnboardingSplashFragment : BaseOnboardingChildFragment() {
	override fun prepareFragment(savedInstanceState: Bundle?) {
		// No op
	}

	override fun getLayoutResId(): Int {
		return R.layout.fragment_onboarding_splash
	}

	override fun getScreenName(): String? {
		return null
	}

	override fun initLayout(savedInstanceState: Bundle?) {
		flow.onDestroy(baseActivity, this)
	}
}
