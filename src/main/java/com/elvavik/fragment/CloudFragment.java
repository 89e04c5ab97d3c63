/*
 * Shows a scrollable cloud of artist bubbles read from the local database, and fetches a new cloud
 * from the API when the stored expiration has passed or the user pulls to refresh. The API success
 * handler only stamps a new expiration and does not call loadCloud; the cloud content observer
 * calls loadCloud when the cloud URI reports a change. Tapping a bubble opens the item's first
 * event in the activity's event pane when that pane is shown; otherwise a popup card grows out of
 * the bubble. The popup's open and close are a small state machine: mIsOpening, mCloudPopupOpen
 * and mIsClosing change around one shared spring, whose listener scales and fades the card and
 * dark background and, at rest, finishes the open or tears the popup down. The tutorials need
 * three things: the first-launch dialog has been dismissed, the cloud has loaded, and it is the
 * first launch.
 */
package com.elvavik.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.CloudActivity;
import com.elvavik.DateRangeActivity;
import com.elvavik.LocationRadiusActivity;
import com.elvavik.R;
import com.elvavik.adapter.CloudAdapter;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseFragment3;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.listener.BubbleClickListener;
import com.elvavik.listener.LocationSwitchListener;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.CloudItem;
import com.elvavik.object.CloudResponse;
import com.elvavik.object.CloudTutorialManager;
import com.elvavik.object.EventStub;
import com.elvavik.object.Me;
import com.elvavik.provider.ContentUris2;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;
import com.elvavik.view.CloudPopupCard;
import com.elvavik.view.CloudView;
import com.elvavik.view.DateFilterView;
import com.elvavik.view.ObservableScrollView;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

/**
 * Cloud view.
 */
public class CloudFragment extends BaseFragment3 implements CloudPopupFragment.OnCloudPopupViewClosedClickListener, LocationSwitchListener, BubbleClickListener {
    /**
     * Bundle key for the selected cloud item, saved in onSaveInstanceState and read back in
     * initLayout so a tablet can reopen the popup after recreation.
     */
    private static final String CLOUD_ITEM = "cloud_item";
    private RelativeLayout mRootCloudLayout;
    private FrameLayout mBlur;
    private CloudPopupCard mCloudPopupCard;
    private CloudView mCloudView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Menu mMenu;
    private Spring mSpring;
    private ProgressBar mProgressSpinner;
    private CloudAdapter mAdapter;
    /**
     * Last vertical scroll offset seen by the scroll listener. openCloudPopup also subtracts it so
     * the popup pivot matches where the bubble sits on screen.
     */
    private int mScrollPosition;
    /**
     * mIsOpening is true from openCloudPopup until the spring rests. mIsClosing is true from
     * closeCloudPopup until it rests. mCloudPopupOpen is true only between those two rests.
     * Together they block a second open or close while one is running.
     */
    private boolean mIsOpening;
    private boolean mIsClosing;
    private boolean mCloudPopupOpen;
    /**
     * While set, loadCloud leaves the progress spinner up instead of fading it out, so cached data
     * does not hide the spinner while a request is in flight.
     */
    private boolean mIsMakingApiRequest;
    /**
     * True after a restore from saved state. It stops the first event pane from being loaded
     * automatically, and lets onCloudLoadFinished reopen the saved item once on tablets.
     */
    private boolean mFromSavedInstance;
    /**
     * Set once the first event has been pushed to the pane. onStart passes its negation, so the
     * pane is loaded automatically only until that has happened.
     */
    private boolean mPaneHasLoaded;
    private CloudPopupFragment mCloudPopupFragment;
    private CloudItem mCurrentCloudItem = null;
    private CloudActivity mCloudActivity;
    private AlertDialog mFoundConcertsDialog;
    /**
     * Set when the first-launch dialog button is pressed. showTutorials needs it together with
     * mHasCloudLoaded, so whichever of the two events comes last triggers the tutorials.
     */
    private boolean mFoundConcertsDialogHasShown;
    private boolean mHasCloudLoaded;
    /**
     * Measured once after the first layout. It caps how far the scroll listener can move the
     * slider; while it is still 0 the slider cannot move.
     */
    private int mSliderContainerHeight;
    private View mSliderContainer;
    private DateFilterView mDateFilterView;

