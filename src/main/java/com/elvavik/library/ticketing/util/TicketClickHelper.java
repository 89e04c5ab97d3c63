/*
 * Routes a tap on a ticket to one of three outcomes: a vendor seat-selection screen, an in-app
 * third-party checkout fed by a network lookup, or the ticket's web url in a Custom Tab.
 * onTicketClick is the entry point; it may first submit an RSVP, always pauses media playback, and
 * then picks a path from the global checkout flag and the ticket's transactable state and external
 * event id. Each checkout path falls back to opening the url when its own flag is off, its data is
 * missing or the lookup fails, so a tap still leads somewhere. All UI work goes through the one
 * activity passed to the constructor.
 */
package com.elvavik.library.ticketing.util;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventInfo;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.checkout.CheckoutFlowBundleData;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.third_party.api.BitTicketingApiHelper;
import com.elvavik.library.ticketing.third_party.screen.tickets.CheckoutTicketsActivity;
import com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterTicketSelectionActivity;

import java.util.Objects;

import unnamed.RxSchedulers;

import unnamed.TrackingUtils;

import unnamed.Log2;
import unnamed.RsvpPresenter;
import unnamed.ToastUtils;

@SuppressWarnings("WeakerAccess")
public class TicketClickHelper {

    private static final String TAG = TicketClickHelper.class.getSimpleName();
    /**
     * Host activity that supplies the context for tabs, colors, toasts and the progress dialog,
     * and that starts every follow-on screen.
     */
    private final BaseActivity mActivity;

    private static final String TICKETMASTER = "ticketmaster";
    private static final String LIVENATION = "livenation";

