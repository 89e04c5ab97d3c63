/*
 * Builds DiscoverHomeViewModel with a real repository, the database DAO and a SearchSectionLoader
 * factory. It then polls the view model's list subject, idling the main looper, until section
 * titles and result rows appear. One test stops the API server first, waits for the repository to
 * publish an ErrorUpdate, restarts the server and calls loadIfExpired to show that the failed load
 * runs again. Another test checks the repository's minimum-version filter directly.
 */
package com.elvavik.library.search.discover;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.ContentResolverAdapter;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.search.api.BitSearchApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.ApiRequestParams;
import unnamed.BitApiClient;
import unnamed.CacheExpiry;
import unnamed.DiscoverSectionsRepository;
import unnamed.ErrorUpdate;
import unnamed.GsonProvider;
import unnamed.SearchSectionLoader;
import unnamed.SectionItem;
import unnamed.SectionsApi;
import unnamed.SettingsStore;

/**
 * The Discover tab's data: the view model asks the stand-in API server for the discover sections
 * (me/home), stores them, and each section's title and results come out in the list the tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverHomeViewModelTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    /**
     * Each call builds a fresh repository from several parts: a disk DAO that notifies through the
     * content resolver, the sections API on the shared Retrofit, cache expiry, request parameters
     * from the current preferences instance and a settings store. All of them run on the io
     * scheduler.
     */
    private DiscoverSectionsRepository repository() {
        return new DiscoverSectionsRepository(
                new DiscoverSectionsDao(context, GsonProvider.get(), new ContentResolverAdapter(context.getContentResolver())),
                new SectionsApi(BitApiClient.getSharedRetrofit().create(BitSearchApi.class)),
                new CacheExpiry(context), new ApiRequestParams(AppPreferences.peekInstance()),
                new SettingsStore(context, false), Schedulers.io());
    }

    @Test
    public void discoverShowsTheServersSections() throws InterruptedException {
        signInAsDana();
        ElvavikDao dao = DatabaseHelper.getInstance(context);
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        // The factory makes one loader for each section, given its position, so each section
        // fetches its own results through the client and the DAO.
        SearchSectionLoader.SearchFeedFactory feeds = (position, section) ->
                new SearchSectionLoader(position, section, client, dao, null, Schedulers.io());

        DiscoverHomeViewModel viewModel = new DiscoverHomeViewModel(context, null, feeds,
                AppPreferences.peekInstance(), dao, repository(), null, null);
        // The test observer records every list the view model emits, and the loop below reads only
        // the latest one.
        TestObserver<List<SectionItem>> shown = viewModel.getListSubject().test();

        List<String> titles = new ArrayList<>();
        boolean results = false;
        long deadline = System.currentTimeMillis() + 20_000;
        // The loop ends once one emitted list holds both a Venues near you title and at least one
        // result row, or after 20 seconds; the asserts then report whatever was last seen.
        while ((!titles.contains("Venues near you") || !results) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // As the list's end comes into view, the tab asks for the next sections.
            viewModel.hasResults();
            if (!shown.values().isEmpty()) {
                // The titles and the results flag are reset on each round, so they describe only
                // the newest list and never a mix of older ones.
                titles.clear();
                results = false;
                for (SectionItem item : shown.values().get(shown.values().size() - 1)) {
                    if (item instanceof SectionItem.SectionTitle) {
                        titles.add(((SectionItem.SectionTitle) item).sectionTitle);
                    } else if (item instanceof SectionItem.ArtistItem || item instanceof SectionItem.VenueItem
                            || (item instanceof SectionItem.HorizontalList
                            && !((SectionItem.HorizontalList) item).items.getItems().isEmpty())) {
                        results = true;
                    }
                }
            }
        }
        assertTrue(titles.toString(), titles.contains("Popular artists"));
        assertTrue(titles.toString(), titles.contains("Venues near you"));
        assertTrue(results);
    }

    /** A load that failed while offline runs again once the tab asks anew with the server back. */
    @Test
    public void aLoadThatFailedOfflineRunsAgainOnceOnline() throws InterruptedException {
        signInAsDana();
        // The server is stopped before the view model exists, so its first sections request fails.
        stubs.api.ApiServer.get().stop();
        ElvavikDao dao = DatabaseHelper.getInstance(context);
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        DiscoverSectionsRepository repository = repository();
        DiscoverHomeViewModel viewModel = new DiscoverHomeViewModel(context, null, (position, section) ->
                new SearchSectionLoader(position, section, client, dao, null, Schedulers.io()),
                AppPreferences.peekInstance(), dao, repository, null, null);
        TestObserver<List<SectionItem>> shown = viewModel.getListSubject().test();
        TestObserver<?> updates = repository.getObservable().test();
        // An ErrorUpdate on the repository's stream confirms that the first load failed before the
        // server comes back.
        waitFor(() -> updates.values().stream().anyMatch(update -> update instanceof ErrorUpdate));

        stubs.api.ApiServer.start();
        // loadIfExpired is the tab's call to ask again, and this test requires the failed load to
        // trigger a new fetch here.
        viewModel.loadIfExpired();
        // Lists from every emission are flattened together, so the title may appear in any list
        // emitted so far.
        Supplier<Boolean> sectionsShown = () -> shown.values().stream().flatMap(List::stream).anyMatch(item ->
                item instanceof SectionItem.SectionTitle && "Popular artists".equals(((SectionItem.SectionTitle) item).sectionTitle));
        waitFor(sectionsShown);
        assertTrue(sectionsShown.get());
    }

    @Test
    public void sectionsAskingForANewerAppAreLeftOut() {
        DiscoverSectionsRepository repository = repository();
        // Per these cases, a missing version passes, and versions compare part by part: 10.2 and
        // 9.15.3 pass, while 10.3 and 10.2.3 are newer and fail.
        assertTrue(repository.checkMinVersion(null));
        assertTrue(repository.checkMinVersion("10.2"));
        assertTrue(repository.checkMinVersion("9.15.3"));
        assertFalse(repository.checkMinVersion("10.3"));
        assertFalse(repository.checkMinVersion("10.2.3"));
        repository.shutdown();
    }
}
