/*
 * Hosts the subscription management screens in a navigation container and is opened by
 * createIntent with a plain intent that carries no extras.
 */
package com.elvavik.library.subscription.screen.manage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.elvavik.library.core.base.BaseNavigationFragmentActivity
import com.elvavik.R

class SubscriptionManagementActivity : BaseNavigationFragmentActivity() {
	companion object {
		@JvmStatic
		fun createIntent(context: Context): Intent {
			return Intent(context, SubscriptionManagementActivity::class.java)
		}
	}

	override fun backPressedEnterAnim() = R.anim.expand_into_foreground

	override fun backPressedExitAnim() = R.anim.slide_to_bottom

	override fun getLayoutResId() = R.layout.sub_r_activity_subscription_management_navigation

	override fun getContainerId() = R.id.nav_host

	override fun initLayout(savedInstanceState: Bundle?) {
		// no-op
	}

	/**
	 * Uses the platform transparent color resource for the navigation bar.
	 */
	override fun getNavBarColor(): Int = android.R.color.transparent

	override fun prepareActivity(savedInstanceState: Bundle?) {
		super.prepareActivity(savedInstanceState)

		// The intent extras become the graph's start arguments. When the activity is opened
		// through createIntent, there are no extras to pass.
		navController.setGraph(R.xml.sub_r_subscription_management_nav_graph, intent.extras)
	}
}
