/*
 * Hosts the three manage tabs (artists, RSVPs and friends) in a ViewPager tied to a TabLayout. The
 * page order is fixed by the ARTISTS, RSVPS and FRIENDS constants, which the child fragments also
 * return as their pager index. initLayout builds the pager adapter on the child fragment manager,
 * selects the page named by the launching intent and may show a tutorial over the tabs. The nested
 * adapter creates a new list fragment for each position it is asked for and records it.
 */
package com.elvavik.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.b.ac;
import android.support.v4.b.ag;
import android.support.v4.b.x;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.c.BaseFragment3;
import com.elvavik.c.BaseListFragment;
import com.elvavik.object.ManageProfileTutorialManager;

import java.util.ArrayList;

public class ManageFragment extends BaseFragment3
{
    /**
     * These values are both pager positions and the indexes the child fragments report and compare
     * against the current page, so reordering them changes which tab each fragment matches.
     */
    public static final int ARTISTS = 0;
    public static final int RSVPS   = 1;
    public static final int FRIENDS = 2;

    private ViewPager mViewPager;

    @Override
    protected int[] getFlags() {
        return getResources().getIntArray(R.array.manage_flags);
    }

    @Override
    protected String getScreenName() {
        return "My Profile Screen";
    }

    @Override
    public boolean isTopLevel() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.manage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_manage;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {}

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        TabLayout tabLayout = (TabLayout)mRoot.findViewById(R.id.tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager = (ViewPager)mRoot.findViewById(R.id.am_pager);
        ManageViewPagerAdapter manageViewPagerAdapter = new ManageViewPagerAdapter(getChildFragmentManager());
        // With three pages, a limit of 2 keeps every tab's fragment alive whichever page is shown,
        // so all three stay loaded with their observers registered.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(manageViewPagerAdapter);
        tabLayout.setupWithViewPager(mViewPager);

        if(mActivity.getIntent() != null) {
            // A missing page_index extra falls back to the artists tab at position 0.
            int page = mActivity.getIntent().getIntExtra("page_index", ManageFragment.ARTISTS);
            mViewPager.setCurrentItem(page);
        }

        // The tutorial anchors on the tab layout and draws into the activity's content view.
        if(ManageProfileTutorialManager.shouldShow()) {
            final ManageProfileTutorialManager tutorialManager = new ManageProfileTutorialManager();
            tutorialManager.show(mActivity, tabLayout, (ViewGroup)mActivity.findViewById(android.R.id.content), tabLayout);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Works only after initLayout has assigned mViewPager; an earlier call dereferences a null
     * field.
     */
    public int getCurrentViewPagerPage() {
        return mViewPager.getCurrentItem();
    }

    @Override
    protected int getMenuResId () {
        return R.menu.search;
    }

    private class ManageViewPagerAdapter extends ag
    {
        private ArrayList<BaseListFragment> aFragments = new ArrayList<>();
        public ManageViewPagerAdapter(ac fm) {
            super(fm);
        }

        @Override
        public x getItem(int i) {
            BaseListFragment fragment;
            // Only positions 0 to 2 are handled, matching getCount of 3; any other ordinal throws.
            switch(i) {
                case ARTISTS:
                    fragment = new ManageArtistsFragment();
                    break;
                case RSVPS:
                    fragment = new ManageRsvpsFragment();
                    break;
                case FRIENDS:
                    fragment = new ManageFriendsFragment();
                    break;
                default:
                    throw new IllegalArgumentException("tab ordinal not found");
            }
            // Each created fragment is appended, so getFragments returns fragments in creation
            // order rather than by position.
            aFragments.add(fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            int stringId;
            switch(position) {
                case ARTISTS:
                    stringId = R.string.artists_manage_tab;
                    break;
                case RSVPS:
                    stringId = R.string.rsvps_manage_tab;
                    break;
                case FRIENDS:
                    stringId = R.string.friends_manage_tab;
                    break;
                default:
                    throw new NullPointerException("no title for position found:" + position);
            }
            return getString(stringId);
        }

        public ArrayList<BaseListFragment> getFragments() {
            return aFragments;
        }
    }
}
