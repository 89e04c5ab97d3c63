/*
 * Runs the last step of a ticket purchase. It shows the cart's seats, quantity and total, the
 * delivery option and the chosen payment card, and it submits the order. The delivery and payment
 * screens send their results back through onActivityResult. Each result replaces the cart held by
 * the base class, and the ticket, delivery and payment sections and the purchase button's enabled
 * state are then drawn again. Submitting runs as an RxJava Single: when the cart already holds a
 * partial payment, that payment is deleted and a fresh token is attached before the
 * complete-purchase call. On success the receipt screen opens; specific HTTP error codes pick
 * between flagging a payment error, finishing with a result code, or offering a retry.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.database.TicketingDatabaseHelper;
import com.elvavik.library.ticketing.model.PaymentDescription;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCompletePurchaseRequest;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterDeliveryCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTicketCartItem;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTracking;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;
import com.elvavik.library.ticketing.util.CreditCardUtil;
import com.elvavik.library.ticketing.view.DeliveryListItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.core.Single;

import unnamed.ETicketServiceLevels;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

import unnamed.RxSchedulers;

import unnamed.TrackingHelper;

import retrofit2.HttpException;

import unnamed.ActivityLauncher;
import unnamed.AppUtils;
import unnamed.Log2;
import unnamed.ToastUtils;

import unnamed.ConfirmationDialogs;

/**
 * Cart, event info, purchase API, token source and progress dialogs come from inherited accessors;
 * this class only reads and replaces the cart through them.
 */
public class TicketmasterPurchaseFlowFinalConfirmationActivity extends AbsTicketmasterActivity {

    /**
     * Extra key under which the delivery-method screen returns its chosen
     * TicketmasterDeliveryCartItem.
     */
    public static final String DELIVERY_METHOD = "delivery_method";
    /**
     * Request code for the delivery screen; onActivityResult matches on it to route the result to
     * onDeliveryMethodChanged.
     */
    public static final int CHOOSE_DELIVERY_METHOD = 78;
    /**
     * One request code serves both the saved-method list and the create-method screen, so either
     * result lands in the same onActivityResult branch.
     */
    public static final int ADD_PAYMENT = 34;
    public static final int REVIEWING_PAYMENT = 84;

    private static String TAG = TicketmasterPurchaseFlowFinalConfirmationActivity.class.getSimpleName();

    /**
     * Formats every amount on the screen in the cart's currency; updateTicketSection and
     * updateDeliverySection depend on it having been set.
     */
    private NumberFormat mCurrencyFormatter;

    /**
     * Card the user picked; null until a payment screen returns one, and while null the purchase
     * button stays disabled and the select-payment prompt is shown.
     */
    private PaymentMethod mPaymentMethod;
    private DeliveryListItem mDeliverySection;
    private TextView mTicketDetails;
    private TextView mSelectPaymentButton;
    private TextView mTicketPriceTextView;
    private TextView mPaymentMethodDetails;
    private ImageView mPaymentIcon;
    /**
     * Holds the most recent dialog so onStop can dismiss it.
     */
    private AlertDialog mAlertDialog;
    private View mPaymentMethodSection;
    private Button mPurchaseButton;
    /**
     * Set when completing the purchase fails with error code 20069; handed back to the caller in
     * the back-press result.
     */
    private boolean mErrorOnPaymentOccurred;
    private TextView mTicketQuantityTextView;

    /**
     * Builds the launch intent by passing every argument to the base-class helper that stores them
     * as extras.
     */
    public static Intent createIntent(Context context, TmEventInformation eventInformation,
            TmVendorInformation vendorInformation, TicketmasterCart cart, int ticketId, int eventId, int festivalId,
            boolean firstFlag, boolean secondFlag, BitBundle bitBundle) {
        return AbsTicketmasterActivity.addIntentProperties(new Intent(context,
                TicketmasterPurchaseFlowFinalConfirmationActivity.class), eventInformation, vendorInformation, cart,
                ticketId, eventId, festivalId, firstFlag, secondFlag, bitBundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_purchase_flow_final_confirmation;
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.confirm_purchase);
    }

    @Override
    public String getScreenName() {
        return "Ticketmaster Purchase Flow - Confirm Purchase Screen";
    }

