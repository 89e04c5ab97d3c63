package com.elvavik.library.ticketing;

import static org.junit.Assert.assertFalse;

import com.elvavik.TestScreens;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.ticketing.activity.FlagTicketActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Reporting a ticket: the report screen opens for the ticket and its event (it has no form of its
 * own in this version) and stays open.
 */
@RunWith(RobolectricTestRunner.class)
public class FlagTicketActivityTest {

    @Test
    public void reportScreenOpensForTheTicket() {
        TestScreens.signInAsDana();
        FlagTicketActivity activity = Robolectric.buildActivity(FlagTicketActivity.class,
                FlagTicketActivity.createIntent(RuntimeEnvironment.getApplication(), (Ticket) null, (Event) null)).setup().get();
        assertFalse(activity.isFinishing());
    }
}
