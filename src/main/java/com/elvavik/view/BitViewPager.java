/*
 * A ViewPager that reports whether the list on its current page is scrolled away from the top. Its
 * adapter must be a FragmentListPagerAdapter whose fragments expose a RecyclerView with a
 * LinearLayoutManager.
 */
package com.elvavik.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.elvavik.adapter.FragmentListPagerAdapter;

public class BitViewPager extends ViewPager {

    public BitViewPager(Context context) {
        super(context);
    }

    public BitViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns true only when a fragment exists for the current item, its list has children, and
     * either n() is above zero or the first child sits above the padding. Otherwise it returns
     * false, so a missing fragment or an empty list reads as not scrolled.
     */
    public boolean isListScrolled() {
        FragmentListPagerAdapter adapter = (FragmentListPagerAdapter) getAdapter();
        boolean listIsAtTop = false;

        if (adapter.getFragment(getCurrentItem()) != null) {
            RecyclerView currentListView = adapter.getFragment(getCurrentItem()).getRecyclerView();
            LinearLayoutManager layoutManager = (LinearLayoutManager) currentListView.getLayoutManager();

            // Example: with a top padding of 16 and the first child's top at 0, 0 < 16 gives true
            // even when n() is 0.
            listIsAtTop = (currentListView.getChildCount() > 0) &&
                    (layoutManager.n() > 0
                            || currentListView.getChildAt(0).getTop() < currentListView.getPaddingTop());
        }

        return listIsAtTop;
    }
}