    @Override
    protected void prepareTicketmasterActivity(Bundle savedInstanceState) {
        mCurrencyFormatter = NumberFormat.getCurrencyInstance();
        // Currency.getInstance throws for a code that is not ISO 4217, so the cart must already
        // carry a valid currency code at this point.
        mCurrencyFormatter.setCurrency(Currency.getInstance(getTicketmasterCart().getCurrencyCode()));
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // Opens the ticket offer screen with the current cart and a marker extra saying it came
        // from this screen.
        findViewById(R.id.apffc_order_item).setOnClickListener(v -> openTicketDetails());
        mTicketQuantityTextView = findViewById(R.id.apffc_ticket_count);
        mTicketDetails = findViewById(R.id.apffc_ticket_info);
        mTicketDetails.setOnClickListener(v -> {

        });
        mTicketPriceTextView = findViewById(R.id.apffc_tickets_price);
        // mTicketQuantityTextView, mTicketDetails and mTicketPriceTextView must be bound before
        // this call, which writes all three.
        updateTicketSection();

        mDeliverySection = findViewById(R.id.apffc_delivery);
        mDeliverySection.setOnClickListener(v -> onDeliveryClicked());
        mPurchaseButton = findViewById(R.id.apffc_pay_button);
        mPurchaseButton.setOnClickListener(v -> completePurchase());
        // mPurchaseButton must be bound before this call because updateDeliverySection writes the
        // payable total into its label.
        updateDeliverySection();

        mPaymentMethodDetails = findViewById(R.id.lpm_text);
        ((ImageView) findViewById(R.id.lpm_checkbox)).setVisibility(View.GONE);
        mPaymentMethodSection = findViewById(R.id.apffc_payment_method);
        mPaymentMethodSection.setOnClickListener(v -> selectPaymentMethod());
        mPaymentIcon = findViewById(R.id.lpm_icon);
        mSelectPaymentButton = findViewById(R.id.apffc_select_payment);
        mSelectPaymentButton.setOnClickListener(v -> selectPaymentMethod());
        populatePaymentMethodDetails();

        // Runs after the payment details so it sees the current mPaymentMethod and cart.
        checkIfPurchaseButtonShouldBeEnabled();
        setUpDisclaimerView(findViewById(R.id.apffc_terms_disclaimer));

        View bottomSection = findViewById(R.id.apffc_bottom_section);
        LinearLayout scrollableArea =  findViewById(R.id.apffc_scrollable_area);
        // Measures once after the first layout, when real heights are known, to decide whether the
        // bottom section fits below the content.
        scrollableArea.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int contentHeight = scrollableArea.getHeight();
                ViewGroup rootLayout = findViewById(R.id.root);
                int rootHeight = rootLayout.getHeight();
                int toolBarHeight = findViewById(R.id.apffc_toolbar_section).getHeight();

                int bottomSectionHeight = bottomSection.getHeight();

                // Move the bottom section into the scrollable area when it does not fit below the content
                if (bottomSectionHeight >= rootHeight - toolBarHeight - contentHeight) {
                    rootLayout.removeView(bottomSection);
                    scrollableArea.addView(bottomSection);
                    // addView converts the child's params for the new LinearLayout parent, so this
                    // cast holds only after the move.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomSection.getLayoutParams();
                    params.gravity = Gravity.CENTER_HORIZONTAL;
                    bottomSection.requestLayout();
                }
                // Removing the listener makes the check one-shot; otherwise it would run again on
                // every later layout pass, including the one the move itself triggers.
                scrollableArea.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent result) {
        // Payment screens return both the card and an updated cart, so the card, the cart, and
        // every section derived from them are refreshed together.
        if(requestCode == ADD_PAYMENT && resultCode == Activity.RESULT_OK) {
            mPaymentMethod = result.getParcelableExtra("payment_method");
            updateTicketmasterCart(result.<TicketmasterCart>getParcelableExtra("cart"));
            populatePaymentMethodDetails();
            checkIfPurchaseButtonShouldBeEnabled();
            updateTicketSection();
            updateDeliverySection();
        } else if (requestCode == CHOOSE_DELIVERY_METHOD && resultCode == Activity.RESULT_OK){
            TicketmasterDeliveryCartItem deliveryMethod = result.getParcelableExtra(DELIVERY_METHOD);
            onDeliveryMethodChanged(deliveryMethod);
        } else {
            // Cancelled results and unknown request codes go to the base class.
            super.onActivityResult(requestCode, resultCode, result);
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving discards the cart, so the user must confirm; the negative button only closes the
        // dialog.
        mAlertDialog = ConfirmationDialogs.buildConfirmationDialog(this,
            getString(R.string.cart_will_be_destroyed_title),
            getString(R.string.cart_will_be_destroyed_msg),
            getString(R.string.yes),
            getString(R.string.no),
            (dialog, which) -> {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent resultData = new Intent();
                        resultData.putExtra("error_on_payment", mErrorOnPaymentOccurred);
                        // Result code 987 carries the payment-error flag so the caller learns
                        // whether a payment failure preceded the exit.
                        TicketmasterPurchaseFlowFinalConfirmationActivity.this.setResult(987, resultData);
                        // The qualified super call skips this override; calling onBackPressed here
                        // would open the dialog again instead of leaving.
                        TicketmasterPurchaseFlowFinalConfirmationActivity.super.onBackPressed();
                        break;
                }
            }).show();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing here keeps a dialog window from outliving the visible activity.
        if(mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * Case-insensitive match against the known e-ticket service levels; a null service level
     * matches none, because equalsIgnoreCase(null) returns false.
     */
    private boolean isEticket(TicketmasterDeliveryCartItem deliveryMethod) {
        for (String serviceLevel : ETicketServiceLevels.SERVICE_LEVELS) {
            if (serviceLevel.equalsIgnoreCase(deliveryMethod.getServiceLevel())) {
                return true;
            }
        }
        return false;
    }

    private void openTicketDetails() {
        Intent intent = new Intent(this, TicketmasterTicketOfferActivity.class);
        intent.putExtra("from_final_confirm", true);
        intent.putExtra("cart", getTicketmasterCart());
        ActivityLauncher.start(this, intent);
    }

    private void onDeliveryClicked() {
        // The delivery screen opens only when the cart offers shipping options; with none, the tap
        // is logged and has no visible effect.
        if (getTicketmasterCart().getAllShippingOptions().size() > 0) {
            Intent deliveryIntent = new Intent(this, TicketmasterPurchaseFlowDeliveryMethodActivity.class);
            deliveryIntent.putExtra("cart", getTicketmasterCart());
            ActivityLauncher.startForResult(this, deliveryIntent, CHOOSE_DELIVERY_METHOD);
        } else {
            Log2.logError(TAG, "No delivery options, not sure what to do...");
        }
    }

    /**
     * Sends the chosen option to the server and works on the cart it returns; on failure the old
     * cart stays in place and only a toast is shown.
     */
    private void onDeliveryMethodChanged(TicketmasterDeliveryCartItem deliveryMethod) {
        if(deliveryMethod == null) {
            return;
        }

        showProgressDialog(R.string.updating_cart);
        getPurchaseFlowApi().updateShippingMethod(mTicketmasterEventInfo.getIds(), getTicketmasterCart().getId(), deliveryMethod.getId())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                cart -> {
                    hideProgressDialog();
                    // The forwarding-address notice is needed only for options that ship to an
                    // address and are not e-tickets.
                    onDeliveryMethodSuccessfullyUpdated(deliveryMethod.getRequiresAddress() && !isEticket(deliveryMethod), cart);
                },
                error -> {
                    hideProgressDialog();
                    ToastUtils.show(getContext(), R.string.error_updating_shipping);
                });
    }

    /**
     * The notice names the card's first address line, or a generic billing-address phrase when
     * there is no card or no address line, then re-renders from the updated cart.
     */
    private void onDeliveryMethodSuccessfullyUpdated(boolean showForwardAddressMessage, TicketmasterCart updatedCart) {
        if(showForwardAddressMessage) {
            String address;
            if(mPaymentMethod != null && mPaymentMethod.getAddressLine1() != null) {
                address = mPaymentMethod.getAddressLine1();
            } else {
                address = getString(R.string.your_billing_address);
            }
            mAlertDialog = ConfirmationDialogs.buildMessageDialog(this, null, getString(R.string.tickets_will_be_sent_to_billing, address)).show();
        }
        updateTicketmasterCart(updatedCart);
        checkIfPurchaseButtonShouldBeEnabled();
        updateDeliverySection();
        updateTicketSection();
    }

    private void checkIfPurchaseButtonShouldBeEnabled() {
        // Purchasing needs a card, a cart, and a delivery item on that cart; missing any one
        // disables the button.
        mPurchaseButton.setEnabled(mPaymentMethod != null && getTicketmasterCart() != null && getTicketmasterCart().getDeliveryCartItem() != null);
    }

    private void populatePaymentMethodDetails() {
        if(mPaymentMethod != null) {
            mPaymentMethodDetails.setText(mPaymentMethod.getDetailsLines(this));
            int cardImageRes = CreditCardUtil.getCardImageRes(mPaymentMethod.getCardType());
            // A positive resource id means the card type has an icon; INVISIBLE rather than GONE
            // keeps the row's spacing when it has none.
            if (cardImageRes > 0) {
                mPaymentIcon.setVisibility(View.VISIBLE);
                mPaymentIcon.setImageResource(cardImageRes);
            } else {
                mPaymentIcon.setVisibility(View.INVISIBLE);
            }
            mPaymentMethodSection.setVisibility(View.VISIBLE);
            mSelectPaymentButton.setVisibility(View.GONE);
        } else {
            mPaymentMethodSection.setVisibility(View.GONE);
            mSelectPaymentButton.setVisibility(View.VISIBLE);
        }
    }

    private void selectPaymentMethod() {
        // With saved methods the user picks from a list that also receives the current choice;
        // with none, the create screen opens directly. Both return under ADD_PAYMENT.
        ArrayList<PaymentMethod> methods = TicketingDatabaseHelper.getInstance(this).getEncryptedPaymentMethods();
        if(methods.size() > 0) {
            for (PaymentMethod method : methods) {
                Log2.logDebug("Is Card Encrypted?", method.isCardEncrypted(), "Is Method Encrypted", method.isEncrypted());
            }
            Intent intent = new Intent(this, TicketmasterPurchaseFlowPaymentMethodActivity.class);
            intent.putParcelableArrayListExtra("encrypted_payment_methods", methods);
            intent.putExtra("cart", getTicketmasterCart());
            intent.putExtra("payment_method", mPaymentMethod);
            ActivityLauncher.startForResult(this, intent, ADD_PAYMENT);
        } else {
            Intent addPaymentIntent = new Intent(this, TicketmasterPurchaseFlowCreatePaymentMethodActivity.class);
            addPaymentIntent.putExtra("cart", getTicketmasterCart());
            ActivityLauncher.startForResult(this, addPaymentIntent, ADD_PAYMENT);
        }
    }

    /**
     * Builds the seat line from whichever of section, row and seats are present, with ", " only
     * between present parts; e.g. section 101, row G and seats 5 to 7 give "[section]: 101, [row]:
     * G, [seats]: 5 - 7", the bracketed labels coming from resources.
     */
    private void updateTicketSection() {
        TicketmasterTicketCartItem ticketCartItem = getTicketmasterCart().getTicketCartItem();

        StringBuilder sb = new StringBuilder();
        if (AppUtils.isNotBlank(ticketCartItem.getSection())) {
            sb.append(getString(R.string.section)).append(": ").append(ticketCartItem.getSection());
        }
        if (AppUtils.isNotBlank(ticketCartItem.getRow())) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(getString(R.string.row)).append(": ").append(ticketCartItem.getRow());
        }
        if (AppUtils.isNotBlank(ticketCartItem.getStartSeatNumber())) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(getResources().getQuantityString(R.plurals.seats, ticketCartItem.getNumberOfSeats())).append(": ");
            // A single seat shows only its start number, so there is no "5 - 5" range.
            if (ticketCartItem.getNumberOfSeats() > 1) {
                sb.append(ticketCartItem.getStartSeatNumber()).append(" - ").append(ticketCartItem.getEndSeatNumber());
            } else {
                sb.append(ticketCartItem.getStartSeatNumber());
            }
        }

