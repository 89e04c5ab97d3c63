/*
 * Pull-to-refresh container that asks an attached BitViewPager whether its content can still
 * scroll up.
 */
package com.elvavik.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A {@link android.support.v4.widget.SwipeRefreshLayout} that defers its scroll check
 * to a {@link com.elvavik.view.BitViewPager}.
 */
public class SwipeRefreshViewPagerLayout extends SwipeRefreshLayout {

    private BitViewPager pager;

    public SwipeRefreshViewPagerLayout(Context context) {
        this(context, null);
    }

    public SwipeRefreshViewPagerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean b() {
        return pager != null ? pager.canScrollUp() : false;
    }

    public void setBitViewPager(BitViewPager pager) {
        this.pager = pager;
    }
}
