/*
 * Shows the order summary for the chosen seats, price and payment method, and completes the
 * purchase when the pay button is pressed. readIntentExtras requires a payment method and cart,
 * and setUpViews fills the views from them and the ticket request response. submitPurchase sends
 * the purchase request and, depending on the response, opens the receipt, goes back to the payment
 * entry screen, finishes with a cart-not-found result or shows an error dialog. These exits set a
 * result for the caller: 901 after a purchase, 758 when code 20010 comes back, and 84 with the
 * method, cart and error flag on Back.
 */
package com.elvavik.ticketmaster.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.b.h;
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

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.dialog.DialogHelper;
import com.elvavik.network.ResponseListener;
import com.elvavik.object.PaymentMethod;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.elvavik.util.cards.CardTypeIcons;
import com.elvavik.ticketmaster.api.TicketRequestClient;
import com.elvavik.ticketmaster.api.TicketmasterApiError;
import com.elvavik.ticketmaster.model.CartItem;
import com.elvavik.ticketmaster.model.OrderConfirmation;
import com.elvavik.ticketmaster.model.Payment;

import java.text.NumberFormat;
import java.util.Currency;

public class PurchaseFlowFinalConfirmationActivity extends BaseTicketmasterActivity implements View.OnClickListener {

    private PaymentMethod paymentMethod;
    private Payment cart;
    /**
     * Set only by error code 20069 from the purchase request, and sent back through onBackPressed
     * so the entry screen asks for the payment again.
     */
    private boolean errorOnPayment;
    /**
     * Last dialog shown, dismissed in onStop.
     */
    private AlertDialog alertDialog;

