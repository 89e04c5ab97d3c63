/*
 * Lists the user's upcoming RSVPs from the local database so that one can be chosen as the show to
 * tag. loadRsvps fetches them through an Observable, then creates or refreshes an EventsAdapter
 * and toggles between the list and the empty view. The Done menu item returns the selected event's
 * id under "event_id" with RESULT_OK, or RESULT_CANCELED if nothing is selected. Any other way of
 * leaving keeps the RESULT_CANCELED set at startup.
 */
package com.elvavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.view.EmptyListView;

import unnamed.Log2;
import unnamed.EventsAdapter;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.RxSchedulers;

public class TagShowActivity extends BaseActivity
{
    public RecyclerView recyclerView;

    public EmptyListView emptyView;

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
        // Default result, so leaving without pressing Done reports a cancel.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.basic_empty_list_view);

        SwipeRefreshLayout swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        // Pull-to-refresh is turned off, so the list loads only once, from initLayout.
        swipeRefreshLayout.setEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        loadRsvps();
    }

    public final void loadRsvps()
    {
        // The query runs inside fromCallable, so its exceptions go to the error consumer. That
        // consumer only logs, which leaves the views as they were.
        final Disposable subscription = Observable.fromCallable(() ->
                DatabaseHelper.getInstance(getApplicationContext()).getMyUpcomingRsvps())
                .compose(RxSchedulers.observableSchedulers())
                .subscribe(
                        rsvps ->
                        {
                            // Refreshes when rows came back or when an existing adapter still
                            // holds rows, so an emptied result clears old items. For example, 0
                            // new rows while 3 are shown sets an empty list, and the empty view
                            // then appears.
                            if (rsvps.size() > 0
                                    || (recyclerView.getAdapter() != null
                                    && recyclerView.getAdapter().getItemCount() > 0))
                            {
                                if (recyclerView.getAdapter() != null)
                                {
                                    ((EventsAdapter) recyclerView.getAdapter()).setItems(rsvps);
                                }
                                else
                                {
                                    EventsAdapter eventsAdapter = new EventsAdapter(
                                            TagShowActivity.this);
                                    eventsAdapter.setItems(rsvps);
                                    recyclerView.setAdapter(eventsAdapter);
                                }

                                // Counts again after setItems, so visibility follows the adapter's
                                // contents.
                                if (recyclerView.getAdapter().getItemCount() == 0)
                                {
                                    Log2.logObject("has no items, showing empty list");
                                    recyclerView.setVisibility(View.GONE);
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    Log2.logObject("has items, showing the list");
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                // When nothing was loaded and nothing is shown, no adapter is
                                // created, so onDoneClicked may find none.
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        },
                        error -> Log2.logError("TagShowActivity", "has no items: error = " + error)
                );
        // Added to the collection returned by getDisposablesForOnDestroy, which ties the
        // subscription's lifetime to the activity.
        getDisposablesForOnDestroy().add(subscription);
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_recyclerview;
    }

    @Override
    public int getMenuResId()
    {
        return R.menu.tag_show;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.done)
        {
            onDoneClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    private void onDoneClicked()
    {
        Intent resultIntent = new Intent();
        // The adapter is only set once RSVPs have been loaded
        EventsAdapter eventsAdapter = (EventsAdapter) recyclerView.getAdapter();
        EventStub taggedEvent = eventsAdapter != null ? eventsAdapter.getSelectedEvent() : null;
        // Having no adapter and having no selection both end as a cancel.
        if (taggedEvent != null)
        {
            mAnalyticsHelper.trackEvent("Post To Activity",
                    "Tag a Show");


            // The caller reads the chosen event's id from the "event_id" extra.
            resultIntent.putExtra("event_id", taggedEvent.getId());
            setResult(RESULT_OK, resultIntent);
        }
        else
        {
            setResult(RESULT_CANCELED);
        }
        // Finishing here returns whichever result was just set.
        finish();
    }

    @Override
    public String getScreenName()
    {
        return "Tag Show Screen";
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.your_rsvps);
    }
}