        // Quantity and the resale flag are read from the first ticket entry, so the cart item must
        // hold at least one ticket.
        int quantity = ticketCartItem.getTickets().get(0).getQuantity();
        String ticketQuantityText = getResources().getQuantityString(R.plurals.tickets_count, quantity, quantity);
        if(ticketCartItem.getTickets().get(0).isResale()) {
            ticketQuantityText += " - " + getString(R.string.verified_resale);
        }
        mTicketQuantityTextView.setText(ticketQuantityText);
        mTicketDetails.setText(sb.toString());
        mTicketPriceTextView.setText(mCurrencyFormatter.format(getTicketmasterCart().getGrand()));
    }

    private void updateDeliverySection() {
        TicketmasterDeliveryCartItem deliveryMethod = getTicketmasterCart().getDeliveryCartItem();
        if(deliveryMethod != null) {
            mDeliverySection.setTitle(deliveryMethod.getDisplayTitle());
            // E-tickets show the account email; address deliveries show the card's address line;
            // others show the option's long description.
            if(isEticket(deliveryMethod)) {
                mDeliverySection.setDescription(AppPreferences.getInstance().getEmail());
            } else if(deliveryMethod.getRequiresAddress()) {

                String address;
                if(mPaymentMethod != null && mPaymentMethod.getAddressLine1() != null) {
                    address = mPaymentMethod.getAddressLine1();
                } else {
                    address = getString(R.string.your_billing_address);
                    // The fallback phrase stands alone here, so its first letter is upper-cased;
                    // substring(1) needs the phrase to be non-empty.
                    address = address.substring(0, 1).toUpperCase() + address.substring(1);
                }
                mDeliverySection.setDescription(address);
            } else {
                if(getTicketmasterCart() != null && getTicketmasterCart().getDeliveryCartItem() != null) {
                    mDeliverySection.setDescription(getTicketmasterCart().getDeliveryCartItem().getDescriptionLong());
                } else {
                    mDeliverySection.setDescription(null);
                }

            }
            // A cost of zero or less is shown as no cost rather than a formatted zero.
            if(deliveryMethod.getGrand() > 0) {
                mDeliverySection.setCost(mCurrencyFormatter.format(deliveryMethod.getGrand()));
            } else {
                mDeliverySection.setCost(null);
            }
        } else {
            mDeliverySection.setEmptyDeliveryMethod();
        }
        // The pay label always shows the cart's grand total, even when no delivery item is set
        // yet.
        mPurchaseButton.setText(getString(R.string.make_payment_of, mCurrencyFormatter.format(getTicketmasterCart().getGrand())));
    }

    private void completePurchase() {
        mAnalyticsHelper.trackEvent("Button Click", "Make Purchase");
        showProgressDialog(R.string.finalizing_purchase);
        Log2.logDebug(TAG, "finalizing purchase for ", getTicketmasterEventId());
        // Any failure in the chain, including the pre-step in completePurchaseFirstStepCheck,
        // reaches the error branch below.
        completePurchaseFirstStepCheck()
            .compose(RxSchedulers.applySchedulers())
            .subscribe(
                receipt -> {
                    hideProgressDialog();
                    Log2.logInfo("successful purchase made!");
                    showReceipt(receipt);
                },
                t -> {
                    hideProgressDialog();
                    // Only HTTP errors whose body parses as {"error":{"code":N}} are inspected;
                    // blank bodies, parse failures, other exception types and unknown codes all
                    // end in the retry dialog.
                    if(t instanceof HttpException) {
                        HttpException e = (HttpException) t;
                        String json = e.response().errorBody().string();
                        if(AppUtils.isNotBlank(json)) {
                            try {
                                JsonParser parser = new JsonParser();
                                JsonObject jsonObject = parser.parse(json).getAsJsonObject();
                                int errorCode = jsonObject.getAsJsonObject("error").getAsJsonPrimitive("code").getAsInt();
                                switch (errorCode) {
                                    // Code 20069 marks a payment error, which is later returned by
                                    // onBackPressed, and calls reviewPaymentMethod.
                                    case 20069:
                                        mErrorOnPaymentOccurred = true;
                                        reviewPaymentMethod();
                                        break;
                                    // Code 20010 ends the screen through killCart.
                                    case 20010:
                                        killCart();
                                        break;
                                    default:
                                        showError();
                                }
                            } catch (Exception ex) {
                                Log2.logError(TAG, "Unexpected http error on completePurchase", ex);
                                showError();
                            }
                        } else {
                            showError();
                        }
                    } else {
                        showError();
                    }
                });
    }

    /**
     * Finishes with result code 758 so the caller can tell this exit from the receipt and
     * back-press exits.
     */
    private void killCart() {
        setResult(758);
        finish();
    }

    private void reviewPaymentMethod() {
    }

    private Single<TicketmasterPurchaseReceipt> completePurchaseFirstStepCheck() {
        Log2.logDebug(TAG, "completePurchaseFirstStepCheck");
        // A partial payment is already on the cart when unpaid is neither 0 nor the grand total;
        // e.g. grand 120 and unpaid 40 take this branch, while unpaid 120 or 0 go straight to
        // completion.
        if(getTicketmasterCart().getUnpaid() != 0 && getTicketmasterCart().getUnpaid() != getTicketmasterCart().getGrand()) {
            Log2.logDebug(TAG, "Deleting payment method because it has already been added to the cart:", getTicketmasterCart());
            // Runs in sequence: delete the cart's payment, fetch a new token for mPaymentMethod
            // using the stored email, attach it, then complete; each step starts only after the
            // previous one succeeds.
            return getPurchaseFlowApi()
                .deletePaymentMethod(getTicketmasterEventId(), getTicketmasterCart().getId(), getTicketmasterCart().getCartPayment().getId())
                .flatMap(result ->
                    getPaymentTokenSource().fetchPaymentToken(this, mPaymentMethod, AppPreferences.getInstance().getEmail(), getTicketmasterCart(), false, RxSchedulers.background()))
                .flatMap(paymentRequest -> getPurchaseFlowApi().updatePaymentMethod(getTicketmasterEventId(), paymentRequest))
                .flatMap(updatedCart -> getCompletePurchaseObservable());
        }
        return getCompletePurchaseObservable();
    }

    private Single<TicketmasterPurchaseReceipt> getCompletePurchaseObservable() {
        // Tracking combines the item ids, the launch attribution and the user id; the same user id
        // is sent again as a string in the request.
        Attribution attribution = getBitBundle().getAttribution();
        int userId = AppPreferences.getInstance().getUserId();
        TicketmasterTracking tracking = new TicketmasterTracking(
            TrackingHelper.buildItemTracking(mTicketId, mEventId, mFestivalId),
            TrackingHelper.buildAttributionTracking(attribution),
            TrackingHelper.buildUserTracking(userId),
            "owned");

        TicketmasterCompletePurchaseRequest completePurchaseRequest =
            new TicketmasterCompletePurchaseRequest(getTicketmasterCart().getId(), String.valueOf(userId), tracking);
        return getPurchaseFlowApi().completePurchase(getTicketmasterEventId(), completePurchaseRequest);
    }

    private void setUpDisclaimerView(TextView disclaimer) {
        String part1 = getString(R.string.agreeing_to_tm_tos_pt1);
        String part2 = getString(R.string.agreeing_to_tm_tos_pt2);
        // The spans cover the last part2.length() characters, which is exactly part2 because it
        // ends the formatted string.
        SpannableString agreementText = new SpannableString(String.format("%s %s", part1, part2));
        agreementText.setSpan(new ForegroundColorSpan(androidx.core.content.ContextCompat.getColor(this, R.color.ticketmaster_blue)), agreementText.length() - part2.length(), agreementText.length(), 0);
        agreementText.setSpan(new UnderlineSpan(), agreementText.length() - part2.length(), agreementText.length(), 0);
        agreementText.setSpan(
            new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    mAnalyticsHelper.trackEvent("Button Click", "Privacy Policy");
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    // Tapping the styled part logs an analytics event and opens the vendor's
                    // privacy page in a browser.
                    browserIntent.setData(Uri.parse("http://www.ticketmaster.com/h/privacy.html"));
                    startActivity(browserIntent);
                }
            },
            agreementText.length() - part2.length(), agreementText.length(), 0);
        disclaimer.setText(agreementText);
        // LinkMovementMethod is required for the ClickableSpan to receive taps.
        disclaimer.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void showError() {
        // The dialog is built in every case but shown only while the activity is alive, since this
        // runs from an asynchronous callback that may arrive after destruction.
        mAlertDialog = ConfirmationDialogs.buildResourceDialog(this, R.string.oops, R.string.try_again_cart_not_dead).create();
        if(!isActivityDestroyed()) {
            mAlertDialog.show();
        }
    }

    private void showReceipt(TicketmasterPurchaseReceipt receipt) {
        // The receipt gets a card summary only when a card is known; otherwise it receives null.
        PaymentDescription paymentDescription = null;
        if(mPaymentMethod != null) {
            paymentDescription = new PaymentDescription(
                mPaymentMethod.getLast4Digits(),
                CreditCardUtil.getCardTypeString(mPaymentMethod.getCardType()));
        }
        Intent intent = TicketmasterPurchaseReceiptActivity.createIntent(this, mTicketmasterEventInfo, mTmVendorInformation, paymentDescription, getTicketmasterCart(), receipt, getBitBundle());
        ActivityLauncher.start(this, intent);
        // Result code 901 reports a completed purchase, and finishing keeps back navigation from
        // returning to a paid cart.
        setResult(901);
        finish();
    }
}
