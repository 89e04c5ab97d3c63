/*
 * Base for the manage-screen list fragments. initLayout binds a swipe-refresh list with an empty
 * view and a loading spinner and sizes them to the space left under the toolbars. It then calls
 * setUpEmptyListView and checkExpiration. checkExpiration starts an API request when the subclass
 * reports the list expired, and it always loads the list. Pull-to-refresh goes to the subclass's
 * onRefresh, and the host ManageActivity expands its app bar when the list is empty.
 */
package com.elvavik.base;

import android.graphics.Point;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;

import com.elvavik.ManageActivity;
import com.elvavik.R;
import com.elvavik.interfaces.ObservableRecyclerViewScrollListener;
import com.elvavik.view.EmptyListView;
import com.elvavik.view.FakeFabView;
import com.elvavik.view.LinearLayoutManagerWrapper;

public abstract class BaseManageSectionFragment extends BaseFragment
{
    protected EmptyListView mEmptyListView;
    protected FakeFabView mFakeFabView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected ProgressBar mProgressSpinner;
    protected ManageActivity mManageActivity;
    protected RecyclerView mRecyclerView;
    /**
     * Set to true when an expiry-triggered request starts and cleared by endSwipeRefresh;
     * pull-to-refresh does not set it here.
     */
    private boolean mMakingApiRequest;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The host must be a ManageActivity; any other host makes this cast throw
        // ClassCastException.
        mManageActivity = (ManageActivity) mActivity;
    }

    @Override
    protected int[] getFlags()
    {
        return getResources().getIntArray(R.array.base_manage_fragment_flags);
    }

    @Override
    protected int getLayoutResId()
    {
        return R.layout.basic_swipe_refresh_recyclerview;
    }

    @Override
    public boolean fragmentHasOptionsMenu()
    {
        return false;
    }

    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        mEmptyListView = (EmptyListView) mRoot.findViewById(R.id.basic_empty_list_view);
        mFakeFabView = (FakeFabView) mRoot.findViewById(R.id.fab_button);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                BaseManageSectionFragment.this.onRefresh();
            }
        });
        mProgressSpinner = (ProgressBar) mRoot.findViewById(R.id.progress);
        mRecyclerView = (RecyclerView) mRoot.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWrapper(mActivity);
        ((LinearLayoutManagerWrapper) layoutManager).setOnIndexOutOfBoundsListener(new LinearLayoutManagerWrapper.OnIndexOutOfBoundsListener()
        {
            @Override
            public void onIndexOutOfBoundsCaught()
            {
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        ObservableRecyclerViewScrollListener scrollListener = new ObservableRecyclerViewScrollListener()
        {
        };
        mRecyclerView.addOnScrollListener(scrollListener);
        // The list stays hidden behind the spinner until the subclass shows its data.
        mRecyclerView.setVisibility(View.GONE);
        mProgressSpinner.setVisibility(View.VISIBLE);

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // This is the height left for the list: the screen height minus the manage toolbar and an
        // estimated status bar, and on tablets minus one more toolbar height. For example, a phone
        // gives 1920 - 300 - 75 = 1545.
        final int listHeight;
        if (getResources().getBoolean(R.bool.isTablet))
        {
            listHeight = (int) (height
                                - getResources().getDimension(R.dimen.manage_toolbar_total_height)
                                - getResources().getDimension(R.dimen.status_bar_height_guess)
                                - getResources().getDimension(R.dimen.toolbar_height));
        }
        else
        {
            listHeight = (int) (height
                    - getResources().getDimension(R.dimen.manage_toolbar_total_height)
                    - getResources().getDimension(R.dimen.status_bar_height_guess));
        }

        mEmptyListView.setHeight(listHeight);
        // The spinner's measured height is known only after layout, so centring it within the list
        // area runs on the first layout pass, after which the listener unregisters.
        mProgressSpinner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                mProgressSpinner.setY((listHeight / 2) - (mProgressSpinner.getMeasuredHeight() / 2));
                mProgressSpinner.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        setUpEmptyListView();

        checkExpiration();
    }

    protected abstract void setUpEmptyListView();

    protected void checkExpiration()
    {
        // The flag is set before makeApiRequest, so an endSwipeRefresh reached during that call
        // leaves it false. loadList runs whether or not a request started.
        if (isListExpired())
        {
            mMakingApiRequest = true;
            makeApiRequest();
        }

        loadList();
    }

    protected abstract void makeApiRequest();

    protected abstract void loadList();

    /**
     * Subclasses call this when a request finishes, to clear the flag and stop the refresh
     * indicator.
     */
    protected void endSwipeRefresh()
    {
        mMakingApiRequest = false;
        mSwipeRefreshLayout.setRefreshing(false);
    }

    public void appBarOffsetChanged(AppBarLayout appBarLayout, int offset)
    {
    }

    @Override
    public boolean isTopLevel()
    {
        return false;
    }

    protected abstract boolean isListExpired();

    public SwipeRefreshLayout getSwipeRefreshLayout()
    {
        return mSwipeRefreshLayout;
    }

    /**
     * Emptiness is read from the empty view's visibility rather than the data, so initLayout must
     * already have bound that view.
     */
    public boolean listIsEmpty()
    {
        return mEmptyListView.getVisibility() == View.VISIBLE;
    }

    /**
     * INVISIBLE keeps the list's layout space while the host expands its app bar to reveal the
     * empty view.
     */
    public void scrollDownIfNecessary()
    {
        if (mEmptyListView != null && listIsEmpty())
        {
            mRecyclerView.setVisibility(View.INVISIBLE);
            mManageActivity.performExpandAppBar();
        }
    }

    public boolean isMakingApiRequest()
    {
        return mMakingApiRequest;
    }

    protected abstract void onRefresh();

    protected abstract int getPagerIndex();
}
