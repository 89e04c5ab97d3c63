/*
 * Opens the track-more flow with a two-column grid of genre tiles, where the user's tracked genres
 * are already selected. The continue button shows while at least one tile is selected. Continuing
 * sends the added and removed genres to the server and opens the artist grid with only the newly
 * added ones. If loading the tiles fails, the screen goes straight on to the artist grid.
 */
package com.elvavik.activity.settings.trackmore.genres;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvavik.R;
import com.elvavik.activity.settings.trackmore.TrackMoreArtistGridActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.view.SimpleList;

import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.BitApiClient;
import unnamed.RxSchedulers;

public class TrackMoreGenreGridActivity extends BaseActivity {
	public SimpleList genreList;
	public Button continueButton;
	public GenreTileAdapter genreAdapter;
	/**
	 * Keeps the genre request to once per activity instance.
	 */
	public boolean genresRequested;

	@Override
	public void prepareActivity(Bundle savedInstanceState) {
		int maxWidth = getScreenSize().x;
		// Half the screen width serves as a provisional tile width until the list has been
		// measured.
		genreAdapter = new GenreTileAdapter(maxWidth / 2);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		genreList = findViewById(R.id.atm_gg_simple_list);

		continueButton = findViewById(R.id.atm_gg_bottom_button);
		continueButton.setOnClickListener(v -> continueToArtists());

		// Content is not clipped to the padding, so tiles can scroll through the padded border.
		genreList.getRecyclerView().setClipToPadding(false);
		final int padding = genreAdapter.calculatePadding(getResources().getDisplayMetrics());
		final GridLayoutManager manager = new GridLayoutManager(this, 2);
		manager.setSpanSizeLookup(genreAdapter.getSpanSizeLookup());
		genreList.getRecyclerView().setPadding(padding, padding, padding, padding);
		genreList.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Each tile gets half of the list's inner width. For example, a width of 1080 with
				// padding 24 gives (1080 - 48) / 2 = 516. The listener removes itself after this
				// first pass.
				final int itemWidth = (genreList.getRecyclerView().getWidth() - padding * 2) / 2;
				genreAdapter.setItemWidth(itemWidth);
				genreList.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		List<String> selectedGenres = AppPreferences.peekInstance().getTrackedGenres();
		genreAdapter.setSelectedGenres(selectedGenres);
		// Preselected genres alone are enough to show the button.
		setContinueButtonVisible(selectedGenres.size() > 0);

		genreAdapter.setSelectionListener(new GenreTileAdapter.GenreSelectionListener() {
			@Override
			public void onGenreSelected(String genreSlug) {
				mAnalyticsHelper.trackEvent(AnalyticsEvents.GenreEvents.selectGenre(genreSlug));
				setContinueButtonVisible(true);
			}

			@Override
			public void onGenreDeselected(String genreSlug) {
				// The count is redone on deselect because other tiles may still be selected.
				setContinueButtonVisible(genreAdapter.countSelected() > 0);
			}
		});

		genreList.setUp(
				SimpleList.Config.createBuilder().setAdapter(genreAdapter).setLayoutManager(manager).build());

		if (!genresRequested) {
			genresRequested = true;
			getDisposablesForOnDestroy().add(BitApiClient.getSharedBitApi().getGenreTiles()
													   .compose(RxSchedulers.ioToMainSingle())
													   .subscribe(genreListResult -> {
														   genreList.getRefreshLayout().setRefreshing(false);
														   if (genreListResult.isError() || !(genreListResult.response().isSuccessful())) {
															   // If the tiles fail to load, nothing has been
															   // toggled, so the diff is empty and the artist grid
															   // opens with an empty genre list.
															   continueToArtists();
														   } else {
															   genreAdapter.setItems(genreListResult.response().body(), false, false);
														   }
													   }));
		}
	}

	public final void setContinueButtonVisible(boolean visible) {
		continueButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public static Intent createIntent(Context context) {
		return new Intent(context, TrackMoreGenreGridActivity.class);
	}

	/**
	 * Only newly added genres reach the artist grid, not every selected genre. The genre update is
	 * sent with no callback, and this screen is finished so back navigation does not return to it.
	 */
	public final void continueToArtists() {
		mAnalyticsHelper.trackUiEvent("Button Click", "Continue");

		final Pair<List<String>, List<String>> changes = genreAdapter.getSelectionChanges();
		final List<String> add = changes.first;
		final List<String> remove = changes.second;
		BitApiClient.fromContext(this).updateTrackedGenres(add, remove, null);
		mAnalyticsHelper.trackGenres(this, add);
		startActivity(TrackMoreArtistGridActivity.createIntent(this, add));
		finish();
	}

	@Override
	public String getToolbarTitle() {
		return null;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_track_more_genres_grid;
	}

	@Override
	public String getScreenName() {
		return "Genre Select Screen";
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
