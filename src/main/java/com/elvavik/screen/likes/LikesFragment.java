/*
 * Shows a refreshable list of the users who liked one activity, with tapping a user opening that
 * user. The activity id arrives in the arguments, prepareFragment reads it back, and initLayout
 * wires a SimpleList to a Controller adapter. initLayout creates the LikesFetcher once and
 * subscribes the adapter to its updates. Later refreshes reuse the same fetcher, and successful
 * results replace the list's items.
 */
package com.elvavik.screen.likes;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.core.util.ObjectsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.model.User;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.view.SimpleList;

import java.util.List;

import unnamed.Controller;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorConsumer;
import unnamed.FeedPageRequest;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.OnItemClickListener;
import unnamed.OnItemLongClickListener;
import unnamed.UserLauncher;
import unnamed.UserViewHolder;

public class LikesFragment extends BaseChildFragment {
    private static final String TAG = LikesFragment.class.getSimpleName();

    private SimpleList mSimpleList;
    private Controller mAdapter;
    private LikesFetcher mFetcher;
    private int mFeedId;

    /**
     * Stores activityId under "activity_id"; when bundle is non-null, its entries are written into
     * the same arguments as well.
     */
    public static LikesFragment create(int activityId, BitBundle bundle) {
        Bundle args = new Bundle();
        args.putInt("activity_id", activityId);

        if (bundle != null) {
            bundle.writeToBundle(args);
        }

        LikesFragment f = new LikesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_likes;
    }

    @Override
    public int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public String getToolbarTitle() {
        return getResources().getString(R.string.likes);
    }

    @Override
    public String getScreenName() {
        return "Activity Likes";
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        // Bundle.getInt returns 0 when "activity_id" is absent, so a fragment built without create
        // would load likes for id 0.
        mFeedId = getArguments().getInt("activity_id");
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, options);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, options);
    }

    /**
     * Builds the controller: no headers between users, identity by equals, rows bound with a null
     * second argument, and no item moves. Clicks open the tapped user's profile.
     */
    private void createAdapter() {
        // Returns early if an adapter already exists, so each fragment instance builds its
        // controller at most once.
        if (mAdapter != null) {
            return;
        }

        (mAdapter = new Controller<User, UserViewHolder>() {
            @Override
            public String getHeaderBetweenItems(User nextItem, User previousItem, List<String> sortFields) {
                return null;
            }

            @Override
            public boolean areItemsTheSameForDiffing(User currentItem, User newItem) {
                // ObjectsCompat.equals is null-safe, so two null users count as the same item.
                return ObjectsCompat.equals(currentItem, newItem);
            }

            @Override
            public void bindItemViewHolder(UserViewHolder holder, User item, int position) {
                holder.bind(item, null);
            }

            @Override
            public UserViewHolder createItemViewHolder(ViewGroup parent, OnItemClickListener clickListener, OnItemLongClickListener longClickListener) {
                return UserViewHolder.create(parent).setClickListener(clickListener);
            }

            @Override
            public boolean getItemsMove() {
                return false;
            }
        }).setItemClickListener((item, position) -> UserLauncher.openUser(this, null, ((User) item).getId(), (User) item, generateBitBundle()));
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // The view must already be inflated from fragment_likes, because this lookup casts the
        // result to SimpleList.
        mSimpleList = (SimpleList) findViewById(R.id.fl_simple_list);

        createAdapter();

        mSimpleList.setUp(SimpleList.Config.createBuilder()
                .setRefreshCheck(() -> {
                    mFetcher.fetch(FeedPageRequest.defaults());
                    return true;
                })
                .setTitle(getResources().getQuantityString(R.plurals.like_count, 0))
                .setAdapter(mAdapter)
                .setLayoutManager(new LinearLayoutManager(getContext()))
                .build());


        // The fetcher survives view re-creation, so a new view reuses it rather than making
        // another subscription and a second initial fetch.
        if (mFetcher == null) {
            // The context lambda returns mActivity whenever it is called, so the fetcher sees the
            // fragment's current host activity.
            mFetcher = new LikesFetcher(mFeedId, () -> mActivity);

            Disposable d = mFetcher.getUpdateObservable().subscribe(data -> {
                // Only successful updates reach the adapter; failed ones leave the current items
                // in place.
                if (data.isSuccessful()) {
                    mAdapter.setItems(data.response(), false, false);
                }
            }, new ErrorConsumer(TAG));

            // Tying the subscription to onDestroy keeps it across view re-creation, matching the
            // fetcher's lifetime.
            getDisposablesForOnDestroy().add(d);

            // Starts the first load straight away; later loads come only from the refresh check.
            mFetcher.fetch(FeedPageRequest.defaults());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after super.onDestroyView. mAdapter stays assigned, so createAdapter keeps the same
        // controller for the next view.
        mAdapter.release();
    }
}
