/*
 * Describes what an event's ticket area should present, as one of several immutable nested
 * subclasses of an abstract base. Each data-carrying subclass sets public final fields once in its
 * constructor, defines value equality with a matching hash over every field, and prints its class
 * name and fields in toString. Hidden is a stateless singleton compared by identity. Lists are
 * stored by reference, not copied, so equality and hashes follow whatever the passed list holds
 * when they are computed.
 */
package com.elvavik.library.artist_events_ui.event;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.core.model.Ticket;

import java.util.List;

/**
 * Ticket states of an event.
 */
public abstract class EventTicketState {

    public static final class PreSale extends EventTicketState {

        public final List<Ticket> tickets;

        public PreSale(@NonNull List<Ticket> tickets) {
            this.tickets = tickets;
        }

        /**
         * The getter returns the stored list itself, so a caller that alters it alters the list
         * this state compares on.
         */
        @NonNull
        public List<Ticket> getTickets() {
            return tickets;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof PreSale)) return false;

            PreSale preSale = (PreSale) o;

            // List equality compares tickets pairwise in order and so depends on Ticket's own
            // equals. A PreSale never equals a GuestList or FreeAdmission holding the same list,
            // because each equals checks its own final class.
            return tickets.equals(preSale.tickets);
        }

        @Override
        public int hashCode() {
            return tickets.hashCode();
        }

        @Override
        public String toString() {
            return "PreSale(" +
                    "tickets=" + tickets +
                    ')';
        }
    }

    public static final class SellerLogo extends EventTicketState {

        public final List<Ticket> tickets;
        /**
         * logoUrl and logoColor are required: equals and hashCode call methods on them without
         * null checks.
         */
        public final String        logoUrl;
        public final String        logoColor;
        /**
         * Unlike the other three fields, type is not marked NonNull and may be null; equals and
         * hashCode handle that case explicitly.
         */
        public final String        type;

        public SellerLogo(@NonNull List<Ticket> tickets, @NonNull String logoUrl, @NonNull String logoColor, String type) {
            this.tickets = tickets;
            this.logoUrl = logoUrl;
            this.logoColor = logoColor;
            this.type = type;
        }

        @NonNull
        public List<Ticket> getTickets() {
            return tickets;
        }

        @NonNull
        public String getLogoUrl() {
            return logoUrl;
        }

        @NonNull
        public String getLogoColor() {
            return logoColor;
        }

        public String getType() {
            return type;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof SellerLogo)) return false;

            SellerLogo that = (SellerLogo) o;

            if (!tickets.equals(that.tickets)) return false;
            if (!logoUrl.equals(that.logoUrl)) return false;
            if (!logoColor.equals(that.logoColor)) return false;
            // Two null types count as equal, while a null on only one side makes the states
            // unequal.
            return type != null ? type.equals(that.type) : that.type == null;
        }

        @Override
        public int hashCode() {
            // This uses the usual 31-multiplier combination. With an empty list (hash 1), string
            // hashes a and b for logoUrl and logoColor, and a null type, the result is ((1 * 31 +
            // a) * 31 + b) * 31 + 0.
            int result = tickets.hashCode();
            result = 31 * result + logoUrl.hashCode();
            result = 31 * result + logoColor.hashCode();
            result = 31 * result + (type != null ? type.hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "SellerLogo(" +
                    "tickets=" + tickets +
                    ", logoUrl=" + logoUrl +
                    ", logoColor=" + logoColor +
                    ", type=" + type +
                    ')';
        }
    }

    public static final class FreeAdmission extends EventTicketState {

        public final List<Ticket> tickets;

        public FreeAdmission(@NonNull List<Ticket> tickets) {
            this.tickets = tickets;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof FreeAdmission)) return false;

            FreeAdmission that = (FreeAdmission) o;

            // Here a null list counts as equal to another null list, which matches the zero hash
            // below.
            return tickets != null ? tickets.equals(that.tickets) : that.tickets == null;
        }

        @Override
        public int hashCode() {
            return tickets != null ? tickets.hashCode() : 0;
        }

        @Override
        public String toString() {
            return "FreeAdmission(" +
                    "tickets=" + tickets +
                    ')';
        }
    }



    public static final class CustomLabel extends EventTicketState {

        public final List<Ticket> tickets;
        public final String        label;

        /**
         * The labelOverride argument is stored in the label field, which is what equals, hashCode
         * and toString use.
         */
        public CustomLabel(@NonNull List<Ticket> tickets, @NonNull String labelOverride) {
            this.tickets = tickets;
            this.label = labelOverride;
        }

        public List<Ticket> getTickets() {
            return tickets;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof CustomLabel)) return false;

            CustomLabel that = (CustomLabel) o;

            if (!tickets.equals(that.tickets)) return false;
            return label.equals(that.label);
        }

        @Override
        public int hashCode() {
            int result = tickets.hashCode();
            result = 31 * result + label.hashCode();
            return result;
        }

        @Override
        public String toString() {
            return "CustomLabel(" +
                    "tickets=" + tickets +
                    ", label=" + label +
                    ')';
        }
    }

    public static final class GuestList extends EventTicketState {

        public final List<Ticket> tickets;

        public GuestList(@NonNull List<Ticket> tickets) {
            this.tickets = tickets;
        }

        public List<Ticket> getTickets() {
            return this.tickets;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            // Same rule as PreSale: a GuestList equals only another GuestList with an equal ticket
            // list.
            if (!(o instanceof GuestList)) return false;

            GuestList guestList = (GuestList) o;

            return tickets.equals(guestList.tickets);
        }

        @Override
        public int hashCode() {
            return tickets.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "GuestList(" +
                    "tickets=" + tickets +
                    ')';
        }
    }

    public static final class UpgradeApp extends EventTicketState {

        public final String streamingServiceType;

        public UpgradeApp(@NonNull String streamingServiceType) {
            this.streamingServiceType = streamingServiceType;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof UpgradeApp)) return false;

            UpgradeApp that = (UpgradeApp) o;

            // Equality depends only on the service type string, so any two instances built with
            // the same string are interchangeable.
            return streamingServiceType.equals(that.streamingServiceType);
        }

        @Override
        public int hashCode() {
            return streamingServiceType.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "UpgradeApp(" +
                    "streamingServiceType=" + streamingServiceType +
                    ')';
        }
    }

    public static final class WatchLive extends EventTicketState {
        /**
         * equals and hashCode call methods on this field, so a WatchLive must be built with a
         * non-null URL, as the getter's annotation also states.
         */
        public final String streamingUrl;

        public WatchLive(String streamingUrl) {
            this.streamingUrl = streamingUrl;
        }

        @NonNull
        public String getStreamingUrl() {
            return streamingUrl;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof WatchLive)) return false;

            WatchLive watchLive = (WatchLive) o;

            return streamingUrl.equals(watchLive.streamingUrl);
        }

        @Override
        public int hashCode() {
            return streamingUrl.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "WatchLive(" +
                    "streamingUrl=" + streamingUrl +
                    ')';
        }
    }

    /**
     * State that counts down to a timer end time.
     */
    public static final class Countdown extends EventTicketState {

        public final String streamingUrl;
        public final long timerEndTime;
        /**
         * Both times take part in equality, so a change to either one yields a new, unequal state
         * even when the URL is the same.
         */
        public final long timerEndTimeOffset;

        public Countdown(@NonNull String streamingUrl, long timerEndTime,
                         long timerEndTimeOffset) {
            this.streamingUrl = streamingUrl;
            this.timerEndTime = timerEndTime;
            this.timerEndTimeOffset = timerEndTimeOffset;
        }

        @NonNull
        public String getStreamingUrl() {
            return streamingUrl;
        }

        public long getTimerEndTime() {
            return timerEndTime;
        }

        public long getTimerEndTimeOffset() {
            return timerEndTimeOffset;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            // A Countdown never equals a WatchLive with the same URL, because each equals tests
            // its own class.
            if (!(o instanceof Countdown)) return false;

            Countdown countdown = (Countdown) o;

            if (!streamingUrl.equals(countdown.streamingUrl)) return false;
            if (timerEndTime != countdown.timerEndTime) return false;
            return timerEndTimeOffset == countdown.timerEndTimeOffset;
        }

        @Override
        public int hashCode() {
            int result = streamingUrl.hashCode();
            // Long.hashCode folds the high and low 32 bits of a long with XOR. For example, 2^32 +
            // 5 hashes to 1 XOR 5 = 4.
            result = 31 * result + Long.hashCode(timerEndTime);
            result = 31 * result + Long.hashCode(timerEndTimeOffset);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "Countdown(" +
                    "streamingUrl=" + streamingUrl +
                    ", timerEndTime=" + timerEndTime +
                    ", timerEndTimeOffset=" + timerEndTimeOffset +
                    ')';
        }
    }

    public static final class BuyTickets extends EventTicketState {

        public final List<Ticket> tickets;
        /**
         * This flag is part of equality and the hash, so the same tickets with a different flag
         * form two distinct states.
         */
        public final boolean      showAsGetAccess;

        public BuyTickets(@NonNull List<Ticket> tickets, boolean showAsGetAccess) {
            this.tickets = tickets;
            this.showAsGetAccess = showAsGetAccess;
        }

        public boolean getShowAsGetAccess() {
            return showAsGetAccess;
        }

        public List<Ticket> getTickets() {
            return this.tickets;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            if (!(o instanceof BuyTickets)) return false;

            BuyTickets buyTickets = (BuyTickets) o;

            if (!tickets.equals(buyTickets.tickets)) return false;
            return showAsGetAccess == buyTickets.showAsGetAccess;
        }

        @Override
        public int hashCode() {
            int result = tickets.hashCode();
            // Boolean.hashCode gives 1231 for true and 1237 for false, and an empty ticket list
            // hashes to 1. So BuyTickets(emptyList, true) hashes to 31 * 1 + 1231 = 1262.
            result = 31 * result + Boolean.hashCode(showAsGetAccess);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "BuyTickets(" +
                    "tickets=" + tickets +
                    ", showAsGetAccess=" + showAsGetAccess +
                    ')';
        }
    }

    public static final class GetAccessUpsell extends EventTicketState {

        public final String upsellPlan;
        /**
         * ppvTicket is optional and may be null; equals and hashCode treat null explicitly, with
         * null hashing as 0.
         */
        public final Ticket ppvTicket;

        public GetAccessUpsell(@NonNull String upsellPlan, @Nullable Ticket ppvTicket) {
            this.upsellPlan = upsellPlan;
            this.ppvTicket = ppvTicket;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof GetAccessUpsell)) return false;

            GetAccessUpsell that = (GetAccessUpsell) o;

            if (!upsellPlan.equals(that.upsellPlan)) return false;
            // Two null tickets count as equal; a ticket on only one side makes the states unequal.
            return ppvTicket != null ? ppvTicket.equals(that.ppvTicket) : that.ppvTicket == null;
        }

        @Override
        public int hashCode() {
            int result = upsellPlan.hashCode();
            result = 31 * result + (ppvTicket != null ? ppvTicket.hashCode() : 0);
            return result;
        }

        @NonNull
        @Override
        public String toString() {
            return "GetAccessUpsell(" +
                    "upsellPlan=" + upsellPlan +
                    ", ppvTicket=" + ppvTicket +
                    ')';
        }
    }

    public static final class Hidden extends EventTicketState {
        /**
         * Hidden holds no data and has no equals override, so comparisons rely on this shared
         * instance.
         */
        public static final Hidden instance = new Hidden();
    }
}
