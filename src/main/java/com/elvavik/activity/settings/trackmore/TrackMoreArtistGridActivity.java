/*
 * Lets the user pick more artists to track from a grid seeded by the genres passed in the intent,
 * with a text search over artists as well. prepareActivity builds initialQuery, and initLayout
 * depends on it being set before it makes its first fetch. Inside initLayout, two SearchFetchers
 * feed one ArtistGridAdapter. The genre fetcher appends pages to the shared artists list, and the
 * term fetcher replaces the adapter's search results. A database watch keeps the adapter's
 * tracked-artist ids current. The bottom button sends the selected ids through manageArtists and
 * closes the screen whether the call succeeds or fails.
 */
package com.elvavik.activity.settings.trackmore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.screen.search.model.SearchQuery;
import com.elvavik.library.core.view.SimpleList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AnalyticsEvents;
import unnamed.ArtistGridAdapter;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.ArtistItemListener;
import unnamed.BitApiClient;
import unnamed.ErrorConsumer;
import unnamed.FetcherContext;
import unnamed.ListUtils;
import unnamed.Log2;
import unnamed.LoggingCallback;
import unnamed.RxSchedulers;
import unnamed.SearchFetcher;
import unnamed.ToastUtils;
import com.jakewharton.rxbinding4.widget.RxTextView;

import io.reactivex.rxjava3.disposables.Disposable;

public class TrackMoreArtistGridActivity extends BaseActivity implements FetcherContext {
	public static final String TAG = TrackMoreArtistGridActivity.class.getSimpleName();
	public ArtistGridAdapter artistAdapter;
	public SearchFetcher genreSearchFetcher;
	public SearchFetcher termSearchFetcher;
	public SearchQuery initialQuery;

	public SimpleList artistList;
	public EditText searchBar;
	public Button bottomButton;
	public Disposable textSearchDisposable;
	/**
	 * Set to false whenever the text watch is created, so the first emission afterwards is
	 * swallowed and flips this to true. RxTextView emits the current text as soon as it is
	 * subscribed, and that initial value is the emission being skipped.
	 */
	public boolean ignoreTextChange;
	public Disposable trackedIdsDisposable;
	/**
	 * Holds every page the genre fetcher has returned so far, minus excluded ids. Its size is the
	 * offset of the next page, and refresh clears it so paging restarts at offset 0.
	 */
	public List<ArtistStub> artists = new ArrayList<>();
	/**
	 * The same set is handed to the adapter, and it is checked against each incoming genre page.
	 */
	public HashSet<String> excludedArtistIds = new HashSet<>();

	@Override
	public void prepareActivity(Bundle savedInstanceState) {
		@Nullable
		ArrayList<String> genres = getIntent().getStringArrayListExtra("search_genres");
		initialQuery = SearchQuery.newBuilder()
								  .addEntity(new SearchQuery.Entity("artist", "trackers", 64, 0)).genres(genres).build();
	}

	@Override
	public void provideDependencies() {
		super.provideDependencies();
	}

