/*
 * Base for the app's fragments, driving set-up through fixed lifecycle hooks. onCreate caches the
 * host as a BaseActivity, decides whether an options menu is used, runs the subclass's
 * prepareFragment, copies the subclass flags into a list and creates an AnalyticsHelper.
 * onCreateView inflates the layout and, unless the no_toolbar flag is present, finds the toolbar,
 * installs it as the support action bar when there is no fake toolbar, and calls configureToolbar;
 * initLayout runs after that. onStart logs the screen and tracks a page view when a screen name is
 * given. Menu inflation uses getMenuResId, every selection is forwarded to
 * onFakeOrRealMenuOptionItemSelected, and the search item opens SearchActivity.
 */
package com.elvavik.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elvavik.R;
import com.elvavik.SearchActivity;
import com.elvavik.util.AnalyticsHelper;
import com.elvavik.util.Print;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * When true, onCreateView returns the inflated root without toolbar set-up or initLayout.
     */
    protected boolean mFragmentClosed;

    protected View mRoot;

    protected AnalyticsHelper mAnalyticsHelper;

    protected BaseActivity mActivity;

    protected ImageView mToolbarBackdrop;

    private Toolbar mToolbar;

    /**
     * Null until onCreate copies getFlags into it; the list lets onCreateView check for a flag
     * with contains.
     */
    private List<Integer> mFlags;
    private boolean mIsActivityCreated;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a BaseActivity, or this cast throws. It is set first because
        // fragmentHasOptionsMenu overrides can read mActivity.
        mActivity = (BaseActivity) getActivity();

        // Subclasses with a fake toolbar return false here, which keeps the toolbar menu from
        // being created.
        setHasOptionsMenu(fragmentHasOptionsMenu());

        // prepareFragment runs before mFlags is filled, so getFlagsArray returns null during it.
        prepareFragment(savedInstanceState);

        mFlags = new ArrayList<>();
        for (int flag : getFlags()) {
            mFlags.add(flag);
        }

        mAnalyticsHelper = new AnalyticsHelper(mActivity);
    }

    public boolean fragmentHasOptionsMenu() {
        return true;
    }

    public boolean hasFakeToolbar() {
        return false;
    }

    public int getFakeAndRealMenuId() {
        return 0;
    }

    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {

    }

    protected int[] getFlags() {
        return new int[0];
    }

    public abstract boolean isTopLevel();

    protected abstract void prepareFragment(Bundle savedInstanceState);

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // isActivityCreated returns true once the fragment is added and its activity is created
        if (isAdded()) {
            mIsActivityCreated = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Every fragment logs its class name on start. Analytics tracking depends on
        // getScreenName.
        Print.logScreen(getClass().getCanonicalName());

        String screenName = getScreenName();
        if (screenName != null) {
            mAnalyticsHelper.trackPageView(screenName);
        }
    }

    /**
     * Subclasses should pass back a page / screen name to be tracked
     *
     * @return screen name ; if null, no page view is tracked
     */
    protected abstract String getScreenName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated before the closed check, so even a closed fragment returns a view.
        mRoot = inflater.inflate(getLayoutResId(), container, false);
        if (mFragmentClosed) {
            return mRoot;
        }

        // The flag list is compared against the value of the no_toolbar integer resource.
        if (!mFlags.contains(getResources().getInteger(R.integer.no_toolbar))) {
            mToolbar = (Toolbar) mRoot.findViewById(R.id.toolbar);

            // Only a real toolbar becomes the support action bar. The fake-toolbar case skips this
            // and goes straight to configureToolbar.
            if (!hasFakeToolbar()) {
                mActivity.setSupportActionBar(mToolbar);

                // prepare toolbar
                mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                // Top-level screens show the drawer icon. Other screens use a custom indicator
                // only when getHomeAsUpIndicator returns a positive id.
                if (isTopLevel()) {
                    mActivity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_drawer);
                } else if (getHomeAsUpIndicator() > 0) {
                    mActivity.getSupportActionBar().setHomeAsUpIndicator(getHomeAsUpIndicator());
                }
            }

            configureToolbar(mToolbar);
        }

        // initLayout runs after the toolbar is configured, so subclasses can use getToolbar there.
        initLayout(savedInstanceState);

        return mRoot;
    }

    /**
     * Home-as-up indicator used for fragments that are not top level
     *
     * @return drawable resource id; defaults to 0 (keeps the default indicator)
     */
    protected int getHomeAsUpIndicator() {
        return 0;
    }

    /**
     * Perform any final configuration to the Toolbar(s) with custom menu, title and colors
     */
    protected void configureToolbar(final Toolbar toolbar) {
        // The title goes to the support action bar if there is one; the toolbar argument is used
        // only as a fallback.
        if (getToolbarTitle() != null) {
            if (mActivity.getSupportActionBar() != null) {
                mActivity.getSupportActionBar().setTitle(getToolbarTitle());
            } else if (toolbar != null) {
                toolbar.setTitle(getToolbarTitle());
            }
        }
    }

    /**
     * Subclasses should set the proper title for their toolbar
     *
     * @return toolbar title ; if null, no title will be set
     */
    protected abstract String getToolbarTitle();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Items already in the menu are removed before this fragment's menu is inflated. A
        // resource id of 0 means no menu.
        menu.clear();
        if (getMenuResId() > 0) {
            inflater.inflate(getMenuResId(), menu);
        }
    }

    protected int getMenuResId() {
        // this will be the Toolbar menu ID (by default, null (i.e. 0))
        return getFakeAndRealMenuId();
    }

    protected abstract int getLayoutResId();

    protected abstract void initLayout(Bundle savedInstanceState);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every item is forwarded first, including search, and the callback's result does not
        // affect the return value.
        onFakeOrRealMenuOptionItemSelected(item);
        switch (item.getItemId()) {
            case R.id.search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onBackPressedCallback() {
        // nothing implemented here...
    }

    public boolean isActivityCreated() {
        return mIsActivityCreated;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public List<Integer> getFlagsArray() {
        return mFlags;
    }
}
