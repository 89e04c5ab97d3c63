package com.elvavik.library.ticketing.util;

import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.model.User;

import unnamed.Analytics;
import unnamed.TicketFlags;

/**
 * The remote switches of the in-app ticket checkout, read from the app's feature flags (remote
 * config) at each ticket click; a switch that the config doesn't turn on is off.
 */
public final class CheckoutFlags {

    private CheckoutFlags() {
    }

    /** The in-app checkout as a whole: the same switch as the event page's in-app ticket branch. */
    public static boolean isCheckoutAvailable() {
        return TicketFlags.isEnabled();
    }

    /** The checkout of the app's own ticketing partners, for a signed-in user. */
    public static boolean isThirdPartyCheckoutEnabled(User user) {
        return user != null && user.getId() != 0 && Analytics.getInstance().getFeatureFlags().containsKey("third_party_checkout");
    }

    /** The Ticketmaster purchase flow, for a signed-in user. */
    public static boolean isTicketmasterCheckoutEnabled(User user) {
        return user != null && user.getId() != 0 && Analytics.getInstance().getFeatureFlags().containsKey("ticketmaster_checkout");
    }

    /** Whether Ticketmaster (or a vendor it owns) sells one of the event's tickets. */
    public static boolean isTicketmasterEvent(Event event) {
        if (event.getTickets() != null) {
            for (Ticket ticket : event.getTickets()) {
                if (ticket.getExternalEventId() != null && TicketVendors.isExternalEventIdTicketmasterOwned(ticket.getExternalEventId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
