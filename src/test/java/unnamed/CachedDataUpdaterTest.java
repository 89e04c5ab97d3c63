/*
 * Subclasses the cache updater with a list whose stored copy is an in-memory list and whose web
 * calls are logged by name, then runs fetch on the trampoline scheduler so every emission has
 * happened before the test asserts. Flags on the subclass choose whether the stored copy counts as
 * expired and whether a web call fails; a successful call rewrites the list the way a server
 * answer would rewrite the table. Each test reads what reached a TestObserver and which web calls
 * were logged.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.elvavik.library.core.model.ApiCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

/**
 * The rules that the notifications list rests on: a stored copy that has not expired is shown
 * without a web call; when the web call fails the stored copy is still shown; a change of the
 * watched table reads the stored copy again; a refresh always asks the web.
 */
@RunWith(RobolectricTestRunner.class)
public class CachedDataUpdaterTest {

    /** A list cache over an in-memory "table", with a web call that writes the table or fails. */
    private static final class ListUpdater extends CachedDataUpdater<List<String>> {
        /**
         * table stands in for the stored rows, webCalls records each web call in order,
         * storedExpired is the stored-copy expiry answer, webError makes the web call fail, and
         * webAnswer is what a successful call writes.
         */
        final List<String> table;
        final List<String> webCalls = new ArrayList<>();
        boolean storedExpired;
        Throwable webError;
        List<String> webAnswer = Collections.emptyList();

        ListUpdater(List<String> table, PublishSubject<Uri> changes) {
            // The reader returns null for an empty table, meaning no stored copy, and otherwise a
            // new list, so a value already emitted does not change when callWeb later rewrites the
            // table.
            super(Schedulers.trampoline(), CacheBuilder.create(current -> table.isEmpty() ? null : new ArrayList<>(table)), changes);
            this.table = table;
        }

        /**
         * The call is logged before the error check, so failed calls count too. On success it
         * reports NoChange, so the new rows reach observers only when the stored copy is read
         * again, as the table-change test expects.
         */
        private Single<Change> callWeb(String name) {
            webCalls.add(name);
            if (webError != null) {
                return Single.error(webError);
            }
            table.clear();
            table.addAll(webAnswer);
            return Single.just(Change.NoChange.INSTANCE);
        }

        @Override
        public CacheUpdate<List<String>> createEmptyUpdate() {
            return CacheUpdate.ListStateBuilder.create();
        }

        @Override
        public Single<Change> loadMoreData(RefreshRequest<List<String>> request) {
            // Paging reports Unavailable; no test loads more.
            return Single.just(Change.UnavailableChange.INSTANCE);
        }

        @Override
        public Single<Change> refreshData(RefreshRequest<List<String>> request) {
            return callWeb("refresh");
        }

        @Override
        public Single<Change> updateExpiredData(RefreshRequest<List<String>> request) {
            return callWeb("update");
        }

        @Override
        public boolean isDiskCacheValueExpired(List<String> value) {
            return storedExpired;
        }

        @Override
        public boolean isMemoryCacheValueExpired(List<String> value, long valueTimestamp) {
            // The in-memory copy always counts as expired, so each fetch goes on to the stored
            // copy and its expiry check.
            return true;
        }
    }

    /**
     * Shared by the updaters a test creates; only the second test emits on it.
     */
    private final PublishSubject<Uri> changes = PublishSubject.create();

    @Test
    public void freshStoredCopyIsShownWithoutWebCall_andExpiredOneStaysWhenWebFails() {
        // storedExpired starts false, so fetch shows the stored a, b and makes no web call.
        ListUpdater fresh = new ListUpdater(new ArrayList<>(Arrays.asList("a", "b")), changes);
        TestObserver<List<String>> shown = fresh.getSuccessOnlyObservable().test();

        fresh.fetch(ApiCall.UPDATE, false);

        shown.assertValues(Arrays.asList("a", "b"));
        assertTrue(fresh.webCalls.isEmpty());

        // An expired stored copy with a failing web call: one "update" call is logged, and the
        // single update carries the old value "old" rather than an error.
        ListUpdater expired = new ListUpdater(new ArrayList<>(Collections.singletonList("old")), changes);
        expired.storedExpired = true;
        expired.webError = new RuntimeException("offline");
        TestObserver<CacheUpdate<List<String>>> updates = expired.getObservable().test();

        expired.fetch(ApiCall.UPDATE, false);

        assertEquals(Collections.singletonList("update"), expired.webCalls);
        updates.assertValueCount(1);
        assertTrue(updates.values().get(0) instanceof ValueUpdate);
        assertEquals(Collections.singletonList("old"), ((ValueUpdate<List<String>>) updates.values().get(0)).value());
    }

    @Test
    public void tableChangeReadsStoredCopyAgain_andRefreshAlwaysAsksTheWeb() {
        // The first fetch shows ["a"] with no web call. REFRESH then calls the web although the
        // copy is not expired, writing a, new, and the table-change notice reads that back as the
        // second shown value.
        ListUpdater updater = new ListUpdater(new ArrayList<>(Collections.singletonList("a")), changes);
        TestObserver<List<String>> shown = updater.getSuccessOnlyObservable().test();
        updater.fetch(ApiCall.UPDATE, false);

        updater.webAnswer = Arrays.asList("a", "new");
        updater.fetch(ApiCall.REFRESH);
        changes.onNext(Uri.parse("content://test/notifications"));

        assertEquals(Collections.singletonList("refresh"), updater.webCalls);
        shown.assertValues(Collections.singletonList("a"), Arrays.asList("a", "new"));
    }
}
