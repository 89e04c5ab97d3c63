/*
 * Sizes a view and then builds a ConstraintSet from a ConstraintLayout for a target view's id. It
 * feeds the set a start value and an end value, at most one of which is nonzero, plus a ratio
 * string made from two integers. The start and end entry points both forward to the shared method
 * and differ only in the isStart flag they pass.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

/**
 * Helper object for ConstraintLayout operations.
 */
public final class ConstraintLayoutHelper {
    
    /**
     * Shared instance; the class keeps no other state.
     */
    public static final ConstraintLayoutHelper INSTANCE = new ConstraintLayoutHelper();
    
    /**
     * Sizes the view and applies a ConstraintSet with the given ratio to the target view.
     */
    public final void applyConstraintsWithMargin(
        View view,
        ConstraintLayout constraintLayout,
        View targetView,
        int side1Margin,
        int side2Margin,
        Integer marginPx,
        boolean isStart
    ) {
        // With a margin the view wraps its content both ways; without one it keeps a wrap-content
        // height but fills the parent's width.
        if (marginPx != null) {
            view.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            view.getLayoutParams().width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
        } else {
            view.getLayoutParams().height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            view.getLayoutParams().width = ConstraintLayout.LayoutParams.MATCH_PARENT;
        }
        
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.o(constraintLayout);
        
        // Only the side picked by isStart gets marginPx, and a null marginPx gives 0 to both; e.g.
        // isStart true and marginPx 16 give start 16 and end 0.
        int startMargin = (isStart && marginPx != null) ? marginPx : 0;
        int endMargin = (!isStart && marginPx != null) ? marginPx : 0;
        
        constraintSet.t(targetView.getId(), startMargin);
        constraintSet.x(targetView.getId(), endMargin);
        
        // The two ints are joined with a colon; e.g. 16 and 9 give "16:9".
        String ratio = side1Margin + ":" + side2Margin;
        constraintSet.V(targetView.getId(), ratio);
        
        constraintSet.i(constraintLayout);
    }
    
    /**
     * Passes isStart true, so any margin goes into the start value.
     */
    public final void applyStartConstraint(
        View view,
        ConstraintLayout constraintLayout,
        View startView,
        int leadingRatio,
        int trailingRatio,
        Integer startMarginPx
    ) {
        applyConstraintsWithMargin(view, constraintLayout, startView, leadingRatio, trailingRatio, startMarginPx, true);
    }
    
    /**
     * Passes isStart false, so any margin goes into the end value.
     */
    public final void applyEndConstraint(
        View view,
        ConstraintLayout constraintLayout,
        View endView,
        int leadingRatio,
        int trailingRatio,
        Integer endMarginPx
    ) {
        applyConstraintsWithMargin(view, constraintLayout, endView, leadingRatio, trailingRatio, endMarginPx, false);
    }
}
