/*
 * Builds a PurchaseRecord from a ticket purchase response and the cart that produced it. It stamps
 * the current local time, counts the cart's tickets and takes the total and currency from the
 * cart's charges. It also joins the patron's names into one value. The response is given the
 * cart's tickets and serialized to JSON, and the record keeps that raw copy.
 */
package com.elvavik.library.ticketing.third_party.util;

import com.elvavik.library.core.model.PurchaseRecord;
import com.elvavik.library.core.model.checkout.Cart;
import com.elvavik.library.core.model.checkout.TicketPurchaseResponse;
import com.elvavik.library.ticketing.third_party.api.gson.TicketingGsonFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurchaseResponseTransformer {

    public static PurchaseRecord buildPurchase(int eventId, int artistId, TicketPurchaseResponse response, Cart cart,
                                               String lastName, String firstName) {
        String dateCreated = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                .format(new Date(System.currentTimeMillis()));
        // Runs before serialization so that the raw JSON includes the cart's tickets; this sets a
        // value on the response object the caller passed in.
        response.setVendorTickets(cart.getCartTickets());
        String rawResponse = TicketingGsonFactory.createTicketingGsonObject()
                .toJson(response.copyWithFilteredScanCodes());
        int ticketsBought = cart.getCartTickets()
                .size();
        String currency = cart.getCharges()
                .getCurrencyCode();
        String patronName = null;
        // With both names set the result is "first - last"; with only a first name it is that
        // name; otherwise lastName is used as given, even if it is null or empty.
        if (firstName != null && firstName.length() > 0 && lastName != null && lastName.length() != 0) {
            patronName = firstName + " - " + lastName;
        } else if (firstName != null && firstName.length() > 0) {
            patronName = firstName;
        } else {
            patronName = lastName;
        }

        List scanCodes = response.getScanCodes();

        // The display total is the currency code, a space and the grand total; an empty scan-code
        // list is stored as null, the same as a missing one.
        return new PurchaseRecord(null, null, dateCreated, response.getOrderId(),
                response.getOrderUrl(), null, ticketsBought,
                currency + " " + cart.getCharges()
                        .getGrandTotal(),
                cart.getCharges()
                        .getGrandTotal(),
                currency, response.getEmail(), patronName, eventId, artistId, null, null,
                scanCodes == null || scanCodes.size() == 0 ? null : scanCodes, cart.getCartTickets(), rawResponse);
    }
}
