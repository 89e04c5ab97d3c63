/*
 * Base screen that ties each fragment to a BaseActivity host, builds its view from a layout
 * resource, and sets up the toolbar and options menu. onCreate casts the host, runs
 * provideDependencies, takes the analytics helper from the host and then calls prepareFragment.
 * onCreateView inflates mRoot, onActivityCreated then finds the toolbar inside it. Three lazily
 * created DisposableBag fields are emptied in onStop, onDestroyView and onDestroy respectively.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;

public abstract class BaseFragment extends ScreenTrackingFragment {
    protected BaseActivity mActivity;
    protected Toolbar mToolbar;
    protected View mRoot;
    /**
     * Set to true only after initLayout has finished in onCreateView; it stays false when the
     * fragment is closed.
     */
    protected boolean mOnCreateViewHasBeenCalled;
    /**
     * When true at onCreateView, the root is still inflated and returned, but menu setup and
     * initLayout are skipped.
     */
    protected boolean mFragmentClosed;

    private DisposableBag mDisposablesForOnDestroy;
    private DisposableBag mDisposablesForOnDestroyView;
    private DisposableBag mDisposablesForOnStop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        mActivity = (BaseActivity) getActivity();

        // Runs before the analytics helper is read and before prepareFragment, so both already see
        // whatever it sets up.
        provideDependencies();

        mAnalyticsHelper = mActivity.getAnalyticsHelper();

        prepareFragment(savedInstanceState);
    }

    public void prepareFragment(Bundle savedInstanceState) {

    }

    public abstract String getToolbarTitle();

    public void provideDependencies() {
    }

    /**
     * Overridden by the generated Hilt_ fragments, which inject the fragment's fields when it is
     * attached.
     */
    public void inject() {
    }

    public abstract int getLayoutResId();

    /**
     * The cast to the caller's type is unchecked, so a mismatch throws ClassCastException at the
     * call site; mRoot must already be set by onCreateView.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(@IdRes int id) {
        return (T) mRoot.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T requireViewById(@IdRes int id) {
        View view = mRoot.findViewById(id);
        if (view != null) {
            return (T) view;
        }

        // A missing view is reported rather than thrown, and the caller receives null.
        ErrorReporter.report("View was null!");
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mRoot = inflateRootView(inflater, container);

        if (mFragmentClosed) {
            return mRoot;
        }

        // True when either a menu resource or a positive home-as-up drawable is supplied; for
        // example, getMenuResId() returning 0 with a positive getHomeAsUpIndicator() still gives
        // true.
        setHasOptionsMenu((getMenuResId() != 0 || getHomeAsUpIndicator() > 0));

        initLayout(savedInstanceState);

        mOnCreateViewHasBeenCalled = true;

        return mRoot;
    }

    public View inflateRootView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public abstract void initLayout(Bundle savedInstanceState);

    @Override
    @CallSuper
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView, so mRoot already holds the inflated layout when the toolbar id
        // is looked up.
        if (canHaveToolbar()) {
            mToolbar = findViewById(R.id.toolbar);
            configureToolbar(mToolbar);
        }
    }

    public boolean canHaveToolbar() {
        return true;
    }

    public void configureToolbar(Toolbar toolbar) {
        mActivity.setSupportActionBar(toolbar);
        // The up indicator is applied only when an action bar exists and the subclass returns a
        // positive drawable id; the default 0 leaves it off.
        if (mActivity.getSupportActionBar() != null && getHomeAsUpIndicator() > 0) {
            mActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mActivity.getSupportActionBar().setHomeAsUpIndicator(getHomeAsUpIndicator());
        }

        // The title goes to the action bar when one exists, otherwise straight onto the toolbar
        // view if one was found.
        if (mActivity.getSupportActionBar() != null) {
            mActivity.getSupportActionBar().setTitle(getToolbarTitle());
        } else if (toolbar != null) {
            toolbar.setTitle(getToolbarTitle());
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public int getHomeAsUpIndicator() {
        return 0;
    }

    @CallSuper
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps repeated calls from stacking new items on top of those already in
        // the menu.
        menu.clear();

        if (getMenuResId() != 0 && canHaveOptionsMenu()) {
            inflater.inflate(getMenuResId(), menu);
        }
    }

    public int getMenuResId() {
        return 0;
    }

    @CallSuper
    @Override
    public boolean onOptionsItemSelected(@Nullable MenuItem item) {
        // A null item skips the subclass hook but is still passed on to the superclass.
        if (item != null) {
            onMenuOptionItemSelected(item);
        }

        return super.onOptionsItemSelected(item);
    }

    public void onMenuOptionItemSelected(MenuItem item) {

    }

    public boolean canHaveOptionsMenu() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // A null bag means its getter was never called, so there is nothing to dispose.
        if (mDisposablesForOnStop != null) {
            mDisposablesForOnStop.disposeAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDisposablesForOnDestroy != null) {
            mDisposablesForOnDestroy.disposeAll();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDisposablesForOnDestroyView != null) {
            mDisposablesForOnDestroyView.disposeAll();
        }
    }

    /**
     * Returns a new empty Bundle when no arguments were set, so values put into that result are
     * not kept by the fragment.
     */
    public Bundle safeRequireArguments() {
        final Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments;
        } else {
            return new Bundle();
        }
    }

    @Override
    public abstract String getScreenName();

    @Override
    public BaseActivity getBaseActivity() {
        return mActivity;
    }
    /**
     * Created on first request; later calls return the same bag, even after onDestroy has already
     * called disposeAll on it.
     */
    public DisposableBag getDisposablesForOnDestroy() {
        if (mDisposablesForOnDestroy == null) {
            mDisposablesForOnDestroy = new DisposableBag();
        }
        return mDisposablesForOnDestroy;
    }

    public DisposableBag getDisposablesForOnDestroyView() {
        if (mDisposablesForOnDestroyView == null) {
            mDisposablesForOnDestroyView = new DisposableBag();
        }
        return mDisposablesForOnDestroyView;
    }

    public DisposableBag getDisposablesForOnStop() {
        if (mDisposablesForOnStop == null) {
            mDisposablesForOnStop = new DisposableBag();
        }
        return mDisposablesForOnStop;
    }
}
