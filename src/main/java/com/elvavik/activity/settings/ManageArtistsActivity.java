/*
 * Shows artists now tracked after a music scan, all preselected, and lets the user untick some to
 * stop tracking them. The list comes either from an Intent extra written by IntentBuilder or, when
 * that extra is absent, from a server query for artists tracked since the stored last scan time.
 * On Continue, the IDs of unticked artists go to manageArtists, and UntrackCallback removes them
 * from the local database and closes on success, or shows a toast and stays open on error.
 * initLayout reads the fields set in prepareActivity, so those must be filled first.
 */
package com.elvavik.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.TrackedArtistsResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.view.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.HashSet;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AppUtils;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.BroadcastIntents;
import unnamed.ListUtils;
import unnamed.ManageArtistsAdapter;
import unnamed.ApiCallback;

public class ManageArtistsActivity extends BaseActivity
{
    public String tag = ManageArtistsActivity.class.getSimpleName();

    public boolean fromManualScan;
    public ArrayList responseArtists;

    public ManageArtistsAdapter adapter;
    public TextView headerText;
    public ProgressBar progressBar;

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
        // The "from_manual_scan" and "response" keys must match the ones IntentBuilder.build
        // writes.
        fromManualScan = getIntent().getBooleanExtra("from_manual_scan", false);
        // A missing extra leaves this null, which initLayout treats as "query the server" rather
        // than "nothing to show".
        responseArtists = getIntent().getParcelableArrayListExtra("response");

        // Only the non-manual path sends this broadcast; launches from MusicScanActivity set the
        // flag to true and skip it.
        if (!fromManualScan)
        {
            sendBroadcast(BroadcastIntents.create(-1));
        }
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_manage_artists;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        LoadMoreRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setEnabled(false);

        progressBar = findViewById(R.id.progress);
        // The spinner is hidden only by displayTrackedArtists; every other path finishes the
        // screen instead.
        progressBar.setVisibility(View.VISIBLE);

        headerText = findViewById(R.id.ama_header);

        adapter = new ManageArtistsAdapter(this);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.ama_continue).setOnClickListener(v ->
        {
            // Because displayTrackedArtists preselects every artist, the deselected ones are
            // exactly those the user unticked, which are the ones to untrack.
            ArrayList artists = adapter.getDeselectedArtists();
            ArrayList ids = new ArrayList<>();

            for (Object artist : artists)
            {
                ids.add(((ArtistStub) artist).getId());
            }

            // With nothing unticked no request is made and the screen just closes, so every artist
            // stays tracked.
            if (ids.size() != 0)
            {
                showProgressDialog(R.string.untracking);
                // The same ids list goes to UntrackCallback, so the local database drops exactly
                // the IDs sent to the server.
                BitApiClient.fromContext(this).manageArtists(null, ids, new UntrackCallback(this, ids));
            } else
            {
                closeScreen();
            }
        });

        // Three cases: a non-empty extra list is shown directly, an empty extra list closes the
        // screen, and a null extra falls back to the server query.
        if (responseArtists != null)
        {
            if (!ListUtils.isNullOrEmpty(responseArtists))
            {
                displayTrackedArtists(responseArtists);
            } else
            {
                closeScreen();
            }
        } else
        {
            // A stored time of zero or below gives nothing to query, so the screen closes without
            // a request.
            long lastScanTime = AppPreferences.peekInstance().getMediaStore().getLastScanTime();

            if (lastScanTime > 0)
            {
                BitApiClient.fromContext(this).getRecentTrackedArtists(lastScanTime, new ApiCallback()
                {
                    @Override
                    public void onSuccess(Call call, Response response)
                    {
                        // The server list is displayed as returned; unlike the extra path, an
                        // empty list here is shown with a count of 0 rather than closing.
                        TrackedArtistsResponse trackedArtistsResponse = (TrackedArtistsResponse) response.body();
                        displayTrackedArtists(trackedArtistsResponse.getArtists());
                    }

                    @Override
                    public void onError(Call call, ApiError error)
                    {
                        // Any API error closes the screen without a message.
                        closeScreen();
                    }
                });
            } else
            {
                closeScreen();
            }
        }
    }

    /**
     * Passing the same list as both contents and selection makes every artist start ticked; the
     * header then states the count and the distinct providers.
     */
    public final void displayTrackedArtists(ArrayList artists)
    {
        adapter.setArtists(artists);
        adapter.setSelectedArtists(artists);

        HashSet uniqueProviders = new HashSet<>();

        for (Object artist : artists)
        {
            ArtistStub artistStub = (ArtistStub) artist;
            // The HashSet collapses repeats, so three artists from two providers yield two names;
            // all artists without a source share a single null entry.
            uniqueProviders.add(artistStub.getSource() != null ? AppUtils.getProviderName(this, artistStub.getSource()) : null);
        }

        String providers = AppUtils.joinArray(uniqueProviders.toArray());

        // The count is wrapped in bold tags that Html.fromHtml renders, e.g. 5 artists gives
        // "<b>5</b>" as the first format argument; fromManualScan picks the manual or automatic
        // header text.
        headerText.setText(Html.fromHtml(getString(fromManualScan ? R.string.manage_tracking_header_manual : R.string.manage_tracking_header_auto, "<b>" + artists.size() + "</b>", providers)));

        progressBar.setVisibility(View.GONE);
    }

    @Override
    public String getScreenName()
    {
        return "Manage Artists Screen";
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.manage_artists);
    }


    @Override
    public int getHomeAsUpIndicator()
    {
        return R.drawable.ic_close_white_24dp;
    }

    public final void closeScreen()
    {
        finish();
    }

    /**
     * Holds the activity and the ID list that was sent, so the local removal matches the request.
     */
    public static class UntrackCallback extends ApiCallback
    {
        public final ManageArtistsActivity activity;
        public final ArrayList list;

        public UntrackCallback(ManageArtistsActivity activity, ArrayList list)
        {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public void onSuccess(Call call, Response response)
        {
            activity.hideProgressDialog();
            // The local rows are removed only after the server confirms, keeping both sides in
            // step.
            DatabaseHelper.getInstance(activity).removeTrackedArtists(list);
            activity.closeScreen();
        }

        @Override
        public void onError(Call call, ApiError error)
        {
            activity.hideProgressDialog();
            // The screen stays open on error, so the user can press Continue again to retry.
            Toast.makeText(activity, R.string.unable_to_untrack, Toast.LENGTH_SHORT).show();
        }
    }

    public static class IntentBuilder
    {
        public TrackedArtistsResponse response;
        public boolean fromManualScan;
        public Context context;

        public IntentBuilder(Context context)
        {
            this.context = context;
        }

        public IntentBuilder setFromManualScan(boolean fromManualScan)
        {
            this.fromManualScan = fromManualScan;
            return this;
        }

        public IntentBuilder setResponse(TrackedArtistsResponse response)
        {
            this.response = response;
            return this;
        }

        /**
         * build reads response.getArtists(), so setResponse must be called before it;
         * fromManualScan defaults to false.
         */
        public Intent build()
        {
            Intent intent = new Intent(context, ManageArtistsActivity.class);

            intent.putExtra("from_manual_scan", fromManualScan);
            intent.putParcelableArrayListExtra("response", response.getArtists());

            return intent;
        }
    }
}
