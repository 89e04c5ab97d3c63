/*
 * Feeds the Discover data from DiscoverHomeViewModel into a SearchSectionAdapter, built the way
 * the tab builds it, inside a RecyclerView on a plain AppCompatActivity. The first test subscribes
 * the adapter to the view model's list and, on each poll, idles the looper and asks for more
 * sections. It notes the first artist, venue and event items, lays the list out very tall and
 * collects the visible text until those names and two section titles show. The second test feeds
 * the view model's festival follow stream into the festival presenter, then follows a festival
 * through FollowStatusUpdater and checks that its row is marked followed.
 */
package com.elvavik.library.search.discover;

import static com.elvavik.TestScreens.signInAsDana;
import static com.elvavik.TestScreens.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.database.ContentResolverAdapter;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.FestivalStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchSection;
import com.elvavik.library.festivals.api.BitFestivalApi;
import com.elvavik.library.search.api.BitSearchApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import unnamed.ApiRequestParams;
import unnamed.BitApiClient;
import unnamed.CacheExpiry;
import unnamed.DiscoverSectionsRepository;
import unnamed.EdgeInsets;
import unnamed.GsonProvider;
import unnamed.SearchListOptions;
import unnamed.SearchResultsAdapter;
import unnamed.SearchSectionAdapter;
import unnamed.EventPresenter;
import unnamed.FestivalPresenter;
import unnamed.FollowStatusUpdater;
import unnamed.SearchSectionLoader;
import unnamed.SectionItem;
import unnamed.SectionsApi;
import unnamed.SettingsStore;
import unnamed.TrackerPresenter;

