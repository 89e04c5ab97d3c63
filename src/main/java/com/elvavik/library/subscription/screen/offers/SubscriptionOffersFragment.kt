/*
 * Shows subscription plans and event passes in one list, lets the user pick one and accept the
 * terms, then starts a purchase. Arguments written by createAction are read back when the view
 * model is built. initLayout merges four adapters into one ConcatAdapter and then collects four
 * view-model flows while the view is started. Offers drive the loading, success and error states
 * and the list contents, loading drives a progress dialog, legalOptIn enables the button, and
 * events open checkout or show the receipt. Continue needs a registered user; otherwise a login
 * popup runs first and, on success, resumes the same checkout path.
 */
package com.elvavik.library.subscription.screen.offers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import androidx.lifecycle.AbstractSavedStateViewModelFactory
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.NavDirections
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import unnamed.EventTracker as LoginAction
import com.elvavik.library.core.login.popup.LoginPopupLoginFragment
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.SubscriptionStorefront
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.subscription.screen.receipt.SubscriptionReceiptFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import android.text.method.LinkMovementMethod
import com.elvavik.library.subscription.R
import com.elvavik.library.subscription.databinding.SubscriptionOffersBinding
import com.elvavik.library.subscription.screen.applyInsetsToPadding as uiSetInsets
import com.elvavik.library.core.util.Logger
import com.elvavik.library.subscription.screen.FragmentFlowPresenter as FragmentNavigator
import com.elvavik.library.subscription.screen.ActionNavDirections as NavAction
import com.elvavik.library.subscription.screen.FlowPresenter as Navigator
import com.elvavik.library.subscription.screen.NavigatorOwner
import com.elvavik.library.core.util.Lazies
import com.elvavik.library.subscription.screen.collectWhenStarted
import unnamed.AnalyticsEvents as SubscriptionAnalytics
import com.elvavik.library.subscription.screen.setHtmlText

@AndroidEntryPoint
class SubscriptionOffersFragment : Hilt_SubscriptionOffersFragment<SubscriptionOffersBinding>(), NavigatorOwner {

    companion object {

        private val TAG = SubscriptionOffersFragment::class.java.simpleName

        /**
         * The three keys must match the ones the view-model factory reads below. The extra bundle
         * is written into the same Bundle after them, so a clashing key there would overwrite one
         * of the three. Null values are stored as null and come back as null.
         */
        fun createAction(subscriptionPlan: String?, stub: EventStub?, ticket: Ticket?, bundle: BitBundle?): NavDirections {
            return NavAction(
                R.id.sub_r_action_subscription_to_subscriptionOffersFragment, Bundle().apply {
                    putString("subscription_plan", subscriptionPlan)
                    putParcelable("source_event", stub)
                    putParcelable("ppv_ticket", ticket)
                }.apply { bundle?.writeToBundle(this) }
            )
        }

    }

    @Inject
    lateinit var subscriptionOffersViewModelFactory: SubscriptionOffersViewModel.Factory

    /**
     * The factory reads the arguments only when the view model is first created, so later changes
     * to the arguments do not reach it; the SavedStateHandle is passed through so the view model
     * can keep state across process death.
     */
    private val viewModel: SubscriptionOffersViewModel by viewModels {
        object : AbstractSavedStateViewModelFactory(this, arguments) {
            override fun <T : ViewModel> create(key: String, modelClass: Class<T>, handle: SavedStateHandle): T {
                return subscriptionOffersViewModelFactory.create(
                    safeRequireArguments().getString("subscription_plan"),
                    safeRequireArguments().getParcelable<EventStub>("source_event"),
                    safeRequireArguments().getParcelable<Ticket>("ppv_ticket"),
                    handle
                ) as T
            }
        }
    }

    /**
     * Both offer adapters send clicks to selectOffer, so the view model alone decides which offer
     * is selected, whichever list the row sits in.
     */
    private val plansAdapter by Lazies.unsynchronized { OfferAdapter() }

    private val termsAdapter by Lazies.unsynchronized { OfferAdapter() }

    /**
     * Each header adapter holds at most one title string; submitting null removes the header row.
     */
    private val ticketsAdapter by Lazies.unsynchronized { HeaderAdapter() }