    @Override
    protected String getAnalyticsScreenName() {
        return "Ticketmaster Purchase Flow - Confirm Purchase Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_purchase_flow_final_confirmation;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {
        // Both extras are required; an absent one throws a NullPointerException before any view is
        // built.
        paymentMethod = getIntent().getParcelableExtra("payment_method");

        if (paymentMethod == null) {
            throw new NullPointerException("missing payment method in intent bundle");
        }

        cart = getIntent().getParcelableExtra("cart");

        if (cart == null) {
            throw new NullPointerException("missing ticketmaster cart");
        }
    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {

        // The ticket count is the quantity of the first fee breakdown of the first cart item, so
        // both lists must be non-empty.
        int ticketCount = ticketRequestResponse.getCartItems().get(0).getFeeBreakdowns().get(0).getQuantity();

        TextView numberOfTicketsTextView = (TextView) findViewById(R.id.apffc_ticket_count);
        numberOfTicketsTextView.setText(getResources().getQuantityString(R.plurals.tickets_count,
                ticketCount,
                ticketCount));

        CartItem seatDetails = ticketRequestResponse.getCartItems().get(0);

        findViewById(R.id.apffc_order_item).setOnClickListener(this);

        TextView seatingInfo = (TextView) findViewById(R.id.apffc_ticket_info);
        // Builds a line from whichever of section, row and seats are non-empty, with a comma only
        // between present parts. Example: section 101, row C, seats 1 to 4 gives the resource
        // labels as Section: 101, Row: C, Seats: 1 - 4; with only row C it is just Row: C.
        StringBuilder info = new StringBuilder();
        if (DateUtils.isNotEmpty(seatDetails.getSection())) {
            info.append(getString(R.string.section)).append(": ").append(seatDetails.getSection());
        }
        if (DateUtils.isNotEmpty(seatDetails.getRow())) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append(getString(R.string.row)).append(": ").append(seatDetails.getRow());
        }

        if (DateUtils.isNotEmpty(seatDetails.getFirstSeat())) {
            if (info.length() > 0) {
                info.append(", ");
            }
            info.append(getResources().getQuantityString(R.plurals.seats, seatDetails.getSeatCount())).append(": ");
            // A single seat shows only the first seat; more than one shows a range up to the last
            // seat.
            if (seatDetails.getSeatCount() > 1) {
                info.append(seatDetails.getFirstSeat()).append(" - ").append(seatDetails.getLastSeat());
            } else {
                info.append(seatDetails.getFirstSeat());
            }
        }
        seatingInfo.setText(info.toString());

        // Uses the default locale's currency format with the cart item's currency code; the same
        // formatter builds the price text and the pay button label.
        NumberFormat currencyFmt = NumberFormat.getCurrencyInstance();
        currencyFmt.setCurrency(Currency.getInstance(seatDetails.getCurrencyCode()));
        TextView price = (TextView) findViewById(R.id.apffc_tickets_price);
        price.setText(currencyFmt.format(ticketRequestResponse.getTotalPrice()));

        findViewById(R.id.apffc_delivery).setOnClickListener(this);

        TextView paymentDescription = (TextView) findViewById(R.id.lpm_text);
        paymentDescription.setText(paymentMethod.getDetailsLines(this));

        // The shared payment-method row includes a selection checkbox that this summary hides.
        ImageView checkbox = (ImageView) findViewById(R.id.lpm_checkbox);
        checkbox.setVisibility(View.GONE);

        findViewById(R.id.li_payment_method).setOnClickListener(this);

        ImageView icon = (ImageView) findViewById(R.id.lpm_icon);
        int resId = CardTypeIcons.getIconResId(paymentMethod.getCardType());
        // An unknown card type gives no icon; INVISIBLE keeps the icon's space in the layout.
        if (resId > 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(resId);
        } else {
            icon.setVisibility(View.INVISIBLE);
        }

        Button payButton = (Button) findViewById(R.id.apffc_pay_button);
        payButton.setText(getString(R.string.make_payment_of, currencyFmt.format(ticketRequestResponse.getTotalPrice())));
        payButton.setOnClickListener(this);

        TextView termsDisclaimer = (TextView) findViewById(R.id.apffc_terms_disclaimer);
        String a = getString(R.string.agreeing_to_tm_tos_pt1);
        String b = getString(R.string.agreeing_to_tm_tos_pt2);
        // The two parts are joined with one space, so the last b.length() characters are exactly
        // the second part, and all three spans cover that range. Example: parts of 10 and 14
        // characters give 25 characters and a span from 11 to 25.
        SpannableString spannable = new SpannableString(String.format("%s %s", a, b));
        spannable.setSpan(new ForegroundColorSpan(android.support.v4.c.b_2.c(this, R.color.ticketmaster_blue)), spannable.length()-b.length(), spannable.length(), 0);
        spannable.setSpan(new UnderlineSpan(), spannable.length()-b.length(), spannable.length(), 0);
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View v) {
                analytics.trackAction("Privacy Policy");
                // Opens the policy page in whatever app handles ACTION_VIEW for that web address.
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse("http://www.ticketmaster.com/h/privacy.html"));
                startActivity(i);
            }
        }, spannable.length()-b.length(), spannable.length(), 0);
        termsDisclaimer.setText(spannable);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        termsDisclaimer.setMovementMethod(LinkMovementMethod.getInstance());

        final View footer = findViewById(R.id.apffc_bottom_section);
        final LinearLayout formContainer = (LinearLayout) findViewById(R.id.apffc_scrollable_area);

        // The same one-time layout check as on the payment entry screen: if the footer is at least
        // as tall as the space left under the header and scroll area, it moves to the end of the
        // scroll area and is centered.
        formContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int fieldsHeight = formContainer.getHeight();
                final ViewGroup root = (ViewGroup) findViewById(R.id.root);
                int parentTotalHeight = root.getHeight();

                int headerHeight = findViewById(R.id.apffc_toolbar_section).getHeight();

                if (footer.getHeight() >= parentTotalHeight - headerHeight - fieldsHeight) {
                    root.removeView(footer);
                    formContainer.addView(footer);
                    ((LinearLayout.LayoutParams) footer.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL;
                    footer.requestLayout();
                }

                formContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apffc_pay_button:
                submitPurchase();
                break;
            case R.id.apffc_delivery:
                showETicketsInfo();
                break;
        }
    }

    private void submitPurchase() {
        analytics.trackAction("Make Purchase");
        showProgress(R.string.finalizing_purchase);

        final TicketRequestClient client = new TicketRequestClient(this);

        // eventId, ticketId and event are inherited fields; the cart id ties the purchase to the
        // payment added on the previous screen.
        client.purchase(eventId, ticketId, event.getCode(), ticketRequestResponse.getCartId(), new ResponseListener<OrderConfirmation>() {
            @Override
            public void onResponse(OrderConfirmation confirmation) {
                hideProgress();
                Logger.log((Object) "successful purchase made!");
                navigateToReceipt(confirmation);
            }

            @Override
            public void onErrorResponse(s error) {
                hideProgress();

                TicketmasterApiError ticketmasterApiError = (TicketmasterApiError) error;

                // Code 20069 marks the payment as failed and goes back, so onBackPressed returns
                // result 84 with the error flag set. Code 20010 ends with result 758 and no data.
                // Any other code keeps the user here with a retry dialog.
                if (ticketmasterApiError.getErrorCode() == 20069) {
                    errorOnPayment = true;
                    returnToPreviousScreen();
                } else if (ticketmasterApiError.getErrorCode() == 20010) {
                    finishWithCartNotFound();
                } else {
                    showPurchaseErrorDialog();
                }
            }
        });
    }

    private void showPurchaseErrorDialog() {
        alertDialog = DialogHelper.createBuilder(this, R.string.oops, R.string.try_again_cart_not_dead)
                .create();

        alertDialog.show();
    }


    private void navigateToReceipt(OrderConfirmation confirmation) {
        Intent intent = new Intent(this, PurchaseReceiptActivity.class);

        intent.putExtra("ticketmaster_event", event);
        intent.putExtra("ticketmaster_request_response", ticketRequestResponse);
        intent.putExtra("cart", cart);
        intent.putExtra("tm_purchase_receipt", confirmation);

        // The receipt starts before this screen finishes, and result 901 is set before finish so
        // the caller receives it.
        startActivity(intent, h.a(this, R.anim.slide_from_right, R.anim.shrink_into_background).a());
        setResult(901);
        finish();
    }


    @Override
    public void onBackPressed() {
        // Back always returns result 84 with the method, cart and error flag, so the entry screen
        // can reuse an unchanged method and cart or ask for a new card after an error.
        Intent intent = new Intent();
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("cart", cart);
        intent.putExtra("error_on_payment", errorOnPayment);

        setResult(84, intent);
        super.onBackPressed();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.confirm_purchase);
    }

    private void returnToPreviousScreen() {
        // Going through onBackPressed reuses its result, so an error exit and a plain Back send
        // the same data.
        onBackPressed();
    }

    private void showETicketsInfo() {
        analytics.trackEvent("List Item Click", "eTickets");
        alertDialog = DialogHelper.createBuilder(this, R.string.etickets, R.string.etickets_explanation).show();
    }

    private void finishWithCartNotFound() {
        setResult(758);
        finish();
    }

}
