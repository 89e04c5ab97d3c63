/*
 * Turns a completed vendor order and its cart into a PurchaseRecord stamped with the current local
 * time. Card details prefer the payment description and fall back to the cart's payment entry.
 */
package com.elvavik.library.ticketing.util;

import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.ticketing.model.PaymentDescription;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TicketingUtil {

    public static  PurchaseRecord buildTicketmasterPurchase(int minPrice, int maxPrice, TicketmasterPurchaseReceipt ticketmasterPurchaseReceipt, TicketmasterCart ticketmasterCart, PaymentDescription paymentDescription) {
        // Either source may lack the number; with neither, "0000" is used. Everything but digits
        // and dots is then stripped, so "**** 1234" becomes "1234".
        String cardLastFour = paymentDescription != null && paymentDescription.getLastFour() != null ? paymentDescription.getLastFour() : ticketmasterCart.getCartPayment().getNumber();
        if (cardLastFour == null) {
            cardLastFour = "0000";
        }
        String lastFour = cardLastFour.replaceAll("[^\\d.]", "");

        // The issuer follows the same fallback, ending at "UNKNOWN", and is joined to the digits
        // as "issuer - 1234".
        String cardIssuer = paymentDescription != null && paymentDescription.getCardIssuer() != null ? paymentDescription.getCardIssuer() : ticketmasterCart.getCartPayment().getIssuer();
        if (cardIssuer == null) {
            cardIssuer = "UNKNOWN";
        }

        // Quantity comes from the first ticket line only, so the cart must hold at least one.
        int ticketQuantity = ticketmasterCart.getTicketCartItem().getTickets().get(0).getQuantity();
        // Local wall-clock time with seconds and no zone offset, formatted in the device's default
        // locale.
        String purchaseDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(new Date(System.currentTimeMillis()));
        // The display price joins currency code and grand total with a space, such as "USD 42.50",
        // while the raw total and code are also stored separately; the user's stored email is
        // attached.
        return new PurchaseRecord(null,
                null,
                purchaseDate,
                ticketmasterPurchaseReceipt.getOrderNumber(),
                ticketmasterPurchaseReceipt.getRedemptionUrl(),
                ticketmasterPurchaseReceipt.getTmAppUrl(),
                ticketQuantity,
                ticketmasterCart.getCurrencyCode() + " " + ticketmasterCart.getGrand(),
                ticketmasterCart.getGrand(),
                ticketmasterCart.getCurrencyCode(),
                AppPreferences.getInstance().getEmail(),
                cardIssuer + " - " + lastFour,
                minPrice,
                maxPrice,
                null,
                null,
                null,
                null,
                ticketmasterPurchaseReceipt.getOrderToken());
    }
}