    private val singleEventAdapter by Lazies.unsynchronized { HeaderAdapter() }

    /**
     * Returned from getNavigator and also used to reset the stack and show the receipt after a
     * purchase completes.
     */
    private val fragmentNavigator by Lazies.unsynchronized { FragmentNavigator(this) }

    override fun getScreenName(): String = "Offers Subscription Screen"

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): SubscriptionOffersBinding =
        SubscriptionOffersBinding.inflate(inflater, container, false)

    override fun initLayout(binding: SubscriptionOffersBinding, savedInstanceState: Bundle?) {
        binding.toolbar.uiSetInsets(top = true)
        binding.button.uiSetInsets(bottom = true)
        binding.notifyButton.uiSetInsets(bottom = true)

        plansAdapter.setOnOfferClickListener(viewModel::selectOffer)
        termsAdapter.setOnOfferClickListener(viewModel::selectOffer)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // Adapter order sets screen order: plan header, plans, event-pass header, event
            // passes.
            adapter = ConcatAdapter(ticketsAdapter, plansAdapter, singleEventAdapter, termsAdapter)
            itemAnimator?.apply {
                // With change and move animations at zero, reselecting an offer redraws rows
                // instantly, while rows still fade in and out over 150 ms as lists load or clear.
                changeDuration = 0L
                addDuration = 150L
                moveDuration = 0L
                removeDuration = 150L
            }
        }

        binding.button.setOnClickListener(::onContinueClicked)
        binding.notifyButton.setOnClickListener(::onCloseClicked)
        binding.termsCheckbox.apply {
            setHtmlText(getString(R.string.by_continuing_you_agree_to_elvavik_pluss_terms_of_service))
            movementMethod = LinkMovementMethod.getInstance()
            setOnCheckedChangeListener(::onTermsCheckedChanged)
        }
        // Only the spinner shows until the offers flow emits a loaded value.
        binding.successVisibilityGroup.visibility = View.GONE
        binding.errorVisibilityGroup.visibility = View.GONE
        binding.loadingSpinner.visibility = View.VISIBLE

        observeViewModel()
    }

    override fun getNavigator(): Navigator = fragmentNavigator

    override fun getMenuResId(): Int = R.menu.sub_r_menu_subscription_flow

    override fun isBackButtonVisible(): Boolean = false

    override fun getToolbarTitle(): String? = null

    override fun getStatusBarColor(): Int = R.color.transparent

    override fun onMenuOptionItemSelected(item: MenuItem) {
        if (item.itemId == R.id.menu_close) activity?.onBackPressed()
    }

    private fun onContinueClicked(view: View) {
        // An unregistered user never reaches checkout directly; onLoginSuccess continues the flow
        // instead.
        if (viewModel.credentials().isRegistered().not()) return showLoginPopup(viewModel.credentials())
        proceedToCheckout()
    }

    private fun onCloseClicked(view: View) {
        getAnalyticsHelper().track(SubscriptionAnalytics.NotifyButtonClicked.create(viewModel.offeringScreenName()))
        activity?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onTermsCheckedChanged(button: CompoundButton, checked: Boolean) {
        viewModel.setLegalOptIn(checked)
    }

    private fun showLoginPopup(credentials: Credentials) {
        // Anonymous credentials request CREATE_USER and any other credentials request UPDATE_USER.
        LoginPopupLoginFragment.showLoginPopup(
            credentials,
            parentFragmentManager,
            generateBitBundle(),
            if (credentials.isAnonymous()) LoginAction.CREATE_USER else LoginAction.UPDATE_USER,
            ::onLoginSuccess
        )
    }

    private fun onLoginSuccess(success: Boolean) {
        // A failed or cancelled login leaves the user on this screen with nothing purchased.
        if (success != true) return

        proceedToCheckout()
    }

    private fun proceedToCheckout() {
        val choosenPlan = viewModel.selectedOffer()

        // Only subscription offers are tracked here; any other selected offer skips tracking but
        // still reaches purchase below.
        if (choosenPlan is Offer.Subscription) {
            if (activity != null) {
                getAnalyticsHelper().trackSubscriptionCheckout(
                    requireActivity(),
                    viewModel.sourceEvent(),
                    when (choosenPlan.sku.subscriptionPeriod) {
                        "P1W" -> "week"
                        "P1M" -> "month"
                        "P1Y" -> "year"
                        "P7D" -> "week"
                        "P12M" -> "year"
                        else -> choosenPlan.sku.sku
                    }
                )
            }

            getAnalyticsHelper().track(
                SubscriptionAnalytics.CheckoutStarted.create(
                    viewModel.offeringScreenName(),
                    choosenPlan.sku.sku,
                    SubscriptionStorefront.GOOGLE_PLAY.value
                )
            )
        }

        // With no attached activity, nothing is purchased; the outcome comes back through the
        // events flow.
        activity?.let { viewModel.purchase(it) }
    }

    private fun observeViewModel() {
        viewModel.offers().collectWhenStarted(viewLifecycleOwner) {
            // hasOffers has three states. Null means offers are not loaded yet and shows the
            // spinner. False means they loaded with no subscriptions and shows the error group,
            // even if event passes exist. True shows the list.
            val hasOffers = it?.let { offers ->
                offers.subscriptions().isNullOrEmpty().not()
            }

            viewBinding?.let { binding ->
                binding.loadingSpinner.visibility = if (hasOffers == null) View.VISIBLE else View.GONE
                binding.successVisibilityGroup.visibility = if (hasOffers == true) View.VISIBLE else View.GONE
                binding.tooltip.visibility =
                    if (hasOffers == true && viewModel.legalOptIn().value.not()) View.VISIBLE else View.GONE
                binding.errorVisibilityGroup.visibility = if (hasOffers == false) View.VISIBLE else View.GONE
                // The button takes its label from the selected offer, or falls back to the join
                // string when no offer is selected.
                binding.button.text = (it?.findOffer { offer -> offer.isSelected() }?.buttonText() ?: getText(R.string.join))
            }

            if (hasOffers == true) {
                ticketsAdapter.submitList(listOf(getString(R.string.choose_your_plan)))
                plansAdapter.submitList(it?.subscriptions() ?: emptyList())
                // The event-pass header appears only when there is at least one pass; otherwise it
                // gets null and stays hidden.
                singleEventAdapter.submitList(it?.eventPasses()?.takeIf { passes -> passes.isNotEmpty() }?.let {
                    listOf(getString(R.string.single_event_pass))
                })
                termsAdapter.submitList(it?.eventPasses() ?: emptyList())
            } else {
                // Header adapters take null and offer adapters take an empty list, which clears
                // every row.
                ticketsAdapter.submitList(null)
                plansAdapter.submitList(emptyList())
                singleEventAdapter.submitList(null)
                termsAdapter.submitList(emptyList())
            }

        }

        viewModel.loading().collectWhenStarted(viewLifecycleOwner) {
            // The dialog belongs to the host activity, so it stays up across list changes until
            // loading emits false.
            if (it) getBaseActivity().showProgressDialog(R.string.loading)
            else getBaseActivity().hideProgressDialog()
        }

        viewModel.legalOptIn().collectWhenStarted(viewLifecycleOwner) {
            Logger.debug(TAG, "legalOptIn collect", it)
            // The button is enabled only once the terms box is checked, independent of offer
            // state.
            viewBinding?.button?.isEnabled = it
            // The tooltip stays hidden once terms are accepted or when no offers are shown
            viewBinding?.tooltip?.visibility =
                if (viewModel.offers().value.isEmpty() || it) View.GONE else View.VISIBLE
        }

        viewModel.events().collectWhenStarted(viewLifecycleOwner) {
            when(it) {
                is SubscriptionOffersViewModel.Event.OpenCheckout -> { viewModel.checkoutLauncher().openCheckoutCart(baseActivity, it.cart(), it.metadata(), null); activity?.finish() }
                is SubscriptionOffersViewModel.Event.PurchaseCompleted -> { baseActivity.hideProgressDialog(); fragmentNavigator.reset(); fragmentNavigator.navigate(SubscriptionReceiptFragment.createAction(it.purchase(), viewModel.sourceEvent())) }
                // A null event means nothing is pending.
                null -> {}
            }
        }
    }

}
