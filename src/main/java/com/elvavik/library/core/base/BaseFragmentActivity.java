/*
 * Hosts one root fragment in the layout's root container. On a fresh start it adds the fragment
 * from getFragment. After the system recreates the activity, it reuses the fragment the fragment
 * manager restored instead of adding a second one. Root fragments that are BaseChildFragment share
 * one lazily built FeedSource, whose calls push or swap fragments through replaceRootFragment and
 * showChildFragment. initLayout has to run first, because every transaction uses the container id
 * it stores.
 */
package com.elvavik.library.core.base;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.elvavik.R;
import unnamed.ActivityAware;
import unnamed.ActivityHolder;
import unnamed.BaseFragment;
import unnamed.FeedSource;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.Log2;
import unnamed.ScreenTrackingFragment;

/**
 * BaseFragmentActivity
 * <p>
 * activity that presents a single fragment centric to its experience
 * <p>
 * IMPORTANT: Make sure you have a single layout that has one root container view.
 */
public abstract class BaseFragmentActivity extends BaseFragmentContainerActivity {
    /**
     * Tag for the first fragment added by initLayout; fragments added later by replaceRootFragment
     * or showChildFragment get no tag.
     */
    protected static final String FRAGMENT_TAG = "frag_tag";
    /**
     * Current root fragment, set by initLayout and replaceRootFragment but not by
     * showChildFragment. Whether it is null decides if a transaction may replace or must add.
     */
    private ScreenTrackingFragment mFragment;
    private FrameLayout mFrameLayout;
    private ActivityAware mNavigator;
    private FeedSource mChildFragmentNavigator = null;
    private boolean mFragmentHasBeenAdded = false;

    /**
     * Builds the root fragment on a fresh start; if it throws, initLayout logs the error and
     * finishes the activity.
     */
    public abstract ScreenTrackingFragment getFragment() throws RuntimeException;

    public final void attachChildFragmentNavigator(ScreenTrackingFragment fragment) {
        if (fragment instanceof BaseChildFragment) {
            ((BaseChildFragment) fragment).setFragmentNavigatorImpl(getChildFragmentNavigator());
        }
    }

    /**
     * Wires the navigator, then builds one transaction. With null options the transaction goes on
     * the back stack so back can undo it; otherwise the options configure it. replace applies only
     * when a root already exists; otherwise the fragment is added. keepBackStack picks
     * commitAllowingStateLoss, which works after state is saved, over commit. For example,
     * addFragmentOnTop passes replace false and stacks the new fragment over the old root, while
     * replaceSelfWithFragment passes true and swaps it out; either way the new fragment becomes
     * mFragment.
     */
    public final void replaceRootFragment(BaseFragment fragment, FragmentTransactionOptions options, boolean replace,
                                          boolean keepBackStack, boolean log) {
        attachChildFragmentNavigator(fragment);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (options != null) {
            options.applyTo(fragmentTransaction);
        } else {
            fragmentTransaction.addToBackStack(null);
        }

        if (replace && mFragment != null) {
            fragmentTransaction.replace(mFrameLayout.getId(), fragment);
        } else {
            fragmentTransaction.add(mFrameLayout.getId(), fragment);
        }

        if (keepBackStack) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }

