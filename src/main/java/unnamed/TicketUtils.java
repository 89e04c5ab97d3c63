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

    /**
     * An empty list returns true. A null list throws NullPointerException at getClass(), so the
     * nonNull test always passes. Every element must be a Ticket, or the cast throws.
     */
    public final boolean areAllFree(List ticketStubs) {
        ticketStubs.getClass();
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
            if (!Intrinsics.areEqual(ticketStub.getTicketType(), "Free")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same empty and null rules as areAllFree.
     */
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

    /**
     * Same empty and null rules as areAllFree.
     */
    public final boolean areAllOfficial(List ticketStubs) {
        ticketStubs.getClass();
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
            if (!ticketStub.isOfficial()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same empty and null rules as areAllFree.
     */
    public final boolean areAllPresale(List ticketStubs) {
        ticketStubs.getClass();
        if (Objects.nonNull(ticketStubs) && ticketStubs.isEmpty()) {
            return true;
        }

        for (Object obj : ticketStubs) {
            Ticket ticketStub = (Ticket) obj;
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
            // Examples: "example.com" gives "Example". "shop.example.co.uk" skips the two-letter
            // "co" and also gives "Example", and "shop.example.com.au" skips "com" the same way.
            List list = StringsKt.split(displayTicketSellerName, new String[]{"."}, false, 0);
            // A list of size 2 or less is handled first, so list.get(size - 3) below only runs
            // when there are at least three parts.
            if (list.size() <= 2 || ((String) list.get(list.size() - 2)).length() > 2 && !Intrinsics.areEqual(list.get(list.size() - 2), "com")) {
                String string;
                if (list.size() > 1) {
                    string = (String) list.get(list.size() - 2);
                    if (string.length() > 0) {
                        String s2 = String.valueOf(string.charAt(0));
                        s2.getClass();
                        String s3 = s2.toUpperCase(Locale.ROOT);
                        s3.getClass();
                        string = s3 + string.substring(1);
                    }
                } else if (displayTicketSellerName.length() > 0) {
                    String s4 = String.valueOf(displayTicketSellerName.charAt(0));
                    s4.getClass();
                    String s5 = s4.toUpperCase(Locale.ROOT);
                    s5.getClass();
                    string = s5 + displayTicketSellerName.substring(1);
                } else {
                    string = displayTicketSellerName;
                }

                return string;
            }

            String s6 = (String) list.get(list.size() - 3);
            String str;

            if (s6.length() > 0) {
                String s7 = String.valueOf(s6.charAt(0));
                s7.getClass();
                str = s7.toUpperCase(Locale.ROOT);
                str.getClass();
                String substring = s6.substring(1);
                s6 = str + substring;
            }

            return s6;
        } catch (Throwable e) {
            return displayTicketSellerName;
        }
    }

    public static final String getTicketTypeLabel(Ticket ticketStub, Context context, boolean showTickets) {
        ticketStub.getClass();
        context.getClass();
        String s2 = ticketStub.getTicketType();
        String t2;

        // Known types map to localized strings. The switch is exact and case-sensitive, and null
        // or unrecognized types fall through.
        if (s2 != null) {
            switch (s2) {
                case "Tickets":
                    t2 = context.getString(R.string.tickets);
                    t2.getClass();
                    return t2;
                case "Presale":
                    t2 = context.getString(R.string.presale);
                    t2.getClass();
                    return t2;
                case "Guest List":
                    t2 = context.getString(R.string.guestList);
                    t2.getClass();
                    return t2;
                case "Free":
                    t2 = context.getString(R.string.free);
                    t2.getClass();
                    return t2;
                case "Sold Out":
                    t2 = context.getString(R.string.soldOut);
                    t2.getClass();
                    return t2;
                case "Fan Club":
                    t2 = context.getString(R.string.fanClub);
                    t2.getClass();
                    return t2;
                case "VIP":
                    t2 = context.getString(R.string.vip);
                    t2.getClass();
                    return t2;
            }
        }

        // For unknown or null types, showTickets picks the generic tickets label instead of the
        // seller name.
        if (showTickets) {
            t2 = context.getString(R.string.tickets);
            t2.getClass();
            return t2;
        } else {
            return getSellerName(ticketStub, context);
        }
    }

    /**
     * This must list the same strings as the switch in getTicketTypeLabel. Null is never treated
     * as "other".
     */
    public static final boolean isOtherTicketType(String string) {
        return string != null && !Intrinsics.areEqual(string, "Tickets") && !Intrinsics.areEqual(string, "Presale") && !Intrinsics.areEqual(string, "Guest List") && !Intrinsics.areEqual(string, "Free") && !Intrinsics.areEqual(string, "Sold Out") && !Intrinsics.areEqual(string, "Fan Club") && !Intrinsics.areEqual(string, "VIP");
    }
}
