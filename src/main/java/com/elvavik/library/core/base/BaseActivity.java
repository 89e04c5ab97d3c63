/*
 * Base for activities: onCreate runs a fixed order of hooks (window colours, orientation,
 * credentials check, layout, prepareActivity, toolbar, initLayout) that subclasses fill in through
 * abstract and overridable methods. Lifecycle callbacks keep the resumed, started and destroyed
 * flags. They also clear two lazily created disposable groups, one in onStop and one in onDestroy.
 * The progress dialog is created, updated and hidden on the UI thread, and startActivity tags each
 * intent with the calling class before handing it to the platform. When credentials are invalid,
 * onCreate clears them and restarts the launcher instead of building the screen.
 */
package com.elvavik.library.core.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.activity.EdgeToEdge;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.fragment.app.Fragment;

import com.elvavik.library.core.preference.Credentials;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import com.safedk.android.utils.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import unnamed.Analytics;
import unnamed.AnalyticsHelper;
import unnamed.ActivityResultHelper;
import unnamed.AndroidUiUtils;
import com.elvavik.R;
import unnamed.DaggerHelper;
import unnamed.Log2;
import unnamed.ActivityAnimations;
import unnamed.WindowUtils;
import unnamed.ProgressDialogFactory;
import unnamed.ActivityContextProvider;

/**
 * Base activity that sets up the window, the toolbar, the credentials check and the progress dialog.
 */
public abstract class BaseActivity extends Hilt_BaseActivity implements ActivityContextProvider {
    /**
     * Static, so every instance shares it; each onCreate empties it, so its contents last only
     * until the next of these activities is created.
     */
    public static final List<String> displayedListImages = Collections.synchronizedList(new LinkedList<>());

    /**
     * Both launchers are built while the activity is constructed, before onCreate; one launches
     * plain intents, the other intent senders through the StartIntentSenderForResult contract.
     */
    public final ActivityResultHelper activityLauncher = ActivityResultHelper.createWithStartActivity(this);
    public final ActivityResultHelper senderLauncher = ActivityResultHelper.createWithContract(this, new ActivityResultContracts.StartIntentSenderForResult());

    protected AnalyticsHelper mAnalyticsHelper;
    protected CompositeDisposable mCompositeSubscription;
    protected boolean mIsLeaving;
    protected boolean mIsLoggedOut;
    protected Toolbar mToolbar;
    private boolean mIsDestroyed = false;
    /**
     * Captured once in onCreate and not updated in onConfigurationChanged, so isLandscape reports
     * the orientation at creation.
     */
    private int mOrientation;
    private boolean mIsTablet;
    private ProgressDialog mProgressDialog;
    private CompositeDisposable mDisposablesForOnStop;
    private boolean mIsActivityResumed;
    private boolean mIsActivityStarted;
    private Point mScreenSize;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result also goes to the analytics result handler, after the framework has
        // dispatched it.
        Analytics.getInstance().getActivityResultHandler().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only acts when fromOnCreate is false, which here means onNewIntent; during onCreate the
     * toolbar block has already set the title. The intent is not read, and the title always comes
     * from getToolbarTitle().
     */
    public final void updateActionBarTitle(boolean fromOnCreate, Intent intent) {
        if (!fromOnCreate) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(getToolbarTitle());
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        updateActionBarTitle(false, intent);
    }

    public void changeOrientation() {
        // if this is a tablet, never lock it to portrait
        if (getResources().getBoolean(R.bool.is_tablet)) {
            return;
        }

        // if this device has a hinge sensor (foldable), don't lock it either
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) {
            Log.w("FoldingFeature", "device has folding feature");
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * A subclass returns true to open without a valid login; onCreate then skips the credentials
     * check.
     */
    public boolean doesntNeedCredentials() {
        return false;
    }

    public AnalyticsHelper getAnalyticsHelper() {
        return mAnalyticsHelper;
    }

    public int getColorAppTint() {
        return R.color.colorAppTint;
    }

    public CompositeDisposable getDisposablesForOnDestroy() {
        // Created on first use; onDestroy only clears it and does not dispose it, so later adds
        // are still accepted.
        if (mCompositeSubscription == null) {
            mCompositeSubscription = new CompositeDisposable();
        }

        return mCompositeSubscription;
    }

    public CompositeDisposable getDisposablesForOnStop() {
        // Created on first use and cleared in every onStop, so work added here is cut off at the
        // next stop, and the same container is reused after a restart.
        if (mDisposablesForOnStop == null) {
            mDisposablesForOnStop = new CompositeDisposable();
        }

        return mDisposablesForOnStop;
    }

    /**
     * @return The resource of the drawable you want to set as the HomeAsUpIndicator, or 0 if it shouldn't be set
     */
    public int getHomeAsUpIndicator() {
        return 0;
    }

    public int getMenuResId() {
        return 0;
    }

    /**
     * You can override this to change the navigation bar color
     *
     * @return The navigation bar color resource
     */
    public int getNavBarColor() {
        return R.color.colorNavBar;
    }

    public Point getScreenSize() {
        return mScreenSize;
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    public void hideKeyboard(View view) {
        AndroidUiUtils.hideKeyboard(view);
    }

    public void hideProgressDialog() {
        // dismiss is only tried on a showing dialog; an IllegalArgumentException from it is
        // reported instead of thrown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (IllegalArgumentException iae) {
                Log2.reportException(iae);
            }
        }
    }