        mFragment = fragment;
    }

    public int backPressedEnterAnim() {
        return R.anim.enter_anim;
    }

    public int backPressedExitAnim() {
        return R.anim.exit_anim;
    }

    /**
     * addFragmentOnTop and replaceSelfWithFragment both go through replaceRootFragment with a
     * plain commit, so the new fragment becomes the root. showFragment goes through
     * showChildFragment with replace true and leaves mFragment unchanged. Transactions are always
     * reported as completable.
     */
    public FeedSource createChildFragmentNavigator() {
        return new FeedSource() {
            @Override
            public void addFragmentOnTop(BaseChildFragment newFragment, FragmentTransactionOptions options) {
                replaceRootFragment(newFragment, options, false, false, false);
            }

            @Override
            public boolean isAbleToCompleteFragmentTransaction() {
                return true;
            }

            @Override
            public void replaceSelfWithFragment(BaseChildFragment newFragment, FragmentTransactionOptions options) {
                replaceRootFragment(newFragment, options, true, false, false);
            }

            @Override
            public void showFragment(Fragment fragment, FragmentTransactionOptions options) {
                showChildFragment(fragment, options, true, false);
            }

            @Override
            public boolean tryToReplaceSelfWithFragment(BaseChildFragment newFragment, FragmentTransactionOptions options) {
                return FragmentNavigation.tryToReplaceSelfWithFragment(this, newFragment, options);
            }
        };
    }

    /**
     * findViewById returns null when the layout has no R.id.rootContainer, and later getId calls
     * on mFrameLayout would then throw.
     */
    public FrameLayout findRootContainer() {
        return findViewById(R.id.rootContainer);
    }

    /**
     * Created on the first call and cached without locking, so every child fragment shares one
     * instance.
     */
    public final FeedSource getChildFragmentNavigator() {
        if (mChildFragmentNavigator == null) {
            mChildFragmentNavigator = createChildFragmentNavigator();
        }

        return mChildFragmentNavigator;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.container;
    }

    public ActivityAware getNavigator() {
        if (mNavigator == null) {
            mNavigator = new ActivityHolder(this);
        }

        return mNavigator;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }

    @Override
    public void initLayout(@Nullable Bundle savedInstanceState) {
        mFrameLayout = findRootContainer();

        // do this first because if the system killed us then don't create a new fragment just because you're a tool
        if (mFragment == null && savedInstanceState != null) {
            // Looks the fragment up by container id rather than FRAGMENT_TAG, so it also finds an
            // untagged fragment put there by replaceRootFragment.
            mFragment = (ScreenTrackingFragment) getSupportFragmentManager().findFragmentById(mFrameLayout.getId());
            if (mFragment != null) {
                attachChildFragmentNavigator(mFragment);
                hideToolbarIfFragmentHasNone();
                onFragmentRecreated(mFragment);
                return;
            }
        }

        if (mFragment == null) {
            mFragmentHasBeenAdded = true;
            try {
                mFragment = getFragment();
                attachChildFragmentNavigator(mFragment);
                hideToolbarIfFragmentHasNone();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(mFrameLayout.getId(), mFragment, FRAGMENT_TAG)
                        .commit();
                // Runs right after commit, which only schedules the transaction, so the fragment
                // may not be attached yet when the hook runs.
                onFirstFragmentAdded();
            } catch (Exception e) {
                Log2.reportErrorWithMessage(getClass().getSimpleName(), e);

                // just close because this is not going to work out at all
                finish();
            }
        }
    }

    /** A root fragment that can't have a toolbar (a Compose screen draws its own bar) hides the container's. */
    private void hideToolbarIfFragmentHasNone() {
        if (mFragment instanceof BaseFragment && !((BaseFragment) mFragment).canHaveToolbar() && getToolbar() != null) {
            getToolbar().setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        boolean handledFragmentBackPress = false;
        // Only a BaseChildFragment root can consume back, by returning true; then neither the
        // default handling nor the animations run.
        if (mFragment instanceof BaseChildFragment) {
            handledFragmentBackPress = ((BaseChildFragment) mFragment).onBackPressed();
        }

        if (!handledFragmentBackPress) {
            super.onBackPressed();
            overridePendingTransition(backPressedEnterAnim(), backPressedExitAnim());
        }
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {
    }

    public void onFragmentRecreated(ScreenTrackingFragment fragment) {
        // for override
    }

    public void onFirstFragmentAdded() {
        // for override
    }

    /**
     * Uses the same back stack, replace-or-add and commit rules as replaceRootFragment. The shown
     * fragment gets no navigator and does not become mFragment, so back presses still reach the
     * old root.
     */
    public void showChildFragment(Fragment fragment, FragmentTransactionOptions options, boolean replace, boolean keepBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (options != null) {
            options.applyTo(fragmentTransaction);
        } else {
            fragmentTransaction.addToBackStack(null);
        }

        if (replace && mFragment != null) {
            fragmentTransaction.replace(mFrameLayout.getId(), fragment);
        } else {
            fragmentTransaction.add(mFrameLayout.getId(), fragment);
        }

        if (keepBackStack) {
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            fragmentTransaction.commit();
        }
    }
}
