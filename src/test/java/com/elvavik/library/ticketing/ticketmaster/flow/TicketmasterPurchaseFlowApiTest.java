/*
 * Drives the Ticketmaster purchase calls through RealTicketmasterTicketingApi and checks what
 * TicketmasterServer answers. The first test follows the app's own path: getEventInformation
 * returns the event ids and vendor information, and that vendor builds the flow that lists the
 * offers. The second test uses the hand-built vendor from flow() and takes one flow through
 * createCart, updateShippingMethod, updatePaymentMethod and completePurchase, in that order,
 * because each later call names the cart that the first call made. Seat holds, the payment switch
 * and the purchase list stay on the server between calls, so the refusals this test expects depend
 * on the earlier steps. errorCode reads the server's error code out of each refusal.
 */
package com.elvavik.library.ticketing.ticketmaster.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.elvavik.library.ticketing.ticketmaster.model.Area;
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCompletePurchaseRequest;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPayment;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentCard;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPaymentRequest;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterPurchaseReceipt;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterTracking;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmGetEventInformationResponse;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorOptions;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmWalletPaymentSystem;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import retrofit2.HttpException;
import stubs.api.TicketmasterServer;

/**
 * The Ticketmaster purchase flow's web calls as the app's own API classes make them, against the
 * Ticketmaster stand-in: offers and areas through the verified connection, a cart that holds the
 * seats, and a payment that the billing service declines until a test accepts it.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketmasterPurchaseFlowApiTest {

    /**
     * Compared with equals against the ids that the checkout API returns, and passed to every flow
     * call so that the server finds the same event.
     */
    private static final TicketmasterIds EVENT = new TicketmasterIds("G5vYZ9sKp1", null);

    /**
     * Builds the vendor by hand, with a wallet payment system, so that the cart test needs no
     * event-information call first.
     */
    private static TicketmasterPurchaseFlowApi flow() {
        TmVendorOptions options = new TmVendorOptions(true, null, null, null, false, false);
        TmVendorInformation vendor = new TmVendorInformation("Ticketmaster", "#026CDF", null, "ticketmaster_wallet",
                null, new TmWalletPaymentSystem(null), options, null);
        return new RealTicketmasterTicketingApi().createPurchaseFlow(vendor);
    }

    /**
     * blockingGet rethrows a failed call's HttpException, and the server's error body is JSON. The
     * code is read from error.code, so a body such as {"error":{"code":20052}} gives 20052. A
     * failure to read the body becomes an AssertionError, so the tests don't have to declare
     * IOException.
     */
    private static int errorCode(Throwable error) {
        assertTrue(String.valueOf(error), error instanceof HttpException);
        try {
            String body = ((HttpException) error).response().errorBody().string();
            return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("error").get("code").getAsInt();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void offersAreasAndPricesOfAnEvent() {
        // The app's checkout API names the event's Ticketmaster ids and the vendor's options.
        RealTicketmasterTicketingApi api = new RealTicketmasterTicketingApi();
        TmGetEventInformationResponse information = api.getCheckoutApi().getEventInformation("G5vYZ9sKp1").blockingGet();
        assertEquals(EVENT, information.getEventInformation().getIds());
        assertEquals("Lena Frost", information.getEventInformation().getTitle());
        assertTrue(information.getVendorInformation().getPaymentSystem(false) instanceof TmWalletPaymentSystem);

        // Builds the flow from the vendor that the server sent, unlike flow(), so this also checks
        // that the returned vendor information can drive the purchase calls.
        TicketmasterOffers offers = api.createPurchaseFlow(information.getVendorInformation()).getEventTicketSections(EVENT).blockingGet();

        assertEquals(1, offers.getTickets().size());
        assertEquals("Standard Admission", offers.getTickets().get(0).getDescription());
        assertEquals(8, offers.getMaxLimit());
        assertEquals(3, offers.getAreas().size());
        Area balcony = offers.getAreas().get(2);
        assertEquals("Upper Balcony", balcony.getDescription());
        assertEquals(Collections.singletonList("PZ3"), balcony.getPrices());
        // Cheapest first.
        assertEquals(29.0, offers.getPrices().get(0).getAmount(), 0.001);
        // The 0.001 delta absorbs floating-point rounding of the parsed prices.
        assertEquals(62.5, offers.getPrices().get(2).getAmount(), 0.001);
    }

    @Test
    public void aCartHoldsItsSeatsAndThePaymentIsDeclinedUntilAccepted() {
        TicketmasterPurchaseFlowApi flow = flow();
        // Asks for two seats at PZ3, the Upper Balcony price id that the offers test lists.
        TicketRequest twoInTheUpperBalcony = new TicketRequest("000000000001", 2, false, "PZ3", null, null, null);
        TicketmasterCart cart = flow.createCart(EVENT, twoInTheUpperBalcony, null).blockingGet();
        assertEquals(2, cart.getTicketCartItem().getNumberOfSeats());
        assertEquals("305", cart.getTicketCartItem().getSection());
        // There is no delivery item yet; it appears only after updateShippingMethod below.
        assertNull(cart.getDeliveryCartItem());

        // Three seats in that area: two are held, so two more are not to be had.
        try {
            // Sends the same request on the same flow. The first cart's hold is still on the
            // server, so this call fails and blockingGet throws.
            flow.createCart(EVENT, twoInTheUpperBalcony, null).blockingGet();
            fail("the held seats were sold again");
        } catch (RuntimeException e) {
            assertEquals(20052, errorCode(e));
        }

        // Replaces the cart with the updated one, so the payment below takes its id and grand
        // total after delivery is chosen.
        cart = flow.updateShippingMethod(EVENT, cart.getId(), "MOBILE").blockingGet();
        assertEquals("Mobile Entry", cart.getDeliveryCartItem().getDescriptionShort());

        TicketmasterPaymentRequest payment = new TicketmasterPaymentRequest(cart.getId(), new TicketmasterPayment(cart.getGrand(),
                new TicketmasterPaymentCard("wallet-1", 7, 2030, "98101", null), null, "dana@example.com", "Dana", "Lee", null, "WALLET"));
        try {
            // The server declines while payments are not accepted, and 20122 is the code it
            // returns then.
            flow.updatePaymentMethod(EVENT, payment).blockingGet();
            fail("an unpaid payment was accepted");
        } catch (RuntimeException e) {
            assertEquals(20122, errorCode(e));
        }

        TicketmasterServer.acceptPayments(true);
        // Sends the same request again; only the server's switch has changed.
        TicketmasterCart paid = flow.updatePaymentMethod(EVENT, payment).blockingGet();
        assertNotNull(paid.getCartPayment());
        assertEquals(0.0, paid.getUnpaid(), 0.001);

        TicketmasterPurchaseReceipt receipt = flow.completePurchase(EVENT, new TicketmasterCompletePurchaseRequest(cart.getId(), "1",
                new TicketmasterTracking("t1_e322_f0", "none", "u1", "owned"))).blockingGet();
        assertEquals(paid.getGrand(), receipt.getGrandTotal(), 0.001);
        assertNotNull(receipt.getOrderNumber());
        // Counts what the server stored rather than what the receipt says, so a receipt with no
        // stored purchase fails here.
        assertEquals(1, TicketmasterServer.purchases().size());
    }
}
