/*
 * Builds a Compose screen that lists the user's subscription purchases and their transaction
 * history. Most rows are classic view-binding layouts hosted inside Compose. ListContent observes
 * two LiveData streams from the view model: purchases decide between a spinner, an empty restore
 * prompt or purchase cards, and transactions add a second section only when there are any. Tapping
 * a purchase goes through openPurchase, which records an analytics event and then opens the manage
 * link or a confirmation dialog. A separate Rx stream of toast messages is subscribed in
 * onViewCreated for as long as the view exists.
 */
package com.elvavik.library.subscription.screen.manage

import unnamed.AnalyticsEvents
import android.os.Bundle
import android.view.View
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidViewBinding
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import com.elvavik.library.core.compose.AppTheme
import com.elvavik.library.core.compose.AppTopBar
import com.elvavik.library.core.compose.textSecondary
import com.elvavik.library.core.model.SubscriptionInfo
import com.elvavik.library.core.model.SubscriptionPaymentMethod
import com.elvavik.library.core.model.SubscriptionPurchase
import com.elvavik.library.core.model.SubscriptionStatus
import com.elvavik.library.core.model.SubscriptionStorefront
import com.elvavik.library.core.model.SubscriptionTransactionItem
import com.elvavik.library.core.preference.AppPreferences as Preferences
import com.elvavik.library.core.util.rx.observeOnMainThread
import com.elvavik.library.subscription.R
import com.elvavik.library.subscription.databinding.SubRViewholderManageSubscriptionBinding
import com.elvavik.library.subscription.databinding.SubRViewholderTransactionBinding
import unnamed.DialogUtils
import unnamed.DateFormatter
import unnamed.LinkOpener as ExternalWebViewNavigationManager
import com.elvavik.library.core.util.Logger
import unnamed.show
import io.reactivex.rxjava3.kotlin.subscribeBy
import java.text.NumberFormat
import java.util.Currency

class SubscriptionManagementFragment : Hilt_SubscriptionManagementFragment() {
    /**
     * Scoped to this fragment by viewModels(); it supplies the purchases, transactionItems and
     * toastMessages streams that the screen reads.
     */
    private val viewModel: ManageSubscriptionsViewModel by viewModels()

    /**
     * Handles both the manage button and the upgrade button of a purchase card. The analytics
     * event depends on status, and navigation depends on whether the purchase carries its own
     * manage link.
     */
    private fun openPurchase(subscription: SubscriptionPurchase) {
        val scheme = when (subscription.status) {
            SubscriptionStatus.ACTIVE -> AnalyticsEvents.FirebaseSubscriptionManagement.manageSubscription(subscription.plan)
            SubscriptionStatus.CANCELLED -> AnalyticsEvents.FirebaseSubscriptionManagement.renewSubscription(subscription.plan)
            SubscriptionStatus.TRIAL -> AnalyticsEvents.FirebaseSubscriptionManagement.manageTrial(subscription.plan)
            // An unknown status has no matching event, so scheme stays null and the let below
            // records nothing.
            null -> null
        }

        scheme?.let { analyticsHelper.track(scheme) }

        if (subscription.manageSubscriptionLink != null) {
            ExternalWebViewNavigationManager.openUrl(baseActivity, subscription.manageSubscriptionLink)
        } else {
            val title = getString(R.string.manage_subscription)
            // The message includes the email saved in app preferences, so the user knows which
            // account to manage on the website.
            val message = getString(
                R.string.in_order_to_manage_subscription_for_email_message,
                Preferences.getInstance().email
            )
            // Without a manage link, ask the user to continue on the website
            disposeOnDestroyView(
                DialogUtils.confirm(requireContext(), title, message)
                    .subscribeBy(
                        onError = { error -> Logger.error(TAG, error) },
                        onSuccess = { confirmed ->
                            if (confirmed) ExternalWebViewNavigationManager.openUrl(
                                baseActivity,
                                "https://www.concert-listings.example"
                            )
                        }
                    )
            )
        }
    }

    /**
     * Called from the restore button on the empty-state card. It records the restore event first
     * and then asks the view model to check the connection.
     */
    private fun onPurchaseRefresh() {
        analyticsHelper.track(AnalyticsEvents.FirebaseSubscriptionManagement.restorePurchases())
        viewModel.checkConnection()
    }

    /**
     * The top bar's back action goes through the activity's back dispatcher; when the fragment is
     * detached, activity is null and the call does nothing.
     */
    override fun onComposeView(composeView: ComposeView) {
        composeView.setContent {
            AppTheme {
                Scaffold(
                    topBar = {
                        AppTopBar(
                            stringResource(R.string.manage_subscriptions),
                            { activity?.onBackPressedDispatcher?.onBackPressed() }
                        )
                    }
                ) {
                    ListContent()
                }
            }
        }
    }

