/*
 * Custom-drawn cloud of artist bubbles whose geometry comes from an adapter, with drawing and
 * hit-testing done by CloudHelper. When the adapter reports a change, the view starts a short
 * cross-fade, relayouts and redraws. onDraw drives the fade frame by frame until progress reaches
 * 1, then draws the resting layout. Height and touch targets follow the same single-line flag.
 */
package com.elvavik.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elvavik.adapter.SmallCloudViewAdapter;
import com.elvavik.interfaces.OnBubbleClickListener;
import com.elvavik.object.ArtistStub;
import com.elvavik.util.CloudHelper;

import java.util.LinkedHashMap;

public class SmallCloudView extends View
{
    private static final long FADE_ANIMATION_LENGTH = 300;

    private long mElapsedAnimationTime;

    private SmallCloudViewAdapter mAdapter;
    private CloudHelper mCloudHelper;

    public enum AnimationState { IDLE, SHOW_MORE, SHOW_LESS }

    private AnimationState mAnimationState = AnimationState.IDLE;
    private long mAnimationStartTime;

    public SmallCloudView(Context context) {
        this(context, null);
    }

    public SmallCloudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallCloudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        mCloudHelper = new CloudHelper(this);
        mCloudHelper.initLayout();
    }

    public void setBubbleClickListener(OnBubbleClickListener bubbleClickListener) {
        mCloudHelper.setBubbleClickListener(bubbleClickListener);
    }

    public void setAdapter(SmallCloudViewAdapter adapter) {
        mAdapter = adapter;

        // Collapsing to a single line fades out and expanding fades in; requestLayout is needed
        // because onMeasure returns a different height in each mode.
        mAdapter.setExpandContractListener(new SmallCloudViewAdapter.ExpandContractListener() {
            @Override
            public void onVisibleContentChanged() {
                if (mAdapter.isShowingSingleLine())
                    beginShowLessAnimation();
                else
                    beginShowMoreAnimation();

                requestLayout();
                invalidate();
            }
        });

        measure(getMeasuredWidth(), getMeasuredHeight());
        invalidate();
    }

    public void beginShowMoreAnimation() {
        mAnimationState = AnimationState.SHOW_MORE;
        beginAnimation();
    }

    public void beginShowLessAnimation() {
        mAnimationState = AnimationState.SHOW_LESS;
        beginAnimation();
    }

    /**
     * A new call mid-fade resets the start time, so the fade restarts from zero progress.
     */
    private void beginAnimation() {
        mElapsedAnimationTime = 0L;
        mAnimationStartTime = System.currentTimeMillis();
        invalidate();
    }

    /**
     * Hidden artists fade in while the more stub fades out; at 150 ms, percentage 0.5 gives
     * targetAlpha 127 and moreAlpha 128.
     */
    private void animateShowMore(Canvas canvas) {
        float percentage = calculateProgress();
        int targetAlpha = (int) (percentage * 255);
        int moreAlpha = 255 - targetAlpha;
        animateChange(canvas, targetAlpha, moreAlpha, percentage);
    }

    /**
     * Mirror of show-more: hidden artists fade out while the more stub fades back in.
     */
    private void animateShowLess(Canvas canvas) {
        float percentage = calculateProgress();
        int moreAlpha = (int) (percentage * 255);
        int targetAlpha = 255 - moreAlpha;
        animateChange(canvas, targetAlpha, moreAlpha, percentage);
    }

    /**
     * Progress is elapsed wall-clock time over 300 ms, capped at 1, so a late frame at 450 ms
     * still yields 1 and ends the fade.
     */
    private float calculateProgress() {
        mElapsedAnimationTime = System.currentTimeMillis() - mAnimationStartTime;
        return Math.min(mElapsedAnimationTime / (float) FADE_ANIMATION_LENGTH, 1f);
    }

    /**
     * Only hidden artists and the more stub get alpha entries; other artists in the drawn bounds
     * map are left to CloudHelper's default handling.
     */
    private void animateChange(Canvas canvas, int targetAlpha, int moreAlpha, float percentage) {
        LinkedHashMap<ArtistStub, Integer> alphaMap = new LinkedHashMap<ArtistStub, Integer>();
        for (ArtistStub artist : mAdapter.getHiddenArtists())
            alphaMap.put(artist, targetAlpha);
        alphaMap.put(mAdapter.getMoreStub(), moreAlpha);
        mCloudHelper.drawCloud(canvas, mAdapter.getArtistBoundsMapWithMore(), alphaMap);

        // Each frame below full progress schedules the next by invalidating; the last frame
        // switches to IDLE, which redraws once in the resting layout.
        if (percentage < 1f)
            invalidate();
        else
            endAnimation();
    }

    private void endAnimation() {
        mAnimationState = AnimationState.IDLE;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mAnimationState) {
            case SHOW_MORE:
                animateShowMore(canvas);
                break;
            case SHOW_LESS:
                animateShowLess(canvas);
                break;
            case IDLE:
                if (mAdapter != null)
                    mCloudHelper.drawCloud(canvas,
                            (mAdapter.isShowingSingleLine()) ? mAdapter.getSingleLineBounds() : mAdapter.getArtistBoundsMap());
                break;
            default:
                break;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With an adapter, height is the single-row height or the total cloud height truncated to
        // int, matching the bounds set onDraw paints.
        if (mAdapter != null)
            setMeasuredDimension(widthMeasureSpec,
                    (mAdapter.isShowingSingleLine()) ? mAdapter.getSingleRowHeight() : (int) mAdapter.getTotalHeight());
        else
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mAdapter == null)
            return super.onTouchEvent(event);
        // Touches are hit-tested against the same bounds set that onDraw paints while idle.
        return mCloudHelper.onTouchEvent(event,
                (mAdapter.isShowingSingleLine()) ? mAdapter.getSingleLineBounds() : mAdapter.getArtistBoundsMap());
    }
}
