/*
 * Shows a summary of the cart offer that the purchase flow already holds and, on Continue, opens
 * the payment screens. The view setup fills the fixed detail rows from the ticket item in
 * requestResponse. It then appends rows for facility, service and processing fees and the subtotal
 * to purchaseDetailContainer, formatted in ticketmasterEvent's currency. When opened with
 * from_final_confirm set, the screen only displays the offer and Continue is hidden. Back asks the
 * user to confirm before leaving, and onStop dismisses that dialog.
 */
package com.elvavik.ticketmaster.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.elvavik.R;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.dialog.DialogHelper;
import com.elvavik.object.PaymentMethod;
import com.elvavik.util.Logger;
import com.elvavik.ticketmaster.model.CartItem;
import com.elvavik.ticketmaster.model.FeeBreakdown;
import com.elvavik.ticketmaster.view.PurchaseOfferDetailsRow;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;

public class TicketOfferActivity extends BaseTicketmasterActivity {

    /**
     * Created only when Back is pressed, so it stays null until then; it is kept so onStop can
     * dismiss it.
     */
    private AlertDialog cartDialog;
    private LinearLayout purchaseDetailContainer;
    /**
     * True when the screen is opened from the final confirmation step. It defaults to false when
     * the extra is absent.
     */
    private boolean fromFinalConfirm;

    @Override
    protected String getScreenName() {
        return "Ticketmaster Purchase Flow - Ticket Offer Screen";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticketmaster_offer;
    }

