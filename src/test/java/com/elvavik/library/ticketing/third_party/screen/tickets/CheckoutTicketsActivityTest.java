/*
 * Drives the in-app ticket checkout from an event page to a declined or an accepted payment, and
 * checks a quantity that a ticket cannot be sold in. openCheckout signs in, opens event 343 from
 * the account screen, taps the primary button, and builds the CheckoutTicketsActivity that was
 * started. confirmationWithCard then chooses tickets and builds the confirmation activity from its
 * intent. It sets a delivery email through two dialogs and hands the card screen's result back by
 * hand. Robolectric records started activities without launching them, so each screen is taken
 * from the shadow and built from its intent. Compose buttons are found and tapped through their
 * semantics nodes.
 */
package com.elvavik.library.ticketing.third_party.screen.tickets;

import static com.elvavik.TestScreens.collect;
import static com.elvavik.TestScreens.composeRoot;
import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.fragment.app.Fragment;

import com.elvavik.TestScreens;
import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.GetPastPurchasesResponse;
import com.elvavik.library.core.model.Purchase;
import com.elvavik.library.core.net.ApiHelper;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.purchase.PastPurchaseActivity;
import com.elvavik.library.ticketing.third_party.screen.confirmation.TicketingConfirmationActivity;
import com.elvavik.library.ticketing.third_party.screen.payment.TicketingCreatePaymentMethodActivity;
import com.elvavik.library.ticketing.view.AbsPaymentMethodField;
import com.elvavik.screen.EventLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import stubs.api.TicketingHandlers;

