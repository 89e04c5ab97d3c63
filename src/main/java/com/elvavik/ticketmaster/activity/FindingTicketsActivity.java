/*
 * Shows a pulsing ticket while a Ticketmaster ticket search runs, then hands the outcome back to
 * its caller. onPreCreate reads the event, ticket request, ids, presale flag and token from the
 * launching intent, and initViews starts the animation and the search through TicketRequestClient.
 * A found Order opens TicketOfferActivity for a result, and whatever result code that screen
 * returns is passed straight back. On an error the screen finishes at once with its own result
 * code.
 */
package com.elvavik.ticketmaster.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.c.BaseActivity;
import com.elvavik.m.Analytics;
import com.elvavik.m.ResponseListener;
import com.elvavik.r.Logger;
import com.elvavik.ticketmaster.e.TicketRequestClient;
import com.elvavik.ticketmaster.e.TicketmasterApiError;
import com.elvavik.ticketmaster.f.Order;
import com.elvavik.ticketmaster.f.TicketRequest;
import com.elvavik.ticketmaster.f.TicketmasterEvent;

public class FindingTicketsActivity extends BaseActivity {
    /**
     * eventId and ticketId take no part in the search itself; they are only forwarded to
     * TicketOfferActivity along with amexPresale.
     */
    private TicketmasterEvent ticketmasterEvent;
    private TicketRequest ticketRequest;
    private View fullTicketView;
    private int eventId;
    private int ticketId;
    private boolean amexPresale;
    private String token;

    @Override
    protected String getScreenName() {
        return "Ticketmaster Purchase Flow - Finding Tickets Screen";
    }

    @Override
    protected String getTitleText() {
        return ticketmasterEvent.getName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_finding_tickets;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
        ticketmasterEvent = getIntent().getParcelableExtra("ticketmaster_event");

        // Each missing extra is logged and triggers onBackPressed, but the method keeps going, so
        // the later extras are still read and checked.
        if (ticketmasterEvent == null) {
            Logger.logException(new NullPointerException("missing ticketmaster event"));

            onBackPressed();
        }

        ticketRequest = getIntent().getParcelableExtra("ticket_request");

        if (ticketRequest == null) {
            Logger.logException(new NullPointerException("missing ticket request"));

            onBackPressed();
        }

        // -1 marks an absent extra; any negative id counts as missing.
        eventId = getIntent().getIntExtra("event_id", -1);

        if (eventId < 0) {
            Logger.logException(new NullPointerException("missing event id"));

            onBackPressed();
        }

        ticketId = getIntent().getIntExtra("ticket_id", -1);

        if (ticketId < 0) {
            Logger.logException(new NullPointerException("missing ticket id"));

            onBackPressed();
        }

        amexPresale = getIntent().getBooleanExtra("amex_presale", false);
        token = getIntent().getStringExtra("token");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Nothing is set up or requested when the event was missing, since onPreCreate has already
        // called onBackPressed.
        if (ticketmasterEvent == null) {
            return;
        }

        // Must be looked up before startFadeInAnimation, which animates this view.
        fullTicketView = findViewById(R.id.full_ticket);

        startFadeInAnimation();

        requestTickets();

        ((TextView) findViewById(R.id.tt_title)).setText(getTitleText());
    }

    private void requestTickets() {
        // On success the response is treated as an Order and opens the offer screen; on failure
        // the error decides the result code.
        new TicketRequestClient(this).findTickets(token, ticketmasterEvent.getId(), ticketRequest, new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                openTicketOffer((Order) response);
            }

            public void openTicketOffer(Order response) {
                Intent intent = new Intent(FindingTicketsActivity.this, TicketOfferActivity.class);

                intent.putExtra("ticketmaster_event", ticketmasterEvent);
                intent.putExtra("ticketmaster_request_response", response);
                intent.putExtra("ticket_id", ticketId);
                intent.putExtra("event_id", eventId);
                intent.putExtra("amex_presale", amexPresale);

                Bundle options = ActivityOptionsCompat.makeCustomAnimation(
                        FindingTicketsActivity.this, R.anim.slide_from_right, R.anim.shrink_into_background)
                        .toBundle();

                // Request code 1; onActivityResult forwards the result whatever the request code.
                startActivityForResult(intent, 1, options);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                TicketmasterApiError apiError = (TicketmasterApiError) volleyError;

                // Error code 20052 is returned to the caller as the result code itself; every
                // other error becomes 4098.
                if (apiError.getErrorCode() == 20052) {
                    setResult(apiError.getErrorCode());
                } else {
                    setResult(4098);
                }

                finish();
            }
        });
    }

    private void startFadeInAnimation() {
        // Setting alpha to 0 first keeps the ticket hidden during the 750 ms delay. It then fades
        // from 0 to 1 over 1250 ms and back again, so one full pulse takes 2500 ms and repeats
        // without end.
        fullTicketView.setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(fullTicketView, "alpha", 0f, 1f);
        animator.setStartDelay(750);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setDuration(1250);
        animator.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Asks Analytics to cancel everything tagged with this screen's request tag whenever the
        // screen pauses.
        Analytics.getInstance(this).cancelAll(getRequestTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result code is passed up, not the returned data intent, and this screen then
        // closes.
        setResult(resultCode);
        finish();
    }
}
