package com.elvavik.library.ticketing.util;

import static com.elvavik.TestScreens.layout;
import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.texts;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.TestScreens.Host;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.Ticket;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.tickets.TicketsSheetFragment;
import com.elvavik.library.profile.account.AccountProfileFragment;
import com.elvavik.library.ticketing.R;
import com.elvavik.screen.EventLauncher;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.BitApiClient;

/**
 * The event page's ticket button with the in-app checkout on in the app's remote config (read
 * when the app starts): the router still opens a plain ticket's link, and a Ticketmaster ticket
 * opens its link, with an error, while the test's published config turns the Ticketmaster
 * checkout itself off; so does a checkout ticket whose external event id names no vendor.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class TicketButtonRoutingTest {

    public static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The child of parent that shows text. */
    public static View childWithText(ViewGroup parent, String text) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (texts(parent.getChildAt(i)).contains(text)) {
                return parent.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Dana opens the event's page and taps its ticket button once it shows; with several sellers,
     * the card of the one named seller in the tickets sheet.
     */
    public static Host tapTicketButton(int eventId, String seller) throws InterruptedException {
        // The app starts now, after any remote config that the test publishes, and fetches it.
        RuntimeEnvironment.getApplication();
        signInAsDana();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Her profile, which the app loads and stores when she logs in.
        BitApiClient.fromContext(host).getMeRx().blockingGet();
        View root = host.findViewById(android.R.id.content);
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);
        EventLauncher.openEvent(find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class), eventId, null, null);
        waitFor(() -> {
            layout(root);
            View button = root.findViewById(R.id.primaryButton);
            return button != null && button.isShown() && !texts(button).get(0).isEmpty();
        });
        root.findViewById(R.id.primaryButton).performClick();
        if (seller != null) {
            waitFor(() -> {
                TicketsSheetFragment sheet = find(host.getSupportFragmentManager().getFragments(), TicketsSheetFragment.class);
                if (sheet == null || sheet.getView() == null) return false;
                layout(sheet.getView());
                return childWithText(sheet.recyclerView, seller) != null;
            });
            RecyclerView sellers = find(host.getSupportFragmentManager().getFragments(), TicketsSheetFragment.class).recyclerView;
            childWithText(sellers, seller).findViewById(R.id.cardContainer).performClick();
        }
        return host;
    }

    private static Intent nextStarted(Host host) throws InterruptedException {
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void aPlainTicketStillOpensItsLink() throws Exception {
        Intent opened = nextStarted(tapTicketButton(307, null));

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(String.valueOf(opened.getData()), String.valueOf(opened.getData()).startsWith("https://tickets.showfinder.example/e/307"));
    }

    @Test
    public void aCheckoutTicketWhoseIdNamesNoVendorOpensItsLink() throws Exception {
        RuntimeEnvironment.getApplication();
        signInAsDana();
        AppPreferences.getInstance().setUserId(1);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        waitFor(() -> find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class) != null);
        EventLauncher.openEvent(find(host.getSupportFragmentManager().getFragments(), AccountProfileFragment.class), 343, null, null);
        waitFor(() -> {
            Event shown = DatabaseHelper.getInstance(host).getEvent(343);
            return shown != null && shown.getTickets() != null && !shown.getTickets().isEmpty();
        });
        Event event = DatabaseHelper.getInstance(host).getEvent(343);
        // Event 343's ticket is sold in the app's checkout; this copy's external event id has no
        // "vendor_" part.
        Ticket ticket = event.getTickets().get(0).copyWithTestId("ev-343");

        new TicketClickHelper(host).onTicketClick(event, ticket, false, null);

        Intent opened = nextStarted(host);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(String.valueOf(opened.getData()), String.valueOf(opened.getData()).startsWith("https://tickets.showfinder.example/e/343"));
    }

    @Test
    public void aTicketmasterTicketOpensItsLinkWhileTheTicketmasterCheckoutIsOff() throws Exception {
        FirebaseRemoteConfig.publish("ticketmaster_checkout", "false");
        Host host = tapTicketButton(322, "Ticketmaster");
        Intent opened = nextStarted(host);

        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue(String.valueOf(opened.getData()), String.valueOf(opened.getData()).startsWith("https://www.ticketmaster.com/event/G5vYZ9sKp1"));
        assertEquals(host.getString(R.string.unfortunately_an_error_has_occurred), ShadowToast.getTextOfLatestToast());
    }
}
