/*
 * Shows the user's tracked artists in a SimpleList backed by ManageArtistsAdapter, loads them
 * through TrackedArtistsFetcher, and lets the user listen to, open or remove artists. Bulk
 * untracking goes through a contextual action mode: the selected items leave the adapter's lists
 * at once, a snackbar offers undo, and the items wait in pendingUntrack. A delayed job on a
 * background handler then sends their ids in one manageArtists request. UntrackCallback deletes
 * those ids from the local database and from pendingUntrack, while undo restores the copied lists
 * and cancels the job once nothing is left pending.
 */
package com.elvavik.library.profile.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.item.ArtistListItem;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.util.LinearLayoutManagerWrapper;
import com.elvavik.library.core.view.SimpleList;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AnalyticsEvents;
import unnamed.ApiCallback;
import unnamed.ManageArtistsActions;
import unnamed.BitApiClient;
import unnamed.ColorResources;
import unnamed.DrawableResources;
import unnamed.ErrorConsumer;
import unnamed.IdResources2;
import unnamed.LayoutResources;
import unnamed.Log2;
import unnamed.ApiError;
import unnamed.ResourceIds3;
import unnamed.StringResources;
import unnamed.ToastUtils;
import unnamed.TrackedArtistsFetcher;
import unnamed.Supplier2;
import io.reactivex.rxjava3.disposables.Disposable;

public class ManageArtistsFragment extends ManageArtistsBaseFragment implements ManageArtistsAdapter.ActionModeProvider {
    public static final String TAG = "ManageArtistsFragment";

    public SimpleList trackedList;
    public ManageArtistsAdapter adapter;

    public TrackedArtistsFetcher artistFetcher;

    @Inject
    public ManageArtistsActions navigator;

    /**
     * Items waiting for the delayed untrack request. It is filled from the selection, loses the
     * undone items on undo, and loses the sent items when the request succeeds.
     */
    public final List pendingUntrack = new ArrayList();
    /**
     * Created lazily on the first bulk untrack, on its own HandlerThread, and kept afterwards;
     * clearUntrackState relies on it already existing.
     */
    public Handler handler;
    /**
     * Starts false, so the first listen request passes true to onListen and every later one passes
     * false.
     */
    public boolean listening = false;

    /**
     * Running vertical scroll total, summed from onScrolled deltas and reapplied with scrollTo
     * when the layout is rebuilt.
     */
    public int scrollOffset;

    /**
     * A null bundle leaves the fragment with null arguments.
     */
    public static ManageArtistsFragment newInstance(final BitBundle bundle) {
        ManageArtistsFragment fragment = new ManageArtistsFragment();
        fragment.setArguments(bundle != null ? bundle.toBundle() : null);
        return fragment;
    }

    /**
     * Static accessor that lets UntrackCallback reach the host activity.
     */
    public static BaseActivity activityOf(ManageArtistsFragment fragment) {
        return fragment.mActivity;
    }

    @Override
    public String getScreenName() {
        return "Tracked Artists Screen";
    }

