/*
 * Base for child fragments that handles visibility callbacks, ViewPager embedding and delegated
 * navigation. notifyVisibility runs from both onResume and setUserVisibleHint. After each onCreate
 * it fires onFirstTimeVisible once, then onSubsequentTimeVisible on each later call where the
 * fragment is both resumed and visible. A fragment marked as embedded in a ViewPager gives up its
 * options menu, toolbar and status-bar colour, and logs its screen view itself. Navigation
 * requests go to the navigator set through setFragmentNavigatorImpl and are dropped while none is
 * set; arguments are read through a lazily built BitBundle.
 */
package com.elvavik.library.core.base;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.elvavik.library.core.util.BitBundle;

import com.elvavik.R;
import unnamed.Log2;
import unnamed.AndroidUiUtils;
import unnamed.FragmentNavigation;
import unnamed.FeedSource;
import unnamed.FragmentTransactionOptions;
import unnamed.BaseFragment;

public abstract class BaseChildFragment extends BaseFragment implements FeedSource {
    private static final String TAG = "BaseChildFragment";
    private BitBundle mBitBundle;
    private FeedSource mFragmentNavigatorImpl;
    private boolean mEmbeddedInViewPager;
    /**
     * Reset in onCreate, so a newly created instance gets onFirstTimeVisible again.
     */
    private boolean mFirstVisibleHasBeenCalled;

    public final void notifyVisibility() {
        // Called from both onResume and setUserVisibleHint; only runs once the fragment
        // is both resumed and visible to the user.
        if (isResumed() && getUserVisibleHint()) {
            // In a pager, onResume with the hint false does nothing; swiping to the page sets the
            // hint and fires onFirstTimeVisible; swiping away and back fires
            // onSubsequentTimeVisible.
            if (!mFirstVisibleHasBeenCalled) {
                mFirstVisibleHasBeenCalled = true;
                onFirstTimeVisible();
            } else {
                onSubsequentTimeVisible();
            }
        }
    }

    @Override
    public void addFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions option) {
        // Without a navigator the request is silently dropped; isAbleToCompleteFragmentTransaction
        // lets callers check first.
        if (mFragmentNavigatorImpl != null) {
            mFragmentNavigatorImpl.addFragmentOnTop(fragment, option);
        }
    }

    @Override
    public boolean canHaveOptionsMenu() {
        // An embedded fragment never gets an options menu or toolbar, whatever BaseFragment
        // allows.
        return !mEmbeddedInViewPager && super.canHaveOptionsMenu();
    }

    @Override
    public boolean canHaveToolbar() {
        return !mEmbeddedInViewPager && super.canHaveToolbar();
    }

    public boolean canSetStatusBarColor() {
        return !mEmbeddedInViewPager;
    }

    @Override
    public void configureToolbar(Toolbar toolbar) {
        super.configureToolbar(toolbar);

        // The up button follows isBackButtonVisible, which defaults to true.
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(isBackButtonVisible());
        }
    }

    public BitBundle generateBitBundle() {
        // Built once from the arguments, or from an empty Bundle when there are none, and cached
        // for later calls.
        if (mBitBundle == null) {
            Bundle bundle = getArguments();
            if (bundle == null) bundle = new Bundle();
            mBitBundle = BitBundle.fromBundle(bundle);
        }
        return mBitBundle;
    }

    public FeedSource getFragmentNavigator() {
        // Returns this fragment, so navigation calls go through its null-checked delegation to the
        // navigator.
        return this;
    }

    public Uri getNavigatorRoute() {
        return null;
    }

    public int getStatusBarColor() {
        return R.color.colorAppTint;
    }

    public void goBack() {
        // Back navigation is skipped once state is saved, when committing fragment transactions
        // would throw.
        if (mActivity != null && !isStateSaved()) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public boolean isAbleToCompleteFragmentTransaction() {
        return isAdded() && mFragmentNavigatorImpl != null;
    }

    public boolean isBackButtonVisible() {
        return true;
    }

    public boolean isEmbeddedInViewPager() {
        return mEmbeddedInViewPager;
    }

    @Override
    public void logScreenView() {
        // When embedded in a ViewPager the screen view is logged directly here
        // instead of through the default implementation.
        if (mEmbeddedInViewPager) {
            Log2.logIfNotNull(getClass().getCanonicalName());

            String screenName = getScreenName();
            if (screenName != null) {
                // Tracking runs only when getScreenName is not null, the same opt-out as
                // BaseActivity.
                mAnalyticsHelper.trackFragmentScreen(mActivity, screenName);
            }
        } else {
            super.logScreenView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only a fragment that is not embedded sets the status-bar colour, so a page inside a
        // pager leaves the host's colour alone.
        if (canSetStatusBarColor()) {
            int color = getStatusBarColor();
            AndroidUiUtils.setStatusBarColor(mActivity, color);
        }
    }

    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mFirstVisibleHasBeenCalled = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = super.onCreateView(inflater, container, savedInstanceState);

        // Goes through the overridden setHasOptionsMenu, which checks canHaveOptionsMenu again.
        if (canHaveOptionsMenu()) {
            setHasOptionsMenu(true);
        }

        return layout;
    }

    public void onFirstTimeVisible() {

    }

    @Override
    public void onResume() {
        super.onResume();
        notifyVisibility();
    }

    public void onSubsequentTimeVisible() {
        // Request window insets again
        if (mRoot != null) {
            mRoot.requestApplyInsets();
        }
    }

    @Override
    public void replaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions option) {
        if (mFragmentNavigatorImpl != null) {
            mFragmentNavigatorImpl.replaceSelfWithFragment(fragment, option);
        }
    }

    public boolean requiresUserCredentials() {
        return false;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The BitBundle is only rebuilt when one already exists; otherwise generateBitBundle
        // builds it from the new arguments on first use, so both paths see the latest arguments.
        if (mBitBundle != null) {
            if (args == null) {
                args = new Bundle();
            }
            mBitBundle = BitBundle.fromBundle(args);
        }
    }

    public void setEmbeddedInViewPager(boolean embeddedInViewPager) {
        mEmbeddedInViewPager = embeddedInViewPager;
    }

    public void setFragmentNavigatorImpl(FeedSource fragmentNavigatorImpl) {
        // Until this is set, addFragmentOnTop, replaceSelfWithFragment and showFragment do
        // nothing.
        mFragmentNavigatorImpl = fragmentNavigatorImpl;
    }

    @Override
    public void setHasOptionsMenu(boolean hasMenu) {
        // Calls from subclasses are ignored while canHaveOptionsMenu is false, for example when
        // embedded in a pager.
        if (canHaveOptionsMenu())
            super.setHasOptionsMenu(hasMenu);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored first so that notifyVisibility reads the new value.
        notifyVisibility();
    }

    @Override
    public void showFragment(Fragment fragment, FragmentTransactionOptions option) {
        if (mFragmentNavigatorImpl != null) {
            mFragmentNavigatorImpl.showFragment(fragment, option);
        }
    }

    public boolean tryToAddFragmentOnTop(BaseChildFragment fragment, FragmentTransactionOptions option) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, fragment, option);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment fragment, FragmentTransactionOptions option) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, fragment, option);
    }
}
