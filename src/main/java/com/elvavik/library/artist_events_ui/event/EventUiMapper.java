package com.elvavik.library.artist_events_ui.event;

import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.PlaybackStatus;
import com.elvavik.library.core.model.SubscriptionChannel;
import com.elvavik.library.core.model.Ticket;

import java.util.List;
import java.util.Objects;

import unnamed.DateFormatter;
import unnamed.TicketUtils;
import java.util.Collections;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class EventUiMapper {

    public static final EventUiMapper INSTANCE = new EventUiMapper();

    /**
     * The order decides the result. A hidden RSVP wins over tickets, and a non-empty ticket list
     * wins over goingStatus; a null or empty list falls through. goingStatus 0 maps to Cleared and
     * 1 to Went. Any other value, negative ones included, maps to Reminder or Interested depending
     * on isAttendingReminder.
     */
    public final EventRsvpState buildRsvpState(
            int reviewStatus,
            boolean isAttendingReminder,
            int goingStatus,
            boolean isRsvpHidden,
            List ticketSummaries
    ) {
        if (isRsvpHidden) return EventRsvpState.NoRsvp.instance;
        if (ticketSummaries != null && !ticketSummaries.isEmpty()) return new EventRsvpState.ViewPurchases(ticketSummaries);
        switch (goingStatus) {
            case 0:
                return EventRsvpState.Cleared.instance;
            case 1:
                return new EventRsvpState.Went(reviewStatus);
            default:
                return isAttendingReminder ? new EventRsvpState.Reminder(reviewStatus) : new EventRsvpState.Interested(reviewStatus);
        }
    }


    /**
     * The id string is "elvavik_" plus the event id, so event 42 gives "elvavik_42".
     */
    public final Ticket createElvavikTicket(Event e) {
        return new Ticket(
                0,
                null, false, false, null, null, 0.0, 0.0, 0.0, 0.0, null,
                "elvavik_" + e.getId(), null, null, e.getId(), 0,
                true, 0);
    }
    public static EventTicketState toUiState$default(EventUiMapper eventUiMapper, Event event, SubscriptionChannel subscriptionChannel, Iterable iterable, Boolean bool, List list, PlaybackStatus playbackStatus, List list2, int i, Object obj) {
        // Bit 64 of the mask means streamingTypes was not supplied; it is then replaced with
        // Collections.singletonList("bit_ivs"). No other bit changes anything.
        if ((i & 64) != 0) {
            list2 = Collections.singletonList("bit_ivs");
        }
        return eventUiMapper.toUiState(event, subscriptionChannel, iterable, bool, list, playbackStatus, list2);
    }
    /**
     * Checks run in a fixed order and the first match wins: hidden, then upgrade app, then upsell,
     * then the ticket list, then Elvavik ticket, then streaming URL. Anything left over is
     * Hidden. Moving the ticket check above the two subscriber checks would bypass them.
     */
    public final EventTicketState toUiState(
            Event event,
            SubscriptionChannel channel,
            Iterable myChannels,
            Boolean isMyChannelTrailer,
            List<Ticket> tickets,
            PlaybackStatus playbackStatus,
            List<String> streamingTypes
    ) {
        SubscriptionChannel subscriptionChannel = channel;
        boolean isHiddenEvent = DateFormatter.isEndedDefault(event, 0L, 2, null);
        if (isHiddenEvent) return EventTicketState.Hidden.instance;
        long startsAtMillis = event.getStartsAtMillis();
        boolean hasPastEvent = DateFormatter.isOngoingAtDefault(event, 0L, 0L, 0L, 14, null);
        boolean isAuthorizedChannelEvent = event.getChannel() != null && myChannels != null && CollectionsKt.contains(myChannels, event.getChannel());
        //subscriber streaming event on one of the user's channels, or flagged as the user's own -> upgrade app
        if (event.getSubscriberStreamingServiceType() != null && (isAuthorizedChannelEvent || Intrinsics.areEqual(isMyChannelTrailer, true))) {
            return new EventTicketState.UpgradeApp(Objects.requireNonNull(event.getSubscriberStreamingServiceType()));
        }

        //subscriber streaming event whose channel has an upsell plan -> display upsell
        if (event.getSubscriberStreamingServiceType() != null && (subscriptionChannel != null ? subscriptionChannel.getUpsellPlan() : null) != null) {
            return new EventTicketState.GetAccessUpsell(Objects.requireNonNull(subscriptionChannel.getUpsellPlan()), event.isElvavikTicket() ? createElvavikTicket(event) : null);
        }

        //check if tickets are on event
        if (tickets != null && !tickets.isEmpty() && (!event.isStreamingEvent() || event.isElvavikTicket())) {
            return buildTicketState(tickets, event);
        }

        //subscriber streaming event sold as a Elvavik ticket
        if (event.getSubscriberStreamingServiceType() != null && event.isElvavikTicket()) {
            return new EventTicketState.BuyTickets(Collections.singletonList(createElvavikTicket(event)), true);
        }

        //check if event has streaming url
        if (event.getStreamingUrl() != null) {
            if (hasPastEvent || DateFormatter.isOngoingAtDefault(event, 0L, 0L, 0L, 14, null)) {
                return new EventTicketState.WatchLive(Objects.requireNonNull(event.getStreamingUrl()));
            }
            return new EventTicketState.Countdown(Objects.requireNonNull(event.getStreamingUrl()), startsAtMillis, 300000L);
        }
        return EventTicketState.Hidden.instance;
    }

    /**
     * toUiState calls this only with a non-empty list. The "all presale", "all guest list" and
     * "all free" checks are tried in that order, so a list that is both presale and free becomes
     * PreSale.
     */
    public final EventTicketState buildTicketState(List<Ticket> list, Event event) {
        EventTicketState buyTickets;
        TicketUtils ticketUtils = TicketUtils.instance;
        String str = null;
        if (ticketUtils.areAllPresale(list)) {
            buyTickets = new EventTicketState.PreSale(list);
        } else if (ticketUtils.areAllGuestList(list)) {
            buyTickets = new EventTicketState.GuestList(list);
        } else if (ticketUtils.areAllFree(list)) {
            buyTickets = new EventTicketState.FreeAdmission(list);
        } else if (list.size() == 1 && TicketUtils.isOtherTicketType(CollectionsKt.first(list).getTicketType())) {
            String ticketType = CollectionsKt.first(list).getTicketType();
            if (ticketType == null) {
                // A null ticket type becomes "", so CustomLabel always gets a non-null label.
                ticketType = "";
            }
            buyTickets = new EventTicketState.CustomLabel(list, ticketType);
        } else if (list.size() != 1 || !CollectionsKt.first(list).isAffiliated() || CollectionsKt.first(list).getVendorLogo() == null) {
            buyTickets = new EventTicketState.BuyTickets(list, event.isElvavikTicket());
        } else {
            String vendorLogo = CollectionsKt.first(list).getVendorLogo();
            String vendorColor = CollectionsKt.first(list).getVendorColor();
            if (vendorColor != null) {
                str = vendorColor;
            }
            else str = "#000000";
            buyTickets = new EventTicketState.SellerLogo(list, vendorLogo, str, CollectionsKt.first(list).getTicketType());
        }
        return buyTickets;
    }

}
