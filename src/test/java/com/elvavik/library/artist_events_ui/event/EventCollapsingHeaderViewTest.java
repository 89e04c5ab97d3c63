package com.elvavik.library.artist_events_ui.event;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.model.Ticket;
import com.google.android.material.button.MaterialButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * The event header's primary button: a buy-tickets state reads "Tickets" only when there are
 * tickets, and a text CTA shown over a running countdown is not replaced when that countdown ends.
 */
@RunWith(RobolectricTestRunner.class)
public class EventCollapsingHeaderViewTest {

    private final Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light);

    @Test
    public void buyTicketsLabelFollowsTheTickets() {
        EventCollapsingHeaderView view = new EventCollapsingHeaderView(context, null);
        MaterialButton button = view.findViewById(R.id.primaryButton);
        Ticket ticket = new Ticket(9000, "https://tickets.showfinder.example/e/301", false, false,
                "Tickets", "Box Office", 20.0, 45.0, 0.0, 0.0, "USD", null, null, null, 301, 0, false, 0);

        view.setPrimaryCta(new EventTicketState.BuyTickets(Collections.singletonList(ticket), false), v -> { });
        assertEquals("Tickets", button.getText().toString());

        view.setPrimaryCta(new EventTicketState.BuyTickets(Collections.emptyList(), false), v -> { });
        assertEquals("Learn more", button.getText().toString());
    }

    @Test
    public void countdownEndingNoLongerReplacesALaterTextCta() throws InterruptedException {
        EventCollapsingHeaderView view = new EventCollapsingHeaderView(context, null);
        MaterialButton button = view.findViewById(R.id.primaryButton);

        // The timer reads the wall clock, so the test waits past the end before the next tick runs.
        view.startCountdown(System.currentTimeMillis() + 500, 0);
        view.setPrimaryCta(new EventTicketState.PreSale(Collections.emptyList()), v -> { });
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals("Pre-sale", button.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.countdownButton).getVisibility());
    }
}
