/*
 * Shows a cloud of artist bubbles with a two-stop slider that switches between every fetched
 * artist and only the tracked ones, and opens a spring-animated popup card for a tapped bubble.
 * CloudFetcher's update stream feeds loadAdapter, which splits each successful response into two
 * lists, hands one to the CloudViewAdapter, fades the spinner out and then calls
 * onCloudLoadFinished. A bubble tap stores the bubble bounds and item, then openCloudPopup adds a
 * dark overlay and a CloudPopupFragment and drives mSpring to 1. Closing drives the spring to 0,
 * and its rest callback removes the overlay and child fragment. The mIsOpening and mIsClosing
 * flags keep open and close transitions from overlapping.
 */
package com.elvavik.screen.concerts;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.model.Fetcher;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.util.BitBundle;
import com.elvavik.library.core.view.ObservableNestedScrollView;
import com.elvavik.library.core.view.PopupCard;
import com.elvavik.screen.EventLauncher;
import com.elvavik.screen.concerts.cloud.CloudFetcher;
import com.elvavik.screen.concerts.cloud.CloudPopupFragment;
import com.elvavik.screen.concerts.cloud.CloudView;
import com.elvavik.screen.concerts.cloud.CloudViewAdapter;
import com.elvavik.screen.concerts.cloud.OnBubbleClickListener;
import com.elvavik.screen.event.InviteFriendsToEventFragment;
import com.elvavik.view.BitSeekBar;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsEvents;
import unnamed.CacheManager;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorConsumer;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.Log2;
import unnamed.RxSchedulers;
import unnamed.RxUtils2;
import unnamed.EventStore;
import unnamed.StoreFactory;
import unnamed.StoreKind;
import unnamed.ToastUtils;

public class CloudFragment extends BaseChildFragment implements OnBubbleClickListener, CloudPopupFragment.CloudPopupViewListener {

    /**
     * Tag used for trace logs and for the ErrorConsumer on the fetcher subscription.
     */
    private final static String TAG = CloudFragment.class.getSimpleName();

    /* Save instance state */
    private final static String CLOUD_ITEM = "cloud_item";
    /**
     * Bundle keys used by onSaveInstanceState for the open item and the tapped bubble's bounds.
     */
    private final static String BUBBLE_VIEW_BOUNDS = "bubble_view_bounds";

    /**
     * These two values are both the seekbar progress the thumb snaps to and the mode stored in
     * mDefaultSnap; TOGGLE_POINT splits them, so releasing at 63 snaps to 100 (tracked) and
     * releasing at exactly 50 snaps to 0.
     */
    private final int RECOMMENDED_ARTISTS = 0;
    private final int TRACKED_ARTISTS = 100;
    private final int TOGGLE_POINT = 50;

    private FrameLayout mBlur;
    private RelativeLayout mRootCloudLayout;
    private BitSeekBar mSeekBar;
    private CloudFetcher mCloudFetcher;
    CloudViewAdapter mAdapter;
    private CloudView mCloudView;
    private PopupCard mCloudPopupCard;
    private ProgressBar mProgressSpinner;
    /**
     * mDefaultSnap is the active mode; mPrevSnap holds the mode from before the latest slider
     * release, so a real switch can be detected.
     */
    int mDefaultSnap = RECOMMENDED_ARTISTS;
    int mPrevSnap = RECOMMENDED_ARTISTS;
    /**
     * Item whose popup is open or waiting to reopen; null means no popup, which onBackPressed
     * relies on.
     */
    private CloudItem mCurrentCloudItem = null;
    /**
     * Filled by loadAdapter: the first list holds every item of the latest successful response,
     * the second only those whose artist has tracked status 1; both are cleared and refilled in
     * place.
     */
    List<CloudItem> mRecommendedArtists = new ArrayList<CloudItem>();
    List<CloudItem> mTrackedArtists = new ArrayList<CloudItem>();

    /**
     * The spring value runs from 0 (popup hidden) to 1 (popup shown); the two flags record which
     * way the current animation is heading.
     */
    private Spring mSpring;
    private boolean mIsOpening;
    private boolean mIsClosing;

    private CloudPopupFragment mCloudPopupFragment;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ObjectAnimator mSeekbarReenterAnimator;
    private boolean mHasCloudLoaded;
    /**
     * Bounds of the last tapped bubble; when set, they win over the bounds passed to
     * loadCloudPopupOrPane.
     */
    private RectF mBubbleViewBounds;
    private ObjectAnimator mSeekbarExitAnimator;
    /**
     * Last vertical scroll offset seen, used for scroll deltas and to convert a bubble's Y into an
     * on-screen popup origin.
     */
    private int mScrollPosition;
    private boolean mFromSavedInstance;

