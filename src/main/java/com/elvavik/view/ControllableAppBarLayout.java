/*
 * An AppBarLayout that can be collapsed from code. It stores its CoordinatorLayout parent when
 * attached and its AppBarLayout.Behavior on the first measure, and collapse flings through that
 * behavior. collapse does nothing until both are present.
 */
package com.elvavik.view;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;

import com.elvavik.util.Logger;

import java.lang.ref.WeakReference;

public class ControllableAppBarLayout extends AppBarLayout {

    /**
     * Held weakly, so collapse must also check that get() still returns the layout.
     */
    private WeakReference<CoordinatorLayout> coordinatorRef;
    private AppBarLayout.Behavior behavior;

    public ControllableAppBarLayout(Context context) {
        super(context);
    }

    public ControllableAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // A wrong parent is only logged, not thrown; coordinatorRef then stays null and collapse
        // is a no-op.
        if (getLayoutParams() instanceof CoordinatorLayout.LayoutParams && getParent() instanceof CoordinatorLayout) {
            coordinatorRef = new WeakReference<>((CoordinatorLayout) getParent());
        } else {
            Logger.logException(new IllegalStateException("Must be a child of CoordinatorLayout."));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        try {
            // The behavior is looked up once. A failed cast is logged and leaves the field null,
            // so later measure passes try again.
            if (behavior == null) {
                behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) getLayoutParams()).getBehavior();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void collapse() {
        if (coordinatorRef != null && behavior != null && coordinatorRef.get() != null) {
            // Fling the layout through its behavior with a velocity of five times its height
            behavior.onNestedFling(coordinatorRef.get(), this, null, 0.0F, getHeight() * 5, false);
        }
    }
}
