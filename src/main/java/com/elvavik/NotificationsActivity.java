/*
 * Shows the notification feed from the local database and refreshes it from the API. A
 * ContentObserver on the activity feed groups table reloads the list when that table changes. The
 * observer unregisters itself after its first change and is registered again on each
 * pull-to-refresh. At start the API is called only if the screen was opened from a notification,
 * the unseen count is above zero or the cached data has expired. The reply resets that count and
 * the expiry, but it changes the views only when it holds no groups. isRequestPending keeps the
 * spinner up while a fetch is pending and the database is still empty.
 */
package com.elvavik;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.s;
import com.elvavik.a.NotificationsAdapter;
import com.elvavik.c.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.m.ApiClient;
import com.elvavik.m.ResponseListener;
import com.elvavik.n.AppSession;
import com.elvavik.object.ActivityFeedGroup;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.object.NotificationPayload;
import com.elvavik.object.NotificationsResponse;
import com.elvavik.r.EmptyStateHelper;
import com.elvavik.r.Logger;
import com.elvavik.view.EmptyListView;

import java.util.ArrayList;

public class NotificationsActivity extends BaseActivity
{
    private RecyclerView recyclerView;
    private EmptyListView emptyView;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * True from the start of fetchFromApi until its reply or error arrives. While set, an empty
     * database result does not replace the spinner with the empty view.
     */
    private boolean isRequestPending;
    /**
     * Used only in a null check that forces a fetch when the screen was opened with a payload.
     */
    private NotificationPayload notificationPayload;

