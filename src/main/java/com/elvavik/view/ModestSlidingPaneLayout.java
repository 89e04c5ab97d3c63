/*
 * Sliding pane layout that, once a ViewPager child is registered, lets a horizontal drag go to the
 * pager only if the pager has a page in that direction. Otherwise the drag is left to open the
 * pane. Without a registered pager it uses the default scroll check.
 */
package com.elvavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SlidingPaneLayout;
import android.util.AttributeSet;
import android.view.View;

public class ModestSlidingPaneLayout extends SlidingPaneLayout {
    private ViewPager mViewPagerChild;

    public ModestSlidingPaneLayout(Context context) {
        super(context);
    }

    public ModestSlidingPaneLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModestSlidingPaneLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewPagerChild(ViewPager viewPager) {
        mViewPagerChild = viewPager;
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // dx is negated into a pager direction, so a positive dx becomes a negative direction,
        // which needs a page before the current one.
        return mViewPagerChild != null ? canViewPagerScrollHorizontally(-dx) : super.canScroll(v, checkV, dx, x, y);
    }

    /**
     * A negative direction needs current item > 0, a positive one needs a later page, and zero
     * always yields true; the pager must already have an adapter.
     */
    private boolean canViewPagerScrollHorizontally(int direction) {
        return (direction >= 0 || mViewPagerChild.getCurrentItem() > 0)
                && (direction <= 0 || mViewPagerChild.getAdapter().getCount() - 1 > mViewPagerChild.getCurrentItem());
    }
}
