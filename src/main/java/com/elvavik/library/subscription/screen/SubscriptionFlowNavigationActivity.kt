/*
 * Hosts the subscription flow inside a navigation graph and is opened in one of two ways: a
 * deeplink intent carrying a Uri extra, or a promo intent whose extras are the promotion
 * fragment's arguments. On startup, prepareActivity injects dependencies and then sets the graph,
 * passing the intent extras as start arguments. Only after that does it hand any deeplink to the
 * nav controller.
 */
package com.elvavik.library.subscription.screen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.elvavik.library.core.base.BaseNavigationFragmentActivity
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.subscription.screen.promo.SubscriptionPromotionFragment
import unnamed.DaggerHelper as Injector
import com.elvavik.R

class SubscriptionFlowNavigationActivity : BaseNavigationFragmentActivity() {
	companion object {
		private const val EXTRA_SUBSCRIPTION_FLOW_DEEPLINK = "subscription_flow_deeplink"

		@JvmStatic
		fun createDeeplinkIntent(context: Context, deeplink: Uri): Intent {
			return Intent(context, SubscriptionFlowNavigationActivity::class.java)
					.putExtra(EXTRA_SUBSCRIPTION_FLOW_DEEPLINK, deeplink)
		}

		/**
		 * The fragment is built only to reuse its argument bundle. Those extras become the graph's
		 * start arguments in prepareActivity, so sku, event stub, ticket and bit bundle arrive
		 * packed exactly as newInstance packs them.
		 */
		@JvmStatic
		fun createPromoIntent(context: Context, sku: String?, eventStub: EventStub?, ticket: Ticket?, bitBundle: BitBundle?)
				: Intent {
			val fragment = SubscriptionPromotionFragment.newInstance(sku, eventStub, ticket, bitBundle)

			return Intent(context, SubscriptionFlowNavigationActivity::class.java)
					.putExtras(fragment.requireArguments())
		}
	}

	/**
	 * Kept as a separate delegate holder so the Uri is read from the intent only on first access.
	 * The value is null when the extra is absent, as with a promo intent.
	 */
	private val deeplinkLazy = lazyIntentExtraParcelable(EXTRA_SUBSCRIPTION_FLOW_DEEPLINK, Uri::class.java)
	private val deeplink: Uri? by deeplinkLazy

	override fun backPressedEnterAnim() = R.anim.expand_into_foreground

	override fun backPressedExitAnim() = R.anim.slide_to_bottom

	override fun getLayoutResId() = R.layout.sub_r_activity_subscription_flow_navigation

	override fun getNavBarColor() = R.color.transparent

	override fun getContainerId() = R.id.nav_host

	override fun initLayout(savedInstanceState: Bundle?) {
		// no-op
	}

	override fun prepareActivity(savedInstanceState: Bundle?) {
		super.prepareActivity(savedInstanceState)

		Injector.inject(this)

		// The graph must be set before handleDeepLink runs, because the deeplink is resolved
		// against this graph's destinations.
		navController.setGraph(R.xml.sub_r_subscription_flow_nav_graph, intent.extras)

		// A saved state means the nav controller is being recreated with its own stack, so
		// handling the deeplink again would navigate a second time.
		if (savedInstanceState == null && deeplink != null) {
			navController.handleDeepLink(Intent(Intent.ACTION_VIEW, deeplink))
		}
	}
}