    @Composable
    private fun ListContent() {
        // observeAsState with no initial value yields null until the LiveData first emits, and
        // that null is what selects the loading spinner below.
        val purchases = viewModel.purchases.observeAsState()
        val infos = mutableStateOf(emptyList<SubscriptionInfo>())
        val transactionItems = viewModel.transactionItems.observeAsState()

        if (purchases.value == null) {
            // Purchases not loaded yet
            Column(modifier = Modifier.fillMaxSize()) {
                CircularProgressIndicator()
            }
        } else {
            LazyColumn {
                // A loaded but empty list shows the header and the restore card. For example,
                // purchases = [] gives those two items, items(emptyList) adds nothing, and an
                // empty transaction list adds nothing either.
                if (purchases.value?.isEmpty() == true) {
                    item(content = ManageSubscriptionsUi.Lambdas.purchasesHeader)
                    item {
                        NoActiveSubscriptionsCard(onClick = { onPurchaseRefresh() })
                    }
                }

                // The else branch already rules out null, but value is read again through the
                // State object, so the elvis operator is still needed to get a non-null list type.
                val purchaseList = purchases.value ?: emptyList()
                items(purchaseList) { purchase ->
                    PurchaseCard(purchase, { openPurchase(purchase) })
                }

                // The transactions header and rows appear only when at least one transaction
                // exists; null and empty are treated alike.
                if (!transactionItems.value.isNullOrEmpty()) {
                    item(content = ManageSubscriptionsUi.Lambdas.transactionsHeader)
                    val transactionList = transactionItems.value ?: emptyList()
                    items(transactionList) { item ->
                        TransactionRow(item, {
                            // Rows without a transaction number ignore taps.
                            item.transactionNumber?.let {
                                TransactionNumberHandler.handle(baseActivity, it, true)
                            }
                        })
                    }
                }
            }
        }
    }

