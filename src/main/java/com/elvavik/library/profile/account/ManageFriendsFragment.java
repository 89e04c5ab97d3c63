/*
 * Shows the user's tracked friends in a refreshable list, where a row can be opened, a friend
 * unfriended, or several rows untracked in one go through an action mode. FriendsFetcher results
 * come back through onFriendsUpdated, which fills the adapter and switches between the empty view
 * and the content. Untracking takes the selected rows out of the adapter's lists at once and adds
 * them to pendingUntracks. After a two-second quiet period, one batched request goes out on a
 * background handler thread. Until then, the snackbar's undo puts the rows back and takes them out
 * of the queue.
 */
package com.elvavik.library.profile.account;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.elvavik.library.core.UserItem;
import com.elvavik.library.core.base.BasePageFragment;
import com.elvavik.library.core.constant.AnalyticsEvents;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.interfaces.Supplier;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.net.ApiCallback;
import com.elvavik.library.core.net.ApiClient;
import com.elvavik.library.core.net.ApiError;
import com.elvavik.library.core.util.LinearLayoutManagerWrapper;
import com.elvavik.library.core.util.Logger;
import com.elvavik.library.core.util.ToastUtils;
import com.elvavik.library.core.view.SimpleList;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.o_2;

import profilemodule.Colors;
import profilemodule.Drawables;
import profilemodule.Ids;
import profilemodule.Layouts;
import profilemodule.Menus;
import profilemodule.ProfileFeature;
import profilemodule.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ManageFriendsFragment extends BasePageFragment {

    /**
     * Simple class name, used as the tag for this fragment's log lines.
     */
    private String logTag = ManageFriendsFragment.class.getSimpleName();

    private SimpleList friendsList;
    private ManageFriendsAdapter friendsAdapter;
    private FriendsFetcher friendsLoader;

    /**
     * Items already gone from the screen but not yet sent to the server; the undo path reads it,
     * and the delayed job reads it on the handler thread.
     */
    private ArrayList<UserItem> pendingUntracks = new ArrayList<>();
    /**
     * Null until the first untrackFriends call, which creates it with a handler on a new
     * background thread; later calls reuse it.
     */
    private Handler untrackHandler;
    /**
     * One Runnable instance kept in a field, because removeCallbacks only cancels a post of this
     * same object.
     */
    private Runnable untrackJob = this::runUntrackJob;

    @Override
    protected int getLayoutResId() {
        return Layouts.profile_r_fragment_manage_list;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        friendsList = (SimpleList) findViewById(Ids.fma_simple_list);
        ProfileRouter router = ProfileFeature.get().router();

        // The adapter, its listener and its action-mode starter are made only once, so when
        // initLayout runs again the existing adapter is attached to the new list.
        if (friendsAdapter == null) {
            friendsAdapter = new ManageFriendsAdapter(mActivity);
            friendsAdapter.setListener(new ManageFriendsAdapter.Listener() {
                @Override
                public void onUnfriend(User friend) {
                    ApiClient.getInstance(mActivity)
                            .updateFriendStatus(friend.getId(),
                                    3,
                                    new ApiCallback<o_2>() {
                                        @Override
                                        public void onError(Call<o_2> call, ApiError error) {
                                            ToastUtils.show(mActivity, Strings.unfortunately_an_error_has_occurred);
                                        }

                                        @Override
                                        public void onSuccess(Call<o_2> call, Response<o_2> response) {
                                            DatabaseHelper.getInstance(mActivity)
                                                    .updateFriendTrackingStatus(friend.getId(), 3);
                                            Logger.logValue(logTag, "unfriended");
                                        }
                                    });
                }

                @Override
                public void onFriendClick(User item) {
                    getAnalyticsHelper().trackAction(AnalyticsEvents.FRIEND_CLICK.event());
                    getAnalyticsHelper().trackEvent("List Item Click", "Friend");
                    router.openUser(ManageFriendsFragment.this, item, generateBitBundle());
                }
            });

            // The starter's third argument is handed on as the untracked list.
            friendsAdapter.setActionModeStarter((tracked, selected, removeIndices) -> startUntrackActionMode(tracked, selected, removeIndices));
        }

        friendsList.setUp(SimpleList.Builder.create()
                .setOnRefreshListener(() -> {
                    getAnalyticsHelper().trackEvent("Refresh Pull", "Friends List");
                    // A pull-to-refresh asks the loader for argument 1, while the first layout
                    // pass below asks for 2; either result reaches onFriendsUpdated.
                    friendsLoader.fetch(1);
                    return true;
                })
                .setEmptyText(getString(Strings.not_tracking_any_friends))
                .setEmptyAction(getString(Strings.find_friends), v -> openFindFriends(router, v))
                .setFab(Drawables.profile_r_ic_add_friends_white_24dp, v -> openFindFriendsFab(router, v))
                .setAdapter(friendsAdapter)
                .setLayoutManager(new LinearLayoutManagerWrapper(getContext()))
                .prepare()
                .build());

        // Created only once together with its update handler, so repeated initLayout calls don't
        // add a second path into onFriendsUpdated.
        if (friendsLoader == null) {
            friendsLoader = new FriendsFetcher(mActivity, mActivity);
            friendsLoader.getUpdateObservable().i0(update -> onFriendsUpdated(update));
        }
        friendsLoader.fetch(2);

    }

    private void openFindFriends(ProfileRouter router, View view) {
        router.findFriends(getBaseActivity(), generateBitBundle());
    }

    private void openFindFriendsFab(ProfileRouter router, View view) {
        router.findFriends(getBaseActivity(), generateBitBundle());
    }

    private void onFriendsUpdated(Fetcher.Update update) throws Exception {
        // The refresh spinner is stopped for every update, including a failed one; after a failure
        // the adapter keeps its old items.
        friendsList.getRefreshLayout().setRefreshing(false);
        if (update.isSuccessful()) {
            friendsAdapter.setItems((List) update.response());
            if (friendsAdapter.isEmpty()) {
                friendsList.showEmpty();
            } else {
                friendsList.showContent();
            }
        }
    }

    /**
     * Returns null when the list view hasn't been set up yet.
     */
    private View getListRecyclerView() {
        return new Supplier<View>() {
            @Override public View get() {
                if (friendsList != null) {
                    return friendsList.getRecyclerView();
                } else {
                    return null;
                }
            }
        }.get();
    }

    /**
     * Runs on the untrack handler thread. It snapshots the queue into sent and collects their user
     * ids for one request.
     */
    private void runUntrackJob() {
        Logger.logMessage("running untrack job");
        ArrayList<Integer> ids = new ArrayList<>();
        // The copy means a success only removes what was actually sent; items queued while the
        // request is in flight stay for the next job.
        ArrayList<UserItem> sent = new ArrayList<>(pendingUntracks);
        StringBuilder builder = new StringBuilder("User: ");
        for (UserItem pendingUntrack : sent) {
            ids.add(pendingUntrack.getUser().getId());
            builder.append(pendingUntrack.getUser().getId() + ":" + pendingUntrack.getUser().getFullName() + ", ");
        }

        Logger.debug(logTag, builder.toString());

        ApiClient.getInstance(mActivity).untrackFriends(null, ids, new ApiCallback<o_2>() {
            @Override
            public void onError(Call<o_2> call, ApiError error) {
                Toast.makeText(mActivity, Strings.error_network, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Call<o_2> call, Response<o_2> response) {
                Logger.logValue("response", response);
                DatabaseHelper.getInstance(mActivity).removeTrackedFriends(ids);
                pendingUntracks.removeAll(sent);
            }
        });
    }

    /**
     * Restores the adapter from the copies taken before removal, then drops the restored items from
     * the queue; the delayed job is cancelled only when nothing else remains queued.
     */
    private void cancelUntrack(ArrayList<UserItem> tracked, ArrayList<UserItem> untracked, View v) {
        Logger.logMessage("cancel untrack job");
        // When the adapter wasn't filtered, untracked is the empty list untrackFriends made.
        friendsAdapter.restore(tracked, untracked);
        // Example: the copy holds A, B and C, and B was untracked, so pending is [B]; removing the
        // copy drops B, pending becomes empty, and the job is cancelled.
        pendingUntracks.removeAll(tracked);
        if (pendingUntracks.isEmpty()) {
            clearPendingUntrack();
        }
    }

    private void clearPendingUntrack() {
        // Assumes untrackHandler exists; it is only reached through undo, after untrackFriends has
        // created it.
        untrackHandler.removeCallbacks(untrackJob);
        pendingUntracks.clear();
    }

    private void scheduleUntrackJob() {
        // Removing before posting restarts the wait, so untracks made within two seconds of each
        // other go out together. Example: untracks at 0 s and 1.5 s give one job at 3.5 s covering
        // both.
        untrackHandler.removeCallbacks(untrackJob);
        untrackHandler.postDelayed(untrackJob, 2000L);
    }

    /**
     * Works directly on the adapter's live lists and selection set, so the caller sees these lists
     * shrink.
     */
    public void untrackFriends(ArrayList<UserItem> tracked,
                               ArrayList<UserItem> untracked,
                               HashSet<UserItem> selectedArtists) {
        //make copies of the lists for a potential undo
        ArrayList<UserItem> trackedCopy = new ArrayList<>();
        // Snapshots are taken before any removal so undo can restore the exact earlier contents;
        // the untracked copy is only needed when the adapter shows a filtered view.
        trackedCopy.addAll(tracked);
        ArrayList<UserItem> untrackedCopy = new ArrayList<>();
        if (friendsAdapter.isFiltered()) {
            untrackedCopy.addAll(untracked);
        }

        // Positions must be found before removeAll, because indexOf on an item already removed
        // returns -1. They come from whichever list is on screen, so they match what the adapter
        // displays.
        final ArrayList<Integer> positions = new ArrayList<>();
        for (UserItem selectedArtist : selectedArtists) {
            if (friendsAdapter.isFiltered()) {
                positions.add(untracked.indexOf(selectedArtist));
            } else {
                positions.add(tracked.indexOf(selectedArtist));
            }
        }

        //remove selected items from the lists
        tracked.removeAll(selectedArtists);
        if (friendsAdapter.isFiltered()) {
            untracked.removeAll(selectedArtists);
        }
        // Notifying from the highest index down keeps each lower index valid. Example: positions
        // [1, 4] notify 4 first, then 1.
        Collections.sort(positions, Collections.reverseOrder());
        for (int position : positions) {
            friendsAdapter.notifyItemRemoved(position);
        }

        //set up background thread for untracking friends
        if (untrackHandler == null) {
            // The thread is started once and its looper reused by every later untrack.
            HandlerThread ht = new HandlerThread("manage_friends");
            ht.start();
            untrackHandler = new Handler(ht.getLooper());
        }

        //snack bar to notify of pause and allow undo
        Snackbar.d0(getListRecyclerView(),
                mActivity.getString(Strings.untracked_artists_count, selectedArtists.size()),
                Snackbar.LENGTH_SHORT)
                .f0(Strings.undo, v -> cancelUntrack(trackedCopy, untrackedCopy, v))
                .h0(androidx.core.content.a_2.d(mActivity, Colors.bit_teal))
                .S();


        //queue selected items and untrack them after a delay
        pendingUntracks.addAll(selectedArtists);
        scheduleUntrackJob();

        // Ending the action mode runs onDestroyActionMode, which clears selectedArtists, so the
        // snackbar count and the queue had to read the selection above first.
        ActionMode actionMode = friendsAdapter.getActionMode();
        if (actionMode != null) {
            friendsAdapter.getActionMode().finish();
        }
    }

    /**
     * Builds the contextual menu for the rows currently selected; the lists and set passed in are
     * the ones untrackFriends later changes.
     */
    private ActionMode startUntrackActionMode(ArrayList<UserItem> tracked,
                                              HashSet<UserItem> selectedArtists,
                                              ArrayList<UserItem> untracked) {

        ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(Menus.list_controls, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // False tells the framework the menu was not changed on prepare.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // Delete is the only item handled; any other item returns false and is left to the
                // framework.
                if (item.getItemId() == Ids.lm_delete) {
                    mActivity.getAnalyticsHelper().trackEvent("List Item Click", "untrack friend");
                    untrackFriends(tracked, untracked, selectedArtists);
                    return true;
                }
                return false;

            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Whether it ends through delete or a dismiss, the adapter loses its action-mode
                // reference, the selection is emptied, and every row is redrawn so selection marks
                // disappear.
                friendsAdapter.setActionMode(null);
                ArrayList<Integer> positions = new ArrayList<>();
                for (UserItem selectedArtist : selectedArtists) {
                    positions.add(friendsAdapter.isFiltered() ?
                            untracked.indexOf(selectedArtist) :
                            tracked.indexOf(selectedArtist));
                }
                selectedArtists.clear();
                friendsAdapter.notifyDataSetChanged();
            }
        };

        return mActivity.startActionMode(actionModeCallback);
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {

    }

    @Override
    public String getScreenName() {
        return "Tracked Friends Screen";
    }

}
