/*
 * Keeps an ordered list of feed fragments for a FragmentPagerAdapter. Subclasses still supply
 * getItem and getCount; getFragment is a lookup that returns null for any position, including a
 * negative one, that lies outside the list.
 */
package com.elvavik.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.elvavik.base.BaseActivityFeedFragment;

import java.util.ArrayList;

public abstract class BitViewPagerAdapter extends FragmentPagerAdapter
{
    private ArrayList<BaseActivityFeedFragment> mFragments = new ArrayList<>();

    public BitViewPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    public void addFragment(BaseActivityFeedFragment fragment)
    {
        mFragments.add(fragment);
    }

    public BaseActivityFeedFragment getFragment(int position)
    {
        BaseActivityFeedFragment fragment = null;

        try {
            fragment = mFragments.get(position);
        }
        catch(IndexOutOfBoundsException e) {
            // out-of-range positions return null
        }

        return fragment;
    }

    /**
     * Returns the adapter's own list, so changes made by callers affect it directly.
     */
    public ArrayList<BaseActivityFeedFragment> getFragments()
    {
        return mFragments;
    }
}
