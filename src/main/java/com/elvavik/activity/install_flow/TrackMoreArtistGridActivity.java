/*
 * Shows a four-column grid of artists matching the genres passed in the launching intent, lets the
 * user pick several and tracks them through the API. Pages from artistFetcher accumulate in the
 * artists list, minus artists already tracked. A second fetcher serves text typed into the search
 * bar and switches the adapter into search mode, and paging is refused while that mode is on. A
 * database watch keeps the adapter's tracked-ID set current, and the bottom button, shown once
 * anything is selected, ends the screen after the track request whether it succeeds or fails.
 */
package com.elvavik.activity.install_flow;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.constant.AnalyticsEvents;
import com.elvavik.library.core.database.ElvavikDao;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.fetcher.ArtistFetcher;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.ManageArtistsResponse;
import com.elvavik.library.core.net.ApiCallback;
import com.elvavik.library.core.net.ApiError;
import com.elvavik.library.core.net.ElvavikApi;
import com.elvavik.library.core.preference.Preferences;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.screen.search.model.SearchResponse;
import com.elvavik.library.core.util.ListUtils;
import com.elvavik.library.core.util.LogUtils;
import com.elvavik.library.core.util.ToastUtils;
import com.elvavik.library.core.util.rx.ErrorConsumer;
import unnamed.RxSchedulers;
import com.elvavik.library.core.view.SimpleList;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

public class TrackMoreArtistGridActivity extends BaseActivity {
    private static final String TAG = "TrackMoreArtistGridActivity";

    private TrackArtistGridAdapter adapter;
    private ArtistFetcher artistFetcher;
    /**
     * Kept apart from artistFetcher so search results go to onSearchResults and never mix into the
     * paged artists list.
     */
    private ArtistFetcher searchFetcher;

    private Disposable searchTextDisposable;
    private Disposable trackedIdsDisposable;

    /**
     * Reset whenever a new text subscription is made, so the first emission of that subscription
     * is skipped.
     */
    private boolean firstTextChangeSeen;

    private SimpleList artistList;
    private Button bottomButton;
    private EditText searchBar;

    private SearchQuery query;

    /**
     * Every page fetched so far, in order; its size is the offset of the next page, so it must be
     * cleared before a refresh builds its query.
     */
    private List<ArtistStub> artists = new ArrayList<>();
    /**
     * The same set instance is handed to the adapter's constructor; onArtistsFetched filters
     * against this field.
     */
    private HashSet<Integer> trackedArtistIds = new HashSet<>();

    /**
     * A selected count above the tracked count is logged as a track action, anything else as an
     * untrack, e.g. 3 selected against 2 tracked logs a track.
     */
    private void onArtistSelectionChanged(int numSelected, int numTracked) {
        setBottomButtonVisible(numSelected > 0);

        mAnalyticsHelper.trackEvent("List Item Click", "Artist");

        if (numSelected > numTracked) {
            mAnalyticsHelper.logEvent(AnalyticsEvents.ArtistSelect.track());
            mAnalyticsHelper.trackEvent("List Item Click", "Track");
        } else {
            mAnalyticsHelper.logEvent(AnalyticsEvents.ArtistSelect.untrack());
            mAnalyticsHelper.trackEvent("Button Click", "Untrack");
        }
    }

    /**
     * Clearing first resets the offset in buildSearchEntity to 0, so the refresh restarts from the
     * first page.
     */
    private boolean refreshArtists() {
        this.artists.clear();

        query = query.withEntity(0, buildSearchEntity()).build();

        artistFetcher.fetch(query);

        return true;
    }

    /**
     * The returned boolean goes back to the list's load-more listener: false when searching, when
     * a fetch is already running or when the adapter reports the end.
     */
    private boolean loadMoreArtists() {
        LogUtils.debug(TAG, "loading more items", this.artists.size(), adapter.getItemCount());

        if (adapter.isSearchMode() || artistFetcher.isFetching() || adapter.isEndReached()) {
            return false;
        }

        query = query.withEntity(0, buildSearchEntity()).build();

        artistFetcher.fetch(query);

        return true;
    }

