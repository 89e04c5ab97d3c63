/*
 * Walks one user through the whole purchase flow, from tapping the ticket button to the payment
 * screen. The ticket selection screen opens on three top picks, choosing the upper balcony narrows
 * them to one, and that pick leads to the payment screen. Each screen is reached with the private
 * follow helper, which builds the activity that the previous one started, from that same intent.
 * Results go back to a waiting screen through receiveResult, because each activity here is built
 * on its own.
 */
package com.elvavik.library.ticketing.ticketmaster;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.elvavik.library.ticketing.util.TicketButtonRoutingTest.childWithText;
import static com.elvavik.library.ticketing.util.TicketButtonRoutingTest.tapTicketButton;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.TestScreens.Host;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterAreaSelectionActivity;
import com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterFindingTicketsActivity;
import com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterPurchaseFlowFinalConfirmationActivity;
import com.elvavik.library.ticketing.ticketmaster.activity.TicketmasterTicketSelectionActivity;
import com.elvavik.library.ticketing.ticketmaster.view.TicketAreaGroupSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/**
 * The Ticketmaster purchase flow as a user reaches it: with the in-app checkout on in the app's
 * remote config (the app reads it when it starts), the ticket button of event 322, whose
 * tickets Ticketmaster sells, opens the ticket selection screen; an area and a top pick lead to
 * the payment step, against the Ticketmaster stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TicketmasterPurchaseFlowTest {

    /**
     * Polls until the given activity has started another one, then takes that start off the queue
     * so the next call sees the following one. The class check fails the test as soon as a step
     * opens the wrong screen. from must be the shadow of the screen that does the starting.
     */
    private static <T extends Activity> T follow(ShadowActivity from, Class<T> screen) throws InterruptedException {
        waitFor(() -> from.peekNextStartedActivity() != null);
        Intent next = from.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void theTicketButtonOpensTheFlowThroughAreaAndOfferToThePaymentStep() throws Exception {
        // Event 322 with the vendor label. The returned host is the activity whose ticket button
        // was tapped, so it is the one that starts the selection screen.
        Host host = tapTicketButton(322, "Ticketmaster");

        TicketmasterTicketSelectionActivity selection = follow(shadowOf(host), TicketmasterTicketSelectionActivity.class);
        RecyclerView picks = selection.findViewById(R.id.attp_top_picks_recycler_view);
        // Three picks before any area is chosen. The later wait for exactly one pick shows that
        // the area choice narrows the list.
        waitFor(() -> picks.getAdapter() != null && picks.getAdapter().getItemCount() == 3);

        // The area: the upper balcony.
        ViewGroup choosers = selection.findViewById(R.id.attp_chooser_container);
        // The last TicketAreaGroupSection child is kept. If there is none, areaChooser stays null
        // and the click below throws, which fails the test.
        View areaChooser = null;
        for (int i = 0; i < choosers.getChildCount(); i++) {
            if (choosers.getChildAt(i) instanceof TicketAreaGroupSection) areaChooser = choosers.getChildAt(i);
        }
        areaChooser.performClick();
        TicketmasterAreaSelectionActivity areas = follow(shadowOf(selection), TicketmasterAreaSelectionActivity.class);
        RecyclerView areaList = areas.findViewById(R.id.atas_area_list);
        waitFor(() -> areaList.getChildCount() > 0);
        childWithText(areaList, "Upper Balcony").performClick();
        // Returns the area screen's result code and intent to the selection screen, with the area
        // screen's own starting intent as the request.
        shadowOf(selection).receiveResult(areas.getIntent(),
                shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // Layout is forced on each poll so the RecyclerView binds its rows. Without it,
        // texts(picks) can stay empty even after the adapter reports one item.
        waitFor(() -> {
            layout(selection.getWindow().getDecorView());
            return picks.getAdapter().getItemCount() == 1 && !texts(picks).isEmpty();
        });
        assertTrue(texts(areaChooser).toString(), texts(areaChooser).contains("Upper Balcony"));
        assertTrue(texts(picks).toString(), texts(picks).contains("Section 305 · Row F"));

        // The top pick: its two seats are held in a cart, and the payment step opens with them.
        picks.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The finding screen opens the payment screen without any user action, so two follows come
        // in a row.
        TicketmasterFindingTicketsActivity finding = follow(shadowOf(selection), TicketmasterFindingTicketsActivity.class);
        TicketmasterPurchaseFlowFinalConfirmationActivity payment =
                follow(shadowOf(finding), TicketmasterPurchaseFlowFinalConfirmationActivity.class);
        List<String> shown = texts(payment.findViewById(android.R.id.content));
        assertTrue(shown.toString(), shown.contains(payment.getString(R.string.select_payment_method)));
        // Pay stays disabled because nothing has yet been chosen on the payment screen.
        assertFalse(payment.findViewById(R.id.apffc_pay_button).isEnabled());
        // Seats 2 and 3 are the two seats held for the pick.
        assertTrue(shown.toString(), shown.contains("Section: 305, Row: F, Seats: 2 - 3"));
    }
}
