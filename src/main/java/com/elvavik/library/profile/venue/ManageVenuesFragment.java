/*
 * Lists the user's tracked venues and untracks them on the server. initLayout wires the adapter,
 * pull-to-refresh and a TrackedVenuesFetcher whose updates fill the adapter. Multi-select removal
 * goes through an action mode into removeVenuesWithUndo, which removes rows at once, queues the
 * items in pendingRemovals and schedules untrackRunnable on a background Handler; undo restores
 * the lists and drops its batch. A single removal from the adapter listener untracks immediately.
 * Successful responses delete the venues from the local database and clear the matching pending
 * items.
 */
package com.elvavik.library.profile.venue;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.venue.VenueStub;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.util.LinearLayoutManagerWrapper;
import com.elvavik.library.core.view.SimpleList;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import unnamed.AnalyticsEvents;
import unnamed.BitApiClient;
import unnamed.ColorResources;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorConsumer;
import unnamed.IdResources2;
import unnamed.Log2;
import unnamed.LayoutResources;
import unnamed.ResourceIds3;
import unnamed.StringResources;
import unnamed.TrackedVenueItem;
import unnamed.TrackedVenuesFetcher;
import unnamed.Supplier2;
import unnamed.VenueOpener;

public class ManageVenuesFragment extends Hilt_ManageVenuesFragment implements VenueAdapter.ActionModeProvider {

    public static final String TAG = "ManageVenuesFragment";

    /**
     * A null BitBundle leaves the fragment with null arguments; otherwise its Bundle form is set.
     */
    public static ManageVenuesFragment newInstance(BitBundle arguments) {
        ManageVenuesFragment _this = new ManageVenuesFragment();
        Bundle args = null;
        if (arguments != null) {
            args = arguments.toBundle();
        }
        _this.setArguments(args);
        return _this;
    }

    /**
     * Opens a venue when a list row is tapped.
     */
    public VenueOpener navigator;

    public VenueAdapter adapter;
    public TrackedVenuesFetcher venueLoader;

    public SimpleList venueList;

    /**
     * Created by the first removeVenuesWithUndo call; cancelUntrackJob and scheduleUntrackJob
     * dereference it directly.
     */
    public Handler handler;
    /**
     * Running sum of vertical scroll deltas from the list's scroll listener, held on the fragment
     * across initLayout calls.
     */
    public int scrollOffset;

    /**
     * Items waiting for the delayed untrack request. Items leave the list on undo or after the
     * server responds.
     */
    public final List<TrackedVenueItem> pendingRemovals = new ArrayList<>();
    // Untracks the pending venues on the server once the undo window has passed
    public final Runnable untrackRunnable = () -> {
        Log2.logObject("running untrack job");
        // Works on a snapshot, so items queued while the request is in flight are not sent and the
        // response removes only what was sent. Example: A and B are sent and C is queued
        // meanwhile; on success pendingRemovals keeps only C.
        final List<Integer> trackedVenuesToRemove = new ArrayList<>();
        final List<TrackedVenueItem> sentItems = new ArrayList<>(pendingRemovals);
        for (TrackedVenueItem item : sentItems) {
            trackedVenuesToRemove.add(item.getVenue().getId());
        }
        // On failure nothing leaves pendingRemovals, so those items are sent again if the job runs
        // once more.
        BitApiClient.fromContext(mActivity).postTrackedVenue(trackedVenuesToRemove, "untrack", new Callback() {
                    @Override
                    public void onFailure(Call call, Throwable e) {
                        Toast.makeText(mActivity, StringResources.untrack_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        DatabaseHelper.getInstance(mActivity).removeUnfollowedVenues(trackedVenuesToRemove);
                        pendingRemovals.removeAll(sentItems);
                    }
                });
    };

    /**
     * Returns null when venueList has not yet been assigned by initLayout.
     */
    private View findRecyclerView() {
        return new Supplier2() {
            @Override
            public View get() {
                if (venueList != null) {
                    return venueList.getRecyclerView();
                }
                return null;
            }
        }.get();
    }

    /**
     * Starts an action mode on the activity whose untrack item hands the three passed-in lists to
     * removeVenuesWithUndo, which changes them in place.
     */
    @Override
    public ActionMode createActionMode(final List<TrackedVenueItem> filteredItems, final HashSet<TrackedVenueItem> selectedItems, final List<TrackedVenueItem> allItems) {
        ActionMode.Callback callback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(ResourceIds3.menu_untrack, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs whether the mode ends by untrack or by dismissal, clearing the selection
                // and redrawing every row.
                adapter.setActionMode(null);
                final List<Integer> positionsRemoved = new ArrayList<>();
                for (TrackedVenueItem item : selectedItems) {
                    positionsRemoved.add((adapter.isFilterActive() ? allItems : filteredItems).indexOf(item));
                }
                selectedItems.clear();
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                int id = item.getItemId();
                if (id == IdResources2.action_untrack) {
                    mActivity.getAnalyticsHelper().trackEvent("List Item Click", "untrack venue");
                    removeVenuesWithUndo(filteredItems, allItems, selectedItems);
                    return true;
                }
                // Other menu ids return false so the framework handles them.
                return false;
            }

        };
        return mActivity.startActionMode(callback);
    }

