/*
 * Builds a PromotedTicketDialogView from the application context, binds a Ticket with a title, and
 * reads the view's package-visible child views to check what the card shows. The click listener is
 * a method reference into an AtomicReference, so the test can later read exactly which object the
 * view passed back.
 */
package com.elvavik.library.artist_events_ui.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.model.Ticket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

/**
 * The promoted ticket card of the ticket popup: it shows the title, the seller name when the
 * ticket has no vendor logo, and the price, and a click hands back the bound ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotedTicketDialogViewTest {

    private final Application app = ApplicationProvider.getApplicationContext();

    @Test
    public void showsTheTicketAndHandsItBackOnClick() {
        PromotedTicketDialogView view = new PromotedTicketDialogView(app, null);
        Ticket ticket = new Ticket(9000, "https://tickets.showfinder.example/e/301", false, false,
                "Tickets", "Box Office", 20.0, 45.0, 0.0, 0.0, "USD", null, null, null, 301, 0, false, 0);
        AtomicReference<Object> clicked = new AtomicReference<>();

        // The ticket is bound before the click, so the listener must receive this very instance,
        // which is checked with assertSame rather than equals.
        view.bind(ticket, "Featured tickets");
        view.setTicketClickListener(clicked::set);
        view.clickTarget.performClick();

        assertEquals("Featured tickets", view.titleView.getText().toString());
        // With no vendor logo, the seller name takes the image's place: the seller text is visible
        // and the image view is gone.
        assertEquals(View.VISIBLE, view.sellerView.getVisibility());
        assertEquals("Box Office", view.sellerView.getText().toString());
        assertEquals(View.GONE, view.imageView.getVisibility());
        // The price is checked only for containing 20, so the assertion does not depend on
        // currency formatting.
        assertTrue(view.priceView.getText().toString().contains("20"));
        assertSame(ticket, clicked.get());
    }

    @Test
    public void anOfficialVipTicketGetsTheVipColour() {
        PromotedTicketDialogView view = new PromotedTicketDialogView(app, null);
        // Unlike the first test's ticket, this one passes true as the third argument and has a VIP
        // title; the card background must then match R.color.vipTicket.
        view.bind(new Ticket(9001, "https://tickets.showfinder.example/e/301", true, false,
                "VIP", "Box Office", 120.0, 120.0, 0.0, 0.0, "USD", null, null, null, 301, 0, false, 0), "Featured tickets");

        // getCardBackgroundColor returns a ColorStateList, so its default colour is compared with
        // the resolved colour resource.
        assertEquals(app.getColor(R.color.vipTicket), view.cardView.getCardBackgroundColor().getDefaultColor());
    }
}
