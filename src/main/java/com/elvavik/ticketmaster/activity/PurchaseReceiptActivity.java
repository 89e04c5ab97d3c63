/*
 * Shows the receipt after a completed ticket purchase: event summary, order number, section, row,
 * seats and total, plus a button that opens the ticket-claim link in another app. Every extra it
 * reads is required, and a missing one throws during setup. buildPurchase hands the ids, receipt,
 * order and payment to Purchase.buildTicketmasterPurchase for the base activity.
 */
package com.elvavik.ticketmaster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.elvavik.BaseActivity;
import com.elvavik.R;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.EventStub;
import com.elvavik.object.Purchase;
import com.elvavik.session.AppSession;
import com.elvavik.ticketmaster.model.Order;
import com.elvavik.ticketmaster.model.OrderConfirmation;
import com.elvavik.ticketmaster.model.Payment;
import com.elvavik.ticketmaster.model.TicketmasterEvent;
import com.elvavik.ticketmaster.view.TicketInfoView;
import com.elvavik.util.DateUtils;
import com.elvavik.view.PurchaseReceiptDetailsRow;

import java.text.NumberFormat;
import java.util.Currency;

public class PurchaseReceiptActivity extends BaseActivity {
    private TicketmasterEvent event;
    private OrderConfirmation receipt;
    private Order ticketRequestResponse;
    private Payment cart;
    private int eventId;
    private int ticketId;

    @Override
    protected void readPurchaseExtras(Bundle savedInstanceState) {
        event = getIntent().getParcelableExtra("ticketmaster_event");
        if (event == null) {
            throw new NullPointerException("missing ticketmaster event");
        }

        ticketRequestResponse = getIntent().getParcelableExtra("ticketmaster_request_response");
        if (ticketRequestResponse == null) {
            throw new NullPointerException("missing ticketmaster request response");
        }

        cart = getIntent().getParcelableExtra("cart");
        if (cart == null) {
            throw new NullPointerException("missing ticketmaster cart");
        }

        receipt = getIntent().getParcelableExtra("tm_purchase_receipt");
        if (receipt == null) {
            throw new NullPointerException("missing ticketmaster purchase receipt");
        }

        // getIntExtra returns -1 when the key is absent, so any negative value counts as missing,
        // while 0 is accepted; the same holds for the ticket id.
        eventId = getIntent().getIntExtra("event_id", -1);
        if (eventId < 0) {
            throw new NullPointerException("missing event id");
        }

        ticketId = getIntent().getIntExtra("ticket_id", -1);
        if (ticketId < 0) {
            throw new NullPointerException("missing ticket id");
        }
    }

    @Override
    protected Purchase buildPurchase() {
        return Purchase.buildTicketmasterPurchase(eventId, ticketId, receipt, ticketRequestResponse, cart);
    }

    @Override
    protected String getAnalyticsScreenName() {
        return "Ticketmaster Purchase Flow - Receipt Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.purchase_confirmation);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tm_purchase_receipt;
    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {
        // bind ticketInfoView
        final EventStub eventStub = DatabaseHelper.getInstance(this).getEventStub(eventId);
        // The artist name falls back to an empty string when the stub or its artist is not in the
        // local database.
        final String artistName = eventStub != null && eventStub.getArtistStub_2() != null
                ? eventStub.getArtistStub_2().getName() : "";
        final TicketInfoView ticketInfoView = ((TicketInfoView) findViewById(R.id.ticketmaster_ticket_info_view));
        ticketInfoView.bind(event, this, artistName, null);

        // bind order number
        PurchaseReceiptDetailsRow orderNumber = ((PurchaseReceiptDetailsRow) findViewById(R.id.atpr_order_number));
        final String confirmationNumber = receipt.getOrderNumber();
        if (DateUtils.isNotEmpty(confirmationNumber)) {
            orderNumber.setValue(confirmationNumber);
        } else {
            // Rows with an empty value are hidden rather than shown blank; the same rule applies
            // to section, row and seats.
            orderNumber.setVisibility(View.GONE);
        }

        // bind section
        PurchaseReceiptDetailsRow section = ((PurchaseReceiptDetailsRow) findViewById(R.id.atpr_section));
        // Section, row and seats are all read from the first order item only, so the order must
        // contain at least one item.
        final String sectionValue = ticketRequestResponse.getItems().get(0).getSection();
        if (DateUtils.isNotEmpty(sectionValue)) {
            section.setValue(sectionValue);
        } else {
            section.setVisibility(View.GONE);
        }

        // bind row
        PurchaseReceiptDetailsRow row = ((PurchaseReceiptDetailsRow) findViewById(R.id.atpr_row));
        final String rowValue = ticketRequestResponse.getItems().get(0).getRow();
        if (DateUtils.isNotEmpty(rowValue)) {
            row.setValue(rowValue);
        } else {
            row.setVisibility(View.GONE);
        }

        // bind seats
        PurchaseReceiptDetailsRow seats = ((PurchaseReceiptDetailsRow) findViewById(R.id.atpr_seats));
        String seatsValue;
        // For more than one ticket the seats show as a range, for example quantity 2 with first
        // seat 11 and last seat 12 gives "11 - 12"; for a single ticket only the first seat is
        // shown.
        if (ticketRequestResponse.getItems().get(0).getQuantity() > 1) {
            seatsValue = String.format("%s - %s", ticketRequestResponse.getItems().get(0).getFirstSeat(),
                    ticketRequestResponse.getItems().get(0).getLastSeat());
        } else {
            seatsValue = ticketRequestResponse.getItems().get(0).getFirstSeat();
        }
        if (DateUtils.isNotEmpty(seatsValue)) {
            // The label comes from a plural resource chosen by the item quantity.
            seats.setLabel(getResources().getQuantityString(R.plurals.seats,
                    ticketRequestResponse.getItems().get(0).getQuantity()));
            seats.setValue(seatsValue);
        } else {
            seats.setVisibility(View.GONE);
        }

        // bind price
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setCurrency(Currency.getInstance(event.getCurrencyCode()));
        PurchaseReceiptDetailsRow total = ((PurchaseReceiptDetailsRow) findViewById(R.id.atpr_total));
        total.setValue(format.format(receipt.getTotal()));

        final View emailSection = findViewById(R.id.atpr_email_section);
        final View claimTickets = findViewById(R.id.claim_tickets_ticketmaster);
        // After the first layout pass the email section takes the claim button's height as its
        // minimum height; the listener then removes itself so this runs once.
        emailSection.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        emailSection.setMinimumHeight(claimTickets.getHeight());
                        emailSection.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
        );

        claimTickets.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackClick("Claim Tickets");
                // Opens the claim link in whatever app handles a VIEW intent for that URI.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(receipt.getClaimTicketsUrl()));
                startActivity(intent);
            }
        });

        ((TextView) findViewById(R.id.atpr_email_confirmation_msg))
                .setText(getString(R.string.tickets_email_confirmation_msg, AppSession.getInstance().getEmail()));
    }
}