	public static Intent createIntent(Context context, List<String> genres) {
		Intent intent = new Intent(context, TrackMoreArtistGridActivity.class);
		// Stored under the key that prepareActivity reads back.
		intent.putStringArrayListExtra("search_genres", ListUtils.toArrayList(genres));
		return intent;
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		searchBar = findViewById(R.id.atm_tag_search_bar);
		bottomButton = findViewById(R.id.atm_tag_bottom_button);
		artistList = findViewById(R.id.atm_tag_simple_list);

		final View searchClear = findViewById(R.id.atm_tag_clear);
		searchClear.setOnClickListener(v -> searchBar.setText(""));
		searchClear.setVisibility(View.GONE);

		// The full screen width goes to the adapter, while the adapter's span lookup decides how
		// many of the 4 grid spans each item takes.
		final int maxWidth = getScreenSize().x;
		artistAdapter = new ArtistGridAdapter(this, maxWidth, excludedArtistIds);
		final GridLayoutManager manager = new GridLayoutManager(this, 4);
		artistList.getRecyclerView().addItemDecoration(artistAdapter.getItemDecoration());
		manager.setSpanSizeLookup(artistAdapter.getSpanSizeLookup());

		// Hidden until a selection change reports added artists.
		setBottomButtonVisible(false);
		bottomButton.setOnClickListener(v -> trackArtists());

		artistAdapter.setArtistItemListener(new ArtistItemListener() {
			@Override
			public void onSelectionChanged(int added, int removed) {
				// The button stays visible only while the adapter reports added > 0. A change that
				// adds more than it removes is logged as a track, and anything else as an untrack.
				setBottomButtonVisible(added > 0);
				mAnalyticsHelper.trackUiEvent("List Item Click", "Artist");
				if (added > removed) {
					mAnalyticsHelper.trackEvent(AnalyticsEvents.ArtistTrackingEvents.trackArtist());
					mAnalyticsHelper.trackUiEvent("List Item Click", "Track");
				} else {
					mAnalyticsHelper.trackEvent(AnalyticsEvents.ArtistTrackingEvents.untrackArtist());
					mAnalyticsHelper.trackUiEvent("Button Click", "Untrack");
				}
			}

			@Override
			public void onArtistStatusChanged(final int artistId) {
				// The same status value is written to the local database first and then sent to
				// the server for this single artist.
				DatabaseHelper.getInstance(TrackMoreArtistGridActivity.this).updateArtistTrackingStatus(artistId, 3);
				BitApiClient.fromContext(TrackMoreArtistGridActivity.this).trackOrUntrackArtist(artistId, 3, new LoggingCallback(TAG));
			}
		});

		artistList.setUp(
				SimpleList.Config.createBuilder().setAdapter(artistAdapter).setLayoutManager(manager).setRefreshCheck(() -> {
					artists.clear();
					initialQuery = initialQuery.replaceEntity(0, buildArtistEntity()).build();
					genreSearchFetcher.fetchSearch(initialQuery);
					return true;
				}).setLoadMoreCheck(() -> {
					Log2.logWarning(TAG, "loading more items", artists.size(), artistAdapter.getItemCount());
					// A page is requested only when the grid is not showing search results, no
					// fetch is in flight and the adapter has not reached the end. The callback
					// returns true only when a fetch was started.
					if (!artistAdapter.isShowingSearchResults() && !genreSearchFetcher.isFetching() && !artistAdapter.hasReachedEnd()) {
						initialQuery = initialQuery.replaceEntity(0, buildArtistEntity()).build();
						genreSearchFetcher.fetchSearch(initialQuery);
						return true;
					}
					return false;
				}).build());

		// Each null check keeps a repeated initLayout on the same instance from subscribing a
		// second time.
		if (trackedIdsDisposable == null) {
			// startWithItem makes the tracked ids load at once instead of waiting for the first
			// change to the trackers table. The ids are re-read from the database off the main
			// thread, and the adapter is updated on the main thread.
			trackedIdsDisposable = DatabaseHelper.getInstance(this)
												 .watchUri(Tables.Trackers.CONTENT_URI)
												 .startWithItem(Tables.Trackers.CONTENT_URI)
												 .map(uri -> new HashSet<>(DatabaseHelper.getInstance(TrackMoreArtistGridActivity.this).getMyTrackedArtistIds()))
												 .compose(RxSchedulers.ioToMainObservable())
												 .subscribe(trackedIds -> artistAdapter.setTrackedArtistIds(trackedIds), new ErrorConsumer(TAG));
			getDisposablesForOnDestroy().add(trackedIdsDisposable);
		}

		if (genreSearchFetcher == null) {
			genreSearchFetcher = new SearchFetcher(this);
			getDisposablesForOnDestroy().add(genreSearchFetcher.getUpdateObservable().subscribe(fetchResult -> {
				// The refresh spinner stops on every result, including failures.
				artistList.getRefreshLayout().setRefreshing(false);

				if (fetchResult.isSuccessful()) {
					final List<ArtistStub> artistStubs = fetchResult.response().getArtistStubs();
					if (artistStubs != null) {
						for (ArtistStub artist : artistStubs) {
							if (excludedArtistIds != null && excludedArtistIds.contains(artist.getId())) {
								continue;
							}
							artists.add(artist);
						}
					}
					// The whole accumulated list is passed, not just the new page.
					artistAdapter.setArtists(artists);
				}
			}));
			genreSearchFetcher.fetchSearch(initialQuery);
		}

		if (termSearchFetcher == null) {
			termSearchFetcher = new SearchFetcher(this);
			getDisposablesForOnDestroy().add(termSearchFetcher.getUpdateObservable().subscribe(fetchResult -> {
				if (fetchResult.isSuccessful()) {
					// Results that arrive after the bar has been cleared are dropped, so they
					// cannot refill a search the user has already emptied.
					if (TextUtils.isEmpty(searchBar.getText())) {
						return;
					}
					final List<ArtistStub> artistStubs = fetchResult.response().getArtistStubs();
					if (artistStubs != null) {
						artistAdapter.setSearchResults(artistStubs);
					}
				}
			}));
		}

		if (textSearchDisposable == null || textSearchDisposable.isDisposed()) {
			ignoreTextChange = false;

			// The clear button's visibility follows every keystroke before the debounce. A search
			// fires only after 200 ms without further typing.
			textSearchDisposable = RxTextView.textChanges(searchBar).doOnNext(c -> searchClear.setVisibility(TextUtils.isEmpty(c) ? View.GONE : View.VISIBLE))
					.debounce(200, TimeUnit.MILLISECONDS, RxSchedulers.computation())
					.observeOn(RxSchedulers.mainThread())
					.subscribe(c -> {
						Log2.logWarning(TAG, "text changed", c, c.length());
						// Skip the first emission
						if (!ignoreTextChange) {
							ignoreTextChange = true;
							return;
						}

						if (!TextUtils.isEmpty(c)) {
							// Search results are capped at 10 artists from offset 0, independent
							// of genre paging.
							final SearchQuery query = SearchQuery.newBuilder()
																 .addEntity(new SearchQuery.Entity("artist", "trackers", 10, 0))
																 .term(c.toString())
																 .build();
							termSearchFetcher.fetchSearch(query);
							if (!artistAdapter.isShowingSearchResults()) {
								artistAdapter.showSearchResults();
							}
						} else {
							// Clearing the text empties the search results, drops focus and hides
							// the keyboard.
							artistAdapter.setSearchResults(Collections.emptyList());
							searchBar.clearFocus();
							hideKeyboard(searchBar);
						}
					}, new ErrorConsumer(TAG));
			getDisposablesForOnDestroy().add(textSearchDisposable);
		}
	}

