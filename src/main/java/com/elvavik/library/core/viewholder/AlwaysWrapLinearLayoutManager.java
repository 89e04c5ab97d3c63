/*
 * Measures a RecyclerView to fit its items whenever either measure spec is not exact. It takes
 * items one at a time from the recycler, sums their sizes along the scroll axis and takes the
 * first item's size across it. Each measured size goes into the shared mChildSizes buffer, which
 * doubles as a cache: when an item can't be measured, or mSkipChildMeasure is set, the last stored
 * size stands in. Measuring stops once the sum reaches a bounded spec; then padding is added and
 * the result is clamped. For a RecyclerView built with if-content-scrolls over-scroll, the mode is
 * then switched on whether content fills the space.
 */
package com.elvavik.library.core.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import unnamed.Log2;

/**
 * A {@code LinearLayoutManager} version that will always <b>wrap</b> its children, measuring them itself
 * unless both measure specs are exact.
 */
public class AlwaysWrapLinearLayoutManager extends LinearLayoutManager {

    /**
     * Static and process-wide: once a reflective failure clears it, no instance tries again.
     */
    public static boolean sInsetsHackEnabled = true;

    /**
     * Looked up on first use and reused afterwards.
     */
    public static Field sInsetsField;

    /**
     * Index 0 holds a width and index 1 a height, both including margins; values persist between
     * measure passes.
     */
    public final int[] mChildSizes = new int[2];

    /**
     * Null when built from a Context, which turns off the over-scroll adjustment at the end of
     * onMeasure.
     */
    public final RecyclerView mRecyclerView;

    public final Rect mDecorRect = new Rect();

    /**
     * When true, every item is counted with the cached mChildSizes, so all items are assumed to be
     * the same size and none are measured.
     */
    public boolean mSkipChildMeasure;

    /**
     * Seed size in pixels along the scroll axis, used for items counted before any item has been
     * measured.
     */
    public int mDefaultChildSize = 100;

    /**
     * Only OVER_SCROLL_IF_CONTENT_SCROLLS makes onMeasure change the view's mode; the default
     * leaves it untouched.
     */
    public int mOverScrollMode = View.OVER_SCROLL_ALWAYS;

    public AlwaysWrapLinearLayoutManager(Context context, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mRecyclerView = null;
    }

    public AlwaysWrapLinearLayoutManager(RecyclerView recyclerView, @RecyclerView.Orientation int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        mRecyclerView = recyclerView;
        mOverScrollMode = ViewCompat.getOverScrollMode(recyclerView);
    }

