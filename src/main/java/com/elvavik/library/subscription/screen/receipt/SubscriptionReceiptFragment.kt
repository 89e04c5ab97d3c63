/*
 * Shows the screen that confirms a finished subscription purchase. createAction packs the purchase
 * and an optional event stub into the navigation arguments. The view model factory reads them back
 * under the same two keys, so the keys must stay in step. initLayout applies window insets and
 * creates the view model early. It also wires the button to log the purchased plan and close the
 * hosting activity. The other overrides set the menu, toolbar, status bar colour and screen name
 * used by the base class.
 */
package com.elvavik.library.subscription.screen.receipt

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup

import androidx.activity.ComponentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections

import com.elvavik.library.subscription.R

import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.SubscriptionPurchase

import com.elvavik.library.subscription.databinding.FragmentSubscriptionReceiptBinding


import unnamed.AnalyticsEvents as AnalyticsEvent

import com.elvavik.library.subscription.screen.applyInsetsToPadding as addInsetPadding

import com.elvavik.library.subscription.screen.ActionNavDirections

import javax.inject.Inject

class SubscriptionReceiptFragment : Hilt_SubscriptionReceiptFragment<FragmentSubscriptionReceiptBinding>() {

    companion object {
        /**
         * eventStub may be null; Bundle.putParcelable still stores the key, so the factory reads
         * back null rather than failing.
         */
        fun createAction(subscription: SubscriptionPurchase, eventStub: EventStub?): NavDirections {
            return ActionNavDirections(R.id.sub_r_action_subscription_to_subscriptionReceiptFragment, Bundle().apply {
                putParcelable("subscription_purchase", subscription)
                putParcelable("event_stub", eventStub)
            })
        }
    }
    
    @Inject lateinit var subscriptionReceiptViewModelFactory: SubscriptionReceiptViewModel.Factory

    /**
     * The viewModels delegate builds the view model once, on first access, through this anonymous
     * factory. The fragment is the saved-state owner and its arguments are the handle's defaults,
     * but the handle itself is not passed on to the injected factory.
     */
    private val viewModel: SubscriptionReceiptViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this@SubscriptionReceiptFragment, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                val factory = subscriptionReceiptViewModelFactory
                // The !! throws if the purchase is absent, so this fragment must be opened with
                // arguments built like createAction's. The event stub may be null.
                val subscriptionPurchase = safeRequireArguments()
                    .getParcelable<SubscriptionPurchase>("subscription_purchase")!!
                @Suppress("UNCHECKED_CAST")
                return factory.create(
                    subscriptionPurchase,
                    safeRequireArguments().getParcelable("event_stub")
                ) as T
            }
        }
    }
    
    override fun initLayout(binding: FragmentSubscriptionReceiptBinding, savedInstanceState: Bundle?) {
        binding.toolbar.addInsetPadding(top = true)
        binding.button.addInsetPadding(bottom = true)
        
        // Touch the view model so it is created together with the layout
        viewModel
        
        // The tap finishes the whole activity rather than popping back a screen. The activity?.
        // call does nothing if the fragment is already detached.
        binding.button.setOnClickListener { 
            analyticsHelper.track(AnalyticsEvent.Subscription.receiptButtonClick(viewModel.subscriptionPurchase.plan))
            activity?.finish()
        }
    }
    
    override fun onMenuOptionItemSelected(item: MenuItem) {
        // Only the close item is handled, and only when the activity is a ComponentActivity. Any
        // other item is ignored.
        if (item.itemId == R.id.menu_close) {
            (activity as? ComponentActivity)?.onBackPressed()    
        }
    }
    
    override fun getScreenName() = "Confirmed Subscription Screen"
    
    override fun getMenuResId() = R.menu.sub_r_menu_subscription_flow
    
    override fun getStatusBarColor() = R.color.black
    
    /**
     * The back arrow is hidden, so the close menu item and the button are the exits this screen
     * offers.
     */
    override fun isBackButtonVisible() = false
    
    override fun getToolbarTitle(): String? = null

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentSubscriptionReceiptBinding.inflate(inflater, container, false)
}
