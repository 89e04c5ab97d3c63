/*
 * Checks that the search results view model, started with one event section and a real section
 * loader, answers a typed term with artist results that all contain that term. The test signs in,
 * stores a location, and builds an API client and a feed factory that makes one
 * SearchSectionLoader for each section on the io scheduler. It subscribes to the item stream
 * before it sets the term. It then polls the newest emitted list until the expected artist appears
 * or twenty seconds pass. Finally it checks every artist name and that the recommendation and type
 * filter is hidden.
 */
package com.elvavik.library.search.results;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.BitApiClient;
import unnamed.GsonProvider;
import unnamed.SearchActions;
import unnamed.SearchSectionLoader;
import unnamed.SectionItem;

/**
 * The search screen's data: typing a term replaces the screen's sections with one search across
 * artists, events, venues and festivals, sent to the stand-in API server, and only what matches the
 * term comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchResultsViewModelTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    @SuppressWarnings("unchecked")
    public void typedTermShowsMatchingResults() throws InterruptedException {
        signInAsDana();
        // Dana's place, as the location screen stores it.
        AppPreferences.peekInstance().setLocation("Austin, TX");
        // Latitude and longitude are stored next to the location name, so the preferences given to
        // the view model hold a complete place.
        AppPreferences.peekInstance().setLatitude(30.2672);
        AppPreferences.peekInstance().setLongitude(-97.7431);
        ElvavikDao dao = DatabaseHelper.getInstance(context);
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        // Each loader shares the one client and dao and loads on the io scheduler, so results
        // arrive on other threads and the test has to wait for them.
        SearchSectionLoader.SearchFeedFactory feeds = (position, section) ->
                new SearchSectionLoader(position, section, client, dao, null, Schedulers.io());
        // The starting screen is a single event section parsed from JSON, which the typed term is
        // expected to replace.
        SearchSection upcoming = GsonProvider.get().fromJson(
                "{\"title\": \"Upcoming\", \"query\": {\"entities\": [{\"type\": \"event\"}]}}", SearchSection.class);
        // The screen's actions are not used by the search itself.
        SearchActions actions = (SearchActions) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SearchActions.class}, (proxy, method, args) -> null);

        // The same preferences instance fills both preference parameters.
        SearchResultsViewModel viewModel = new SearchResultsViewModel(context, Collections.singletonList(upcoming), feeds,
                AppPreferences.peekInstance(), AppPreferences.peekInstance(), dao, actions);
        // Subscribing before the term is set records every list the view model emits, including
        // the lists the search produces.
        TestObserver<List<Object>> shown = viewModel.getItems().test();
        viewModel.setSearchTerm("nova");

        List<String> artists = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 20_000;
        // The loop stops as soon as the artist is seen or the deadline passes, so a slow load
        // fails at the assertion below instead of hanging the run.
        while (!artists.contains("Nova Reyes") && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs the tasks posted to it, and the short sleep gives the io
            // threads time to deliver.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // The names are rebuilt each round from the newest list only, so names from earlier
            // emissions are not counted.
            artists.clear();
            if (!shown.values().isEmpty()) {
                for (Object item : shown.values().get(shown.values().size() - 1)) {
                    // Only artist items that carry an artist are counted; other item kinds are
                    // skipped.
                    if (item instanceof SectionItem.ArtistItem && ((SectionItem.ArtistItem) item).getArtist() != null) {
                        artists.add(((SectionItem.ArtistItem) item).getArtist().getName());
                    }
                }
            }
        }
        // The collected names go into the failure message, so a failure shows what was found.
        assertTrue(artists.toString(), artists.contains("Nova Reyes"));
        for (String name : artists) {
            // Lowercasing with Locale.ROOT keeps the match independent of the device locale: "Nova
            // Reyes" becomes "nova reyes", which contains "nova".
            assertTrue(name, name.toLowerCase(Locale.ROOT).contains("nova"));
        }
        // blockingFirst takes the first filter state emitted; once a term is set, the
        // recommendation and type filters must be hidden.
        assertFalse(viewModel.getFilterStates().blockingFirst().getRecommendationAndTypeVisible());
    }
}