/**
 * The in-app checkout from the event page's ticket button, for a ticket that can be bought in the
 * app (TicketClickHelper opens the checkout): the tickets screen, the cart on the confirmation screen,
 * the card (tokenized by the Braintree stand-in), then the payment, which the payment stand-in
 * declines unless the test accepts it; an accepted purchase opens the purchased ticket and is
 * recorded with the user's purchases on the server.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class CheckoutTicketsActivityTest {

    @Test
    public void aDeclinedPaymentShowsTheDeclineAndDropsTheCard() throws Exception {
        // Each payment test starts from a freshly built checkout with a card already entered.
        TicketingConfirmationActivity confirmation = confirmationWithCard();

        confirmation.findViewById(R.id.atc_purchase_button).performClick();
        // The decline is known once its toast appears, and waitFor polls until it does.
        waitFor(() -> confirmation.getString(R.string.payment_method_invalid).equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(confirmation.getString(R.string.payment_method_invalid), ShadowToast.getTextOfLatestToast());
        // After a decline the card is dropped: the buy button disables and the payment row goes
        // back to its prompt.
        assertFalse(confirmation.findViewById(R.id.atc_purchase_button).isEnabled());
        assertEquals(confirmation.getString(R.string.select_payment_method),
                ((TextView) confirmation.findViewById(R.id.atc_payment_method)).getText().toString());
        // A declined payment starts no activity.
        assertNull(shadowOf(confirmation).peekNextStartedActivity());
    }

    @Test
    public void anAcceptedPaymentOpensThePurchasedTicketAndIsRecorded() throws Exception {
        TicketingConfirmationActivity confirmation = confirmationWithCard();
        // Payments are accepted only inside the try block. The finally block turns them back off,
        // so later tests in the same run see the declining default.
        TicketingHandlers.acceptPayments(true);
        try {
            confirmation.findViewById(R.id.atc_purchase_button).performClick();
            // The purchase is done once an activity start is recorded.
            waitFor(() -> shadowOf(confirmation).peekNextStartedActivity() != null);
        } finally {
            TicketingHandlers.acceptPayments(false);
        }

        // getNextStartedActivity takes the intent that peek only looked at.
        Intent purchased = shadowOf(confirmation).getNextStartedActivity();
        assertEquals(PastPurchaseActivity.class.getName(), purchased.getComponent().getClassName());
        // The confirmation screen hands result code 101 back to its caller.
        assertEquals(101, shadowOf(confirmation).getResultCode());
        Purchase purchase = purchased.getParcelableExtra("purchase");
        // The order number goes into the failure message if it does not start with "order-".
        assertTrue(purchase.getOrderNumber(), purchase.getOrderNumber().startsWith("order-"));
        // The purchased ticket screen is built from the same intent, to check that it shows this
        // order number.
        PastPurchaseActivity ticketScreen = Robolectric.buildActivity(PastPurchaseActivity.class, purchased).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(composeTexts(ticketScreen).stream().anyMatch(text -> text.contains(purchase.getOrderNumber())));
        // Purchases are read back from the server. The first must be this order, at the same 55
        // that the confirmation screen showed as its total.
        GetPastPurchasesResponse mine = ApiHelper.getInstance(confirmation).getPastPurchases(true, 0).blockingGet();
        assertEquals(purchase.getOrderNumber(), mine.getPurchases().get(0).getOrderNumber());
        assertEquals("USD 55.0", mine.getPurchases().get(0).getPriceAndCurrencyCode());
    }

    @Test
    public void aTicketNotSoldInTheChosenQuantityIsRefused() throws Exception {
        CheckoutTicketsActivity tickets = openCheckout();
        // Two is chosen first; one more makes three, which the balcony (at most two) doesn't sell.
        click(tickets, node(tickets, "More tickets"));
        // Three must show before the test goes on, so a tap that did nothing fails here rather
        // than at the refusal.
        assertTrue(composeTexts(tickets).contains("3"));
        // Scrolling to item 5 lays out the Balcony row so that its node can be found and tapped.
        scrollTo(tickets, 5);
        click(tickets, node(tickets, "Balcony"));

        // The refusal appears as a toast, and no activity is started for a result.
        assertEquals(tickets.getString(R.string.quantity_mismatch), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(tickets).peekNextStartedActivityForResult());
    }

    /** The checkout opened as TicketClickHelper opens it, the cart held, and a card entered. */
    private static TicketingConfirmationActivity confirmationWithCard() throws Exception {
        CheckoutTicketsActivity tickets = openCheckout();
        // Before anything is chosen, the screen must list general admission at $25.00 each with a
        // quantity of 2.
        List<String> shown = composeTexts(tickets);
        assertTrue(shown.toString(), shown.contains("Available tickets") && shown.contains("General admission")
                && shown.contains("$25.00 each") && shown.contains("2"));

        // Two general admission tickets go into a cart, and the confirmation screen opens with it.
        click(tickets, node(tickets, "General admission"));
        // The confirmation screen is started for a result: peek waits for it, and get takes its
        // intent.
        waitFor(() -> shadowOf(tickets).peekNextStartedActivityForResult() != null);
        Intent next = shadowOf(tickets).getNextStartedActivityForResult().intent;
        // The matching entry on the plain list of started activities is taken and dropped too.
        shadowOf(tickets).getNextStartedActivity();
        assertEquals(TicketingConfirmationActivity.class.getName(), next.getComponent().getClassName());
        TicketingConfirmationActivity confirmation = Robolectric.buildActivity(TicketingConfirmationActivity.class, next).setup().get();
        List<String> summary = texts(confirmation.findViewById(android.R.id.content));
        // Two tickets come to $55.00, and the buy button is still disabled at this point.
        assertTrue(summary.toString(), summary.contains("$55.00") && summary.contains("Buy 2 tickets"));
        assertFalse(confirmation.findViewById(R.id.atc_purchase_button).isEnabled());

        // The tickets go to the email that the user gives (and confirms).
        confirmation.findViewById(R.id.atc_delivery_email).performClick();
        // The latest dialog is the email dialog that was just opened.
        AlertDialog emailDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) emailDialog.findViewById(R.id.dse_edit_text)).setText("dana@example.com");
        // Confirming the email opens a second dialog, whose positive button the next line presses.
        emailDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the posted work, so the chosen email shows in the delivery row.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(confirmation.findViewById(android.R.id.content)).contains("dana@example.com (Email)"));

        // The payment row opens the card screen; its card comes back and becomes a Braintree nonce.
        confirmation.findViewById(R.id.atc_payment_method).performClick();
        // The card screen is started for a result. Its intent is kept so that its result can be
        // delivered to the right request later.
        Intent cardRequest = shadowOf(confirmation).getNextStartedActivityForResult().intent;
        shadowOf(confirmation).getNextStartedActivity();
        assertEquals(TicketingCreatePaymentMethodActivity.class.getName(), cardRequest.getComponent().getClassName());
        TicketingCreatePaymentMethodActivity card = Robolectric.buildActivity(TicketingCreatePaymentMethodActivity.class, cardRequest)
                .setup().get();
        fill(card, R.id.atcpm_name, "Dana Whitfield");
        fill(card, R.id.atcpm_card_number, "4242 4242 4242 4242");
        fill(card, R.id.atcpm_exp_date, "12/30");
        fill(card, R.id.atcpm_cvv, "123");
        fill(card, R.id.atcpm_zip_code, "78701");
        card.findViewById(R.id.atcpm_continue_button).performClick();
        // With every field filled, continue ends the card screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        // Robolectric does not pass results between activities, so the card screen's result intent
        // is delivered to the confirmation screen by hand.
        shadowOf(confirmation).receiveResult(cardRequest, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        // The buy button enables only once the card has been handled, so the test waits for it.
        waitFor(() -> confirmation.findViewById(R.id.atc_purchase_button).isEnabled());
        assertTrue(confirmation.findViewById(R.id.atc_purchase_button).isEnabled());
        // The payment row then names the card instead of the prompt.
        assertEquals("Visa - 42", ((TextView) confirmation.findViewById(R.id.atc_payment_method)).getText().toString());
        return confirmation;
    }

    /**
     * Dana opens the page of event 343, whose one ticket can be bought in the app, with the in-app
     * checkout on in the app's remote config (read when the app starts), and taps the ticket
     * button; the router (TicketClickHelper) fetches the vendor's event and opens the checkout.
     */
    private static CheckoutTicketsActivity openCheckout() throws Exception {
        // Because the application is loaded lazily, calling getApplication first creates it before
        // sign-in.
        RuntimeEnvironment.getApplication();
        signInAsDana();
        // Dana's user id, which the app keeps once she is signed in.
        AppPreferences.getInstance().setUserId(1);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        View root = host.findViewById(android.R.id.content);
        // The event is opened from the account fragment, so that fragment must be attached first.
        waitFor(() -> account(host) != null);
        EventLauncher.openEvent(account(host), 343, null, null);
        waitFor(() -> {
            layout(root);
            View button = root.findViewById(R.id.primaryButton);
            // The ticket button is ready once it is shown with text. texts(button).get(0) relies
            // on the button holding at least one text.
            return button != null && button.isShown() && !texts(button).get(0).isEmpty();
        });
        root.findViewById(R.id.primaryButton).performClick();
        // The tap fetches the vendor's event before starting the checkout, so the test waits for
        // the start.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The plain list is read and the for-result list is drained, so both are empty for later
        // checks.
        shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CheckoutTicketsActivity.class.getName(), intent.getComponent().getClassName());

        CheckoutTicketsActivity tickets = Robolectric.buildActivity(CheckoutTicketsActivity.class, intent).setup().get();
        // Idling lets the checkout screen compose its content before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The banner gives the event's own start, as the event page has it.
        String startsAt = DatabaseHelper.getInstance(host).getEvent(343).getStartsAt();
        // startsAt is parsed as a local date-time with no zone and formatted in US English as
        // month abbreviation, day, and 12-hour time.
        String date = LocalDateTime.parse(startsAt).format(DateTimeFormatter.ofPattern("MMM dd - h:mm a", Locale.US));
        assertTrue(composeTexts(tickets).toString(), composeTexts(tickets).contains(date));
        return tickets;
    }

    private static AccountProfileFragment account(Host host) {
        // Each fragment's children are checked before the fragment itself, one level deep only; a
        // deeper account fragment is not found.
        for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof AccountProfileFragment) return (AccountProfileFragment) child;
            }
            if (fragment instanceof AccountProfileFragment) return (AccountProfileFragment) fragment;
        }
        return null;
    }

    private static void fill(Activity activity, int id, String value) {
        ((AbsPaymentMethodField) activity.findViewById(id)).setEntryValue(value, false);
    }

    /** Taps the Compose node. */
    @SuppressWarnings("unchecked")
    private static void click(Activity activity, SemanticsNode node) {
        ((Function0<Boolean>) ((AccessibilityAction<?>) node.getConfig().get(SemanticsActions.INSTANCE.getOnClick())).getAction()).invoke();
        // Running the OnClick semantics action directly taps the node without touch events, and
        // idling lets recomposition and posted work finish.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the screen's list to the item (as a swipe would). */
    @SuppressWarnings("unchecked")
    private static void scrollTo(Activity activity, int index) {
        // The first node that offers ScrollToIndex, found depth-first from the unmerged root, is
        // scrolled to the index, and the looper is idled after.
        SemanticsNode list = scrollable(composeRoot(activity.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode());
        ((Function1<Integer, Boolean>) ((AccessibilityAction<?>) list.getConfig().get(SemanticsActions.INSTANCE.getScrollToIndex())).getAction()).invoke(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static SemanticsNode scrollable(SemanticsNode node) {
        // Depth-first: the node itself is checked before its children.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getScrollToIndex())) return node;
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = scrollable(child);
            if (found != null) return found;
        }
        return null;
    }

    /** The clickable Compose node that shows the text or has the description. */
    private static SemanticsNode node(Activity activity, String text) {
        // The unmerged tree is searched, so every node's own texts and descriptions are visible.
        SemanticsNode found = find(composeRoot(activity.getWindow().getDecorView()).getSemanticsOwner().getUnmergedRootSemanticsNode(), text);
        // When nothing matches, the error lists the screen's texts.
        if (found == null) throw new AssertionError("no button " + text + " in " + composeTexts(activity));
        return found;
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        // Only clickable nodes can match. The first in depth-first order whose subtree shows the
        // text wins, so a button is found before the label inside it.
        if (node.getConfig().contains(SemanticsActions.INSTANCE.getOnClick()) && shows(node, text)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean shows(SemanticsNode node, String text) {
        List<String> out = new ArrayList<>();
        // Gathers the texts of the node and its descendants, and requires one of them to equal the
        // text exactly.
        collect(node, out);
        return out.contains(text);
    }

    private static List<String> composeTexts(Activity activity) {
        // Reads the texts from the activity's decor view.
        return TestScreens.composeTexts(activity.getWindow().getDecorView());
    }
}
