package com.elvavik.library.profile.rsvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.util.BitBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import unnamed.EventActionHandler;
import unnamed.EventMenu;
import unnamed.FeedSource;

/**
 * The RSVP list's paging rule: no page is asked for before the first one has arrived from the
 * server; after that a load-more request goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class RsvpsViewModelTest {

    private static final EventActionHandler NO_ACTIONS = new EventActionHandler() {
        @Override
        public void openEvent(FeedSource source, EventStub event, BitBundle args) {
        }

        @Override
        public EventMenu.EventMenuListener createEventMenuListener(BaseActivity activity, FeedSource source, BitBundle extras) {
            return null;
        }
    };

    @Test
    public void loadMoreIsRefusedUntilTheFirstPageHasArrived() throws InterruptedException {
        Credentials.create(Credentials.AuthMethod.FACEBOOK, "fb-1001", "fb-token").saveAndReset(false);
        Context context = ApplicationProvider.getApplicationContext();

        RsvpsFragment.RsvpsViewModel viewModel = new RsvpsFragment.RsvpsViewModel(context, NO_ACTIONS, Schedulers.io());
        TestObserver<HasMoreList<EventStub>> items = viewModel.getItemsStream().test();
        assertFalse(viewModel.loadMore());

        long deadline = System.currentTimeMillis() + 20_000;
        // The stored list (empty at first) comes first; the upcoming RSVPs are stored as soon as
        // they arrive, so a list of those alone may come before the whole list with the past one.
        while ((items.values().isEmpty() || items.values().get(items.values().size() - 1).getItems().size() < 3)
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(3, items.values().get(items.values().size() - 1).getItems().size());
        assertTrue(viewModel.loadMore());
    }
}
