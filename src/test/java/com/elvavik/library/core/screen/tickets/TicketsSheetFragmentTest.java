/*
 * Shows the tickets sheet inside a bare AppCompatActivity and checks its title, its row count and
 * that a row's click passes that ticket on. It then binds one reused card twice to show that the
 * second seller colour alone decides the title colour. Tickets are parsed from JSON with Gson, so
 * only the fields each test names are set.
 */
package com.elvavik.library.core.screen.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.model.Ticket;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.TicketPriceFormatter;

@RunWith(RobolectricTestRunner.class)
public class TicketsSheetFragmentTest {

    private static Ticket ticket(String json) {
        return new Gson().fromJson(json, Ticket.class);
    }

    @Test
    public void showsEveryTicketAndPassesTheClickedOneOn() {
        // setup() takes the activity to resumed, so its fragment manager can show the dialog.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        List<Ticket> tickets = Arrays.asList(
                ticket("{\"id\":1,\"official\":true,\"ticket_type\":\"Tickets\",\"link\":\"https://tickets.example/1\"}"),
                ticket("{\"id\":2,\"ticket_type\":\"Tickets\",\"ticket_seller_name\":\"Seller\",\"link\":\"https://seller.example/2\"}"));
        List<Object> clicked = new ArrayList<>();
        TicketsSheetFragment sheet = TicketsSheetFragment.createEmpty();

        // The null argument and the index given to the click lambda play no part here; only the
        // item is recorded.
        sheet.showIn(activity.getSupportFragmentManager(), TicketsSheetFragment.TAG, tickets, null,
                (item, index) -> clicked.add(item));
        // Idling runs the pending fragment transaction, so the dialog and its views exist.
        shadowOf(Looper.getMainLooper()).idle();

        // The title counts the tickets: two tickets give "Tickets (2)".
        TextView title = sheet.requireDialog().findViewById(R.id.tickets_title);
        assertEquals("Tickets (2)", title.getText().toString());
        RecyclerView recycler = sheet.recyclerView;
        // Measuring and laying out by hand makes the recycler bind its rows, so
        // findViewHolderForAdapterPosition has a holder to return.
        recycler.measure(1080, 600);
        recycler.layout(0, 0, 1080, 600);
        assertEquals(2, recycler.getAdapter().getItemCount());

        // Clicking the second row's card container must hand on the second ticket, not the first.
        recycler.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardContainer).performClick();
        assertEquals(Arrays.asList(tickets.get(1)), clicked);
    }

    @Test
    public void aReusedCardShowsWhiteTextOnADarkSellerColour() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A FrameLayout serves as the parent the holder is inflated for, as an adapter's would be.
        TicketsAdapter.TicketViewHolder card = TicketsAdapter.TicketViewHolder.create(new FrameLayout(activity));
        TicketPriceFormatter formatter = new TicketPriceFormatter(null, null);

        card.bind(formatter, ticket("{\"id\":3,\"ticket_type\":\"Tickets\",\"ticket_seller_name\":\"Light\",\"ticket_seller_color\":\"#FFFFFF\"}"));
        // The light seller bound first must not leave its text colour on the card; the dark colour
        // of this bind gives white.
        card.bind(formatter, ticket("{\"id\":4,\"ticket_type\":\"Tickets\",\"ticket_seller_name\":\"Dark\",\"ticket_seller_color\":\"#000000\"}"));

        assertEquals(Color.WHITE, card.ticketView.titleView.getCurrentTextColor());
    }
}