    @Override
    protected String getScreenName()
    {
        return "Notifications Screen";
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.notifications);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_recyclerview;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState)
    {
        // Registered before initViews starts its first database load. The true flag also reports
        // changes to URIs below CONTENT_URI.
        getContentResolver().registerContentObserver(Tables.ActivityFeedGroups.CONTENT_URI, true, contentObserver);
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        emptyView = (EmptyListView) findViewById(R.id.basic_empty_list_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh);

        swipeRefresh.setColorSchemeResources(R.color.bit_teal);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                Logger.log((Object) "on refresh");
                // Registered again because the observer removes itself after its first change.
                getContentResolver().registerContentObserver(Tables.ActivityFeedGroups.CONTENT_URI, true, contentObserver);
                fetchFromApi();
            }
        });

        emptyView.setEmptyListText(getString(R.string.no_notifications));
        // The empty view's height is the screen height minus two toolbar heights and a status bar
        // estimate. For example, a 1920 px screen with a 168 px toolbar and a 72 px estimate gives
        // 1920 − 336 − 72 = 1512 px.
        int height = (int) (getScreenHeight().y - 2 * getResources().getDimension(R.dimen.toolbar_height) - getResources().getDimension(R.dimen.status_bar_height_guess));
        emptyView.setHeight(height);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Starts in the loading state. EmptyStateHelper later decides which of the three views is
        // shown.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        loadFromDatabase();

        notificationPayload = getIntent().getParcelableExtra("notification_payload");

        // fetch if opened from a notification, there are unseen notifications or the cached data has expired
        if(notificationPayload != null || AppSession.getInstance().getNotificationCount() > 0 || AppSession.getInstance().getTimestamps().getNotificationsExpiry() <= System.currentTimeMillis())
        {
            fetchFromApi();
        }
    }

    private void stopRefreshing()
    {
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(contentObserver);
    }

    /**
     * Its Handler is created on the thread that builds the activity, so onChange runs there.
     */
    private ContentObserver contentObserver = new ContentObserver(new Handler())
    {
        @Override
        public void onChange(boolean selfChange)
        {
            super.onChange(selfChange);
            loadFromDatabase();
            // After one change the observer is removed, so later table changes are ignored until a
            // pull-to-refresh registers it again.
            getContentResolver().unregisterContentObserver(contentObserver);

        }
    };

    /**
     * Reads the groups on a background thread and updates the views in onPostExecute on the main
     * thread.
     */
    private void loadFromDatabase()
    {
        // execute database query
        new AsyncTask<Void, Void, ArrayList<ActivityFeedGroup>>()
        {
            @Override
            protected ArrayList<ActivityFeedGroup> doInBackground(Void... params)
            {
                Logger.log((Object) "making notifications request");
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(NotificationsActivity.this);
                return dbHelper.getNotifications();
            }

            @Override
            protected void onPostExecute(ArrayList<ActivityFeedGroup> items)
            {
                showGroups(items);
            }

            protected void showGroups(ArrayList<ActivityFeedGroup> groups)
            {
                ArrayList<Integer> unseenGroupIds = null;

                // if the database returned data or the list already shows items
                if(groups.size() > 0 || (recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0))
                {
                    // Reuses the current adapter when there is one. When the database returns
                    // nothing while items are shown, this branch still runs and sets the empty
                    // list, which clears the display.
                    if(recyclerView.getAdapter() != null)
                    {
                        ((NotificationsAdapter) recyclerView.getAdapter()).setGroups(groups);
                    }
                    else
                    {
                        NotificationsAdapter adapter = new NotificationsAdapter(NotificationsActivity.this);
                        adapter.setGroups(groups);
                        recyclerView.setAdapter(adapter);
                    }

                    // Collects the id of every activity item in every returned group, not just the
                    // unseen ones. For example, two groups with 3 and 2 items give 5 ids.
                    unseenGroupIds = new ArrayList<>();

                    for(ActivityFeedGroup group : groups)
                    {
                        for(ActivityFeedItem item : group.getActivities())
                        {
                            unseenGroupIds.add(item.getId());
                        }
                    }
                }

                // leave the loading state alone while an api request is pending and nothing is stored yet
                if(!isRequestPending || groups.size() > 0)
                {
                    EmptyStateHelper.updateVisibility(groups.size(), recyclerView, emptyView, progressBar);
                }

                if(unseenGroupIds != null)
                {
                    markAsSeen2(unseenGroupIds);
                }
            }

        }.execute();
    }

    /**
     * Passes the collected item ids to the database helper, which marks them as seen. It uses the
     * application context.
     */
    private void markAsSeen2(final ArrayList<Integer> unseenGroupIds)
    {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(getApplicationContext());
        dbHelper.markAsSeen(unseenGroupIds);
    }

    private void fetchFromApi()
    {
        Logger.log((Object) "making api request");
        // Set before the request so that a database reload finishing meanwhile keeps the spinner
        // up.
        isRequestPending = true;
        ApiClient client = new ApiClient(this);
        client.fetchNotifications(new ResponseListener()
        {
            @Override
            public void onResponse(Object response)
            {
                handleResponse((NotificationsResponse) response);
            }

            public void handleResponse(NotificationsResponse response)
            {
                Logger.log((Object) "positive response from api");

                // assume the data is fresh and put a 1 hour timeout to trigger a refetch next time
                AppSession.getInstance().getTimestamps().setNotificationsExpiry(System.currentTimeMillis() + 3600000L);
                stopRefreshing();
                isRequestPending = false;

                // set count to be 0
                AppSession.getInstance().setNotificationCount(0);
                // Broadcasts the count change under the notifications_count_changed action, so
                // receivers can redraw the count.
                sendBroadcast(new Intent("com.elvavik.notifications_count_changed"));

                // Only an empty reply switches to the empty state here. A non-empty reply changes
                // no views in this method.
                if(response.getGroups().size() == 0)
                {
                    EmptyStateHelper.updateVisibility(0, recyclerView, emptyView, progressBar);
                }
            }

            @Override
            public void onErrorResponse(s error)
            {
                stopRefreshing();
                isRequestPending = false;
                progressBar.setVisibility(View.GONE);
                // After an error, the views fall back on what the adapter already shows: the list
                // if it holds items, otherwise the empty view.
                int shownCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
                EmptyStateHelper.updateVisibility(shownCount, recyclerView, emptyView, progressBar);
            }
        });
    }
}
