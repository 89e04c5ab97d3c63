/*
 * Runs SearchSectionLoader against the shared BitApi under Robolectric. Each test signs in and
 * builds a SearchSection from JSON with the query pasted in. It subscribes a TestObserver to the
 * loader's observable, calls fetch, and then polls the recorded CacheUpdates until one carries a
 * response with enough items. One test checks that a search term leaves a single matching artist
 * and no further page. The other checks that LOAD_MORE with a limit of 2 grows the list from 2 to
 * 4 items, with the first page kept in front.
 */
package unnamed;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ApiCall;
import com.elvavik.library.core.model.HasMoreList;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * A search section without embedded results asks the stand-in API server's search for its query:
 * only what matches the search text comes back, and loading more appends the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSectionLoaderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * signInAsDana runs first so the client built from the shared BitApi and preferences acts for
     * a signed-in user. query is raw JSON inserted unquoted into the section, so callers must pass
     * an object literal.
     */
    private SearchSectionLoader loader(String query) {
        signInAsDana();
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        SearchSection section = GsonProvider.get().fromJson("{\"title\": \"Results\", \"display\": \"vertical\", \"query\": " + query + "}", SearchSection.class);
        // Schedulers.io() runs the loading off the test thread, which is why results are awaited
        // by polling rather than read straight after fetch.
        return new SearchSectionLoader(0, section, client, DatabaseHelper.getInstance(context), null, Schedulers.io());
    }

    /**
     * Returns the newest response once it holds at least size items. After 20 seconds it gives up
     * and returns whatever was last seen, possibly null or short, so a timeout shows up as a
     * failed assertion or a NullPointerException in the caller.
     */
    @SuppressWarnings("unchecked")
    private HasMoreList<SectionItem> await(TestObserver<CacheUpdate<HasMoreList<SectionItem>>> updates, int size) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20_000;
        HasMoreList<SectionItem> last = null;
        while ((last == null || last.getItems().size() < size) && System.currentTimeMillis() < deadline) {
            // Idling the main looper lets any work the loader posted to the main thread run before
            // the updates are read.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            List<CacheUpdate<HasMoreList<SectionItem>>> values = updates.values();
            // Scans from the newest update backwards for the first one with a response; updates
            // without one are skipped.
            for (int i = values.size() - 1; i >= 0; i--) {
                if (values.get(i).response() != null) {
                    last = (HasMoreList<SectionItem>) values.get(i).response();
                    break;
                }
            }
        }
        return last;
    }

    @Test
    public void searchShowsOnlyMatchingArtists() throws InterruptedException {
        SearchSectionLoader loader = loader("{\"term\": \"nova\", \"entities\": [{\"type\": \"artist\"}]}");
        // The observer is attached before fetch so it records the updates this fetch produces.
        TestObserver<CacheUpdate<HasMoreList<SectionItem>>> updates = loader.getObservable().test();
        loader.fetch(ApiCall.REFRESH);

        HasMoreList<SectionItem> found = await(updates, 1);
        assertEquals(1, found.getItems().size());
        SectionItem.ArtistItem item = (SectionItem.ArtistItem) found.getItems().get(0);
        assertEquals("Nova Reyes", item.getArtist().getName());
        // With exactly one match there is nothing left to page through.
        assertFalse(found.getHasMore());
    }

    @Test
    public void loadMoreAppendsTheNextPage() throws InterruptedException {
        // A limit of 2 makes the first page hold two artists, and there are more artists than
        // that, so hasMore is expected to be true.
        SearchSectionLoader loader = loader("{\"entities\": [{\"type\": \"artist\", \"limit\": 2}]}");
        TestObserver<CacheUpdate<HasMoreList<SectionItem>>> updates = loader.getObservable().test();
        loader.fetch(ApiCall.REFRESH);
        HasMoreList<SectionItem> first = await(updates, 2);
        assertEquals(2, first.getItems().size());
        assertTrue(first.getHasMore());

        loader.fetch(ApiCall.LOAD_MORE);
        // Waiting for 4 items skips the 2-item update that is still the newest until the second
        // page arrives.
        HasMoreList<SectionItem> both = await(updates, 4);
        assertEquals(4, both.getItems().size());
        // The first page stays in front of the next one.
        assertEquals(first.getItems().get(0), both.getItems().get(0));
        // The third item differing from the first shows that the appended page is new results, not
        // a repeat of page one.
        assertFalse(both.getItems().get(2).equals(both.getItems().get(0)));
    }
}
