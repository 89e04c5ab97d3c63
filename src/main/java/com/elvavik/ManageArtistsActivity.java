/*
 * Shows the artists that were just tracked and lets the user pick ones to stop tracking before the
 * screen closes. The list comes either from a TrackedArtistsResponse put in the launching intent
 * by IntentBuilder or, when none is passed, from an API fetch that uses the last tracked time
 * stored in AppSession. showTrackedArtists fills the adapter and the header text. The continue
 * button sends the selected ids to the untrack API, removes them from the local database on
 * success and finishes. initViews depends on the two fields that readIntentExtras sets from the
 * intent.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.a.ArtistsAdapter;
import com.elvavik.c.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.ManageArtistsResponse;
import com.elvavik.object.TrackedArtistsResponse;
import com.elvavik.r.DateUtils;
import com.elvavik.view.AppBroadcasts;

import java.util.ArrayList;
import java.util.HashSet;

public class ManageArtistsActivity extends BaseActivity
{
    /**
     * Response handed over in the intent. It is null when the caller passed none, and then
     * initViews fetches the list from the API instead.
     */
    private TrackedArtistsResponse trackedResponse;
    private ProgressBar progressBar;
    private ArtistsAdapter adapter;
    private TextView headerView;
    /**
     * Chooses the header wording in showTrackedArtists. It also suppresses the dashboard broadcast
     * in readIntentExtras.
     */
    private boolean fromManualScan;

    /**
     * Builds the launch intent with the two extras that readIntentExtras reads back, so the extra
     * keys here must match the ones used there. Unset values default to a false manualScan and a
     * null response.
     */
    public static class IntentBuilder
    {
        private Context context;

        private boolean manualScan;
        private TrackedArtistsResponse response;

        public IntentBuilder(Context context)
        {
            this.context = context;
        }

        public IntentBuilder setManualScan(boolean manualScan)
        {
            this.manualScan = manualScan;
            return this;
        }

        public IntentBuilder setResponse(TrackedArtistsResponse response)
        {
            this.response = response;
            return this;
        }

        public Intent build()
        {
            Intent intent = new Intent(context, ManageArtistsActivity.class);
            intent.putExtra("from_manual_scan", manualScan);
            // A null response is stored as a null extra, so getParcelableExtra returns null and
            // the screen falls back to the API fetch.
            intent.putExtra("response", response);
            return intent;
        }
    }

    @Override
    protected String getScreenName()
    {
        return "Manage Artists Screen";
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.manage_artists);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_manage_artists;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState)
    {
        fromManualScan = getIntent().getBooleanExtra("from_manual_scan", false);
        trackedResponse = getIntent().getParcelableExtra("response");

        // notify the dashboard unless opened from a manual scan
        if(!fromManualScan)
        {
            sendBroadcast(AppBroadcasts.buildDashboardUpdateIntent(-1));
        }
    }

    @Override
    protected int getNavigationIcon()
    {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is turned off because the list is loaded only once.
        swipeRefresh.setEnabled(false);

        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The spinner stays up until showTrackedArtists hides it. Every failure path closes the
        // screen instead.
        progressBar.setVisibility(View.VISIBLE);

        headerView = (TextView) findViewById(R.id.ama_header);

        adapter = new ArtistsAdapter(this);
        recyclerView.setAdapter(adapter);

        ((Button) findViewById(R.id.ama_continue)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the artists selected in the adapter are sent. Their ids feed both the API
                // call and the later database removal.
                ArrayList<ArtistStub> selectedArtists = adapter.getSelectedArtists();
                final ArrayList<Integer> artistIds = new ArrayList<>();
                for(ArtistStub selectedArtist : selectedArtists)
                {
                    artistIds.add(selectedArtist.getId());
                }
                // When nothing is selected, the screen closes without any network call.
                if(artistIds.size() != 0)
                {
                    showProgress(R.string.untracking);
                    new ApiClient(ManageArtistsActivity.this).untrackArtists(null, artistIds, new ResponseListener()
                    {
                        @Override
                        public void onResponse(Object response)
                        {
                            handleResponse((ManageArtistsResponse) response);
                        }

                        public void handleResponse(ManageArtistsResponse response)
                        {
                            hideProgress();
                            // Local rows are removed only after the server replies with success.
                            // On error the local list is left untouched, a toast is shown and the
                            // screen stays open for another try.
                            DatabaseHelper.getInstance(ManageArtistsActivity.this).removeTrackedArtists(artistIds);
                            closeScreen();
                        }

                        @Override
                        public void onErrorResponse(s error)
                        {
                            hideProgress();
                            Toast.makeText(ManageArtistsActivity.this, R.string.unable_to_untrack, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                else
                {
                    closeScreen();
                }
            }
        });

        // use the response passed in the intent if present
        if(trackedResponse != null)
        {
            // An empty passed-in list closes the screen at once, since there is nothing to manage.
            if(trackedResponse.getArtists().size() == 0)
            {
                closeScreen();
            }
            else
            {
                showTrackedArtists(trackedResponse);
            }
        }
        else
        {
            // A last tracked time of zero or less means nothing was tracked, so the screen closes.
            // Otherwise the time is formatted as a date string for the fetch.
            final long lastSyncTimestamp = AppSession.getInstance().getTimestamps().getLastTrackedTime();
            if(lastSyncTimestamp <= 0)
            {
                closeScreen();
            }
            else
            {
                String dateStr = DateUtils.formatDate(lastSyncTimestamp);
                new ApiClient(ManageArtistsActivity.this).fetchTrackedArtists(dateStr, new ResponseListener()
                {
                    @Override
                    public void onResponse(Object response)
                    {
                        handleResponse((TrackedArtistsResponse) response);
                    }

                    public void handleResponse(TrackedArtistsResponse trackedArtistsResponse)
                    {
                        showTrackedArtists(trackedArtistsResponse);
                    }

                    @Override
                    public void onErrorResponse(s error)
                    {
                        // A failed fetch closes the screen without showing an error.
                        closeScreen();
                    }
                });
            }
        }
    }

    /**
     * The same list is set as both the shown artists and the tracked artists. The header is then
     * built from the artist count and the distinct source names. For example, three artists whose
     * sources map to two names give a bold "3" and two joined names, because the HashSet drops the
     * repeat. Its iteration order is not fixed.
     */
    private void showTrackedArtists(TrackedArtistsResponse response)
    {
        adapter.setArtists(response.getArtists());
        adapter.setTrackedArtists(response.getArtists());
        HashSet<String> sourceNameSet = new HashSet<>();
        for(ArtistStub artistStub : response.getArtists())
        {
            sourceNameSet.add(DateUtils.getSourceName(this, artistStub.getSource()));
        }
        String sourceNames = DateUtils.join(sourceNameSet.toArray());
        int formatRes = fromManualScan ? R.string.manage_tracking_header_manual : R.string.manage_tracking_header_auto;
        // The count is wrapped in <b> tags so Html.fromHtml renders it bold inside the format
        // string.
        String headerText = getString(formatRes, "<b>" + response.getArtists().size() + "</b>", sourceNames);
        headerView.setText(Html.fromHtml(headerText));

        progressBar.setVisibility(View.GONE);
    }

    private void closeScreen()
    {
        finish();
    }
}