    /**
     * The url argument is not read; the IDs always come from the database helper.
     */
    private HashSet queryTrackedArtistIds(Uri url) throws Exception {
        List<Integer> ids = DatabaseHelper.getInstance(this).getMyTrackedArtistIds();
        return new HashSet<>(ids);
    }

    /**
     * Only the adapter receives the new set; the trackedArtistIds field is not reassigned here.
     */
    private void applyTrackedArtistIds(HashSet trackedArtistIds) throws Exception {
        adapter.setTrackedArtistIds(trackedArtistIds);
    }

    /**
     * Failed updates only stop the refresh spinner and leave the list as it was.
     */
    private void onArtistsFetched(Fetcher.Update update) throws Exception {
        artistList.getRefreshLayout().setRefreshing(false);

        if (update.isSuccessful()) {
            SearchResponse searchResponse = (SearchResponse) update.response();

            // Appends to the accumulated list rather than replacing it, so each page extends the
            // grid.
            for (ArtistStub artist : searchResponse.getArtists()) {
                if (trackedArtistIds == null || !trackedArtistIds.contains(artist.getId())) {
                    this.artists.add(artist);
                }
            }

            adapter.setArtists(artists);
        }
    }

    /**
     * Results arriving after the bar was emptied are dropped, so a late response cannot refill the
     * list that onSearchTextChanged just cleared.
     */
    private void onSearchResults(Fetcher.Update update) throws Exception {
        if (update.isSuccessful()) {
            if (!TextUtils.isEmpty(searchBar.getText())) {
                SearchResponse searchResponse = (SearchResponse) update.response();
                adapter.setSearchResults(searchResponse.getArtists());
            }
        }
    }

