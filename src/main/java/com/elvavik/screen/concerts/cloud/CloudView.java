/*
 * Custom view that draws the artist cloud from a CloudViewAdapter and routes touches to a
 * CloudHelper. When the adapter reports pending new bounds or removed artists, onDraw draws the
 * current layout once, tells the adapter to commit the change and invalidates, so the next pass
 * draws the new layout. Touches are ignored while that commit is in progress. The adapter's change
 * callback triggers both a redraw and a new measure pass.
 */
package com.elvavik.screen.concerts.cloud;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.elvavik.R;

public class CloudView extends View {

    private static final int ANIMATE_AWAY_MARGIN = 30;

    private boolean mIsAnimatingDataSetChange;
    private CloudViewAdapter mAdapter;

    private CloudHelper mCloudHelper;

    private int NEW_ITEM_VERTICAL_OFFSET;
    private int mToolbarHeight;
    private int mStatusBarHeight;
    private long mAnimationStartTime;
    private Point mScreenSize;

    private static final long FILTER_ANIMATION_LENGTH = 500;
    private long mElapsedAnimationTime;

    public CloudView(Context context) {
        this(context, null);
    }

    public CloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    /**
     * The screen size is read once here and later sets the minimum measured height.
     */
    private void initLayout() {
        mCloudHelper = new CloudHelper(this);
        mCloudHelper.initLayout();

        mScreenSize = new Point();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getSize(mScreenSize);
        NEW_ITEM_VERTICAL_OFFSET = (int) getResources().getDimension(R.dimen.off_sceen_offset_for_new_cloud_items);
        mToolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);

        int statusBarId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the platform defines no status bar dimension.
        mStatusBarHeight = (statusBarId > 0) ? getResources().getDimensionPixelSize(statusBarId) : 0;

    }

    public CloudViewAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // setAdapter must be called before the first draw or measure, because both read the
        // adapter without a null check.
        if (mAdapter.getNewBoundsMap().size() == 0 && mAdapter.getRemovedArtists().size() == 0) {
            drawStaticCloud(canvas);
        } else if (mAdapter.getNewBoundsMap().size() > 0 || mAdapter.getRemovedArtists().size() > 0) {
            mIsAnimatingDataSetChange = true;
            animateCloudChange(canvas);
        }
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the larger of the screen height and the adapter's total height; for
        // example, a 1920 screen with 2400 of content measures 2400.
        int maxHeight = mScreenSize.y;
        if ((int) mAdapter.getTotalHeight() >= maxHeight) {
            maxHeight = (int) mAdapter.getTotalHeight();
        }
        setMeasuredDimension(widthMeasureSpec, maxHeight);
    }


    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // report a height of at least 2000
        int height = Math.max(h, 2000);

        super.onSizeChanged(w, height, oldw, oldh);
    }

    /**
     * Draws the layout as it stood before the change; endAnimation then swaps in the new bounds.
     */
    private void animateCloudChange(Canvas canvas) {
        drawStaticCloud(canvas);
        endAnimation();
    }

    private void drawStaticCloud(Canvas canvas) {
        mCloudHelper.drawCloud(canvas, mAdapter.getArtistBoundsMap());
    }


    /**
     * Clearing the flag re-enables touches. The invalidate queues a draw that finds no pending
     * change and draws statically.
     */
    private void endAnimation() {
        mIsAnimatingDataSetChange = false;
        mAdapter.onAnimationComplete();
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If we are animating deny all input , pretend the View does not exist
        if (!mIsAnimatingDataSetChange) {
            return mCloudHelper.onTouchEvent(event, mAdapter.getArtistBoundsMap());
        }
        return false;
    }


    public void setAdapter(CloudViewAdapter adapter) {
        mAdapter = adapter;
        // requestLayout is needed as well as invalidate, because a changed item set can change the
        // total height used by onMeasure.
        mAdapter.setOnDataSetChangedListener(() -> {
            invalidate();
            requestLayout();
        });
        invalidate();
    }

    public void setBubbleClickListener(OnBubbleClickListener bubbleClickListener) {
        mCloudHelper.setBubbleClickListener(bubbleClickListener);

    }
}
