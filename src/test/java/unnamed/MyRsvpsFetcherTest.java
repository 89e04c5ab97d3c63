/*
 * Unit-tests the static MyRsvpsFetcher.handleApiError with a RefreshRequest that only counts
 * forceRefresh calls. An UnknownHostException that arrives as the cause of a RuntimeException must
 * give the NoChange singleton and exactly one refresh. Any other failure must give an ErrorChange
 * holding that same throwable, with no refresh.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.elvavik.library.core.model.HasMoreList;

import org.junit.Test;

import java.net.UnknownHostException;

import kotlin.jvm.functions.Function1;

/**
 * The RSVP tab's error rule: with no connection the stored RSVPs are shown again; any other
 * failure of a refresh reaches the list as an error.
 */
public class MyRsvpsFetcherTest {

    /** Counts how often the fetcher asks the cache to send its stored copy. */
    private static final class CountingRequest implements RefreshRequest<HasMoreList> {
        /**
         * Only forceRefresh changes this count; the other members return null, 0 or false, so the
         * tests see how the fetcher uses the request only through this number.
         */
        int refreshes;

        @Override
        public HasMoreList getValue() {
            return null;
        }

        @Override
        public long getTimestamp() {
            return 0L;
        }

        @Override
        public HasMoreList peek() {
            return null;
        }

        @Override
        public void accept(HasMoreList value) {
        }

        @Override
        public void forceRefresh() {
            refreshes++;
        }

        @Override
        public boolean hasMatchingValue(Function1<? super HasMoreList, Boolean> predicate) {
            return false;
        }
    }

    @Test
    public void offline_sendsTheStoredRsvpsInsteadOfAnError() {
        CountingRequest request = new CountingRequest();

        // The UnknownHostException is the cause, not the thrown type, so the fetcher has to look
        // through the wrapper to treat this as offline.
        CacheFetcher2.Change change = MyRsvpsFetcher.handleApiError(request,
                new RuntimeException(new UnknownHostException("fanapi.elvavik.com")));

        // assertSame requires the shared NoChange instance itself, not just an equal object.
        assertSame(CacheFetcher2.Change.NoChange.INSTANCE, change);
        assertEquals(1, request.refreshes);
    }

    @Test
    public void otherFailures_becomeAnErrorAndSendNothing() {
        CountingRequest request = new CountingRequest();
        RuntimeException failure = new RuntimeException("500");

        CacheFetcher2.Change change = MyRsvpsFetcher.handleApiError(request, failure);

        assertTrue(change instanceof CacheFetcher2.Change.ErrorChange);
        // The exact throwable must be passed on, not wrapped or replaced.
        assertSame(failure, ((CacheFetcher2.Change.ErrorChange) change).getError());
        // Zero refreshes: on a real failure the stored copy is not sent again.
        assertEquals(0, request.refreshes);
    }
}
