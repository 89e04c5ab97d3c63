/*
 * Shows a two-column grid of genre tiles loaded from the API, preselects the genres saved in
 * preferences and hands the chosen genres to TrackMoreArtistGridActivity. The adapter is built in
 * prepareActivity and must exist before initLayout, which reads its padding and span lookup. The
 * continue button shows when preferences hold genres or after a tap selects one, and hides again
 * when a deselect drops the count to zero. Pressing it sends the selection to the API, opens the
 * artist screen and finishes this one; if the tile request fails, the screen goes straight on to
 * the artist step.
 */
package com.elvavik.activity.install_flow.genres;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import com.elvavik.R;
import com.elvavik.activity.install_flow.TrackMoreArtistGridActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.constant.AnalyticsEvents;
import com.elvavik.library.core.net.ElvavikApi;
import com.elvavik.library.core.preference.Preferences;
import unnamed.RxSchedulers;
import com.elvavik.library.core.view.SimpleList;

import java.util.List;

import retrofit2.adapter.rxjava2.Result;

public class TrackMoreGenreGridActivity extends BaseActivity {
    private SimpleList genreList;
    private Button continueButton;

    private GenreGridAdapter adapter;

    private boolean genreTilesRequested;

    private void setContinueButtonVisible(boolean visible) {
        continueButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, TrackMoreGenreGridActivity.class);
    }

    private void continueToArtists() {
        mAnalyticsHelper.trackEvent("Button Click", "Continue");

        // The pair's first list holds genre path names and its second tag slugs; only the path
        // names are passed on to the artist screen.
        Pair<List<String>, List<String>> genreData = adapter.getSelection();

        List<String> genrePathNames = genreData.first;
        List<String> tagSlugs = genreData.second;

        // send the selection to the API
        ElvavikApi.getInstance(this).updateGenres(genrePathNames, tagSlugs, null);

        mAnalyticsHelper.trackGenres(this, genrePathNames);

        startActivity(TrackMoreArtistGridActivity.newIntent(this, genrePathNames));
        // Finishing removes this screen, so going back from the artist screen skips it.
        finish();
    }

    private void onGenreTilesLoaded(Result response) throws Exception {
        genreList.getRefreshLayout().setRefreshing(false);

        if (!response.isError() && response.response().isSuccessful()) {
            adapter.setItems((List) response.response().body(), false, false);
        } else {
            // On a transport error or a non-2xx reply the genre step is skipped with whatever
            // selection exists.
            continueToArtists();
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
        return "Genre Select Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        genreList = findViewById(R.id.atm_gg_simple_list);
        continueButton = findViewById(R.id.atm_gg_bottom_button);

        continueButton.setOnClickListener(v -> continueToArtists());

        genreList.getRecyclerView().setClipToPadding(false);

        // The same padding is applied on all four sides and subtracted twice in the width
        // calculation below.
        final int padding = adapter.getGridPadding(getResources().getDisplayMetrics());
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(adapter.getSpanSizeLookup());

        genreList.getRecyclerView().setPadding(padding, padding, padding, padding);
        genreList.getRecyclerView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Splits the inner width between two columns: a 1080-pixel list with padding 24
                // gives (1080 - 48) / 2 = 516 per tile.
                adapter.setItemWidth((genreList.getRecyclerView().getWidth() - padding * 2) / 2);
                // Removing the listener makes the width get set once, on the first layout pass.
                genreList.getRecyclerView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        List<String> preferredGenres = Preferences.getInstance().getSelectedGenres();

        adapter.setSelectedGenres(preferredGenres);

        setContinueButtonVisible(preferredGenres.size() > 0);
        adapter.setGenreSelectionListener(new GenreGridAdapter.GenreSelectionListener() {
            @Override
            public void onGenreSelected(String genre) {
                mAnalyticsHelper.logEvent(AnalyticsEvents.GenreSelect.genreSelected(genre));
                setContinueButtonVisible(true);
            }

            @Override
            public void onGenreDeselected(String genre) {
                setContinueButtonVisible(adapter.getSelectedCount() > 0);
            }
        });

        genreList.setUp(SimpleList.Builder.builder()
                .setGridAdapter(adapter)
                .setLayoutManager(layoutManager)
                .withDefaults()
                .build());

        // Guards against requesting the tiles again if initLayout runs more than once on this
        // instance.
        if (!genreTilesRequested) {
            genreTilesRequested = true;
            getDisposablesForOnDestroy().b(ElvavikApi.getService().getGenreTiles()
                    .e(RxSchedulers.applySingleSchedulers())
                    .G(this::onGenreTilesLoaded));
        }
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        // Starts tiles at half the screen width until the layout listener sets the measured width.
        adapter = new GenreGridAdapter(getScreenSize().x / 2);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_track_more_genres_grid;
    }
}