    public TicketClickHelper(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Opens the ticket url, with tracking parameters added, in a Custom Tab tinted with the vendor
     * color; returns true only when a launch call returned without throwing. A null url is
     * reported and yields false before anything is launched.
     */
    private boolean handleUrlTicket(Ticket ticket, BitBundle analyticsBundle, Bitmap shareBitmap) {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder(null);

        int toolbarColor;
        // A vendor color that Color.parseColor rejects, such as "#zz", throws
        // IllegalArgumentException and falls back to the app teal, so a malformed value never
        // blocks the purchase link.
        try {
            toolbarColor = !TextUtils.isEmpty(ticket.getVendorColor()) ? Color.parseColor(ticket.getVendorColor()) : ContextCompat.getColor(mActivity, R.color.bit_teal);
        } catch (Exception e) {
            toolbarColor = ContextCompat.getColor(mActivity, R.color.bit_teal);
        }

        builder.setToolbarColor(toolbarColor)
                .setStartAnimations(mActivity, R.anim.slide_from_bottom, R.anim.shrink_into_background)
                .setExitAnimations(mActivity, R.anim.expand_into_foreground, R.anim.slide_from_top)
                .enableUrlBarHiding();

        CustomTabsIntent customTabsIntent = builder.build();

        String ticketUrl = ticket.getUrl();

        if (ticketUrl == null) {
            Log2.reportException(new Exception("Ticket url is null for ticket" + ticket.getId()));
            return false;
        }
        // Attribution comes from the analytics bundle when one is given; a null bundle still
        // builds a tracking url, just without attribution.
        String url = TrackingUtils.buildTrackingUrl(ticketUrl, ticket, analyticsBundle != null ? analyticsBundle.getAttribution() : null, null);

        try {
            launchUrl(customTabsIntent, Uri.parse(url));
            return true;
        } catch (ActivityNotFoundException e) {
            // Retry with a lower-case scheme. If no browser is installed, the url still won't launch.
            boolean caughtRelevantException = false;
            if (url.contains("HTTPS://")) {
                url = url.replace("HTTPS://", "https://");
                caughtRelevantException = true;
            } else if (url.contains("HTTP://")) {
                url = url.replace("HTTP://", "http://");
                caughtRelevantException = true;
            }

            if (caughtRelevantException) {
                try {
                    launchUrl(customTabsIntent, Uri.parse(url));
                    return true;
                } catch (Exception e1) {
                    Log2.reportException(e1);
                    return false;
                }
            } else {
                Log2.reportException(e);
                return false;
            }
        } catch (Exception e) {
            Log2.reportException(e);
            return false;
        }
    }

    /**
     * Public form that quietly ignores a ticket with no url, so callers never trigger the null-url
     * report in the private overload; the launch result is discarded.
     */
    @SuppressWarnings("WeakerAccess")
    public void handleUrlTicket(Ticket ticket, final BitBundle analyticsBundle) {
        if (ticket.getUrl() != null) {
            handleUrlTicket(ticket, analyticsBundle, null);
        }
    }

    /**
     * Needs an external event id, a vendor name, a vendor event id and third-party checkout
     * enabled. Otherwise it shows an error
     * toast, logs and opens the url. Results are observed on the main thread because both
     * callbacks touch the dialog and start activities. Both of them hide the progress dialog.
     */
    private void handleThirdPartyPurchaseTicket(EventStub eventStub, Ticket ticket, BitBundle analyticsBundle) {
        if (ticket.getExternalEventId() == null || ticket.getExternalTicketVendorName() == null || ticket.getExternalTicketVendorEventId() == null || !CheckoutFlags.isThirdPartyCheckoutEnabled(AppPreferences.getInstance().getUser())) {
            ToastUtils.show(mActivity, "CHECKOUT DISABLED", R.string.unfortunately_an_error_has_occurred);
            String exceptionMessage = "Ticket external event or vendor id was null or Checkout disabled, ticket id:" + ticket.getId();
            Log2.logThrowable(true, TAG, new Exception(exceptionMessage));
            handleUrlTicket(ticket, analyticsBundle);
            return;
        }
        mActivity.showProgressDialog(R.string.loading_ticket_information);
        // These are checked together with getExternalEventId above, so they are non-null here.
        String vendorId = Objects.requireNonNull(ticket.getExternalTicketVendorName());
        String externalEventId = Objects.requireNonNull(ticket.getExternalTicketVendorEventId());
        BitTicketingApiHelper apiHelper = new BitTicketingApiHelper();
        // Vendor name and vendor event id key the lookup; the loading dialog shown just above
        // stays up until one of the two callbacks hides it.
        apiHelper.getApi().getEventInformationRx(vendorId, externalEventId).observeOn(RxSchedulers.mainThread()).subscribe(getEventInformationResponse -> {
            mActivity.hideProgressDialog();
            // If no tickets
            try {
                // Checkout opens when the response lists at least one ticket or one section; for
                // example, zero tickets and three sections still goes to checkout. A null part of
                // the response throws NullPointerException, which is handled below as having
                // nothing transactable.
                if ((getEventInformationResponse.getEventInformation().getTickets().size() > 0) || (getEventInformationResponse.getEventInformation().getSections().size() > 0)) {
                    CheckoutFlowBundleData checkoutFlowBundleData = new CheckoutFlowBundleData(eventStub, ticket.getId(), ticket, vendorId, externalEventId, 0L, getEventInformationResponse);
                    mActivity.startActivity(CheckoutTicketsActivity.createIntent(mActivity, checkoutFlowBundleData, analyticsBundle));
                } else {
                    handleUrlTicket(ticket, analyticsBundle);
                }
            } catch (NullPointerException e) {
                Log2.logDebug(TAG, "ticket seller id " + ticket.getId() + " has no transactable tickets");
                handleUrlTicket(ticket, analyticsBundle);
            }

        }, throwable -> {
            mActivity.hideProgressDialog();
            handleUrlTicket(ticket, analyticsBundle);
        });
    }

    /**
     * Needs both the user-level flag for this checkout and an event the flags accept; otherwise a
     * toast is shown and the url opens instead.
     */
    private void handleTicketmasterTicket(Event event, Ticket ticket, BitBundle analyticsBundle) {
        if (!CheckoutFlags.isTicketmasterCheckoutEnabled(AppPreferences.getInstance().getUser()) || !CheckoutFlags.isTicketmasterEvent(event)) {
            ToastUtils.show(mActivity, "CHECKOUT DISABLED", R.string.unfortunately_an_error_has_occurred);
            Log2.logDebug(TAG, "Ticketmaster checkout disabled, opening in web");
            handleUrlTicket(ticket, analyticsBundle);
            return;
        }

        Intent intent = TicketmasterTicketSelectionActivity.createIntent(mActivity, ticket, event.getId(), ticket.getFestivalId(), analyticsBundle);

        // Request code 1 tags the result delivered back to the host activity when the selection
        // screen finishes.
        mActivity.startActivityForResult(intent, 1);
    }

    /**
     * Logs the target before launching; ActivityNotFoundException propagates so handleUrlTicket
     * can retry with a lower-case scheme.
     */
    private void launchUrl(CustomTabsIntent customTabsIntent, Uri ticketUri) throws ActivityNotFoundException {
        Log2.logWarning(TAG, "opening ticket url", ticketUri);
        customTabsIntent.launchUrl(mActivity, ticketUri);
    }

    /**
     * Submits RSVP status 2 for a signed-in user whose event status is neither 1 nor 2, and copies
     * the confirmed status back onto the event. The cast needs an Event instance, which
     * onTicketClick always passes.
     */
    private void setRsvpStatusToInterested(final EventInfo event) {
        if (Credentials.getCurrent().isNotAnonymous() && event.getRsvpStatus() != 1 && event.getRsvpStatus() != 2) {
            new RsvpPresenter(mActivity, ((Event) event).toStub(), new RsvpPresenter.Listener() {
                @Override
                public void onRsvpSuccessful(int rsvpStatus) {
                    event.setRsvpStatus(rsvpStatus);
                }

                @Override
                public void onRsvpFailed() {
                    ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
                }
            }).submit(2, "ticket_click");
        }
    }

    /**
     * A purchase tap first submits the RSVP, then playback is paused before any screen or tab
     * opens. Only a transactable ticket whose external event id the vendor check claims goes to
     * the vendor screen; other transactable tickets go through the third-party lookup; everything
     * else, and every ticket when checkout is unavailable, opens the url.
     */
    public void onTicketClick(Event event, Ticket
            ticket, boolean isTicketPurchase, BitBundle analyticsBundle) {
        if (isTicketPurchase) {
            setRsvpStatusToInterested(event);
        }

        PlaybackManager.getInstance().pausePlayer();

        if (CheckoutFlags.isCheckoutAvailable()) {
            if (ticket.isTransactable() && ticket.getExternalEventId() != null && TicketVendors.isExternalEventIdTicketmasterOwned(ticket.getExternalEventId())) {
                handleTicketmasterTicket(event, ticket, analyticsBundle);
            } else if (ticket.isTransactable()) {
                handleThirdPartyPurchaseTicket(event.toStub(), ticket, analyticsBundle);
            } else {
                handleUrlTicket(ticket, analyticsBundle);
            }
        } else {
            handleUrlTicket(ticket, analyticsBundle);
        }
    }

    /**
     * Pauses playback and opens the url; both branches do the same, so this path never reaches
     * in-app checkout.
     */
    public void onTicketClickWithoutAnalytics(FestivalStub
                                                      eventStub, Ticket
                                                      ticket, final BitBundle analyticsBundle) {
        PlaybackManager.getInstance().pausePlayer();

        if (CheckoutFlags.isCheckoutAvailable()) {
            handleUrlTicket(ticket, analyticsBundle);
        } else {
            handleUrlTicket(ticket, analyticsBundle);
        }
    }
}