    @Override
    public int getLayoutResId() {
        return LayoutResources.fragment_manage_venues;
    }

    @Override
    public String getScreenName() {
        return "Tracked Venues Screen";
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        venueList = (SimpleList) findViewById(IdResources2.venue_list);

        // The adapter and its listener are built once and reused when initLayout runs again; only
        // the action mode provider is set on every call.
        if (adapter == null) {
            adapter = new VenueAdapter(mActivity);
            adapter.setListener(new VenueAdapter.VenueClickListener() {
                @Override
                public void onVenueClick(int position, VenueStub venue) {
                    Log2.logTrace(TAG, "opening venue");
                    getAnalyticsHelper().trackEvent("List Item Click", "tracked venue");
                    getAnalyticsHelper().logEvent(AnalyticsEvents.VenueEvents.venue());
                    navigator.openVenue(ManageVenuesFragment.this, position, venue, generateBitBundle());
                }

                @Override
                public void onVenueRemoved(final VenueStub item) {
                    // Untracks this one venue at once, with no undo window.
                    final List<Integer> trackedVenuesToRemove = new ArrayList<>();
                    trackedVenuesToRemove.add(item.getId());
                    BitApiClient.fromContext(mActivity).postTrackedVenue(trackedVenuesToRemove, "untrack", new Callback() {
                                @Override
                                public void onFailure(Call call, Throwable throwable) {
                                    Toast.makeText(mActivity, StringResources.untrack_error, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onResponse(Call call, Response response) {
                                    DatabaseHelper.getInstance(mActivity).removeUnfollowedVenues(trackedVenuesToRemove);
                                    // Walks backwards so removing by index does not skip the next
                                    // entry. Example: pending ids [5, 7, 5] with 5 untracked gives
                                    // i=2 removed, i=1 kept, i=0 removed, leaving [7].
                                    for (int i = pendingRemovals.size() - 1; i >= 0; i--) {
                                        if (trackedVenuesToRemove.contains(pendingRemovals.get(i).getVenue().getId())) {
                                            pendingRemovals.remove(i);
                                        }
                                    }
                                }
                            });
                }
            });
        }
        adapter.setActionModeProvider(this);

        venueList.setUp(SimpleList.Config.createBuilder()
                        .setRefreshCheck(() -> {
                            mAnalyticsHelper.trackEvent("Refresh Pull", "Tracked Venues List");
                            venueLoader.fetch(1);
                            return false;
                        })
                        .setTitle(getString(StringResources.no_tracked_venues))
                        .setAdapter(adapter)
                        .setLayoutManager(new LinearLayoutManagerWrapper(getContext()))
                        .build());

        venueList.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: scrolls of +120 then -30 leave scrollOffset at 90.
                scrollOffset += dy;
            }
        });
        venueList.getRecyclerView().scrollTo(0, scrollOffset);