    /**
     * Explains that no subscription is active and offers a restore button; the caller supplies the
     * click action.
     */
    @Composable
    fun NoActiveSubscriptionsCard(onClick: () -> Unit) {
        Card(
            shape = MaterialTheme.shapes.medium,
            elevation = dimensionResource(R.dimen.list_item_elevation)
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 32.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = stringResource(R.string.no_active_subscriptions_try_restoring_previous_purchases),
                    textAlign = TextAlign.Center,
                    style = TextStyle(color = MaterialTheme.colors.textSecondary, fontSize = 16.sp)
                )
                Spacer(modifier = Modifier.height(16.dp))
                Button(onClick = onClick, content = ManageSubscriptionsUi.Lambdas.restoreButtonContent)
            }
        }
    }

    /**
     * Fills a view-binding layout each time the update block runs. Every branch sets the
     * visibility of the views it controls, so a recycled layout does not keep values from an
     * earlier purchase.
     */
    @Composable
    private fun PurchaseCard(
        subscription: SubscriptionPurchase?,
        onClick: (() -> Unit)?
    ) {
        AndroidViewBinding(SubRViewholderManageSubscriptionBinding::inflate) {
            if (subscription == null) {
                image.isInvisible = true
                manageButton.isInvisible = true
                upgradeCard.isVisible = false
                paymentProblemWarning.isVisible = false
                storefrontLayout.isVisible = true
                purchasedFromLabel.text = ""
                storefrontName.text = ""
                billingLabel.text = ""
                billingText.text = ""
                topBreakline.isInvisible = true
                middleBreakline.isInvisible = true
                bottomBreakline.isInvisible = true
                // A null purchase leaves a blank card with the storefront row showing empty text;
                // returning here skips all status-based binding.
                return@AndroidViewBinding
            }

            image.isVisible = true
            topBreakline.isVisible = true
            middleBreakline.isVisible = true
            bottomBreakline.isVisible = true

            purchasedFromLabel.setText(R.string.purchased_from)
            // A null storefront hides the whole "purchased from" row instead of showing an empty
            // name.
            when (subscription.storefront) {
                SubscriptionStorefront.GOOGLE_PLAY -> {
                    storefrontLayout.isVisible = true
                    storefrontName.setText(R.string.google_play)
                }
                SubscriptionStorefront.APP_STORE -> {
                    storefrontLayout.isVisible = true
                    storefrontName.setText(R.string.apple_store)
                }
                SubscriptionStorefront.BRAINTREE -> {
                    storefrontLayout.isVisible = true
                    storefrontName.setText(R.string.elvavik_website)
                }
                null -> {
                    storefrontLayout.isVisible = false
                }
            }

            // Dates use the fixed MM/dd/yy pattern, for example 03/07/25. The billing row is
            // hidden whenever formatting yields null.
            val nextDate = DateFormatter.format(subscription.nextBillingDate, "MM/dd/yy")
            billingLayout.isVisible = nextDate != null

            when (subscription.status) {
                SubscriptionStatus.ACTIVE -> {
                    manageButton.setText(R.string.manage_subscription)
                    manageButton.isVisible = true
                    upgradeCard.isVisible = false

                    billingLabel.setText(R.string.next_billing)

                    // The device locale's currency format is used with the subscription's currency
                    // code swapped in. For example, an en-US device with code EUR and price 9.99
                    // shows €9.99. Currency.getInstance throws IllegalArgumentException for a code
                    // it does not recognise.
                    val currencyFormat = NumberFormat.getCurrencyInstance()
                        .apply {
                            currency = Currency.getInstance(subscription.currencyCode)
                        }
                        .format(subscription.price)

                    billingText.text = billingText.context.getString(
                        R.string.price_on_date,
                        currencyFormat,
                        nextDate
                    )
                }

                // Cancelled purchases offer a renew action that goes through the same openPurchase
                // path, and the card shows the end date instead of a price.
                SubscriptionStatus.CANCELLED -> {
                    manageButton.setText(R.string.renew_subscription)
                    manageButton.isVisible = true
                    upgradeCard.isVisible = false

                    billingLabel.setText(R.string.subscription_ending)
                    billingText.text = billingText.context.getString(R.string.ends_on_date, nextDate)
                }

                // Trials hide the manage button and show the upgrade card instead; its button
                // calls the same onClick.
                SubscriptionStatus.TRIAL -> {
                    manageButton.isVisible = false
                    upgradeCard.isVisible = true

                    billingLabel.setText(R.string.trial)
                    billingText.text = billingText.context.getString(R.string.ends_on_date, nextDate)
                }

                // For an unknown status, the raw statusString from the purchase is shown, or the
                // "unknown" text when that is null. The manage button appears only when there is a
                // link to open.
                null -> {
                    manageButton.setText(R.string.manage_subscription)
                    manageButton.isVisible = subscription.manageSubscriptionLink != null
                    upgradeCard.isVisible = false

                    billingLabel.setText(R.string.status)
                    billingText.text = subscription.statusString
                        ?: billingText.context.getText(R.string.unknown)
                }
            }

            // The payment warning is shown or hidden on every bind, independent of status.
            paymentProblemWarning.isVisible = subscription.activeBillingIssue

            // Listeners are set again on every update so they always call the latest onClick.
            manageButton.setOnClickListener {
                onClick?.invoke()
            }

            upgradeButton.setOnClickListener { onClick?.invoke() }
        }
    }

    /**
     * Binds one transaction row. Each label receives null when its data is missing, so an
     * incomplete item still shows whatever fields it has.
     */
    @Composable
    private fun TransactionRow(
        item: SubscriptionTransactionItem?,
        onClick: (() -> Unit)?
    ) {
        AndroidViewBinding(SubRViewholderTransactionBinding::inflate) {

            root.setOnClickListener { onClick?.invoke() }

            planLabel.setTextOrGone(item?.planName)
            billingDateLabel.setTextOrGone(
                if (item?.price != null && item.date != null)
                    getString(R.string.billed_amound_on_date, item.price, item.date)
                else
                    null
            )

            transactionLabel.setTextOrGone(
                item?.transactionNumber?.let { getString(R.string.transaction_number_format, it) }
            )

            paymentLabel.setTextOrGone(
                when (item?.paymentMethod) {
                    SubscriptionPaymentMethod.GOOGLE_PLAY -> getString(R.string.google_play)
                    SubscriptionPaymentMethod.APP_STORE -> getString(R.string.apple_store)
                    SubscriptionPaymentMethod.GOOGLE_PAY -> getString(R.string.google_pay)
                    SubscriptionPaymentMethod.APPLE_PAY -> getString(R.string.apple_pay)
                    SubscriptionPaymentMethod.PAYPAL -> getString(R.string.paypal)
                    SubscriptionPaymentMethod.CREDIT_CARD -> getString(R.string.credit_card)
                    SubscriptionPaymentMethod.UNKNOWN -> getString(R.string.unknown)
                    null -> null
                }
            )

            // isPlus set to true shows the plus logo, while false or null shows the placeholder
            // drawable.
            logoImage.setImageResource(
                when (item?.isPlus) {
                    true -> R.drawable.sub_r_ic_bit_plus_squarish_logo
                    else -> R.drawable.placeholder_box
                }
            )
        }
    }

    /**
     * Toast messages are observed on the main thread and shown with the fragment's context. The
     * subscription is handed to disposeOnDestroyView, tying it to the view's lifetime.
     */
    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        disposeOnDestroyView(
            viewModel.toastMessages.observeOnMainThread()
                .subscribe { it.show(context) }
        )
    }

    companion object {
        /**
         * Used as the log tag when the confirmation dialog in openPurchase reports an error.
         */
        private val TAG = SubscriptionManagementFragment::class.java.simpleName
    }

    /**
     * Fixed name that this fragment reports as its screen name.
     */
    override fun getScreenName(): String = "Manage Subscriptions Screen"
}