    @Override
    public int getLayoutResId() {
        return LayoutResources.fragmentManageArtists;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        trackedList = (SimpleList) findViewById(IdResources2.trackedArtistsList);
        // The adapter and its listener are made once and reused when the layout is rebuilt, so
        // list state survives a new view.
        if (adapter == null) {
            adapter = new ManageArtistsAdapter(mActivity);
            adapter.setListener(new ManageArtistsAdapter.ArtistActionListener() {
                @Override
                public void onArtistMenuAction(ArtistStub artist) {
                    mActivity.getAnalyticsHelper().trackEvent("Button Click", "Listen");
                    Log2.logTrace(TAG, "listened");
                    navigator.onListen(mActivity, artist.getName(), artist.getId(), !listening);
                    listening = true;
                }

                @Override
                public void onArtistClick(int artistId) {
                    Log2.logTrace(TAG, "opening artist");
                    getAnalyticsHelper().trackEvent("List Item Click", "tracked artist");
                    getAnalyticsHelper().track(AnalyticsEvents.ArtistViewEvents.selectArtist());
                    navigator.openArtist(ManageArtistsFragment.this, artistId, null, generateBitBundle());
                }

                @Override
                public void onArtistRemoved(ArtistStub artist) {
                    // Single-artist removal calls the API directly with status code 3 and writes
                    // the same code to the local database only on success; it bypasses the
                    // delayed, undoable path.
                    BitApiClient.fromContext(mActivity).trackOrUntrackArtist(artist.getId(), 3, new ApiCallback() {
                        @Override
                        public void onError(Call call, ApiError error) {
                            ToastUtils.show(mActivity, StringResources.untrackArtistFailed);
                        }

                        @Override
                        public void onSuccess(Call call, Response response) {
                            DatabaseHelper.getInstance(mActivity).updateArtistTrackingStatus(artist.getId(), 3);
                        }
                    });
                }
            });
        }
        adapter.setActionModeProvider(this);
        trackedList.setUp(SimpleList.Config.createBuilder()
                .setRefreshCheck(() -> { mAnalyticsHelper.trackEvent("Refresh Pull", "Tracked Artists List");
                    artistFetcher.fetch(1);
                    return false;
                })
                .setTitle(getString(StringResources.trackedArtistsMessage))
                .setButton(getString(StringResources.trackMoreArtists), view -> navigator.openTrackMore(getBaseActivity(), generateBitBundle()))
                .setFab(DrawableResources.trackMoreImage, view -> navigator.openTrackMore(getBaseActivity(), generateBitBundle()))
                .setAdapter(adapter)
                .setLayoutManager(new LinearLayoutManagerWrapper(getContext()))
                .build());
        trackedList.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollOffset += dy;
            }
        });
        trackedList.getRecyclerView().scrollTo(0, scrollOffset);
        // The fetcher and its subscription are made once, and the subscription is disposed with
        // the fragment. Each successful update replaces the adapter items and switches between the
        // empty state and the list.
        if (artistFetcher == null) {
            artistFetcher = new TrackedArtistsFetcher(() -> mActivity, this);
            Disposable disposable = artistFetcher.getUpdateObservable().subscribe(update -> {
                if (update.isSuccessful()) {
                    adapter.setItems(update.response());
                    if (adapter.hasNoArtists()) {
                        trackedList.showEmptyState();
                    } else {
                        trackedList.showRecyclerView();
                    }
                }
            }, new ErrorConsumer(TAG));
            getDisposablesForOnDestroy().add(disposable);
        }
        // Runs on every initLayout call, including when the fetcher already existed.
        artistFetcher.fetch(1, true);
    }

    /**
     * Used when undo empties the pending list: cancels the scheduled job and drops anything left
     * over.
     */
    private void clearUntrackState() {
        handler.removeCallbacks(untrackRunnable);
        pendingUntrack.clear();
    }

    private View findRecyclerView() {
        return new Supplier2() {
            @Override
            public View get() {
                // Null until initLayout has found the list view.
                if (trackedList != null) {
                    return trackedList.getRecyclerView();
                }
                return null;
            }
        }.get();
    }

    // The untrack request is delayed so it can still be undone from the snackbar.
    private void scheduleUntrackJob() {
        // Removing first restarts the 2000 ms timer, so untracks made within two seconds of each
        // other go out as one request.
        handler.removeCallbacks(untrackRunnable);
        handler.postDelayed(untrackRunnable, 2000);
    }

    public final Runnable untrackRunnable = () -> {
        Log2.logObject("running untrack job");
        // Builds the id list from every item pending at run time, including ones added after this
        // run was scheduled; the same list goes to UntrackCallback so that it clears only what was
        // sent.
        ArrayList ids = new ArrayList();
        for (ArtistListItem i : (List<ArtistListItem>) pendingUntrack) {
            ids.add(i.getArtist().getId());
        }
        BitApiClient.fromContext(mActivity).manageArtists(null, ids, new UntrackCallback(ManageArtistsFragment.this, ids));
    };

    private void untrackArtists(final List items, final List filteredItems, final HashSet selected) {
        // Copies are taken before any removal so undo can restore them; the filtered copy stays
        // empty unless a filter is active.
        final ArrayList allDataItems = new ArrayList(items);
        final ArrayList dataItems = new ArrayList();
        if (adapter.isFilterActive()) {
            dataItems.addAll(filteredItems);
        }

        // Positions are looked up before the items are removed, in whichever list the adapter
        // currently shows.
        ArrayList indexes = new ArrayList();
        for (ArtistListItem i : (HashSet<ArtistListItem>) selected) {
            if (adapter.isFilterActive()) {
                indexes.add(filteredItems.indexOf(i));
            } else {
                indexes.add(items.indexOf(i));
            }
        }
        items.removeAll(selected);

        if (adapter.isFilterActive()) {
            filteredItems.removeAll(selected);
        }

        // Positions are announced highest first so each one stays valid: with items at 1 and 3
        // selected, removing 1 first would move the old 3 to position 2.
        Collections.sort((ArrayList<Integer>) indexes, Collections.reverseOrder());
        for (int position : (ArrayList<Integer>) indexes) {
            adapter.notifyItemRemoved(position);
        }

        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("manage_artists");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
        // Copied because ending the action mode clears the selection set, which undo still needs.
        final ArrayList untracked = new ArrayList(selected);
        Snackbar.make(findRecyclerView(), mActivity.getString(StringResources.untrackedArtistsMessage, selected.size()), Snackbar.LENGTH_SHORT)
                .setAction(StringResources.undo, v -> {
                    Log2.logObject("cancel untrack job");
                    // Undo restores the pre-removal lists and pulls these items out of
                    // pendingUntrack; items queued by later untracks stay, and their job still
                    // runs.
                    adapter.setLists(allDataItems, dataItems);
                    pendingUntrack.removeAll(untracked);
                    if (pendingUntrack.isEmpty()) {
                        clearUntrackState();
                    }
                })
                .setActionTextColor(ContextCompat.getColor(mActivity, ColorResources.snackbarAction)).show();

        // Queued after the snackbar is shown but before the action mode ends, since
        // onDestroyActionMode clears selected.
        pendingUntrack.addAll(selected);
        scheduleUntrackJob();

        if (adapter.getActionMode() != null) {
            adapter.getActionMode().finish();
        }
    }

    @Override
    public ActionMode startActionMode(final List items, final HashSet selectedItems, final List filteredItems) {
        ActionMode.Callback callback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                mode.getMenuInflater().inflate(ResourceIds3.manageArtistsMenu, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False: the menu needs no update after it is created.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Only the untrack item is handled; any other item returns false.
                if (item.getItemId() == IdResources2.untrackAction) {
                    mActivity.getAnalyticsHelper().trackEvent("List Item Click", "untrack artist");
                    untrackArtists(items, filteredItems, selectedItems);
                    return true;
                }
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Ending the mode clears the selection and redraws the whole list to drop the
                // checked state.
                adapter.setActionMode(null);
                ArrayList positions = new ArrayList();
                for (ArtistListItem item : (HashSet<ArtistListItem>) selectedItems) {
                    int position;
                    if (adapter.isFilterActive()) {
                        position = filteredItems.indexOf(item);
                    } else {
                        position = items.indexOf(item);
                    }
                    positions.add(position);
                }
                selectedItems.clear();
                adapter.notifyDataSetChanged();
            }
        };
        return mActivity.startActionMode(callback);
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) { }
}