    // Reflectively marks the insets of the layout params as dirty so decorations get recalculated
    public static void markInsetsDirty(RecyclerView.LayoutParams params) {
        if (sInsetsHackEnabled) {
            try {
                if (sInsetsField == null) {
                    sInsetsField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                    sInsetsField.setAccessible(true);
                }
                sInsetsField.set(params, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A missing field or denied access turns the lookup off for the rest of the
                // process and logs once.
                disableInsetsHack();
            }
        }
    }

    @SuppressWarnings("MagicConstant")
    public static int makeUnspecifiedMeasureSpec() {
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public static void disableInsetsHack() {
        sInsetsHackEnabled = false;
        Log2.logTrace("AlwaysWrapLinearLayoutManager", "Can't make LayoutParams insets dirty, decorations measurements might be incorrect");
    }

    /**
     * The null check covers calls made while the superclass constructor runs, before this class's
     * field initializer has assigned mChildSizes.
     */
    @Override
    public void setOrientation(int orientation) {
        // The cached sizes are zeroed when the argument differs from getOrientation(), so initChildSizes fills
        // them again on the next measure.
        if (mChildSizes != null && getOrientation() != orientation) {
            mChildSizes[0] = 0;
            mChildSizes[1] = 0;
        }

        super.setOrientation(orientation);
    }

    /**
     * Seeds the cache only when both entries are zero, that is, before the first measure or after
     * an orientation change. A vertical list takes the full available width and mDefaultChildSize
     * as height; a horizontal one does the reverse.
     */
    public final void initChildSizes(int widthSize, int heightSize, boolean vertical) {
        if (mChildSizes[0] == 0 && mChildSizes[1] == 0) {
            if (vertical) {
                mChildSizes[0] = widthSize;
                mChildSizes[1] = mDefaultChildSize;
            } else {
                mChildSizes[0] = mDefaultChildSize;
                mChildSizes[1] = heightSize;
            }
        }
    }

    public final void logMeasureFailure(int i) {
        Log2.logTrace("LinearLayoutManager", "Can't measure child #" + i +
                ", previously used dimensions will be reused." +
                "To remove this message either use #setChildSize() method or don't run RecyclerView animations");
    }

    /**
     * Writes the item's margin-inclusive size into dest. If the view can't be obtained, dest is
     * left untouched, so callers reuse the previous item's size.
     */
    public final void measureChild(RecyclerView.Recycler recycler, int position, int widthSize, int heightSize, int[] dest) {
        final View child;
        try {
            child = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // may fail while animations run; the previous dimensions are kept
            Log2.logTrace("AlwaysWrapContentLinearLayoutManager", "AlwaysWrapContentLinearLayoutManager doesn't work well with animations. Consider switching them off", e);
            return;
        }
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();

        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int hMargin = p.leftMargin + p.rightMargin;
        int vMargin = p.topMargin + p.bottomMargin;

        // Dirtied before, so the decoration sizes below reflect this child, and again after
        // measuring, so the real layout pass recomputes them rather than reusing values from this
        // temporary measure.
        markInsetsDirty(p);
        calculateItemDecorationsForChild(child, mDecorRect);
        int hDecor = getLeftDecorationWidth(child) + getRightDecorationWidth(child);
        int vDecor = getTopDecorationHeight(child) + getBottomDecorationHeight(child);

        // Padding, margins and decorations are taken off the available size; along the scrollable
        // axis a wrap-content child is measured without a bound.
        child.measure(
                RecyclerView.LayoutManager.getChildMeasureSpec(widthSize, hPadding + hMargin + hDecor, p.width, canScrollHorizontally()),
                RecyclerView.LayoutManager.getChildMeasureSpec(heightSize, vPadding + vMargin + vDecor, p.height, canScrollVertically()));

        // The child layout is now the size we want
        dest[0] = getDecoratedMeasuredWidth(child) + p.leftMargin + p.rightMargin;
        dest[1] = getDecoratedMeasuredHeight(child) + p.bottomMargin + p.topMargin;

        markInsetsDirty(p);
        // Returned to the recycler so the layout pass can reuse the view instead of creating it
        // again.
        recycler.recycleView(child);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        // UNSPECIFIED is mode 0, so these are true only for AT_MOST or EXACTLY, where the size is
        // a real bound that can stop the loop and clamp the result.
        boolean canUseWidth = widthMode != 0;
        boolean canUseHeight = heightMode != 0;

        boolean hasWidthSpecExactSize = widthMode == View.MeasureSpec.EXACTLY;
        boolean hasHeightSpecExactSize = heightMode == View.MeasureSpec.EXACTLY;
        int unspecifiedMeasureSpec = makeUnspecifiedMeasureSpec();

        // Exact specs in both directions need no wrapping
        if (hasWidthSpecExactSize && hasHeightSpecExactSize) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            return;
        }

        boolean isVertical = getOrientation() == VERTICAL;

        initChildSizes(widthSize, heightSize, isVertical);

        recycler.clear();
        int itemCount = state.getItemCount();
        // The adapter count can exceed the state's count; positions beyond the state's count are
        // logged, not measured, and counted with the last cached size.
        int childLayoutCount = getItemCount();

        int layoutWidth = 0;
        int layoutHeight = 0;

        // Example, vertical with an AT_MOST height of 500 and items 120 tall: the sum runs 120,
        // 240, 360, 480, 600, and the loop stops after the fifth item, so a long list measures
        // only the items that fit plus one.
        for (int i = 0; i < childLayoutCount; i++) {
            if (!mSkipChildMeasure) {
                if (isVertical) {
                    if (i < itemCount) {
                        measureChild(recycler, i, widthSize, unspecifiedMeasureSpec, mChildSizes);
                    } else {
                        logMeasureFailure(i);
                    }

                    layoutHeight += mChildSizes[1];

                    // The cross-axis size comes from the first item alone; later, larger items do
                    // not widen or heighten the result.
                    if (i == 0) {
                        layoutWidth = mChildSizes[0];
                    }
                } else {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecifiedMeasureSpec, heightSize, mChildSizes);
                    } else {
                        logMeasureFailure(i);
                    }

                    layoutWidth += mChildSizes[0];

                    if (i == 0) {
                        layoutHeight = mChildSizes[1];
                    }
                }
            } else {
                if (isVertical) {
                    layoutHeight += mChildSizes[1];

                    if (i == 0) {
                        layoutWidth = mChildSizes[0];
                    }
                } else {
                    layoutWidth += mChildSizes[0];

                    if (i == 0) {
                        layoutHeight = mChildSizes[1];
                    }
                }
            }

            if (isVertical && canUseHeight && layoutHeight >= heightSize) {
                break;
            } else if (!isVertical && canUseWidth && layoutWidth >= widthSize) {
                break;
            }
        }

        // Continuing the example with 10 px top and bottom padding: 600 + 20 = 620 is clamped to
        // 500, while three items give 360 + 20 = 380, which stays unclamped.
        if (!hasWidthSpecExactSize) {
            layoutWidth += getPaddingLeft() + getPaddingRight();

            if (canUseWidth) {
                layoutWidth = Math.min(layoutWidth, widthSize);
            }
        } else {
            layoutWidth = widthSize;
        }

        if (!hasHeightSpecExactSize) {
            layoutHeight += getPaddingTop() + getPaddingBottom();

            if (canUseHeight) {
                layoutHeight = Math.min(layoutHeight, heightSize);
            }
        } else {
            layoutHeight = heightSize;
        }

        setMeasuredDimension(layoutWidth, layoutHeight);

        // The overflow tests repeat the loop's stop condition on the final padded size: the 500
        // case above sets OVER_SCROLL_ALWAYS, the 380 case OVER_SCROLL_NEVER.
        if (mRecyclerView != null && mOverScrollMode == View.OVER_SCROLL_IF_CONTENT_SCROLLS) {
            boolean overflowsVertically = (isVertical && canUseHeight && layoutHeight >= heightSize);
            boolean overflowsHorizontally = (!isVertical && canUseWidth && layoutWidth >= widthSize);
            boolean overflowsScroll = overflowsHorizontally || overflowsVertically;

            ViewCompat.setOverScrollMode(mRecyclerView, overflowsScroll ? View.OVER_SCROLL_ALWAYS : View.OVER_SCROLL_NEVER);
        }
    }
}