    public boolean isAbleToSetNavBarColor() {
        return true;
    }

    public boolean isAbleToSetStatusBarColor() {
        return true;
    }

    public boolean isActivityDestroyed() {
        return mIsDestroyed;
    }

    public boolean isActivityResumed() {
        return mIsActivityResumed;
    }

    public boolean isActivityStarted() {
        return mIsActivityStarted;
    }

    public boolean isLandscape() {
        return mOrientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isProgressDialogShowing() {
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

    public boolean isTablet() {
        return mIsTablet;
    }

    public void onLogoutCalled() {

    }

    public void logout() {
        Log2.logError(getClass().getSimpleName(), "logout");
        // The launcher (the splash) ends the session and opens login when it gets the logout extra.
        Credentials.clearCredentials();
        // With no launch intent for this package nothing is started. The intent goes through the
        // overridden startActivity, so it also gets a came_from extra, and this activity is not
        // finished here.
        Intent launcherIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcherIntent != null) {
            startActivity(launcherIntent.putExtra("logout", true));
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // mIsLeaving is set before the back handling runs and is never reset. If super throws,
            // the exception is reported and swallowed, and postActivityFinish is skipped.
            mIsLeaving = true;
            super.onBackPressed();
            postActivityFinish();
        } catch (Exception e) {
            Log2.reportException(e);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // recalculate some android values
        WindowUtils.INSTANCE.setSoftInputAdjust(getWindow(), WindowUtils.INSTANCE.isTablet(getContext()));

        // The new configuration is forwarded to every attached fragment from here; null entries in
        // the fragment list are skipped.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null) {
                fragment.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs first so that fields it sets are ready for every step below.
        DaggerHelper.inject(this);

        mIsDestroyed = false;

        // The enter transition is postponed here and started again from startPostponedTransition().
        postponeEnterTransition();

        mAnalyticsHelper = Analytics.getInstance().getAnalyticsHelper();

        // Edge-to-edge is enabled before super.onCreate and again in setUpLayout before the
        // content view is set.
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setupWindow();

        mScreenSize = new Point();
        // The display size is read once here and is not refreshed on configuration changes.
        getWindowManager().getDefaultDisplay().getSize(mScreenSize);

        provideDependencies();

        displayedListImages.clear();

        // A subclass that returns true from orientationIsSetManually keeps its own orientation;
        // otherwise changeOrientation may lock it to portrait.
        if (!orientationIsSetManually()) {
            changeOrientation();
        }
        mOrientation = getResources().getConfiguration().orientation;
        mIsTablet = getResources().getBoolean(R.bool.is_tablet);

        // On invalid credentials onCreate stops here: no layout, toolbar or initLayout runs, so
        // fields those set, such as mToolbar, stay null. mIsLoggedOut lets subclasses see that
        // this happened.
        if (!doesntNeedCredentials() && Credentials.getCurrent().isInvalid()) {
            logout();
            mIsLoggedOut = true;
            return;
        }

        setUpLayout();
        prepareActivity(savedInstanceState);

        // If mIsLeaving is already true, for example because prepareActivity set it, the toolbar
        // and initLayout are skipped even though the layout was inflated.
        if (mIsLeaving) {
            return;
        }

        mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        // The toolbar block only runs when an action bar exists after setSupportActionBar; its
        // navigation tap goes through onBackPressed like the home item.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getToolbarTitle());

            mToolbar.setNavigationOnClickListener(v -> onBackPressed());

            // The default of 0 keeps the standard up indicator.
            if (getHomeAsUpIndicator() > 0) {
                getSupportActionBar().setHomeAsUpIndicator(getHomeAsUpIndicator());
            }
        }

        initLayout(savedInstanceState);

        // Start the postponed enter transition once the view is about to be drawn
        startPostponedTransition();

        updateActionBarTitle(true, getIntent());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first stops items from an earlier inflation being duplicated; returning false
        // when getMenuResId is 0 means no menu is shown.
        menu.clear();
        if (getMenuResId() > 0) {
            getMenuInflater().inflate(getMenuResId(), menu);
            return true;
        }

        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIsDestroyed = true;
        // Only the onDestroy group is cleared here; the onStop group was already cleared in
        // onStop.
        if (mCompositeSubscription != null && !mCompositeSubscription.isDisposed()) {
            mCompositeSubscription.clear();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item routes through onBackPressed, so mIsLeaving and postActivityFinish apply
        // to it as well.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        mIsActivityResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        mIsActivityResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        Log2.logIfNotNull(getClass().getCanonicalName());

        final String screenName = getScreenName();

        // Tracking runs on every start, including a return from another activity; a null screen
        // name opts out.
        if (screenName != null) {
            mAnalyticsHelper.trackActivityScreen(this, screenName);
        }

        mIsActivityStarted = true;
    }

    @Override
    public void onStop() {
        // The dialog is dismissed before super.onStop, so it does not stay up once the activity
        // stops.
        hideProgressDialog();

        super.onStop();
        mIsActivityStarted = false;

        if (mDisposablesForOnStop != null) {
            mDisposablesForOnStop.clear();
        }
    }

    public boolean orientationIsSetManually() {
        return false;
    }

    public void postActivityFinish() {
    }

    public abstract void prepareActivity(Bundle savedInstanceState);

    public void provideDependencies() {
    }

    @Override
    public void startActivity(Intent intent) {
        // Every intent started this way gets a came_from extra naming the starting class; the
        // caller's intent object itself is changed.
        intent.putExtra("came_from", this.getClass().getName());
        startActivityWithLogging(this, intent);
    }

    public void startActivitySlideUp(Intent intent) {
        ActivityAnimations.startSlideUp(this, intent);
    }

    public void startActivitySlideFromRight(Intent intent) {
        ActivityAnimations.startSlideFromRight(this, intent);
    }

    public void startActivityForResultSlideUp(Intent intent, int requestCode) {
        ActivityAnimations.startForResultSlideUp(this, intent, requestCode);
    }

    /**
     * Start the postponed enter transition once the decor view is about to be drawn.
     */
    public void startPostponedTransition() {
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                Log2.logObject("start postponed enter transition from activity");
                // The listener removes itself on its first call, so the transition starts only
                // once; returning true lets that frame draw.
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                startPostponedEnterTransition();
                return true;
            }
        });
    }

    public void setUpAndroid15View(View view) {
        // Pads the view by the combined system-bar and display-cutout insets and returns CONSUMED,
        // so its children receive no further insets.
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, windowInsets) -> {
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
            v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    public void setUpLayout() {
        EdgeToEdge.enable(this);
        WindowUtils.INSTANCE.applySystemBarInsets(getWindow());

        // A layout id of 0 skips setContentView; the tablet soft-input adjust is only set when a
        // layout was inflated.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
            if (WindowUtils.INSTANCE.isTablet(getContext())) {
                WindowUtils.INSTANCE.setSoftInputAdjust(getWindow(), true);
            }
        }
    }

    public void setupWindow() {
        int colorAppTint = getColorAppTint();

        // Status Bar Color
        if (isAbleToSetStatusBarColor()) {
            AndroidUiUtils.setStatusBarColor(this, colorAppTint);
        }

        // Navigation Bar color
        if (isAbleToSetNavBarColor()) {
            AndroidUiUtils.setNavigationBarColor(this, getNavBarColor());
        }
    }

    public void showKeyboard() {
        AndroidUiUtils.toggleKeyboard(this);
    }

    public void showProgressDialog(final String msg) {
        if (!isProgressDialogShowing()) {
            // The showing check runs on the calling thread, while creating and showing are posted
            // to the UI thread; an already showing dialog only gets its message changed.
            runOnUiThread(() -> {
                mProgressDialog = ProgressDialogFactory.create(BaseActivity.this, msg);
                mProgressDialog.show();
            });
        } else {
            updateProgressDialogMessage(msg);
        }
    }

    /**
     * Same as {@link #showProgressDialog(String)} with a string resource.
     *
     * @param message the message to display to the user.
     */
    public void showProgressDialog(int message) {
        showProgressDialog(getString(message));
    }

    /**
     * Update the message of the progress dialog, if there is one.
     *
     * @param msg the message to display to the user.
     */
    public void updateProgressDialogMessage(final String msg) {
        // Posted to the UI thread; with no dialog created yet, only a log line is written.
        runOnUiThread(() -> {
            if (mProgressDialog != null) {
                mProgressDialog.setMessage(msg);
            } else {
                Log2.logObject("progress dialog is null, not updating anything");
            }
        });
    }

    /**
     * Update the message of the progress dialog, if there is one.
     *
     * @param msg the message to display to the user.
     */
    public void updateProgressDialogMessage(final int msg) {
        //noinspection WrongConstant
        updateProgressDialogMessage(getString(msg));
    }

    @Override
    public AppCompatActivity getContext() {
        return this;
    }

    public abstract int getLayoutResId();

    public abstract String getScreenName();

    public abstract String getToolbarTitle();

    public abstract void initLayout(Bundle savedInstanceState);

    public static void startActivityWithLogging(Activity activity, Intent intent) {
        // Writes a fixed debug line, ignores a null intent, then casts the activity to
        // BaseActivity and hands the intent on.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        ((BaseActivity) activity).superStartActivity(intent);
    }

    private void superStartActivity(Intent intent) {
        // Calls the platform startActivity directly, since activity.startActivity would re-enter
        // the override above and loop.
        super.startActivity(intent);
    }

}
