/*
 * Covers the payment step of the purchase flow. A cart is held from a two-ticket request, a
 * delivery method is chosen, a payment method is handed back, and paying ends on the receipt
 * screen. A separate test checks the back-press dialog. paymentStepWithMobileDelivery builds the
 * shared starting point: sign-in, event details, the finding screen that opens the payment screen,
 * then the first delivery method, returned by hand. TicketmasterServer holds static state that the
 * tests set and read, namely whether payments are accepted and which purchases were made.
 * Robolectric keeps separate queues for plain starts and starts for a result, so the code takes
 * each entry off its queue in a set order to keep the next wait from seeing an old start.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.model.PaymentMethod;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPaymentTokenSource;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.flow.RealTicketmasterTicketingApi;
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmGetEventInformationResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import io.reactivex.rxjava3.schedulers.Schedulers;
import stubs.api.TicketmasterServer;

/**
 * The Ticketmaster purchase flow from the request that the ticket selection screen sends for a top
 * pick (two tickets in the lower balcony): the cart is held, the payment step opens with the
 * tickets, and paying waits for a delivery method, which the delivery screen sets.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketmasterPaymentStepTest {

    /**
     * Waits until the given activity starts another one, takes that start off the plain queue,
     * checks its class, then builds and sets up that screen from the same intent.
     */
    private static <T extends Activity> T follow(ShadowActivity from, Class<T> screen) throws InterruptedException {
        waitFor(() -> from.peekNextStartedActivity() != null);
        Intent next = from.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void aPaymentThatTheBillingServiceAcceptsEndsInTheReceipt() throws InterruptedException {
        // Starts from the payment screen with a delivery method already set, so only the payment
        // method is missing.
        TicketmasterPurchaseFlowFinalConfirmationActivity payment = paymentStepWithMobileDelivery();
        PaymentMethod card = new PaymentMethod();
        card.setCardHolderName("Dana Lee");
        card.setCardNumber("4111111111111111", false);
        card.setLast4Digits("1111");
        card.setExpiration("07/30");
        card.setCVVCode("123");
        card.setPostalCode("98101");
        card.setAddressLine1("1500 Pike St");
        card.setCity("Seattle");
        card.setRegion("WA");
        card.setCountry("US");
        card.setPhoneNumber("5550109");
        // Taken from the screen, so the token request uses the same screen and cart that the
        // payment step holds.
        TicketmasterPaymentTokenSource wallet = payment.getPaymentTokenSource();

        // The billing service declines until the test's own call accepts.
        try {
            wallet.fetchPaymentToken(payment, card, "dana@example.com", payment.getTicketmasterCart(), false, Schedulers.trampoline()).blockingGet();
            fail("an unpaid card was accepted");
        } catch (RuntimeException expected) {
        }
        // Static server state: from here on, token requests succeed.
        TicketmasterServer.acceptPayments(true);
        // Fetches a token, then attaches it to the cart. The resulting paid cart is what the
        // payment method screen would return.
        TicketmasterCart paid = payment.getPurchaseFlowApi().updatePaymentMethod(payment.getTicketmasterEventId(),
                wallet.fetchPaymentToken(payment, card, "dana@example.com", payment.getTicketmasterCart(), false, Schedulers.trampoline())
                        .blockingGet()).blockingGet();

        // The payment method screen hands the card and the paid cart back.
        payment.findViewById(R.id.apffc_select_payment).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent paymentRequest = shadowOf(payment).getNextStartedActivityForResult().intent;
        // The same start sits on both queues. Taking it off the plain queue as well lets the
        // follow below see the receipt screen, not the payment method screen.
        shadowOf(payment).getNextStartedActivity();
        // Hands back the card and the paid cart under the keys that the payment screen reads.
        shadowOf(payment).receiveResult(paymentRequest, Activity.RESULT_OK,
                new Intent().putExtra("payment_method", card).putExtra("cart", paid));
        // With both delivery and payment set, paying becomes possible.
        assertTrue(payment.findViewById(R.id.apffc_pay_button).isEnabled());

        payment.findViewById(R.id.apffc_pay_button).performClick();
        TicketmasterPurchaseReceiptActivity receipt = follow(shadowOf(payment), TicketmasterPurchaseReceiptActivity.class);
        List<String> shown = texts(receipt.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains("31-10001"));
        // Exactly one purchase reached the server.
        assertEquals(1, TicketmasterServer.purchases().size());
    }

    @Test
    public void backAsksBeforeTheCartIsDroppedAndNoStaysOnThePaymentStep() throws InterruptedException {
        TicketmasterPurchaseFlowFinalConfirmationActivity payment = paymentStepWithMobileDelivery();

        // Back press shows a question and keeps the activity open.
        payment.onBackPressed();
        assertFalse(payment.isFinishing());
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(question.isShowing());

        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs any work that the click posted to the main looper before the screen is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(payment.isFinishing());
    }

    /**
     * Returns the payment screen once the cart holds a delivery item. It runs the same steps as
     * the test at the end of the file, without the checks between them.
     */
    private static TicketmasterPurchaseFlowFinalConfirmationActivity paymentStepWithMobileDelivery() throws InterruptedException {
        signInAsDana();
        TmGetEventInformationResponse event = new RealTicketmasterTicketingApi().getCheckoutApi()
                .getEventInformation("G5vYZ9sKp1").blockingGet();
        // Two tickets in section 201, row A. The other values are passed as they are.
        Intent request = TicketmasterFindingTicketsActivity.createIntent(ApplicationProvider.getApplicationContext(),
                event.getEventInformation(), event.getVendorInformation(),
                new TicketRequest("000000000001", 2, false, "PZ2", null, "201", "A"),
                322, 9121, 0, null, false, new BitBundle((Attribution) null));
        // Building the finding screen holds the cart, and that screen then starts the payment
        // screen.
        TicketmasterFindingTicketsActivity finding = Robolectric.buildActivity(TicketmasterFindingTicketsActivity.class, request)
                .setup().get();
        TicketmasterPurchaseFlowFinalConfirmationActivity payment =
                follow(shadowOf(finding), TicketmasterPurchaseFlowFinalConfirmationActivity.class);
        payment.findViewById(R.id.apffc_delivery).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        // Only peeked: the intent is kept as the request for receiveResult, and the entry is taken
        // off the queue further down.
        Intent deliveryRequest = shadowOf(payment).peekNextStartedActivityForResult().intent;
        TicketmasterPurchaseFlowDeliveryMethodActivity delivery =
                follow(shadowOf(payment), TicketmasterPurchaseFlowDeliveryMethodActivity.class);
        RecyclerView methods = delivery.findViewById(R.id.apm_recycler_view);
        waitFor(() -> methods.getChildCount() == 2);
        // Picks the first of the two delivery methods, which is the mobile entry method.
        methods.getChildAt(0).findViewById(R.id.ldm_delivery_item).performClick();
        // Takes the delivery start off the result queue. Otherwise a later wait for a result start
        // would see it at once and not the payment method request.
        shadowOf(payment).getNextStartedActivityForResult();
        shadowOf(payment).receiveResult(deliveryRequest, Activity.RESULT_OK, shadowOf(delivery).getResultIntent());
        // The result is applied to the cart on its own schedule, so the test waits for the
        // delivery item.
        waitFor(() -> payment.getTicketmasterCart().getDeliveryCartItem() != null);
        return payment;
    }

    @Test
    public void theCartOpensThePaymentStepWhichWaitsForADeliveryMethod() throws InterruptedException {
        signInAsDana();
        TmGetEventInformationResponse event = new RealTicketmasterTicketingApi().getCheckoutApi()
                .getEventInformation("G5vYZ9sKp1").blockingGet();
        Intent request = TicketmasterFindingTicketsActivity.createIntent(ApplicationProvider.getApplicationContext(),
                event.getEventInformation(), event.getVendorInformation(),
                new TicketRequest("000000000001", 2, false, "PZ2", null, "201", "A"),
                322, 9121, 0, null, false, new BitBundle((Attribution) null));
        TicketmasterFindingTicketsActivity finding = Robolectric.buildActivity(TicketmasterFindingTicketsActivity.class, request)
                .setup().get();

        TicketmasterPurchaseFlowFinalConfirmationActivity payment =
                follow(shadowOf(finding), TicketmasterPurchaseFlowFinalConfirmationActivity.class);
        List<String> shown = texts(payment.findViewById(R.id.root));
        assertTrue(shown.toString(), shown.contains(payment.getString(R.string.select_payment_method)));
        assertTrue(shown.toString(), shown.contains(payment.getString(R.string.please_choose_delivery_option)));
        // No delivery method yet: paying is not possible.
        assertFalse(payment.findViewById(R.id.apffc_pay_button).isEnabled());

        payment.findViewById(R.id.apffc_delivery).performClick();
        waitFor(() -> shadowOf(payment).peekNextStartedActivityForResult() != null);
        Intent deliveryRequest = shadowOf(payment).peekNextStartedActivityForResult().intent;
        TicketmasterPurchaseFlowDeliveryMethodActivity delivery =
                follow(shadowOf(payment), TicketmasterPurchaseFlowDeliveryMethodActivity.class);
        RecyclerView methods = delivery.findViewById(R.id.apm_recycler_view);
        waitFor(() -> methods.getChildCount() == 2);
        assertTrue(texts(methods).toString(), texts(methods).contains("Mobile Entry"));
        methods.getChildAt(0).findViewById(R.id.ldm_delivery_item).performClick();
        // The delivery screen finishes itself once a method is picked.
        waitFor(() -> delivery.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(delivery).getResultCode());

        shadowOf(payment).receiveResult(deliveryRequest, Activity.RESULT_OK, shadowOf(delivery).getResultIntent());
        // Waits until the delivery row shows the chosen method, which means the result was
        // applied.
        waitFor(() -> texts(payment.findViewById(R.id.apffc_delivery)).contains("Mobile Entry"));
        // Still no payment method: paying waits for it.
        assertFalse(payment.findViewById(R.id.apffc_pay_button).isEnabled());
    }
}
