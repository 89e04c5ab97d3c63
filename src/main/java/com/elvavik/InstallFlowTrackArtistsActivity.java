/*
 * Runs an onboarding step where the user picks artists to track from a three-column grid of
 * recommendations, then moves on to the home screen. Recommendations are always shown from the
 * local database. A server fetch runs only when the cached set has expired or the list asks for
 * more. A content observer on the recommended-artists URI reloads the grid whenever that table
 * changes. The current selection is kept in the adapter, saved across recreation, and sent to the
 * server only when the user continues.
 */
package com.elvavik;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.s;
import com.elvavik.adapter.TrackArtistsAdapter;
import com.elvavik.base.BaseActivity2;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.session.AppSession;
import com.elvavik.object.ManageArtistsResponse;
import com.elvavik.object.RecommendedArtistStub;
import com.elvavik.object.RecommendedArtistsResponse;
import com.elvavik.util.Logger;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class InstallFlowTrackArtistsActivity extends BaseActivity2 implements TrackArtistsAdapter.ProgressListener {

    private LoadMoreRecyclerView recyclerView;
    private ProgressBar trackProgressBar;
    private TextView moreTextView;
    private TrackArtistsAdapter adapter;
    private ProgressBar loadingSpinner;
    /**
     * Bundle key for the selected artist IDs, written in onSaveInstanceState and read back in
     * initViews.
     */
    private final String selectedArtistsKey = "selected_artists";
    /**
     * Selection handed to the adapter on each grid load; after recreation it holds the restored
     * IDs so earlier choices stay checked.
     */
    private ArrayList<Integer> selectedArtistIds = new ArrayList<>();
    /**
     * Registered in initViews and unregistered in onDestroy; the two calls must stay paired.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            //reload the grid whenever the recommended artists table changes
            loadRecommendedArtists();
        }
    };

    @Override
    protected String getScreenName() {
        return "Track Artists Install Flow Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_track_artists;
    }

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        moreTextView = (TextView) findViewById(R.id.aif_ta_track_more_text_view);

        loadingSpinner = (ProgressBar) findViewById(R.id.aif_ta_loading_spinner);
        RelativeLayout progressLayout = (RelativeLayout) findViewById(R.id.aif_ta_progress_layout);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) progressLayout.getLayoutParams();
        // Lifts the progress area by the base class's bottom margin.
        params.bottomMargin = getBottomMargin();
        progressLayout.setLayoutParams(params);

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.aif_ta_recycler_view);
        trackProgressBar = (ProgressBar) findViewById(R.id.aif_ta_progress_bar);
        Button skipButton = (Button) findViewById(R.id.aif_ta_done_button);

        //num columns
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new TrackArtistsAdapter(this);
        adapter.setProgressListener(this);
        recyclerView.setAdapter(adapter);
        // Registered before the first load, so a table change caused by the first server refresh
        // also reloads the grid.
        getContentResolver().registerContentObserver(Tables.RecommendedArtists.CONTENT_URI, true, contentObserver);
        // Restoring before refreshRecommendations matters: the first setArtists call must already
        // receive the saved selection.
        if (savedInstanceState != null && savedInstanceState.getIntegerArrayList(selectedArtistsKey) != null) {
            selectedArtistIds = savedInstanceState.getIntegerArrayList(selectedArtistsKey);
            Logger.log("bundle was not null", selectedArtistIds);
        }
        refreshRecommendations();
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelectionAndContinue();
            }
        });
    }

    private void openNextScreen() {
        Intent intent = BaseFragmentActivity.createHomeIntent(this);
        intent.putExtra("from_login_flow", true);
        startActivity(intent);
        finish();
    }

    private void saveSelectionAndContinue() {
        // The event value is the number of selected artists, so a skip with nothing chosen reports
        // 0.
        Analytics.trackEvent("Button Click", "Skip", null, (long) adapter.getSelectedArtistIds().size());
        // With no selection there is nothing to send, so the screen advances at once without a
        // network call.
        if (adapter.getSelectedArtistIds().size() > 0) {
            loadingSpinner.setVisibility(View.VISIBLE);
            new ApiClient(this).updateTrackedArtists(adapter.getSelectedArtistIds(), new ArrayList<Integer>(), new ResponseListener<ManageArtistsResponse>() {
                @Override
                public void onResponse(ManageArtistsResponse response) {
                    loadingSpinner.setVisibility(View.GONE);
                    // The local tracked-artists table is updated only after the server accepts the
                    // change.
                    DatabaseHelper.getInstance(InstallFlowTrackArtistsActivity.this).updateTrackedArtists(adapter.getSelectedArtistIds());
                    openNextScreen();
                }

                @Override
                public void onErrorResponse(s error) {
                    loadingSpinner.setVisibility(View.GONE);
                    // A failed update still moves on, so a network error never traps the user on
                    // this step.
                    openNextScreen();
                }
            });
        } else {
            openNextScreen();
        }
    }

    /**
     * Starts a server refresh only when the stored expiry time has passed, then loads from the
     * database straight away. The grid first shows cached rows, and the observer reloads it if the
     * refresh changes the table.
     */
    public void refreshRecommendations() {

        if (AppSession.getInstance().getPreferences().getRecommendedExpiry() <= System.currentTimeMillis()) {
            fetchRecommendedArtists(true);
        }
        loadRecommendedArtists();
    }

    @Override
    public void updateTrackProgress(int numberRequired) {
        //send analytics message for progress tracking
        Analytics.trackScreen("Track Artist");
        // Progress is only written for values 0 to 10. For example, 4 sets the bar to 4 and the
        // text to 10 - 4 = 6 more artists. 12 leaves the bar as it was and shows 0.
        if (numberRequired < 11) {
            trackProgressBar.setProgress(numberRequired);
        }
        if (numberRequired < 10) {
            moreTextView.setText(String.format(getString(R.string.track_number_more_artists), 10 - numberRequired));
        } else {
            moreTextView.setText(String.format(getString(R.string.track_number_more_artists), 0));
        }
    }


    /**
     * Reads recommendations off the main thread, then binds them on the main thread. Both the
     * observer and refreshRecommendations call it, so reloads can overlap; each result replaces
     * the adapter's artists.
     */
    private void loadRecommendedArtists() {
        new AsyncTask<Void, Void, ArrayList<RecommendedArtistStub>>() {
            @Override
            protected ArrayList<RecommendedArtistStub> doInBackground(Void... params) {
                return fetchFromDatabase(params);
            }

            @Override
            protected void onPostExecute(ArrayList<RecommendedArtistStub> dbArtists) {
                onRecommendedLoaded(dbArtists);
            }

            protected ArrayList<RecommendedArtistStub> fetchFromDatabase(Void... voids) {
                return DatabaseHelper.getInstance(InstallFlowTrackArtistsActivity.this).getRecommendedArtists();
            }

            protected void onRecommendedLoaded(ArrayList<RecommendedArtistStub> dbArtists) {
                adapter.setArtists(dbArtists, selectedArtistIds);
                loadingSpinner.setVisibility(View.GONE);
                // Re-arms the load-more listener once rows are bound, so scrolling to the end can
                // request the next batch.
                setupLoadMoreListener();
            }
        }.execute();
    }

    /**
     * With refresh true, a successful response clears the recommended-artists table and pushes the
     * expiry forward. With refresh false, from load-more, the table is left intact. The adapter's
     * current item count is passed as the last argument.
     */
    private void fetchRecommendedArtists(final boolean refresh) {
        new ApiClient(this).fetchRecommendedArtists(new ResponseListener<RecommendedArtistsResponse>() {
            @Override
            public void onResponse(RecommendedArtistsResponse response) {
                if (refresh) {
                    // Clearing the table changes content under the observed URI, which leads to a
                    // reload through the observer.
                    DatabaseHelper.getInstance(InstallFlowTrackArtistsActivity.this).delete(
                            Tables.RecommendedArtists.CONTENT_URI, null, null);
                    //recommendations expire after five minutes
                    AppSession.getInstance().getPreferences()
                            .setRecommendedExpiry(System.currentTimeMillis() + 300000L);
                }

                //re-enable loading more after a short delay
                new Handler().postDelayed(new Runnable() {
                    // Runs 2000 ms after a successful response and re-arms load-more through
                    // setupLoadMoreListener.
                    @Override
                    public void run() {
                        setupLoadMoreListener();
                    }
                }, 2000);
            }

            @Override
            public void onErrorResponse(s error) {

            }
        }, adapter.getItemCount());
    }

    /**
     * Replaces any earlier listener each time it is called. Each trigger fetches without clearing
     * the table.
     */
    public void setupLoadMoreListener() {
        recyclerView.setOnLoadMoreTriggeredListener(new LoadMoreRecyclerView.OnLoadMoreTriggeredListener() {
            @Override
            public void onLoadMoreTriggered() {
                fetchRecommendedArtists(false);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the adapter's live selection, not the field restored at start, so choices made
        // since then survive rotation.
        outState.putIntegerArrayList(selectedArtistsKey, adapter.getSelectedArtistIds());
        Logger.log("Rotating, selected artists", adapter.getSelectedArtistIds());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
    }
}
