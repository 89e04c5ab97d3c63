/*
 * Classifies lists of tickets and turns a ticket's type or seller into display text. The areAll*
 * checks return true for an empty list and otherwise need every ticket to match.
 * getTicketTypeLabel maps seven known type strings to string resources. Other types fall back to a
 * generic Tickets label or to getSellerName, which builds a capitalized name from the dotted
 * seller name. isOtherTicketType marks the non-null types outside those seven.
 */
package unnamed;

import android.content.Context;

import com.elvavik.R;

import com.elvavik.library.core.model.Ticket;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class TicketUtils {
    public static final TicketUtils instance = new TicketUtils();

    public final boolean areAllFree(List ticketStubs) {
        ticketStubs.getClass();
        // A null list has already thrown at getClass, and an empty list counts as all free.
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
            // Matching is exact and case-sensitive, and a ticket with a null type fails the check.
            if (!Intrinsics.areEqual(ticketStub.getTicketType(), "Free")) {
                return false;
            }
        }

        return true;
    }

    public final boolean areAllGuestList(List ticketStubs) {
        ticketStubs.getClass();
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
            if (!Intrinsics.areEqual(ticketStub.getTicketType(), "Guest List")) {
                return false;
            }
        }

        return true;
    }

    public final boolean areAllOfficial(List ticketStubs) {
        ticketStubs.getClass();
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
            // This check uses the ticket's isOfficial flag instead of its type string.
            if (!ticketStub.isOfficial()) {
                return false;
            }
        }

        return true;
    }

    public final boolean areAllPresale(List ticketStubs) {
        ticketStubs.getClass();
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
            // A single ticket of any other type, including null, makes the result false.
            if (!Intrinsics.areEqual(ticketStub.getTicketType(), "Presale")) {
                return false;
            }
        }

        return true;
    }

    /**
     * True when the list holds at least one ticket; null counts as none.
     */
    public static final boolean hasTickets(List ticketStubs) {
        return ticketStubs != null && !ticketStubs.isEmpty();
    }

    /**
     * Derives a capitalized seller name from a dotted host-like name, skipping a short or "com" suffix.
     */
    public static final String getSellerName(Ticket ticketStub, Context context) {
        ticketStub.getClass();
        context.getClass();
        String displayTicketSellerName = ticketStub.getDisplayTicketSellerName(context);

        try {
            // Splits on literal dots and keeps empty pieces, e.g. "shop.seller.com" gives [shop,
            // seller, com].
            List parts = StringsKt.split(displayTicketSellerName, new String[]{"."}, false, 0);
            // A list of size 2 or less is handled first, so parts.get(size - 3) below only runs
            // when there are at least three parts.
            if (parts.size() <= 2 || ((String) parts.get(parts.size() - 2)).length() > 2 && !Intrinsics.areEqual(parts.get(parts.size() - 2), "com")) {
                String name;
                // With no dot there is only one part, so the whole name is capitalized instead; an
                // empty name stays empty.
                if (parts.size() > 1) {
                    name = (String) parts.get(parts.size() - 2);
                    if (name.length() > 0) {
                        String first = String.valueOf(name.charAt(0));
                        first.getClass();
                        // Locale.ROOT keeps the upper-casing independent of the device locale.
                        String upperFirst = first.toUpperCase(Locale.ROOT);
                        upperFirst.getClass();
                        name = upperFirst + name.substring(1);
                    }
                } else if (displayTicketSellerName.length() > 0) {
                    String first = String.valueOf(displayTicketSellerName.charAt(0));
                    first.getClass();
                    String upperFirst = first.toUpperCase(Locale.ROOT);
                    upperFirst.getClass();
                    name = upperFirst + displayTicketSellerName.substring(1);
                } else {
                    name = displayTicketSellerName;
                }

                return name;
            }

            // Reached only with three or more parts, e.g. "a.com.au" yields "A" because its
            // second-to-last part is "com".
            String domain = (String) parts.get(parts.size() - 3);
            String upperFirst;

            if (domain.length() > 0) {
                String first = String.valueOf(domain.charAt(0));
                first.getClass();
                upperFirst = first.toUpperCase(Locale.ROOT);
                upperFirst.getClass();
                String rest = domain.substring(1);
                domain = upperFirst + rest;
            }

            return domain;
        } catch (Throwable e) {
            return displayTicketSellerName;
        }
    }

    public static final String getTicketTypeLabel(Ticket ticketStub, Context context, boolean showTickets) {
        ticketStub.getClass();
        context.getClass();
        String ticketType = ticketStub.getTicketType();
        String label;

        // A String switch throws on null, hence this guard; cases match only the exact,
        // case-sensitive strings.
        if (ticketType != null) {
            switch (ticketType) {
                case "Tickets":
                    label = context.getString(R.string.tickets);
                    label.getClass();
                    return label;
                case "Presale":
                    label = context.getString(R.string.presale);
                    label.getClass();
                    return label;
                case "Guest List":
                    label = context.getString(R.string.guestList);
                    label.getClass();
                    return label;
                case "Free":
                    label = context.getString(R.string.free);
                    label.getClass();
                    return label;
                case "Sold Out":
                    label = context.getString(R.string.soldOut);
                    label.getClass();
                    return label;
                case "Fan Club":
                    label = context.getString(R.string.fanClub);
                    label.getClass();
                    return label;
                case "VIP":
                    label = context.getString(R.string.vip);
                    label.getClass();
                    return label;
            }
        }

        // Unknown or null types get the generic Tickets label when showTickets is set, and
        // otherwise the derived seller name.
        if (showTickets) {
            label = context.getString(R.string.tickets);
            label.getClass();
            return label;
        } else {
            return getSellerName(ticketStub, context);
        }
    }

    public static final boolean isOtherTicketType(String ticketType) {
        // Lists the same seven strings as the switch in getTicketTypeLabel, so a type is "other"
        // exactly when it reaches that method's fallback; null is never "other".
        return ticketType != null && !Intrinsics.areEqual(ticketType, "Tickets") && !Intrinsics.areEqual(ticketType, "Presale") && !Intrinsics.areEqual(ticketType, "Guest List") && !Intrinsics.areEqual(ticketType, "Free") && !Intrinsics.areEqual(ticketType, "Sold Out") && !Intrinsics.areEqual(ticketType, "Fan Club") && !Intrinsics.areEqual(ticketType, "VIP");
    }
}
