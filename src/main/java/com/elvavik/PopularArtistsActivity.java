/*
 * Shows a list of suggested artists and lets the user track them all at once. initViews hides the
 * list, header and button behind a progress bar and calls loadArtists, which clears the
 * RecommendedArtists table and requests recommendations from the server. Two seconds after a
 * response, the list is read back from the database on a background task and the views are
 * revealed. Clicking an artist sends a tracking request for that artist alone. The continue button
 * sends every id in the adapter to updateTrackedArtists, then removes those ids locally and closes
 * the screen. Reaching the end of the list asks the server for more.
 */
package com.elvavik;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.adapter.ArtistSuggestionAdapter;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.ManageArtistsResponse;
import com.elvavik.object.RecommendedArtistStub;
import com.elvavik.object.RecommendedArtistsResponse;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;
import com.elvavik.view.AppBroadcasts;
import com.elvavik.view.LoadMoreRecyclerView;

import java.util.ArrayList;

public class PopularArtistsActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;
    private ProgressBar progressBar;
    private ArtistSuggestionAdapter adapter;
    private Button continueButton;
    private TextView headerText;

    @Override
    protected String getScreenName() {
        return "Popular Artists Screen";
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.suggested_artists);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_popular_artists;
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        // Sends the broadcast that AppBroadcasts builds for -1 before any views are set up.
        sendBroadcast(AppBroadcasts.createIntent(-1));
    }

    @Override
    protected int getIconResId() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headerText = (TextView) findViewById(R.id.apa_header);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ((SwipeRefreshLayout) findViewById(R.id.swipe_refresh)).setEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        progressBar.setVisibility(View.VISIBLE);
        adapter = new ArtistSuggestionAdapter(this);
        adapter.setOnArtistClickListener(new ArtistSuggestionAdapter.OnArtistClickListener() {
            @Override
            public void onArtistClicked(ArtistStub selectedArtist) {
                // The label is rebuilt from the adapter's current artist count after each click.
                // continueButton is assigned further down in initViews, which works because this
                // runs only on a click, after setup.
                continueButton.setText(getString(R.string.track_all_count_artists, adapter.getArtistCount()));
                final ApiClient apiClient = new ApiClient(PopularArtistsActivity.this);
                // Both outcomes of the tracking request are ignored, so a failed request leaves
                // nothing on screen.
                apiClient.setArtistTracking(selectedArtist.getId(), 1, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                    }

                    @Override
                    public void onErrorResponse(s errorResponse) {
                    }
                });
            }
        });
        recyclerView.setAdapter(adapter);

        continueButton = (Button) findViewById(R.id.apa_continue);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the id of every artist in the adapter, in adapter order; an empty
                // adapter sends an empty list.
                final ArrayList<Integer> artistIds = new ArrayList<Integer>();
                for (ArtistStub artist : adapter.getArtists()) {
                    artistIds.add(artist.getId());
                }
                final ApiClient apiClient = new ApiClient(PopularArtistsActivity.this);
                apiClient.updateTrackedArtists(artistIds, null, new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        handleResponse((ManageArtistsResponse) response);
                    }

                    private void handleResponse(ManageArtistsResponse response) {
                        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(PopularArtistsActivity.this);
                        // The ids are removed from the local store only after the server accepts
                        // the update, and then the screen closes; on error the screen stays open
                        // with a toast.
                        databaseHelper.removeTrackedArtists(artistIds);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(s errorResponse) {
                        Toast.makeText(PopularArtistsActivity.this, R.string.unable_to_untrack, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        // Everything but the progress bar stays hidden until showRecommended reveals it.
        recyclerView.setVisibility(View.GONE);
        continueButton.setVisibility(View.GONE);
        headerText.setVisibility(View.GONE);
        loadArtists();
    }

    public void loadArtists() {
        // The expiration is reset first, so the recommendations are always fetched again
        AppSession.getInstance().getPreferences().setRecommendedArtistsExpiration(0L);
        // When this check passes, the cached table is deleted before the first fetch so stale rows
        // can't be shown, and refreshCache is true so the response stamps a new expiry.
        if (AppSession.getInstance().getPreferences().getRecommendedArtistsExpiration() <= System.currentTimeMillis()) {
            DatabaseHelper.getInstance(this).delete(Tables.RecommendedArtists.CONTENT_URI, null, null);
            fetchRecommendedArtists(true);
        } else {
            loadRecommendedFromDatabase();
        }
    }

    private void loadRecommendedFromDatabase() {
        Logger.log((Object) "loading adapter with recommended");
        // The database read runs in doInBackground off the main thread; onPostExecute then touches
        // the views on the main thread.
        new AsyncTask<Void, Void, ArrayList<RecommendedArtistStub>>() {

            @Override
            protected ArrayList<RecommendedArtistStub> doInBackground(Void... params) {
                return queryRecommended(params);
            }

            @Override
            protected void onPostExecute(ArrayList<RecommendedArtistStub> adapterArray) {
                showRecommended(adapterArray);
            }

           protected ArrayList<RecommendedArtistStub> queryRecommended(Void... params) {
                return DatabaseHelper.getInstance(PopularArtistsActivity.this).getRecommendedArtists();
            }

            protected void showRecommended(ArrayList<RecommendedArtistStub> adapterArray) {
                Logger.logValue("size of recommended array", adapterArray.size());
                // Passes the stored recommended total to the adapter together with the rows read
                // from the database.
                adapter.setArtists(adapterArray, AppSession.getInstance().getPreferences().getRecommendedArtistsTotal());
                // Reattaches the load-more listener each time rows are shown; before the first
                // response arrives no listener is set, so scrolling can't start a second fetch.
                setLoadMoreListener();
                progressBar.setVisibility(View.GONE);
                continueButton.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                headerText.setVisibility(View.VISIBLE);
                // The label counts the rows just read, so 20 rows gives the string a count of 20.
                continueButton.setText(getString(R.string.track_all_count_artists, adapterArray.size()));
            }
        }.execute();
    }

    private void fetchRecommendedArtists(final boolean refreshCache) {
        final ApiClient apiClient = new ApiClient(this);
        ResponseListener recommendedListener = new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                handleResponse((RecommendedArtistsResponse) response);
            }

            public void handleResponse(RecommendedArtistsResponse response) {

                if (refreshCache) {
                    // Only the initial fetch stamps a new expiry, 300000 ms from now; load-more
                    // fetches leave it unchanged.
                    AppSession.getInstance().getPreferences().setRecommendedArtistsExpiration(System.currentTimeMillis() + 300000); //5 mins
                }
                // The response object itself is not read here; instead the list is reloaded from
                // the database two seconds later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecommendedFromDatabase();
                        setLoadMoreListener();
                    }
                }, 2000);

            }

            @Override
            public void onErrorResponse(s errorResponse) {
                // On failure only the adapter is told, through onLoadFailed; no views in this
                // activity change.
                adapter.onLoadFailed();
            }
        };
        // Passes adapter.getItemCount() with the request, so each load-more call carries the size
        // the list has reached.
        apiClient.getRecommendedArtists(recommendedListener, adapter.getItemCount());
    }

    public void setLoadMoreListener() {
        // Every trigger starts a fetch with refreshCache false, so paging never resets the cache
        // expiry.
        recyclerView.setOnLoadMoreTriggeredListener(new LoadMoreRecyclerView.OnLoadMoreTriggeredListener() {
            @Override
            public void onLoadMoreTriggered() {
                fetchRecommendedArtists(false);
            }
        });
    }
}
