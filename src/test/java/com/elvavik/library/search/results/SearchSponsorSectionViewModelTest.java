/*
 * Checks that the sponsor section view model, given the sections linked from the first explore
 * tile, emits a list that holds that section's title and at least one real event. The test fetches
 * the tiles synchronously through the shared API and wraps the first tile's sections in
 * TileSponsorData. It gives the view model a loader factory that runs on the io scheduler. It then
 * polls the newest emitted list for up to twenty seconds, counting events both at the top level
 * and inside horizontal lists.
 */
package com.elvavik.library.search.results;

import static com.elvavik.TestScreens.signInAsDana;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchTileResponse;
import com.elvavik.library.core.screen.search.model.Tile;
import com.elvavik.library.core.screen.search.model.TileSponsorData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import io.reactivex.rxjava3.observers.TestObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.BitApiClient;
import unnamed.GsonProvider;
import unnamed.SearchSectionLoader;
import unnamed.SectionItem;
import unnamed.TileLinkSections;

/**
 * A tile of the search tab opens its sections: the stand-in API server's first tile ("All upcoming
 * events") holds its section with the first page of results, and the section's screen lists them
 * under the section's title.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSponsorSectionViewModelTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    @SuppressWarnings("unchecked")
    public void tileSectionsListTheirResults() throws InterruptedException {
        signInAsDana();
        // blockingFirst waits for the tiles response, which is parsed as JSON and its first tile
        // taken, so the response must hold at least one tile.
        Tile tile = GsonProvider.get().fromJson(BitApiClient.getSharedBitApi().getTilesObservable("explore").blockingFirst(),
                SearchTileResponse.class).getTiles().get(0);
        ElvavikDao dao = DatabaseHelper.getInstance(context);
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        // Loaders share one client and dao and load on the io scheduler, so results come from
        // other threads and are polled for below.
        SearchSectionLoader.SearchFeedFactory feeds = (position, section) ->
                new SearchSectionLoader(position, section, client, dao, null, Schedulers.io());

        // Only the sections of TileSponsorData are filled; its other three fields are null.
        SearchSponsorSectionViewModel viewModel = new SearchSponsorSectionViewModel(context,
                new TileSponsorData(TileLinkSections.sectionsFor(tile), null, null, null), feeds,
                AppPreferences.peekInstance(), dao, AppPreferences.peekInstance(), null);
        // Subscribing before the loop records every list emitted from the start.
        TestObserver<List<SectionItem>> shown = viewModel.getSectionsObservable().test();

        boolean titled = false;
        int events = 0;
        long deadline = System.currentTimeMillis() + 20_000;
        // Polling continues until a single list shows both the title and at least one event, or
        // the deadline passes.
        while ((!titled || events == 0) && System.currentTimeMillis() < deadline) {
            // Idling the main looper runs the posted work, and the sleep gives the io loads time
            // to finish.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            // Nothing has been emitted yet, so the round is skipped without counting.
            if (shown.values().isEmpty()) {
                continue;
            }
            // Both values are reset each round, so the result depends only on the newest list.
            titled = false;
            events = 0;
            for (SectionItem item : shown.values().get(shown.values().size() - 1)) {
                if (item instanceof SectionItem.SectionTitle
                        && "All upcoming events".equals(((SectionItem.SectionTitle) item).sectionTitle)) {
                    titled = true;
                } else if (item instanceof SectionItem.EventItem && ((SectionItem.EventItem) item).getEvent() != null && ((SectionItem.EventItem) item).getEvent().getId() > 0) {
                    events++;
                } else if (item instanceof SectionItem.HorizontalList) {
                    for (Object inner : ((SectionItem.HorizontalList) item).items.getItems()) {
                        if (inner instanceof SectionItem.EventItem && ((SectionItem.EventItem) inner).getEvent() != null && ((SectionItem.EventItem) inner).getEvent().getId() > 0) {
                            events++;
                        }
                    }
                }
            }
        }
        // Both checks come from the same final list, or from the last list seen before the
        // deadline.
        assertTrue(titled);
        assertTrue(events > 0);
    }
}