    @Override
    protected void readIntentExtras(Bundle extras) {
        // Read from getIntent() rather than from the extras argument.
        fromFinalConfirm = getIntent().getBooleanExtra("from_final_confirm", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Must be assigned before populateOfferDetails, which appends its fee and subtotal rows to
        // this container.
        purchaseDetailContainer = (LinearLayout)findViewById(R.id.atpc_purchase_detail_container);
        populateOfferDetails();

        Button continueButton = (Button) findViewById(R.id.atpc_continue);
        if(continueButton != null) {
            // From the final confirmation the button is hidden with GONE, so no click listener is
            // ever attached.
            if(fromFinalConfirm){
                continueButton.setVisibility(View.GONE);
            } else {
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        analyticsHelper.trackAction("Button Click", "Continue");
                        launchPaymentFlow();
                    }
                });
            }
        }

    }

    @Override
    protected void loadOfferData() {
        getPurchaseManager().refresh();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.ticket_offer);
    }

    @Override
    public void onBackPressed() {

        // Back does not leave at once: Yes runs the activity's normal back handling, and No only
        // closes the dialog and stays on this screen.
        cartDialog = DialogHelper.buildConfirmDialog(this,
                getString(R.string.cart_will_be_destroyed_title),
                getString(R.string.cart_will_be_destroyed_msg),
                getString(R.string.yes),
                getString(R.string.no),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                // The outer-class qualifier is required because a plain super
                                // inside the anonymous listener would refer to the listener's own
                                // superclass.
                                TicketOfferActivity.super.onBackPressed();
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialogInterface.dismiss();
                                break;
                        }
                    }
                }).show();
    }

    @Override
    public void onStop(){
        // Dismisses a dialog still showing when the activity stops, for example when the user
        // presses Home while it is open.
        super.onStop();
        if (cartDialog != null){
            cartDialog.dismiss();
        }
    }

    /**
     * Picks the next screen by whether stored encrypted payment methods exist. With at least one,
     * the list goes to the method picker; with none, the user goes straight to creating a method.
     * Both paths pass the event and request response and start for result with request code 1 and
     * the same slide animation.
     */
    private void launchPaymentFlow() {
        ArrayList<PaymentMethod> methods = DatabaseHelper.getInstance(this).getEncryptedPaymentMethods();
        if (methods.size() > 0) {
            for (PaymentMethod method : methods) {
                // Logs only the two encryption flags of each method; this has no effect on which
                // screen opens.
                Logger.log("Is Card Encrypted?", method.isCardEncrypted(), "Is Method Encrypted", method.isEncrypted());
            }

            Intent intent = new Intent(this, PurchaseFlowPaymentMethodActivity.class);
            intent.putParcelableArrayListExtra("encrypted_payment_methods", methods);
            intent.putExtra("ticketmaster_event", ticketmasterEvent);
            intent.putExtra("ticketmaster_request_response", requestResponse);
            startActivityForResult(intent, 1, ActivityOptionsCompat.makeCustomAnimation(this,
                            R.anim.slide_from_right,
                            R.anim.shrink_into_background).toBundle()
            );
        } else {
            Intent intent = new Intent(this, PurchaseFlowCreatePaymentMethodActivity.class);
            intent.putExtra("ticketmaster_event", ticketmasterEvent);
            intent.putExtra("ticketmaster_request_response", requestResponse);
            startActivityForResult(intent, 1, ActivityOptionsCompat.makeCustomAnimation(this,
                            R.anim.slide_from_right,
                            R.anim.shrink_into_background).toBundle()
            );
        }
    }

    /**
     * Fills the fixed rows from the ticket cart item, then appends the dynamic rows in this order:
     * facility, service, processing, subtotal.
     */
    private void populateOfferDetails() {

        PurchaseOfferDetailsRow section = (PurchaseOfferDetailsRow) findViewById(R.id.atpc_section);
        PurchaseOfferDetailsRow row = (PurchaseOfferDetailsRow) findViewById(R.id.atpc_row);
        PurchaseOfferDetailsRow seats = (PurchaseOfferDetailsRow) findViewById(R.id.atpc_seats);
        PurchaseOfferDetailsRow description = (PurchaseOfferDetailsRow) findViewById(R.id.atpc_description);
        PurchaseOfferDetailsRow type = (PurchaseOfferDetailsRow) findViewById(R.id.atpc_type);
        PurchaseOfferDetailsRow ticketPrice = (PurchaseOfferDetailsRow) findViewById(R.id.atpc_ticket_price);

        CartItem ticketItem = null;
        CartItem processingItem = null;
        // Matches item types case-insensitively, so "Ticket" also counts. A later item of the same
        // type replaces an earlier one until both kinds have been found, and then the loop stops.
        for(CartItem cartItem : requestResponse.getCartItems()) {
            if(cartItem.getType().equalsIgnoreCase("ticket"))  {
                ticketItem = cartItem;
            } else if (cartItem.getType().equalsIgnoreCase("processing")){
                processingItem =  cartItem;
            }

            if(ticketItem != null && processingItem != null) {
                break;
            }
        }

        // Without a ticket item there is nothing to show. The exception is logged, the activity
        // finishes with result code 4098 for the caller, and the return skips all row setup.
        if(ticketItem == null){
            Logger.logException(new Exception("cart didnt have a ticket item inside of it"));
            setResult(4098);
            finish();
            return;
        }

        section.setValue(ticketItem.getSection());

        // A row value that is null or only whitespace, such as "  ", trims to length 0 and hides
        // the row line.
        if(ticketItem.getRow() == null || ticketItem.getRow().trim().length() == 0) {
            row.setVisibility(View.GONE);
        } else {
            row.setValue(ticketItem.getRow());
        }

        // With no first seat the seats line is hidden. Otherwise the label is pluralised by
        // quantity; a quantity of 2 shows first and last seat through the hyphen format, and a
        // quantity of 1 shows only the first seat.
        if(ticketItem.getFirstSeat() == null){
            seats.setVisibility(View.GONE);
        } else {
            seats.setLabel(getResources().getQuantityString(R.plurals.seats, ticketItem.getQuantity()));
            if(ticketItem.getQuantity() > 1){
                seats.setValue(getString(R.string.two_strings_separated_by_hyphen, ticketItem.getFirstSeat(), ticketItem.getLastSeat()));
            } else {
                seats.setValue(ticketItem.getFirstSeat());
            }
        }

        StringBuilder descriptionString = new StringBuilder();
        // Puts newlines between description texts but none after the last one; an empty list gives
        // an empty string.
        for(int i = 0;i < ticketItem.getDescriptions().size();i++){
            descriptionString.append(ticketItem.getDescriptions().get(i).getText());
            if(i != ticketItem.getDescriptions().size() - 1) {
                descriptionString.append("\n");
            }
        }
        description.setValue(descriptionString.toString());

        type.setValue(org.a.a.c.b.a_2.a(ticketItem.getType()));

        // Uses only the first fee breakdown, so the list must hold at least one entry or get(0)
        // throws.
        FeeBreakdown breakdown = ticketItem.getFeeBreakdowns().get(0);
        // The number format follows the device locale, while the currency is switched to the
        // event's currency code.
        NumberFormat currencyFormat = NumberFormat.getCurrencyInstance();
        currencyFormat.setCurrency(java.util.Currency.getInstance(ticketmasterEvent.getCurrency()));

        ticketPrice.setValue(breakdown.getFormattedFee(this, currencyFormat, "face_value"));
        // Face value always fills the fixed price row; facility and service rows are added only
        // when the breakdown has those fees.
        if (breakdown.hasFee("facility")){
            PurchaseOfferDetailsRow newRow = new PurchaseOfferDetailsRow(this);
            newRow.setLabel(getString(R.string.facility_charge));
            newRow.setValue(breakdown.getFormattedFee(this, currencyFormat, "facility"));
            purchaseDetailContainer.addView(newRow);
        }

        if (breakdown.hasFee("service")){
            PurchaseOfferDetailsRow newRow = new PurchaseOfferDetailsRow(this);
            newRow.setLabel(getString(R.string.service_fee));
            newRow.setValue(breakdown.getFormattedFee(this, currencyFormat, "service"));
            purchaseDetailContainer.addView(newRow);
        }

        // The processing fee comes from the separate processing cart item's price, not from the
        // breakdown; if there is no such item, no row is added.
        if (processingItem != null){
            PurchaseOfferDetailsRow newRow = new PurchaseOfferDetailsRow(this);
            newRow.setLabel(getString(R.string.processing_fee));
            newRow.setValue(currencyFormat.format(processingItem.getPrice()));
            purchaseDetailContainer.addView(newRow);
        }

        // Always appended last and tinted; the value is taken from the response's subtotal, not
        // summed from the rows shown.
        PurchaseOfferDetailsRow newRow = new PurchaseOfferDetailsRow(this);
        newRow.setTextColor(getResources().getColor(R.color.bit_teal));
        newRow.setLabel(getString(R.string.subtotal));
        newRow.setValue(currencyFormat.format(requestResponse.getSubtotal()));
        purchaseDetailContainer.addView(newRow);
    }
}