        // The loader and its subscription are created once, and the Disposable goes into
        // getDisposablesForOnDestroy(). Unsuccessful updates leave the adapter untouched; stream
        // errors go to an ErrorConsumer tagged with TAG.
        if (venueLoader == null) {
            Disposable disposable = (venueLoader = new TrackedVenuesFetcher(() -> mActivity, this))
                    .getUpdateObservable()
                    .subscribe(update -> {
                        if (update.isSuccessful()) {
                            adapter.setItems(update.response());
                            // Once new items are set, the list switches between its empty state
                            // and the RecyclerView.
                            if (adapter.isEmptyList()) {
                                venueList.showEmptyState();
                            } else {
                                venueList.showRecyclerView();
                            }
                        }
                    }, new ErrorConsumer(TAG));
            getDisposablesForOnDestroy().add(disposable);
        }
        // Runs on every initLayout, including when the loader already existed.
        venueLoader.fetch(1, true);
    }

    public final void cancelUntrackJob() {
        // Drops every pending item, not just one batch, so undo calls this only once
        // pendingRemovals is already empty.
        handler.removeCallbacks(untrackRunnable);
        pendingRemovals.clear();
    }

    public final void scheduleUntrackJob() {
        // Untracking on the server runs 2000 ms after the latest removal unless undo cancels it
        // first.
        handler.removeCallbacks(untrackRunnable);
        // Removing the earlier callback restarts the delay: removals at 0 ms and 1500 ms give a
        // single run at 3500 ms that covers both batches.
        handler.postDelayed(untrackRunnable, 2000L);
    }

    public final void removeVenuesWithUndo(final List<TrackedVenueItem> filteredItems, final List<TrackedVenueItem> allItems, final HashSet<TrackedVenueItem> selectedItems) {
        // These snapshots, taken before anything is removed, are what undo restores;
        // restoredAllItems stays empty unless a filter is active.
        final ArrayList<TrackedVenueItem> restoredFilteredItems = new ArrayList<>(filteredItems);
        final ArrayList<TrackedVenueItem> restoredAllItems = new ArrayList<>();
        if (adapter.isFilterActive()) {
            restoredAllItems.addAll(allItems);
        }
        // Positions are read before the lists change, from allItems under a filter and from
        // filteredItems otherwise.
        final List<Integer> positionsRemoved = new ArrayList<>();
        for (TrackedVenueItem item : selectedItems) {
            if (adapter.isFilterActive()) {
                positionsRemoved.add(allItems.indexOf(item));
            } else {
                positionsRemoved.add(filteredItems.indexOf(item));
            }
        }
        filteredItems.removeAll(selectedItems);
        if (adapter.isFilterActive()) {
            allItems.removeAll(selectedItems);
        }
        // Notifying from the highest position down keeps the lower positions valid: positions 1
        // and 4 are notified as 4, then 1.
        Collections.sort(positionsRemoved, Collections.reverseOrder());
        for (int position : positionsRemoved) {
            adapter.notifyItemRemoved(position);
        }

        // A background thread is created on the first call. untrackRunnable runs on its looper.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("manage_venues");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        // Copied because finishing the action mode below runs onDestroyActionMode, which clears
        // selectedItems.
        final List<TrackedVenueItem> batch = new ArrayList<>(selectedItems);

        // The count in the message is read from selectedItems while it is still filled.
        Snackbar.make(findRecyclerView(), mActivity.getString(StringResources.venues_untracked, selectedItems.size()), Snackbar.LENGTH_SHORT)
                .setAction(StringResources.undo, v -> {
                    Log2.logObject("cancel untrack job");
                    // Undo restores the snapshot lists and drops this batch from the scheduled
                    // untrack.
                    adapter.updateLists(restoredFilteredItems, restoredAllItems);
                    pendingRemovals.removeAll(batch);
                    // Other batches may still be waiting, so the job is cancelled only when none
                    // remain.
                    if (pendingRemovals.isEmpty()) {
                        cancelUntrackJob();
                    }
                })
                .setActionTextColor(ContextCompat.getColor(mActivity, ColorResources.snackbar_action))
                .show();

        // Queued before finish() empties the selection; scheduling again restarts the delay for
        // everything pending.
        pendingRemovals.addAll(selectedItems);
        scheduleUntrackJob();
        if (adapter.getActionMode() != null) {
            adapter.getActionMode().finish();
        }
    }

}