	public final void setBottomButtonVisible(boolean visible) {
		bottomButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public final SearchQuery.Entity buildArtistEntity() {
		// The limit is sized to end on a full row of 4. For example, 30 displayed items give mod 2
		// and a limit of 34, so a full page brings the total to 64, which divides by 4. The offset
		// is the accumulated list size, not the displayed count.
		final int mod = artistAdapter.getDisplayedItems().size() % 4;
		final int limit = 36 - mod;
		return new SearchQuery.Entity("artist", "trackers", limit, artists.size());
	}

	/**
	 * With nothing selected the screen simply closes. Otherwise a progress dialog covers the call,
	 * and success or error both end in finish. Only success records the selected artists locally
	 * and resets the preference media store.
	 */
	public final void trackArtists() {
		mAnalyticsHelper.trackUiEvent("Button Click", "Track Artist");
		if (!artistAdapter.getSelectedArtists().isEmpty()) {
			showProgressDialog(R.string.tracking);
			BitApiClient.fromContext(this).manageArtists(artistAdapter.getSelectedArtistIds(), null, new ApiCallback<Object>() {
				@Override
				public void onSuccess(Call<Object> call, Response<Object> response) {
					hideProgressDialog();
					DatabaseHelper.getInstance(TrackMoreArtistGridActivity.this).updateTrackedArtists(artistAdapter.getSelectedArtists());
					AppPreferences.peekInstance().getMediaStore().reset();
					finish();
				}

				@Override
				public void onError(Call<Object> call, ApiError error) {
					hideProgressDialog();
					ToastUtils.show(getContext(), R.string.unfortunately_an_error_has_occurred);
					finish();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_track_more_artists_grid;
	}

	@Override
	public String getToolbarTitle() {
		return null;
	}

	@Override
	public String getScreenName() {
		return "Artist Select Screen";
	}

	@Override
	public int getNavBarColor() {
		return R.color.activity_background_teal;
	}

	@Override
	public int getColorAppTint() {
		return R.color.activity_background_teal;
	}
}