    /**
     * A null bundle gives the fragment null arguments.
     */
    public static CloudFragment create(BitBundle initVars) {
        CloudFragment cloudFragment = new CloudFragment();
        cloudFragment.setArguments(initVars != null ? initVars.toBundle() : null);
        return cloudFragment;
    }

    @Override
    public String getScreenName() {
        return "Concerts Tab - Cloud";
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.browse_by_artist);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment toReplaceWith, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, toReplaceWith, options);
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment toAdd, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, toAdd, options);
    }



    public CloudFragment() {
        super();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_cloud;
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        // The spring and its listener are built here; the listener later reads mCloudPopupCard and
        // mBlur on every update.
        createSpring();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        // How far the seekbar slides up when hidden, and also how far the content must scroll
        // before it hides.
        final int offsetPixels = (int) getResources().getDimension(R.dimen.bit_seekbar_offset);

        final ObservableNestedScrollView scroller = (ObservableNestedScrollView) mRoot.findViewById(R.id.fac_cloud_scroller);
        scroller.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRootCloudLayout = mRoot.findViewById(R.id.root_cloud);
        mProgressSpinner = mRoot.findViewById(R.id.fac_progress);
        mCloudPopupCard = mRoot.findViewById(R.id.fac_cloud_popup);
        mCloudView = mRoot.findViewById(R.id.fac_cloud_view);

        mSeekBar = mRoot.findViewById(R.id.wbs_seekbar_layout);
        mSeekBar.setPointLabels(getResources().getString(R.string.cloud_seekbar_start_point),
                getResources().getString(R.string.cloud_seekbar_end_point));
        mSeekBar.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // On release the thumb snaps to one end and the matching list is shown.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mAnalyticsHelper.trackEvent(AnalyticsEvents.ConcertEvents.moveSlider());
                mPrevSnap = mDefaultSnap;
                List<CloudItem> artists;
                if (seekBar.getProgress() > TOGGLE_POINT) {
                    mDefaultSnap = TRACKED_ARTISTS;
                    artists = mTrackedArtists;
                } else {
                    mDefaultSnap = RECOMMENDED_ARTISTS;
                    artists = mRecommendedArtists;
                }
                // The scroller returns to the top only when the mode really changes, not when the
                // thumb snaps back to the same end.
                if (mPrevSnap != mDefaultSnap) {
                    scroller.smoothScrollTo(0, 0);
                }
                // The copy freezes the list contents at release time, because loadAdapter clears
                // and refills the source lists in place.
                final List<CloudItem> animateList = new ArrayList<>();
                if (artists != null) {
                    animateList.addAll(artists);
                }

                // The adapter gets the items 100 ms later; the null check covers an adapter that
                // is missing when the runnable runs.
                scroller.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.setItems(animateList);
                        }
                    }
                }, 100);
                // Forces the thumb to 0 or 100 so it never rests in between.
                seekBar.setProgress(mDefaultSnap);
            }
        });

        // Scrolling up near the top pulls the seekbar down along with the content; scrolling up
        // further away animates it fully back; scrolling down past offsetPixels animates it up out
        // of view.
        scroller.setOnScrollChangedListener(new ObservableNestedScrollView.OnScrollChangedListener() {
            @Override
            public void onScroll(int l, int t) {
                int yDelta = t - mScrollPosition;
                mScrollPosition = t;
                if (yDelta < 0) {
                    if (mScrollPosition <= mSeekBar.getHeight() * 1.3f) {
                        if (mSeekbarReenterAnimator != null && mSeekbarReenterAnimator.isRunning()) {
                            mSeekbarReenterAnimator.cancel();
                        }
                        // The bar only moves toward 0: with translation -120 and scroll 80,
                        // max(-80, -120) gives -80, revealing it as the content nears the top.
                        int translation = Math.max(-mScrollPosition, Math.round(mSeekBar.getTranslationY()));
                        mSeekBar.setTranslationY(translation);
                    } else {
                        if (mSeekbarReenterAnimator == null || !mSeekbarReenterAnimator.isRunning()) {
                            // Each animator clears its own field when it ends or is cancelled so a
                            // fresh one is built next time, and on start it cancels the opposite
                            // animator so the two never fight over translationY.
                            mSeekbarReenterAnimator = ObjectAnimator.ofFloat(mSeekBar, "translationY", 0);
                            mSeekbarReenterAnimator.setDuration(200);
                            mSeekbarReenterAnimator.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    super.onAnimationStart(animation);
                                    if(mSeekbarExitAnimator != null && mSeekbarExitAnimator.isRunning()){
                                        mSeekbarExitAnimator.cancel();
                                    }
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    mSeekbarReenterAnimator = null;
                                }

                                @Override
                                public void onAnimationCancel(Animator animation) {
                                    super.onAnimationCancel(animation);
                                    mSeekbarReenterAnimator = null;
                                }
                            });
                            mSeekbarReenterAnimator.start();
                        }
                    }

                } else if (yDelta > 0 && t > offsetPixels) {
                    // Reached only on downward scrolls once the offset exceeds offsetPixels; a new
                    // exit animation starts only if none is running.
                    if (mSeekbarExitAnimator == null || !mSeekbarExitAnimator.isRunning()) {
                        mSeekbarExitAnimator = ObjectAnimator.ofFloat(mSeekBar, "translationY", -offsetPixels);
                        mSeekbarExitAnimator.setDuration(200);
                        mSeekbarExitAnimator.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                super.onAnimationStart(animation);
                                if(mSeekbarReenterAnimator != null && mSeekbarReenterAnimator.isRunning()){
                                    mSeekbarReenterAnimator.cancel();
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                mSeekbarExitAnimator = null;
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                super.onAnimationCancel(animation);
                                mSeekbarExitAnimator = null;
                            }
                        });
                        mSeekbarExitAnimator.start();
                    }
                }
            }

        });
        // Runs before the fetcher is set up, so on first creation the spinner is showing before
        // any update arrives.
        buildCloud();

        mSeekBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mSeekBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mSwipeRefreshLayout = mRoot.findViewById(R.id.fac_swipe_refresh);
        // Moves the refresh indicator down so it appears below the seekbar.
        mSwipeRefreshLayout.setProgressViewOffset(true, 0, (int) getResources().getDimension(R.dimen.bit_seekbar_offset_cloud));
        mSwipeRefreshLayout.setColorSchemeResources(R.color.bit_teal);
        // Pull-to-refresh triggers fetch(1); the indicator is stopped later in loadAdapter.
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            getAnalyticsHelper().trackAction("Refresh Pull", "Cloud List");
            if (mCloudFetcher != null) {
                mCloudFetcher.fetch(1);
            }
        });
        // The fetcher and its subscription are made once and disposed only on destroy, so they
        // outlive view recreation; on a recreated view fetch(2) runs if the adapter is empty and
        // fetch(3) otherwise. The activity supplier is read each time it is called, not captured
        // once.
        if (mCloudFetcher == null) {
            mCloudFetcher = new CloudFetcher(() -> mActivity, this);
            getDisposablesForOnDestroy().add(
                    mCloudFetcher.getUpdateObservable()
                            .subscribe(this::loadAdapter, new ErrorConsumer(TAG, false))
            );
            mCloudFetcher.fetch(2);
        } else {
            if (mAdapter != null && mAdapter.isEmpty()) {
                mCloudFetcher.fetch(2);
            } else {
                mCloudFetcher.fetch(3);
            }
        }

        // Each cache change triggers fetch(1) unless a fetch is already running; this subscription
        // ends with the view.
        getDisposablesForOnDestroyView().add(CacheManager.getInstance().changes().subscribe(i -> {
            if (!mCloudFetcher.isFetching()) {
                mCloudFetcher.fetch(1);
            }
        }));
    }

    /**
     * The cloud is laid out across the full screen width.
     */
    public int getCloudWidth() {
        return mActivity.getScreenSize().x;
    }

    /**
     * First build hides the cloud at alpha 0 behind the spinner so loadAdapter can fade it in;
     * with an adapter already present (view recreated) the cloud is shown at once and
     * onCloudLoadFinished reopens any pending popup.
     */
    private void buildCloud() {

        boolean isRedraw = true;
        if (mAdapter == null) {
            mAdapter = new CloudViewAdapter(mActivity, getCloudWidth());
            setProgressSpinnerVisible();
            mCloudView.setVisibility(View.GONE);
            mCloudView.setAlpha(0f);
            isRedraw = false;
        } else {
            mCloudView.setVisibility(View.VISIBLE);
            mCloudPopupCard.setAlpha(1f);
            setProgressSpinnerGone();
        }
        mCloudView.setAdapter(mAdapter);
        mCloudView.setBubbleClickListener(this);
        if (isRedraw) {
            onCloudLoadFinished();
        }
    }

    /**
     * The child fragment goes into the card container, tagged with its class's simple name so
     * removeCloudPopupFragment can find it; it is committed only while the activity is started,
     * and commit failures are reported instead of thrown.
     */
    private void buildCloudPopupFragment(CloudItem cloudItem) {
        mCloudPopupFragment = CloudPopupFragment.create(cloudItem);
        mCloudPopupFragment.setCloudPopupListener(this);
        if (mActivity != null && mActivity.isActivityStarted() && mCloudPopupFragment != null) {
            try {
                getChildFragmentManager().beginTransaction()
                        .add(mCloudPopupCard.getId(), mCloudPopupFragment, mCloudPopupFragment.getClass().getSimpleName())
                        .commit();
            } catch (Exception e) {
                Log2.reportException(e);
            }
        }
    }

    /**
     * Stores the bounds and the adapter's item for the tapped artist before opening its popup.
     */
    @Override
    public void onBubbleClick(RectF bubbleViewBounds, ArtistStub artistStub) {
        mAnalyticsHelper.trackAction("Cloud Item Click", "Cloud Artist");
        mAnalyticsHelper.trackEvent(AnalyticsEvents.ConcertEvents.selectArtist());
        mBubbleViewBounds = bubbleViewBounds;
        mCurrentCloudItem = mAdapter.getCloudItem(artistStub);
        loadCloudPopupOrPane(bubbleViewBounds);
    }

    /**
     * Bounds come from mBubbleViewBounds if set, else the argument, else a zero-size rect at the
     * screen centre; on a 1080x1920 display that is the point (540, 960). Nothing opens without a
     * current item.
     */
    public void loadCloudPopupOrPane(RectF bubbleViewBounds, boolean isAnimated) {
        if (mBubbleViewBounds != null) {
            bubbleViewBounds = mBubbleViewBounds;
        }
        if (bubbleViewBounds == null) {
            Display d = mActivity.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            d.getSize(size);
            bubbleViewBounds = new RectF(size.x / 2, size.y / 2, size.x / 2, size.y / 2);
        }
        if (mCurrentCloudItem != null) {
            openCloudPopup(bubbleViewBounds, mCurrentCloudItem, isAnimated);
        }
    }

    /**
     * Animated form used for bubble taps.
     */
    public void loadCloudPopupOrPane(RectF bubbleViewBounds) {
        loadCloudPopupOrPane(bubbleViewBounds, true);
    }

    /**
     * The refresh indicator stops only when neither the fetcher nor this update is still loading.
     * A response of 5 items with 2 tracked leaves 5 and 2 items in the lists, and the adapter gets
     * whichever list mDefaultSnap selects.
     */
    private void loadAdapter(Fetcher.Update<List<CloudItem>> update) {
        if (!mCloudFetcher.isFetching() && !update.isLoading()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        if (update != null && update.isSuccessful() && update.response() != null) {
            mTrackedArtists.clear();
            mRecommendedArtists.clear();
            if(update.response() != null) {
                mRecommendedArtists.addAll(update.response());

            }
            for (CloudItem item : update.response()) {
                if (item.getArtistStub().getTrackedStatus() == 1) {
                    mTrackedArtists.add(item);
                }
            }
            if (mDefaultSnap == TRACKED_ARTISTS) {
                mAdapter.setItems(mTrackedArtists);
            }else{
                mAdapter.setItems(mRecommendedArtists);
            }
        }

        // The spinner is visible only before the first load completes, so the 200 ms cross-fade to
        // the cloud runs once, and onCloudLoadFinished runs after it ends.
        if (mProgressSpinner.getVisibility() == View.VISIBLE) {
            Log2.logObject("animating the progress bar away");
            AnimatorSet set = new AnimatorSet();
            int animationDuration = 200;
            set.playTogether(
                    ObjectAnimator.ofFloat(mProgressSpinner, "alpha", 1f, 0f),
                    ObjectAnimator.ofFloat(mCloudView, "alpha", 0f, 1f)
            );
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    mCloudView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    mProgressSpinner.setVisibility(View.GONE);
                    onCloudLoadFinished();
                }
            });
            set.setDuration(animationDuration);
            set.start();
        }
    }

    /**
     * Reopens a popup left pending, without animation; the null bounds let the stored bounds or
     * the screen centre apply.
     */
    private void onCloudLoadFinished() {
        mHasCloudLoaded = true;

        if (mCurrentCloudItem != null && isAdded()) {
            loadCloudPopupOrPane(null, false);
        }
    }


    /**
     * Ignored while an opening animation runs. The popup grows from the bubble centre moved into
     * screen space: centre Y 900, scroll 300 and seekbar offset 120 give an origin Y of 720.
     */
    private void openCloudPopup(RectF bubbleViewBounds, CloudItem cloudItem, boolean isAnimated) {

        if (!mIsOpening && isAdded()) {
            createDarkBackground();

            Point originationPoint = new Point();
            originationPoint.x = (int) bubbleViewBounds.centerX();
            int seekBarOffset = (int) getResources().getDimension(R.dimen.bit_seekbar_offset);
            originationPoint.y = (int) bubbleViewBounds.centerY() - mScrollPosition + seekBarOffset;

            mCloudPopupCard.setVisibility(View.VISIBLE);
            mCloudPopupCard.setElevation(getResources().getDimension(R.dimen.top_layer_elevation));
            mCloudPopupCard.setOriginationPoint(originationPoint);
            // Inserting the overlay at the card's index shifts the card up one place, so the
            // overlay draws just beneath the card and over the cloud.
            mRootCloudLayout.addView(mBlur, mRootCloudLayout.indexOfChild(mCloudPopupCard));

            buildCloudPopupFragment(cloudItem);
            openCloudPopupAnimation(isAnimated);
        }
    }

    /**
     * Without animation the spring is left alone and mIsOpening stays false, so the overlay is
     * only made visible.
     */
    private void openCloudPopupAnimation(boolean isAnimated) {
        mBlur.setVisibility(View.VISIBLE);
        if (isAnimated) {
            mIsOpening = true;
            mSpring.setEndValue(1d);
        }
    }


    /**
     * Repeat calls during a close are ignored. The pivot is the origin point relative to the
     * card's top-left, so the card shrinks toward the bubble: origin (540, 720) with card left 40
     * and top 200 gives pivot (500, 520).
     */
    public void closeCloudPopup() {
        if (mIsClosing) {
            return;
        }
        mIsClosing = true;
        mIsOpening = false;
        mCurrentCloudItem = null;
        Point originationPoint = mCloudPopupCard.getOriginationPoint();
        Rect mPopupRect = new Rect(
                mCloudPopupCard.getLeft(), mCloudPopupCard.getTop(),
                mCloudPopupCard.getRight(), mCloudPopupCard.getBottom()
        );

        int w = originationPoint.x - mPopupRect.left;
        int h = originationPoint.y - mPopupRect.top;
        mCloudPopupCard.setPivotX(w);
        mCloudPopupCard.setPivotY(h);

        // Cleanup of the card, overlay and child fragment happens in the spring's rest callback,
        // not here.
        mSpring.setEndValue(0);
    }

    /**
     * A new full-size overlay with a darkened child is built on every open; tapping it closes the
     * popup, and it starts GONE until openCloudPopupAnimation shows it.
     */
    private void createDarkBackground() {
        mBlur = new FrameLayout(mActivity);
        mBlur.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mBlur.setElevation(getResources().getDimension(R.dimen.toolbar_elevation));
        FrameLayout darkBackgroundLayer = new FrameLayout(mActivity);
        darkBackgroundLayer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        darkBackgroundLayer.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.cloud_popup_background_darken_color));
        mBlur.addView(darkBackgroundLayer);
        mBlur.setOnClickListener(v -> onCloseClick());
        mBlur.setVisibility(View.GONE);
    }

    /**
     * Tension and friction come from integer resources. Each update applies the spring value to
     * the card's scale and alpha and the overlay's alpha, so at 0.5 the card is half size and half
     * transparent.
     */
    private void createSpring() {
        mSpring = SpringSystem.create().createSpring();
        SpringConfig config = new SpringConfig(
                getResources().getInteger(R.integer.tension),
                getResources().getInteger(R.integer.friction));
        mSpring.setSpringConfig(config);
        mSpring.addListener(new SpringListener() {

            @Override
            public void onSpringUpdate(Spring spring) {
                mCloudPopupCard.setScaleX((float) spring.getCurrentValue());
                mCloudPopupCard.setScaleY((float) spring.getCurrentValue());
                mBlur.setAlpha((float) spring.getCurrentValue());
                mCloudPopupCard.setAlpha((float) spring.getCurrentValue());
            }

            // An opening spring just clears its flag; a closing one hides the card, detaches the
            // overlay and removes the child fragment.
            @Override
            public void onSpringAtRest(Spring spring) {
                Log2.logTrace(TAG, "Spring is at rest");
                if (mIsOpening) {
                    mIsOpening = false;
                } else if (mIsClosing) {
                    Log2.logTrace(TAG, "Spring at rest mIsClosing set to False");
                    mIsClosing = false;
                    mCloudPopupCard.setVisibility(View.GONE);
                    if (mBlur != null) {
                        mRootCloudLayout.removeView(mBlur);
                    }
                    removeCloudPopupFragment();
                }
            }

            @Override
            public void onSpringActivate(Spring spring) {
                //Unused
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                //Unused
            }
        });
    }

    /**
     * Visibility and alpha are set together so the later fade always starts from a known alpha.
     */
    private void setProgressSpinnerGone() {
        mProgressSpinner.setVisibility(View.GONE);
        mProgressSpinner.setAlpha(0f);
    }

    private void setProgressSpinnerVisible() {
        mProgressSpinner.setVisibility(View.VISIBLE);
        mProgressSpinner.setAlpha(1f);
    }

    /**
     * Back is consumed only while a popup item is set, and it closes that popup.
     */
    @Override
    public boolean onBackPressed() {
        if (mCurrentCloudItem != null) {
            onCloseClick();
            return true;
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(CLOUD_ITEM, mCurrentCloudItem);
        outState.putParcelable(BUBBLE_VIEW_BOUNDS, mBubbleViewBounds);

        super.onSaveInstanceState(outState);
    }

    /**
     * Clears the item before closing so onBackPressed and onCloudLoadFinished no longer treat a
     * popup as pending.
     */
    @Override
    public void onCloseClick() {
        mCurrentCloudItem = null;
        closeCloudPopup();
    }

    private void goToInviteFriendsPage(Event event) {
        tryToReplaceSelfWithFragment(InviteFriendsToEventFragment.create(event, generateBitBundle()), null);
    }

    /**
     * Resets mIsClosing so a close interrupted by view teardown cannot block later closes, and
     * removes the popup fragment with the view.
     */
    @Override
    public void onDestroyView() {
        mIsClosing = false;
        removeCloudPopupFragment();
        super.onDestroyView();
    }

    /**
     * commitAllowingStateLoss lets removal go through even after state has been saved; failures
     * are reported, not thrown.
     */
    private void removeCloudPopupFragment() {
        if (mActivity != null && mActivity.isActivityStarted()) {
            try {
                Fragment cloudPopupFragment = getChildFragmentManager().findFragmentByTag(CloudPopupFragment.class.getSimpleName());
                if (cloudPopupFragment != null) {
                    getChildFragmentManager().beginTransaction().remove(cloudPopupFragment).commitAllowingStateLoss();
                }
            } catch (Exception e) {
                Log2.reportException(e);
            }
        }
    }

    /**
     * Shows a progress dialog, fetches the event, saves the response for the current user, then
     * reads the event back from the database by id; on the main thread it hides the dialog and
     * either navigates or shows an error toast. The call is disposed with the view.
     */
    @Override
    public void onInviteClicked(EventStub eventStub) {
        getAnalyticsHelper().trackAction("Button Click", "Invite");
        mActivity.showProgressDialog(R.string.loading);
        int id = AppPreferences.peekInstance().getUserId();

        Disposable disposable = RxUtils2.applySchedulers(StoreFactory.create(StoreKind.DEFAULT).fetchEvent(eventStub.getId()))
                .doOnSuccess(eventResponse -> new EventStore()
                        .saveEventResponse(mActivity, eventResponse, id))
                .map(eventResponse -> DatabaseHelper.get().core(mActivity)
                        .getEvent(eventStub.getId()))
                .observeOn(RxSchedulers.mainThread())
                .subscribe(event -> {
                    mActivity.hideProgressDialog();
                    goToInviteFriendsPage(event);
                }, e -> {
                    mActivity.hideProgressDialog();
                    ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
                });
        getDisposablesForOnDestroyView().add(disposable);
    }

    /**
     * A null stub is ignored.
     */
    @Override
    public void onEventClicked(EventStub eventStub) {
        if (eventStub != null) {
            EventLauncher.openEvent(this, eventStub.getId(), eventStub, generateBitBundle());
        }
    }
}
