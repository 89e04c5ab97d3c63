/*
 * Supplies left-edge geometry and swipe rules for a SideSheetBehavior, reading every size and
 * threshold from the behavior's k0, d0, m0, n0, o0, i0 and j0 on each call, so results follow the
 * behavior's current values. The offset range runs from getMinOffset, which is d0 plus k0 to the
 * left of zero, up to getMaxOffset, and getExpandedFraction maps a position linearly onto that
 * range. Margins are read and written through leftMargin only.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

// Delegate for a sheet placed on the left edge of its parent.
public final class LeftEdgeSheetDelegate extends EdgeSheetDelegate {
    public final SideSheetBehavior sideSheet;

    public LeftEdgeSheetDelegate(SideSheetBehavior sideSheet) {
        this.sideSheet = sideSheet;
    }

    @Override
    public int getSheetEdge() {
        return 1;
    }

    @Override
    public int getInnerMargin() {
        return sideSheet.k0();
    }

    @Override
    public int getCollapsedOffset() {
        return -sideSheet.d0();
    }

    @Override
    public int getMinOffset() {
        // Lies k0 further left than the collapsed offset, e.g. d0 80 and k0 20 give -100 against a
        // collapsed -80.
        return -sideSheet.d0() - sideSheet.k0();
    }

    @Override
    public int getMaxOffset() {
        // Clamped so the maximum offset is never negative.
        return Math.max(0, sideSheet.m0() + sideSheet.k0());
    }

    @Override
    public int getParentEdge(CoordinatorLayout coordinatorLayout) {
        return coordinatorLayout.getLeft();
    }

    @Override
    public int getOuterEdge(View child) {
        return child.getRight() + sideSheet.k0();
    }

    @Override
    public int getCurrentMargin(ViewGroup.MarginLayoutParams params) {
        return params.leftMargin;
    }

    @Override
    public int getStartMargin(ViewGroup.MarginLayoutParams params) {
        return params.leftMargin;
    }

    @Override
    public void setMargin(ViewGroup.MarginLayoutParams params, int value) {
        params.leftMargin = value;
    }

    @Override
    public void updateMargin(ViewGroup.MarginLayoutParams params, int currentLeft, int newLeft) {
        // The new margin is applied only while currentLeft is at or below n0; otherwise the old
        // margin stays.
        if (currentLeft <= sideSheet.n0()) {
            params.leftMargin = newLeft;
        }
    }

    @Override
    public boolean isExpandingSwipe(float xVelocity) {
        // A positive x velocity, a swipe toward the right, counts as expanding.
        return (xVelocity > 0);
    }

    @Override
    public boolean shouldHide(View sheet) {
        // Hide when the right edge is left of the middle of the offset range
        return (sheet.getRight() < ((getMaxOffset() - getMinOffset()) / 2));
    }

    @Override
    public boolean isSwipeSignificant(float xVelocity, float yVelocity) {
        // Needs both a mostly horizontal direction, as judged by SwipeMath, and a horizontal speed
        // above o0.
        return SwipeMath.isMostlyHorizontal(xVelocity, yVelocity) && Math.abs(xVelocity) > sideSheet.o0();
    }

    @Override
    public boolean shouldHideWithFriction(View child, float yPositionPercent) {
        // Projects the left edge by yPositionPercent times i0 and compares the absolute result to
        // j0, e.g. left -30, percent 0.5 and i0 100 give 20, hidden only if j0 is below 20.
        return Math.abs(child.getLeft() + (yPositionPercent * sideSheet.i0())) > sideSheet.j0();
    }

    @Override
    public float getExpandedFraction(int top) {
        float expandedOffset = getMinOffset();
        // Float arithmetic: with min -100 and max 20, top -40 gives 60 / 120 = 0.5; equal min and
        // max divide by zero and yield NaN or infinity rather than throwing.
        return (top - expandedOffset) / (getMaxOffset() - expandedOffset);
    }
}
