/*
 * Tests the area picker, the offer screen and the event header one at a time, each with an intent
 * or view built by hand and not reached through the flow. EVENT and VENDOR are fixtures shared by
 * all three tests. flow() gives a new purchase flow for each call. Offers and carts are fetched
 * with blockingGet before a screen is built, so every screen opens with its data already present.
 */
package com.elvavik.library.ticketing.ticketmaster.activity;

import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.analytics.Attribution;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.flow.RealTicketmasterTicketingApi;
import com.elvavik.library.ticketing.ticketmaster.flow.TicketmasterPurchaseFlowApi;
import com.elvavik.library.ticketing.ticketmaster.model.Area;
import com.elvavik.library.ticketing.ticketmaster.model.TicketRequest;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterCart;
import com.elvavik.library.ticketing.ticketmaster.model.TicketmasterOffers;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TicketmasterIds;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmEventInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorInformation;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmVendorOptions;
import com.elvavik.library.ticketing.ticketmaster.model.ticketing.TmWalletPaymentSystem;
import com.elvavik.library.ticketing.ticketmaster.view.TicketInfoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The area and offer steps of the Ticketmaster purchase flow with the stand-in's offers and cart:
 * the area list that the area picker shows and hands back, and the held tickets that the offer
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketmasterAreaAndOfferScreensTest {

    /**
     * The event ids that are passed to the flow calls; the second id is left null.
     */
    private static final TicketmasterIds EVENT = new TicketmasterIds("G5vYZ9sKp1", null);

    /**
     * Vendor details passed by position. The flow is created from them, and the offer screen and
     * the header read them.
     */
    private static final TmVendorInformation VENDOR = new TmVendorInformation("Ticketmaster", "#026CDF", null, "ticketmaster_wallet",
            null, new TmWalletPaymentSystem(null), new TmVendorOptions(true, null, null, null, false, false), null);

    /**
     * A new API object on each call, so no flow state carries over from one test to the next.
     */
    private static TicketmasterPurchaseFlowApi flow() {
        return new RealTicketmasterTicketingApi().createPurchaseFlow(VENDOR);
    }

    @Test
    public void theAreaPickerListsTheEventsAreasAndHandsTheChoiceBack() throws InterruptedException {
        TicketmasterOffers offers = flow().getEventTicketSections(EVENT).blockingGet();
        // The first ticket of the offers is passed as the current choice.
        Intent intent = TicketmasterAreaSelectionActivity.createIntent(ApplicationProvider.getApplicationContext(),
                "Lena Frost", offers, null, offers.getTickets().get(0), new BitBundle((Attribution) null));
        // setup runs the activity through create, start and resume, so the list exists when it is
        // looked up.
        TicketmasterAreaSelectionActivity screen = Robolectric.buildActivity(TicketmasterAreaSelectionActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.atas_area_list);
        waitFor(() -> list.getChildCount() > 0);

        List<String> rows = texts(list);
        assertTrue(rows.toString(), rows.contains("Upper Balcony"));
        assertTrue(rows.toString(), rows.contains("Floor General Admission"));

        // Finds the upper balcony row by its text, keeping the last match. If no row matches,
        // balcony stays null and the click throws.
        View balcony = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("Upper Balcony")) balcony = list.getChildAt(i);
        }
        // The click sets the activity result and puts the chosen Area under the key
        // "selected_area".
        balcony.performClick();
        // 39: the result code that the ticket selection screen reads as an area choice.
        assertEquals(39, shadowOf(screen).getResultCode());
        Area chosen = shadowOf(screen).getResultIntent().getParcelableExtra("selected_area");
        // The upper balcony carries id 3 in the offers that the flow returns.
        assertEquals("3", chosen.getId());
    }

    @Test
    public void theOfferScreenShowsTheHeldTickets() {
        // Holds two tickets and blocks until the cart is returned. Its contents are what the offer
        // screen shows below.
        TicketmasterCart cart = flow().createCart(EVENT, new TicketRequest("000000000001", 2, false, "PZ2", null, null, null), null)
                .blockingGet();
        TmEventInformation event = new TmEventInformation("G5vYZ9sKp1", null, "Lena Frost", null, "2026-12-19T20:00:00",
                null, null, null, null);
        // Fills the intent with the event, the vendor, the cart and the remaining values as given.
        Intent intent = AbsTicketmasterActivity.addIntentProperties(
                new Intent(ApplicationProvider.getApplicationContext(), TicketmasterTicketOfferActivity.class),
                event, VENDOR, cart, 322, 9121, 0, false, false, null);
        // Put on the intent before the build, so the screen already has it when it is created.
        intent.putExtra("from_final_confirm", true);
        TicketmasterTicketOfferActivity screen = Robolectric.buildActivity(TicketmasterTicketOfferActivity.class, intent).setup().get();

        List<String> shown = texts(screen.findViewById(android.R.id.content));
        // Section, row and area of the held tickets, then the unit price times the count of two.
        assertTrue(shown.toString(), shown.contains("201"));
        assertTrue(shown.toString(), shown.contains("A"));
        assertTrue(shown.toString(), shown.contains("Lower Balcony"));
        assertTrue(shown.toString(), shown.contains("$62.50 × 2"));
        assertEquals(screen.getString(R.string.ticket_offer), ((TextView) screen.findViewById(R.id.tt_title)).getText().toString());
    }

    @Test
    public void theEventHeaderNamesTheArtistOnceWhenTheyOpenTheLineup() {
        // Built from the application context with no activity around it.
        TicketInfoView header = new TicketInfoView(ApplicationProvider.getApplicationContext());
        // The performer argument matches the first name in the lineup. The lineup text must still
        // list each name once, in order, joined by a comma and a space.
        header.setTicketDetails(new TmEventInformation("G5vYZ9sKp1", null, "Winter Nights", null, "2026-12-19T20:00:00",
                Arrays.asList("Lena Frost", "Grey Harbor"), null, null, null), VENDOR, "Lena Frost", null);

        assertEquals("Lena Frost, Grey Harbor", ((TextView) header.findViewById(R.id.wtiv_lineup)).getText().toString());
    }
}
