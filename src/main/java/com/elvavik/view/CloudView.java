/*
 * A view that hands its adapter's bubble list to a CloudAnimator for both drawing and touch
 * handling. Adapter changes are staged as added and removed items. When onDraw sees any, it draws
 * the current bubbles, applies the changes and invalidates, so the next frame shows the new set.
 * setAdapter must be called before the view is measured, drawn or touched, because those paths use
 * the adapter without a null check.
 */
package com.elvavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvavik.ElvavikApplication;
import com.elvavik.R;
import com.elvavik.adapter.CloudAdapter;
import com.elvavik.listener.BubbleClickListener;
import com.elvavik.util.CloudAnimator;

/**
 * Draws the bubbles supplied by a {@link CloudAdapter} and forwards touches on them.
 */
public class CloudView extends View {

    private Point screenSize;
    private int offscreenOffset;
    private CloudAnimator cloudRenderer;
    private boolean pendingRefresh;
    private CloudAdapter adapter;

    private int toolbarHeight;

    private int statusBarHeight;

    public CloudView(Context context) {
        this(context, null);
    }

    public CloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The animator gets this view and is initialized before the rest of the setup.
        cloudRenderer = new CloudAnimator(this);
        cloudRenderer.initialize();

        screenSize = new Point();
        ElvavikApplication.display.getSize(screenSize);

        // Together with the screen size, these values are read once here and reused by every
        // measure pass.
        offscreenOffset = (int) getResources().getDimension(R.dimen.off_sceen_offset_for_new_cloud_items);
        toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);

        // Looks up the platform's status bar height; if the platform does not define it, the
        // height counts as 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = resourceId > 0
                ? getResources().getDimensionPixelSize(resourceId)
                : 0;
    }

    public void setBubbleClickListener(BubbleClickListener bubbleClickListener) {
        cloudRenderer.setBubbleClickListener(bubbleClickListener);
    }

    public void setAdapter(CloudAdapter adapter) {
        this.adapter = adapter;
        // Both invalidate and requestLayout are needed: the bubbles must be redrawn, and onMeasure
        // must run again because the content height may have changed.
        this.adapter.setDataChangeListener(new CloudAdapter.DataChangeListener() {
            @Override
            public void onDataChanged() {
                CloudView.this.invalidate();
                CloudView.this.requestLayout();
            }
        });
        invalidate();
    }

    public CloudAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Without pending changes, just draw the current bubbles.
        if (adapter.getAddedItems().size() == 0 && adapter.getRemovedItems().size() == 0) {
            drawClouds(canvas);
        }

        // Otherwise draw once more and then apply the pending changes; touches are ignored meanwhile.
        else if (adapter.getAddedItems().size() > 0 || adapter.getRemovedItems().size() > 0) {
            pendingRefresh = true;
            drawAndReset(canvas);
        }
    }

    private void drawAndReset(Canvas canvas) {
        drawClouds(canvas);
        finishDraw();
    }

    /**
     * Applies the staged changes after the frame is drawn, then invalidates so the next onDraw
     * draws the updated bubble list.
     */
    private void finishDraw() {
        pendingRefresh = false;
        adapter.applyPendingChanges();
        invalidate();
    }

    private void drawClouds(Canvas canvas) {
        cloudRenderer.draw(canvas, adapter.getBubbles());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: a 1920 px screen with a 168 px toolbar and a 72 px status bar leaves 1680. A
        // content height of 2500 measures 2500; a content height of 1000 measures 1680.
        int height = screenSize.y - toolbarHeight - statusBarHeight;
        int dataHeight = (int) adapter.getContentHeight();

        int targetHeight = dataHeight >= height
                ? dataHeight
                : height;

        setMeasuredDimension(widthMeasureSpec, targetHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While a refresh is pending, touches are not consumed; otherwise the renderer decides,
        // against the current bubbles.
        return !pendingRefresh && cloudRenderer.handleTouch(event, adapter.getBubbles());
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false lets the framework skip an offscreen buffer when the view is drawn with
        // alpha.
        return false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Report a height of at least 2000 pixels.
        super.onSizeChanged(w, Math.max(h, 2000), oldw, oldh);
    }
}
