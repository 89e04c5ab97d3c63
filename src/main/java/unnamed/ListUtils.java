/*
 * Null-tolerant list helpers, plus the text for a ticket's card line.
 */
package unnamed;

import android.content.Context;

import com.elvavik.R;
import com.elvavik.library.core.model.Ticket;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Collections list functions.
 */

public abstract class ListUtils {
    public static <T> T firstNonNull(List<T> list) {
        if (isNullOrEmpty(list)) {
            return null;
        }
        for (T item : list) {
            if (item != null) {
                return item;
            }
        }
        return null;
    }

    /**
     * An IndexOutOfBoundsException from get also becomes null. A null list with a negative
     * position returns null instead of throwing.
     */
    public static <T> T getOrNull(List<T> list, int position) {
        if (isValidIndex(list, position)) {
            try {
                return list.get(position);
            } catch (IndexOutOfBoundsException e) {
                return null;
            }
        }
        return null;
    }

    public static boolean isNullOrEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * A null list throws NullPointerException here unless the position is negative, which
     * short-circuits first.
     */
    public static boolean isValidIndex(List<?> list, int position) {
        return position >= 0
                && position < list.size();
    }

    public static <T> boolean isNotNullOrEmpty(List<T> list) {
        return !isNullOrEmpty(list);
    }

    /**
     * An empty list is reported and becomes null, and a null list throws NullPointerException.
     */
    public static <T> List<T> requireNotEmpty(List<T> list) {
        if (list.isEmpty()) {
            ErrorReporter.report("List is empty");
            return null;
        }
        return list;
    }

    public static <T> List<T> takeFirst(List<T> list, int n) {
        // A longer list yields a view backed by the original. For example, 5 items with n 3 gives
        // items 0 to 2.
        return list.size() > n ? list.subList(0, n) : list;
    }

    /**
     * Util method to create new ArrayList version of list. If null, return null.
     * An ArrayList is returned as is.
     */
    public static <T> ArrayList<T> toArrayList(List<T> list) {
        if (list == null) return null;
        return list instanceof ArrayList ? (ArrayList<T>) list : new ArrayList<>(list);
    }

    /** A ticket's line on a card: its seller and lowest price, with the currency when known. */
    public static String formatTicket(Context context, Ticket ticket) {
        String seller = ticket.getTicketSellerName() != null ? ticket.getTicketSellerName() : "";
        // Always two decimals in the device locale, so 12.5 becomes "12.50", or "12,50" where a
        // comma separates decimals.
        String price = String.format(Locale.getDefault(), "%.2f", ticket.getMinPrice());
        if (ticket.getCurrency() != null) {
            price = price + " " + ticket.getCurrency();
        }
        return context.getString(R.string.festival_ticket_from, seller, price);
    }
}