    private static void updateClearButtonVisibility(View clear, CharSequence text) throws Exception {
        clear.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
    
    private void setBottomButtonVisible(boolean visible) {
        bottomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An empty selection ends the screen at once without a request.
     */
    private void trackSelectedArtists() {
        mAnalyticsHelper.trackEvent("Button Click", "Track Artist");

        if (!adapter.getSelectedArtists().isEmpty()) {
            showProgressDialog(R.string.tracking);

            // Both callbacks close the progress dialog and finish, so the user leaves this screen
            // either way.
            ElvavikApi.getInstance(this).trackArtists(adapter.getSelectedArtistIds(), null, new ApiCallback<ManageArtistsResponse>() {
                @Override
                public void onError(Call<ManageArtistsResponse> call, ApiError apiError) {
                    hideProgressDialog();
                    ToastUtils.showToast(getContext(), R.string.unfortunately_an_error_has_occurred);
                    finish();
                }

                @Override
                public void onSuccess(Call<ManageArtistsResponse> call, Response<ManageArtistsResponse> response) {
                    hideProgressDialog();
                    // The local tracked-artist table is only written after the server accepted the
                    // request.
                    DatabaseHelper.getInstance(TrackMoreArtistGridActivity.this).updateTrackedArtists(adapter.getSelectedArtists());
                    Preferences.getInstance().getUserSettings().markArtistsTracked();
                    finish();
                }
            });
        } else {
            finish();
        }
    }

    /**
     * The genres travel under the "search_genres" extra, which prepareActivity reads back.
     */
    public static Intent newIntent(Context context, List<String> selectedTags) {
        Intent i = new Intent(context, TrackMoreArtistGridActivity.class);
        i.putStringArrayListExtra("search_genres", ListUtils.toArrayList(selectedTags));

        return i;
    }

    /**
     * Asks for enough artists to fill the grid up to a whole row of four: with 10 items shown, 10
     * % 4 = 2 and 36 - 2 = 34, so 44 items end on a full row; the offset is the number of artists
     * already held.
     */
    private SearchQuery.Entity buildSearchEntity() {
        final int LIMIT = 36;

        int padding = LIMIT - adapter.getDisplayedItems().size() % 4;

        return new SearchQuery.Entity("artist", "trackers", padding, artists.size());
    }

    private void onSearchTextChanged(CharSequence text) throws Exception {
        LogUtils.debug(TAG, "text changed", text, text.length());

        // the first emission carries the initial text and is skipped
        if (!firstTextChangeSeen) {
            firstTextChangeSeen = true;
        } else if (!TextUtils.isEmpty(text)) {
            // Each search asks for at most 10 artists from offset 0, with no genre filter.
            SearchQuery query = SearchQuery.builder()
                    .addEntity(new SearchQuery.Entity("artist", "trackers", 10, 0))
                    .setQuery(text.toString())
                    .build();
            searchFetcher.fetch(query);
            if (!adapter.isSearchMode()) {
                adapter.enterSearchMode();
            }
        } else {
            // Empty text clears the results, hides the keyboard and drops focus.
            adapter.setSearchResults(Collections.emptyList());
            hideKeyboard(searchBar);
            searchBar.clearFocus();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.activity_background_teal;
    }

    @Override
    protected int getNavBarColor() {
        return R.color.activity_background_teal;
    }

    @Override
    protected String getScreenName() {
        return "Artist Select Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        searchBar = findViewById(R.id.atm_tag_search_bar);
        bottomButton = findViewById(R.id.atm_tag_bottom_button);
        artistList = findViewById(R.id.atm_tag_simple_list);

        View clear = findViewById(R.id.atm_tag_clear);
        clear.setOnClickListener(v -> searchBar.setText(""));
        clear.setVisibility(View.GONE);

        // The grid has four columns, which is what the % 4 in buildSearchEntity relies on.
        adapter = new TrackArtistGridAdapter(this, getScreenSize().x, trackedArtistIds);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);

        artistList.getRecyclerView().addItemDecoration(adapter.getItemDecoration());
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());

        setBottomButtonVisible(false);
        bottomButton.setOnClickListener(v -> trackSelectedArtists());

        adapter.setOnSelectionChangedListener((numSelected, numTracked) -> onArtistSelectionChanged(numSelected, numTracked));

        artistList.setUp(SimpleList.Builder.builder()
                .setAdapter(adapter)
                .setLayoutManager(layoutManager)
                .withDefaults()
                .setOnRefreshListener(() -> refreshArtists())
                .setOnLoadMoreListener(() -> loadMoreArtists())
                .build());

        // Each null check below makes a watch, fetcher or subscription only once per instance,
        // even if initLayout runs again.
        if (trackedIdsDisposable == null) {
            ElvavikDao dao = DatabaseHelper.getInstance(this);
            Uri url = Tables.Trackers.CONTENT_URI;

            trackedIdsDisposable = dao.watchUri(url)
                    .h0(url)
                    .R(this::queryTrackedArtistIds)
                    .l(RxSchedulers.applyObservableSchedulers())
                    .j0(this::applyTrackedArtistIds, new ErrorConsumer(TAG));

            getDisposablesForOnDestroy().b(trackedIdsDisposable);
        }

        if (artistFetcher == null) {
            artistFetcher = new ArtistFetcher(this);
            getDisposablesForOnDestroy().b(artistFetcher.getUpdateObservable()
                    .i0(update -> onArtistsFetched(update)));
            // Uses the 64-artist query built in prepareActivity, so that query must exist before
            // this runs.
            artistFetcher.fetch(query);
        }

        if (searchFetcher == null) {
            searchFetcher = new ArtistFetcher(this);
            getDisposablesForOnDestroy().b(searchFetcher.getUpdateObservable()
                    .i0(update -> onSearchResults(update)));
        }

        // A disposed subscription is also replaced, and the skip flag is reset with it.
        if (searchTextDisposable == null || searchTextDisposable.isDisposed()) {
            firstTextChangeSeen = false;
            searchTextDisposable = RxTextView.b(searchBar)
                    .v(text -> updateClearButtonVisibility(clear, text))
                    .o(200L, TimeUnit.MILLISECONDS, RxSchedulers.computation())
                    .V(RxSchedulers.mainThread())
                    .j0(text -> onSearchTextChanged(text), new ErrorConsumer(TAG));

            getDisposablesForOnDestroy().b(searchTextDisposable);
        }
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        // Genres come from newIntent; the first page asks for up to 64 artists from offset 0.
        ArrayList<String> tags = getIntent().getStringArrayListExtra("search_genres");
        query = SearchQuery.builder()
                .addEntity(new SearchQuery.Entity("artist", "trackers", 64, 0))
                .setGenres(tags)
                .build();
    }

    @Override
    protected void provideDependencies() {
        super.provideDependencies();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_track_more_artists_grid;
    }
}