    /**
     * Re-reads the cloud from the database whenever the cloud URI or any descendant changes, and
     * asks for the first event pane. It does nothing before buildCloud has created the adapter.
     */
    private ContentObserver mCloudContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if (mAdapter != null) {
                loadCloud(true);
            }
        }
    };

    /**
     * When attendee rows change, this hands the adapter's current event stubs to
     * updateAllEventStubsAttendees. It does not reload the cloud.
     */
    private ContentObserver mAttendeesContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            if(mActivity != null && mAdapter != null) {
                DatabaseHelper db = DatabaseHelper.getInstance(mActivity);
                ArrayList<EventStub> eventStubs = mAdapter.getEventStubs();
                db.updateAllEventStubsAttendees(eventStubs);
            }
        }
    };

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.cloud_flags);
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        // Read from the session each time it is called, so switchLocations can refresh the title
        // after a successful update.
        return AppSession.getInstance().getLocationName();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_cloud;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Every start checks the expiration, reloads from the database and resyncs the date
        // filter. This also picks up a range chosen in DateRangeActivity after the user returns.
        reloadCloud(!mPaneHasLoaded);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissed on stop so the non-cancelable first-launch dialog is not left open.
        // loadTutorialsIfNecessary only runs from initLayout, so the dialog is not shown again
        // until the layout is rebuilt.
        if (mFoundConcertsDialog != null) {
            mFoundConcertsDialog.dismiss();
        }
    }

    @Override
    protected String getScreenName() {
        return "Cloud Screen";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent locationRadiusIntent;
        // Both location items open LocationRadiusActivity and differ only in the "feature" extra:
        // 0 to change location, 1 to adjust distance. The three past-location items switch
        // straight to stored coordinates. Every case then falls through to super, and its result
        // is returned.
        switch (item.getItemId()) {
            case R.id.mlad_change_location:
                locationRadiusIntent = new Intent(mActivity, LocationRadiusActivity.class);
                locationRadiusIntent.putExtra("feature", 0);
                startActivity(locationRadiusIntent);
                break;

            case R.id.mlad_first_past_location:
                switchLocations(AppSession.getInstance().getFirstPastLatitude(), AppSession.getInstance().getFirstPastLongitude());
                break;
            case R.id.mlad_second_past_location:
                switchLocations(AppSession.getInstance().getSecondPastLatitude(), AppSession.getInstance().getSecondPastLongitude());
                break;
            case R.id.mlad_third_past_location:
                switchLocations(AppSession.getInstance().getThirdPastLatitude(), AppSession.getInstance().getThirdPastLongitude());
                break;
            case R.id.mlad_adjust_distance:
                mAnalyticsHelper.trackEvent("Menu Item Click", "Change Location");
                locationRadiusIntent = new Intent(mActivity, LocationRadiusActivity.class);
                locationRadiusIntent.putExtra("feature", 1);
                startActivity(locationRadiusIntent);
                break;
            case R.id.mlad_set_date_range:
                mAnalyticsHelper.trackEvent("Menu Item Click", "Set Date Range");
                Intent dateRangeIntent = new Intent(mActivity, DateRangeActivity.class);
                startActivity(dateRangeIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void switchLocations(double lat, double lon) {
        mAnalyticsHelper.trackEvent("Menu Item Click", "Change Location");
        mActivity.showProgressDialog(R.string.updating_location);
        // Read before the request, so the history records the location that was in effect when the
        // switch began.
        final String oldLocation = AppSession.getInstance().getLocationName();
        final double oldLat = AppSession.getInstance().getLatitude();
        final double oldLon = AppSession.getInstance().getLongitude();
        ApiClient client = new ApiClient(mActivity);
        client.updateLocation(new LatLng(lat, lon), new ResponseListener<Me>() {
            @Override
            public void onResponse(Me response) {
                mActivity.dismissProgressDialog();
                AppSession.getInstance().addPastLocation(oldLocation, oldLat, oldLon);
                if (mActivity.getSupportActionBar() != null) {
                    mActivity.getSupportActionBar().setTitle(getToolbarTitle());
                }
                setUpMenu();
                reloadCloud(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mActivity.dismissProgressDialog();
                Toast.makeText(mActivity, R.string.error_unable_to_update_location_pls_try_again_later, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Needs initLayout to have run, because mDateFilterView is used directly. It may start an API
     * request through checkCloudExpiration, and it always re-reads the database.
     */
    public void reloadCloud(boolean loadPane) {
        checkCloudExpiration(loadPane);
        mDateFilterView.setDateRange(AppSession.getInstance().getDateRangeStart(), AppSession.getInstance().getDateRangeEnd());
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        // The host must be a CloudActivity, or this cast throws. buildCloud and the tutorial code
        // depend on mCloudActivity being set here.
        mCloudActivity = (CloudActivity)mActivity;
        // notifyForDescendants is true, so changes to any child URI also trigger reloads. Both
        // observers are unregistered in onDestroy.
        mActivity.getContentResolver().registerContentObserver(ContentUris2.CLOUD_CONTENT_URI, true, mCloudContentObserver);
        mActivity.getContentResolver().registerContentObserver(Tables.Attendees.CONTENT_URI, true, mAttendeesContentObserver);
        // Created once per fragment and reused for every popup open and close.
        createSpring();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mRootCloudLayout = (RelativeLayout) mRoot.findViewById(R.id.root);
        mSliderContainer = mRoot.findViewById(R.id.cloud_slider_section);
        mProgressSpinner = (ProgressBar) mRoot.findViewById(R.id.fc_progress);
        mCloudView = (CloudView) mRoot.findViewById(R.id.cloud_view);
        // buildCloud uses mRoot, mCloudView, mSliderContainer and mProgressSpinner, so it must
        // come after these lookups.
        buildCloud();

        // A restored item may be null if nothing was selected when state was saved.
        // onCloudLoadFinished then skips the tablet reopen.
        if (savedInstanceState != null) {
            mCurrentCloudItem = savedInstanceState.getParcelable(CLOUD_ITEM);
            mFromSavedInstance = true;
        } else {
            mCurrentCloudItem = null;
            mFromSavedInstance = false;
        }

        // The height is only known after layout. The listener records it once and removes itself
        // so that later layouts do not fire it again.
        ViewTreeObserver vto = mSliderContainer.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSliderContainerHeight = mSliderContainer.getHeight();
                mSliderContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mSwipeRefreshLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        // A pull to refresh always requests the API, whatever the expiration. Both response paths
        // clear the refreshing indicator.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                makeApiRequest();
            }
        });

        SeekBar seekBar = (SeekBar) mRoot.findViewById(R.id.cloud_seekbar);
        // get prefs.
        int seekBarProgress = AppSession.getInstance().getCloudSliderProgress() > 0 ? AppSession.getInstance().getCloudSliderProgress() : 90;
        seekBar.setProgress(seekBarProgress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int progressInt = seekBar.getProgress();
                mAdapter.setFilterLevel(100 - progressInt);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving here means the preference and the analytics event are written once per
                // gesture, not on every step of the drag.
                int progress = seekBar.getProgress();
                AppSession.getInstance().setCloudSliderProgress(progress);
                mAdapter.setFilterLevel(100 - progress);
                mAnalyticsHelper.trackSliderEvent("Cloud Slider");
            }
        });

        mDateFilterView = (DateFilterView) mRoot.findViewById(R.id.date_filter);
        mDateFilterView.setPivotY(0);
        mDateFilterView.setBodyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dateRangeIntent = new Intent(mActivity, DateRangeActivity.class);
                startActivity(dateRangeIntent);
            }
        });
        // Zeroes both session date bounds, resets the cloud settings, hands the filter view an
        // empty range, empties the adapter with the spinner showing, and requests a new cloud.
        mDateFilterView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel cloud filter
                AppSession.getInstance().setDateRangeStart(0L);
                AppSession.getInstance().setDateRangeEnd(0L);
                AppSession.getInstance().getCloudSettings().reset();

                hideDateFilterView();
                clearCloud();
                makeApiRequest();
            }
        });
        // First sync of the filter view. reloadCloud repeats it on every start.
        mDateFilterView.setDateRange(AppSession.getInstance().getDateRangeStart(), AppSession.getInstance().getDateRangeEnd());
        // Shows the first-launch dialog only when the activity reports a first launch.
        loadTutorialsIfNecessary();
    }

    private void hideDateFilterView() {
        // The view is handed a 0 to 0 range; no visibility is changed here.
        mDateFilterView.setDateRange(0L, 0L);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Kept so setUpMenu can run again later, for example after switchLocations succeeds.
        mMenu = menu;
        setUpMenu();
    }

    @Override
    protected int getMenuResId() {
        return R.menu.cloud;
    }

    /**
     * Each of the three past-location items takes its stored name as its title, or is hidden when
     * that name is empty. Nothing happens if the menu lacks the first item.
     */
    private void setUpMenu() {
        if(mMenu.findItem(R.id.mlad_first_past_location) != null) {
            if(!AppSession.getInstance().getFirstPastLocationName().equals("")) {
                mMenu.findItem(R.id.mlad_first_past_location).setTitle(AppSession.getInstance().getFirstPastLocationName());
            } else {
                mMenu.findItem(R.id.mlad_first_past_location).setVisible(false);
            }
            if(!AppSession.getInstance().getSecondPastLocationName().equals("")) {
                mMenu.findItem(R.id.mlad_second_past_location).setTitle(AppSession.getInstance().getSecondPastLocationName());
            } else {
                mMenu.findItem(R.id.mlad_second_past_location).setVisible(false);
            }
            if(!AppSession.getInstance().getThirdPastLocationName().equals("")) {
                mMenu.findItem(R.id.mlad_third_past_location).setTitle(AppSession.getInstance().getThirdPastLocationName());
            } else {
                mMenu.findItem(R.id.mlad_third_past_location).setVisible(false);
            }
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Skipped when onCreateOptionsMenu has not yet stored a menu.
        if(mMenu != null) {
            setUpMenu();
        }
    }

    /**
     * Check to see if the datetime has been set on the cloud. If it was not set, or if it is stale, refresh the cloud
     */
    private void checkCloudExpiration(boolean loadPane) {
        // Example: a response stamps now + 86,400,000 ms. A start 25 hours later finds the
        // expiration at or before now and requests the API. An expiration of 0 also passes that
        // test, and in addition empties the adapter and shows the spinner. The database is always
        // read afterwards, so cached items appear while the request runs.
        long expireDateTime = AppSession.getInstance().getCloudSettings().getExpiration();
        long now = System.currentTimeMillis();
        if (expireDateTime <= now) {
            makeApiRequest();
        }

        if (expireDateTime == 0) {
            clearCloud();
        }

        loadCloud(loadPane);
    }

    private void clearCloud() {
        // Depends on buildCloud having created the adapter. The spinner stays until a later
        // loadCloud fades it out.
        mAdapter.clear();
        setProgressSpinnerVisible();
    }

    /**
     * Request cloud from API.
     */
    private void makeApiRequest() {
        // The spinner appears only when there is nothing to show. A refresh over an existing cloud
        // keeps the cloud visible.
        if (mAdapter == null || mAdapter.isEmpty()) {
            setProgressSpinnerVisible();
        }
        // Set before the request starts, so a loadCloud that finishes meanwhile does not fade out
        // the spinner.
        mIsMakingApiRequest = true;
        ApiClient client = new ApiClient(mActivity);
        client.requestCloud(new ResponseListener<CloudResponse>() {
            @Override
            public void onResponse(CloudResponse response) {
                // 1 day expiration
                long expireTime = System.currentTimeMillis() + (1000 * 60 * 60 * 24);
                AppSession.getInstance().getCloudSettings().setExpiration(expireTime);

                // Success does not call loadCloud here. The new data arrives through
                // mCloudContentObserver.
                mSwipeRefreshLayout.setRefreshing(false);
                mIsMakingApiRequest = false;
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                mSwipeRefreshLayout.setRefreshing(false);
                mIsMakingApiRequest = false;
                // With the flag now false, this reload can fade out a visible spinner and show
                // whatever is cached, without loading the event pane.
                loadCloud(false);
            }
        });
    }

    private void buildCloud() {
        // A new adapter is made on each build. The cloud stays GONE and the slider INVISIBLE until
        // the first loadCloud fades them in.
        mAdapter = new CloudAdapter(mCloudActivity);
        setProgressSpinnerVisible();
        mCloudView.setVisibility(View.GONE);
        mSliderContainer.setVisibility(View.INVISIBLE);
        mCloudView.setAdapter(mAdapter);
        mCloudView.setBubbleClickListener(this);
        ObservableScrollView scrollView = (ObservableScrollView) mRoot.findViewById(R.id.cloud_scroller);
        scrollView.setOnScrollChangedListener(new ObservableScrollView.OnScrollChangedListener() {
            // Kept between scroll callbacks, so each change in scroll position adds to it.
            private int translationY;

            @Override
            public void onScroll(int l, int t) {
                // With a slider height of 120, scrolling down 30 px moves the translation from 0
                // to 30, and scrolling 400 px more clamps it at 120. Scrolling back up 50 px then
                // gives 70. The slider follows the scroll delta but never leaves the range 0 to
                // its height.
                int scrollDiff = t - mScrollPosition;
                mScrollPosition = t;
                translationY += scrollDiff;
                translationY = Math.min(translationY, mSliderContainerHeight);
                translationY = Math.max(0, translationY);
                mSliderContainer.setTranslationY(translationY);
            }
        });
    }

    private void loadCloud(final boolean loadPane) {
        // The database read runs off the main thread. onPostExecute applies the result on the main
        // thread.
        new AsyncTask<Void, Void, ArrayList<CloudItem>>() {
            @Override
            protected ArrayList<CloudItem> doInBackground(Void... params) {
                DatabaseHelper db = DatabaseHelper.getInstance(mActivity);
                return db.getCloud();
            }

            @Override
            protected void onPostExecute(ArrayList<CloudItem> cloudItems) {
                // An empty result is applied only when the adapter is already empty. If the
                // adapter has items and the read returns none, nothing changes, and
                // onCloudLoadFinished is not called.
                if (cloudItems.size() > 0 || mAdapter.isEmpty()) {
                    mAdapter.setCloudItems(cloudItems);
                    // The first event is sent to the pane only on a fresh start that is not a
                    // restore, only when there are items, and only when the caller asked for it.
                    if (!mFromSavedInstance && !mAdapter.isEmpty() && loadPane) {
                        // Show what pane we would open.
                        mCloudActivity.loadEventPane(mAdapter.getEventStubs().get(0), false);
                        mPaneHasLoaded = true;
                    }
                    // The 200 ms crossfade runs only when the spinner is showing and no request is
                    // pending. The cloud and slider are made visible when the animation starts so
                    // their fade-in can be seen. The spinner becomes GONE at the end, and only
                    // then is the load marked finished. Otherwise the load finishes at once and
                    // any spinner stays up.
                    if ((mProgressSpinner.getVisibility() == View.VISIBLE) && !mIsMakingApiRequest) {
                        Logger.log("animating the progress bar away");
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.playTogether(
                                ObjectAnimator.ofFloat(mProgressSpinner, "alpha", 1, 0)
                                , ObjectAnimator.ofFloat(mCloudView, "alpha", 0, 1)
                                , ObjectAnimator.ofFloat(mSliderContainer, "alpha", 0, 1)
                        );
                        animatorSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mProgressSpinner.setVisibility(View.GONE);
                                onCloudLoadFinished();
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                mCloudView.setVisibility(View.VISIBLE);
                                mSliderContainer.setVisibility(View.VISIBLE);
                            }
                        });
                        animatorSet.setDuration(200);
                        animatorSet.start();
                    } else {
                        onCloudLoadFinished();
                    }
                }
            }
        }.execute();
    }

    private void onCloudLoadFinished() {
        // On a tablet restore, the saved item is reopened once. A null rect makes the popup grow
        // from the screen-centre origin. Clearing mFromSavedInstance stops a repeat and lets later
        // loads open the pane automatically.
        mHasCloudLoaded = true;
        // On tablets, reopen the cloud item restored from the saved state
        if (mFromSavedInstance && mActivity.getResources().getBoolean(R.bool.isTablet) && mCurrentCloudItem != null && !mCloudPopupOpen) {
            if (isAdded()) {
                loadCloudPopupOrPane(null);
            }
            mFromSavedInstance = false;
        }

        // Covers the case where the dialog was dismissed before the cloud finished loading.
        if (mFoundConcertsDialogHasShown) {
            showTutorials();
        }
    }

    private void loadTutorialsIfNecessary() {
        // The dialog cannot be cancelled, so the user has to press its button. That sets the flag
        // and calls showTutorials, which shows nothing until the cloud has loaded.
        if (mCloudActivity.isFirstLaunch() && !mFoundConcertsDialogHasShown) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                    .setTitle(R.string.awesome)
                    .setMessage(R.string.found_concerts_in_your_area)
                    .setCancelable(false)
                    .setNeutralButton(R.string.view_concerts, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Logger.log("dialog was neutrally interacted with");
                            mFoundConcertsDialogHasShown = true;
                            showTutorials();
                        }
                    });
            mFoundConcertsDialog = builder.create();
            mFoundConcertsDialog.show();
        }
    }

    private void showTutorials() {
        // CloudTutorialManager.shouldShow also has to agree. The tutorial is anchored on the
        // wcs_recommended view and on the fragment's toolbar, or on the activity's toolbar when
        // the fragment has none.
        if (mHasCloudLoaded && mCloudActivity.isFirstLaunch() && mFoundConcertsDialogHasShown) {
            if (CloudTutorialManager.shouldShow()) {
                CloudTutorialManager cloudTutorialManager = new CloudTutorialManager();
                cloudTutorialManager.show(mActivity, mRoot.findViewById(R.id.wcs_recommended), getToolbar() != null ? getToolbar() : mActivity.getToolbar());
            }
        }
    }

    private void setProgressSpinnerVisible() {
        mProgressSpinner.setVisibility(View.VISIBLE);
        // The fade-out leaves the alpha at 0, so it must be reset or the spinner would be visible
        // yet transparent.
        mProgressSpinner.setAlpha(1);
    }

    @Override
    public void onBubbleClick(RectF rect, ArtistStub stub) {
        mAnalyticsHelper.trackClick("Cloud Artist");
        mCurrentCloudItem = mAdapter.getCloudItem(stub);
        loadCloudPopupOrPane(rect);
    }

    public void loadCloudPopupOrPane(RectF rect) {
        // When the activity has an event pane and it is shown, the item's first event opens there
        // and no popup appears.
        if (mCloudActivity.hasEventPane() && mCloudActivity.isEventPaneShown()) {
            mCloudActivity.openEventPane(mCurrentCloudItem.getEventStubs().get(0));
        } else {
            // Used on restore, when there is no bubble. On a 1080x1920 display the rect is (540,
            // 960, 540, 1920), so its centre is (540, 1440), three quarters of the way down.
            if (rect == null) {
                // need to load from center.
                Display display = mActivity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                rect = new RectF(size.x / 2, size.y / 2, size.x / 2, size.y);
            }
            openCloudPopup(rect, mCurrentCloudItem, false);
        }
    }

    /**
     * Creates the CloudPopupCard and adds it to the root. Then it creates the CloudPopupFragment and
     * begins the open animation
     *
     * @param listenerRect location that the popup will appear at
     * @param item         data for CloudPopupFragment
     */
    private void openCloudPopup(RectF listenerRect, CloudItem item, boolean isOnTablet) {
        // Ignored while opening or already open. isAdded is required because resources and the
        // child fragment manager are used below.
        if (!mIsOpening && !mCloudPopupOpen) {
            if (isAdded()) {
                mIsOpening = true;
                // A new dark background is built for each open. It is added before the card, so
                // the card comes after it in the layout's child order.
                createDarkBackground();
                Point pivot = new Point();
                pivot.x = (int) listenerRect.centerX();
                int toolbarHeight = mCloudActivity.isLargeScreen() ? mCloudActivity.findViewById(R.id.toolbar).getHeight() : mRoot.findViewById(R.id.toolbar).getHeight();
                // This turns the bubble centre into window coordinates. With a centre y of 500, a
                // toolbar of 56 and a scroll of 200, the pivot y is 356; on a tablet it becomes
                // 412.
                pivot.y = (int) listenerRect.centerY() + toolbarHeight - mScrollPosition;
                if(getResources().getBoolean(R.bool.isTablet)) {
                    pivot.y += toolbarHeight;
                }

                mCloudPopupCard = new CloudPopupCard(mActivity);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCloudPopupCard.setElevation(getResources().getDimension(R.dimen.top_layer_elevation));
                }
                mCloudPopupCard.setOrigin(pivot);
                mRootCloudLayout.addView(mBlur);
                mRootCloudLayout.addView(mCloudPopupCard);
                // The popup fragment is built before the animation starts. Its arguments carry the
                // same height that openCloudPopupAnimation gives the card.
                buildCloudPopupFragment(item, false);
                openCloudPopupAnimation();
            }
        }
    }

    private void openCloudPopupAnimation() {
        // The card is centred, full width minus the margins, and as tall as the popup dimension,
        // or half the display on large screens. The bounds are where the card will sit. The pivot
        // is the origin relative to their top-left corner, so scaling grows out of the bubble.
        // Example: a 1080x1920 screen, margins of 32 and a height of 800 give bounds (32, 560,
        // 1048, 1360). An origin of (540, 412) then gives a pivot of (508, -148).
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mCloudPopupCard.getLayoutParams();
        int height = (int) getResources().getDimension(R.dimen.cloud_popup_height);
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        if (!mCloudActivity.isLargeScreen()) {
            layoutParams.height = height;
        } else {
            Point size = new Point();
            mCloudActivity.getWindowManager().getDefaultDisplay().getSize(size);
            layoutParams.height = size.y / 2;
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Resets any leftover position so that the layout rules alone place the card.
        mCloudPopupCard.setX(0);
        mCloudPopupCard.setY(0);

        // set margins
        int margins = (int) getResources().getDimension(R.dimen.cloud_popup_horizontal_margin);
        layoutParams.setMargins(margins, 0, margins, 0);
        mCloudPopupCard.setLayoutParams(layoutParams);

        Point pivot = mCloudPopupCard.getOrigin();
        int closedWidth = mActivity.getScreenSize().x - (margins * 2);
        int closedHeight = (mActivity.getScreenSize().y - height) / 2;
        int closedMaxHeight = closedHeight + layoutParams.height;
        Rect closedPopupBounds = new Rect(margins, closedHeight, closedWidth + margins, closedMaxHeight);

        int xOffset = pivot.x - closedPopupBounds.left;
        int yOffset = pivot.y - closedPopupBounds.top;
        mCloudPopupCard.setPivotX(xOffset);
        mCloudPopupCard.setPivotY(yOffset);
        mBlur.setVisibility(View.VISIBLE);
        // The spring is given 1.0 here and 0.0 in closeCloudPopup. The listener in createSpring
        // turns its value into scale and alpha.
        mSpring.a(1.0);
    }

    private void createSpring() {
        mSpring = SpringSystem.create().createSpring();
        // Tension and friction come from integer resources, so the popup motion can be tuned
        // without changing code.
        SpringConfig config = new SpringConfig(getResources().getInteger(R.integer.tension), getResources().getInteger(R.integer.friction));
        mSpring.setSpringConfig(config);
        mSpring.a(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // The card's scale and alpha and the background's alpha all take the same spring
                // value, so they move together. The listener uses the card and background made in
                // openCloudPopup.
                mCloudPopupCard.setScaleX((float) spring.b());
                mCloudPopupCard.setScaleY((float) spring.b());
                mBlur.setAlpha((float) spring.b());
                mCloudPopupCard.setAlpha((float) spring.b());
            }

            @Override
            public void onSpringAtRest(Spring spring) {
                // Resting after an open marks the popup open. Resting after a close removes the
                // card, the background and the child fragment, so the next open starts from
                // nothing.
                if (mIsOpening) {
                    mCloudPopupOpen = true;
                    mIsOpening = false;
                } else if (mIsClosing) {
                    mCloudPopupOpen = false;
                    mIsClosing = false;
                    if (mCloudPopupCard != null) {
                        mRootCloudLayout.removeView(mCloudPopupCard);
                    }

                    if (mBlur != null) {
                        mRootCloudLayout.removeView(mBlur);
                    }

                    removeCloudPopupFragment();
                }
            }

            @Override
            public void onSpringActivate(Spring spring) {
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
    }


    private void buildCloudPopupFragment(CloudItem item, boolean isOnTablet) {
        // The arguments carry the item under "cloud_item" and a height matching the card's: half
        // the screen on large screens, otherwise the popup dimension. The fragment is tagged with
        // its class's simple name; removeCloudPopupFragment and onActivityResult find it by that
        // tag. The transaction runs only while the activity is alive, and any exception is only
        // logged.
        mCloudPopupFragment = new CloudPopupFragment();
        mCloudPopupFragment.setCloudPopupViewListener(this);

        Bundle cloudPopupBundle = new Bundle();
        cloudPopupBundle.putParcelable("cloud_item", item);
        if (mCloudActivity.isLargeScreen()) {
            cloudPopupBundle.putInt("cloud_item_height", mActivity.getScreenSize().y / 2);
        } else {
            int height = (int) getResources().getDimension(R.dimen.cloud_popup_height);
            cloudPopupBundle.putInt("cloud_item_height", height);
        }
        mCloudPopupFragment.setArguments(cloudPopupBundle);
        if (mActivity != null && mActivity.isActivityAlive() && mCloudPopupFragment != null) {
            try {
                getChildFragmentManager().beginTransaction()
                        .a(mCloudPopupCard.getId(), mCloudPopupFragment, mCloudPopupFragment.getClass().getSimpleName())
                        .b();
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private void removeCloudPopupFragment() {
        if (mActivity != null && mActivity.isActivityAlive()) {
            try {
                // Looked up by tag instead of through mCloudPopupFragment, so it finds whatever
                // fragment the child manager actually holds.
                Fragment cloudPopupFragment = getChildFragmentManager().findFragmentByTag(CloudPopupFragment.class.getSimpleName());
                if (cloudPopupFragment != null) {
                    getChildFragmentManager().beginTransaction()
                            .a(cloudPopupFragment)
                            .b();
                }
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void closeCloudPopup() {
        // Acts only when the popup is fully open. A close requested during the open animation is
        // ignored. Clearing the item keeps a later state save from reopening the popup.
        if (!mIsClosing && mCloudPopupOpen) {
            mIsClosing = true;
            mCurrentCloudItem = null;
            Point pivot = mCloudPopupCard.getOrigin();
            Rect closePopupRect = new Rect(mCloudPopupCard.getLeft(), mCloudPopupCard.getTop(), mCloudPopupCard.getRight(), mCloudPopupCard.getBottom());
            int xOffset = pivot.x - closePopupRect.left;
            // The pivot is the origin relative to the card's current bounds. With an origin y of
            // 412 and a card top of 560 the pivot y is -148; on a tablet with a toolbar of 56 it
            // becomes -260.
            int yOffset = pivot.y - closePopupRect.top;

            // If tablet, need to set the yOffset based off the actionbar height and calulate it differently
            if (mActivity.getResources().getBoolean(R.bool.isTablet)) {
                int actionBarHeight = mCloudActivity.findViewById(R.id.toolbar).getHeight();
                yOffset = yOffset - (2 * actionBarHeight);
            }

            mCloudPopupCard.setPivotX(xOffset);
            mCloudPopupCard.setPivotY(yOffset);
            mSpring.a(0.0);
        }
    }

    /**
     * Create the Dark background view to use when popup is open
     */
    private void createDarkBackground() {
        // A full-screen container that gets the toolbar elevation on Lollipop and later, with a
        // child view filled with the darkening colour.
        mBlur = new FrameLayout(mActivity);
        mBlur.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBlur.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        }

        FrameLayout darkenView = new FrameLayout(mActivity);
        darkenView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        darkenView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.cloud_popup_background_darken_color));
        mBlur.addView(darkenView);

        // A tap anywhere on the darkened area closes the popup.
        mBlur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCloudPopup();
            }
        });

        // Starts hidden. openCloudPopupAnimation makes it visible just before the spring starts.
        mBlur.setVisibility(View.GONE);
    }

    @Override
    public void onCloseClick() {
        // Called by the popup fragment. The item is cleared before closeCloudPopup runs its own
        // checks.
        mCurrentCloudItem = null;
        closeCloudPopup();
    }

    public boolean isCloudPopupOpen() {
        // True only after the open animation has come to rest. It is false while opening and false
        // again once the close has rested.
        return mCloudPopupOpen;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the two observers registered in prepareFragment.
        mActivity.getContentResolver().unregisterContentObserver(mCloudContentObserver);
        mActivity.getContentResolver().unregisterContentObserver(mAttendeesContentObserver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Passes activity results to the popup child fragment found by its tag.
        getChildFragmentManager().findFragmentByTag(CloudPopupFragment.class.getSimpleName()).onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are forwarded only while the popup is fully open, through the popup's
        // own handler method.
        if(mCloudPopupFragment != null && isCloudPopupOpen()) {
            mCloudPopupFragment.onCloudFragmentRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super is called. The value may be null when no bubble is selected.
        outState.putParcelable(CLOUD_ITEM, mCurrentCloudItem);
        super.onSaveInstanceState(outState);
    }
}