/**
 * The Discover list as the tab draws it: the sections that the stand-in server sends (me/home) go
 * through the section adapter that DiscoverHomeFragment builds (SearchSectionAdapter.create with the
 * artist, event, venue and festival renderers), and their titles, artists, events and venues show as
 * rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverSectionsRenderTest {

    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void serverSectionsShowAsRows() throws InterruptedException {
        signInAsDana();
        // A location and coordinates are stored in preferences before the repository and its
        // request parameters are built.
        AppPreferences.peekInstance().setLocation("Austin, TX");
        AppPreferences.peekInstance().setLatitude(30.2672);
        AppPreferences.peekInstance().setLongitude(-97.7431);
        ElvavikDao dao = DatabaseHelper.getInstance(context);
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        SearchSectionLoader.SearchFeedFactory feeds = (position, section) ->
                new SearchSectionLoader(position, section, client, dao, null, Schedulers.io());
        DiscoverSectionsRepository repository = new DiscoverSectionsRepository(
                new DiscoverSectionsDao(context, GsonProvider.get(), new ContentResolverAdapter(context.getContentResolver())),
                new SectionsApi(BitApiClient.getSharedRetrofit().create(BitSearchApi.class)),
                new CacheExpiry(context), new ApiRequestParams(AppPreferences.peekInstance()),
                new SettingsStore(context, false), Schedulers.io());
        DiscoverHomeViewModel viewModel = new DiscoverHomeViewModel(context, null, feeds,
                AppPreferences.peekInstance(), dao, repository, null, null);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        TrackerPresenter artists = new TrackerPresenter(activity.getLifecycle(), null, null);
        EventPresenter events = new EventPresenter(null, new EdgeInsets(0f, 0f, 3, null), null);
        FestivalPresenter festivals = new FestivalPresenter(new EdgeInsets(0.65f, 0f, 2, null), null);
        SearchResultsAdapter venues = new SearchResultsAdapter(new EdgeInsets(0.68f, 0f, 2, null), null);
        // The last argument is a Kotlin function returning Unit, so the Java lambda has to return
        // kotlin.Unit.INSTANCE.
        SearchSectionAdapter adapter = SearchSectionAdapter.create(activity, artists, events, festivals, venues,
                new SearchListOptions(), index -> kotlin.Unit.INSTANCE);
        RecyclerView list = new RecyclerView(activity);
        // The grid takes its span count and span sizes from the adapter, so each kind of item gets
        // the width the adapter assigns it.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, adapter.getSpanCount());
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Each list the view model emits goes to submitItems, in the same way the tab feeds its
        // adapter.
        Disposable shown = viewModel.getListSubject().subscribe(adapter::submitItems);

        String artist = null;
        String venue = null;
        String event = null;
        List<String> texts = new ArrayList<>();
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            viewModel.hasResults();
            // Only the first item of each kind is kept, and its name is what the drawn rows must
            // then contain.
            for (Object item : adapter.getItems()) {
                if (artist == null && item instanceof SectionItem.ArtistItem) {
                    artist = ((SectionItem.ArtistItem) item).getArtist().getName();
                } else if (venue == null && item instanceof SectionItem.VenueItem) {
                    venue = ((SectionItem.VenueItem) item).getVenue().getName();
                } else if (event == null && item instanceof SectionItem.EventItem) {
                    // A card is titled with the event's artists, else its own title.
                    EventStub stub = ((SectionItem.EventItem) item).getEvent();
                    event = stub.getArtistName() != null ? stub.getArtistName() : stub.getTitle();
                }
            }
            // A tall list lays out every row.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(50_000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 50_000);
            texts.clear();
            collectTexts(list, texts);
            // The loop breaks once both titles and all three names are drawn; otherwise it runs
            // for 20 seconds, and the asserts report what was last collected.
            if (artist != null && venue != null && event != null && texts.contains("Popular artists")
                    && texts.contains("Venues near you") && texts.contains(artist) && texts.contains(venue) && texts.contains(event)) {
                break;
            }
        }
        // Disposing stops further emissions from changing the adapter while the asserts run.
        shown.dispose();
        assertTrue(texts.toString(), texts.contains("Popular artists"));
        assertTrue(texts.toString(), texts.contains("Venues near you"));
        assertTrue(artist + " " + texts, artist != null && texts.contains(artist));
        assertTrue(venue + " " + texts, venue != null && texts.contains(venue));
        assertTrue(event + " " + texts, event != null && texts.contains(event));
        repository.shutdown();
    }

    /** Following a festival whose Discover row came without a follow record marks that row followed. */
    @Test
    public void followingAFestivalMarksItsRowFollowed() throws InterruptedException {
        signInAsDana();
        ElvavikDao dao = DatabaseHelper.getInstance(context);
        DiscoverSectionsRepository repository = new DiscoverSectionsRepository(
                new DiscoverSectionsDao(context, GsonProvider.get(), new ContentResolverAdapter(context.getContentResolver())),
                new SectionsApi(BitApiClient.getSharedRetrofit().create(BitSearchApi.class)),
                new CacheExpiry(context), new ApiRequestParams(AppPreferences.peekInstance()),
                new SettingsStore(context, false), Schedulers.io());
        BitApiClient client = new BitApiClient(context, BitApiClient.getSharedBitApi(), GsonProvider.get(), AppPreferences.peekInstance());
        DiscoverHomeViewModel viewModel = new DiscoverHomeViewModel(context, null, (position, section) ->
                new SearchSectionLoader(position, section, client, dao, null, Schedulers.io()),
                AppPreferences.peekInstance(), dao, repository, null, null);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FestivalPresenter festivals = new FestivalPresenter(new EdgeInsets(0.65f, 0f, 2, null), null);
        SearchSectionAdapter adapter = SearchSectionAdapter.create(activity, new TrackerPresenter(activity.getLifecycle(), null, null),
                new EventPresenter(null, new EdgeInsets(0f, 0f, 3, null), null), festivals,
                new SearchResultsAdapter(new EdgeInsets(0.68f, 0f, 2, null), null), new SearchListOptions(), index -> kotlin.Unit.INSTANCE);
        // The view model's festival follow stream goes to the festival presenter, which is where
        // the row's follower gets set.
        Disposable follows = viewModel.getFestivalListSubject().subscribe(festivals::updateFollowers);
        FestivalStub lakeshore = GsonProvider.get().fromJson("{\"id\": 401, \"festival_parent_id\": 41, \"name\": \"Lakeshore Sound Festival\"}", FestivalStub.class);
        // The row is created with a null follower, as a Discover row without a follow record has.
        SectionItem.FestivalItem row = new SectionItem.FestivalItem(0, lakeshore, null, 1f, SearchSection.Display.VERTICAL, null);
        adapter.submitItems(Collections.singletonList(row));

        // Following festival 401 under parent 41 through the festival API has to reach the row
        // through the view model and the presenter; the wait below ends once the row's follower is
        // set.
        new FollowStatusUpdater(BitApiClient.getSharedRetrofit().create(BitFestivalApi.class)).updateFollowStatus(context, 401, 41, true);

        waitFor(() -> row.getFollower() != null);
        follows.dispose();
        repository.shutdown();
        // The check needs both a follower and isFollowing true, so a row updated with an
        // unfollowed record fails.
        assertTrue(String.valueOf(row.getFollower()), row.getFollower() != null && row.getFollower().isFollowing());
    }

    /**
     * Collects text depth first in view order, taking only TextViews whose own visibility is
     * VISIBLE; a parent's visibility is not checked.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
