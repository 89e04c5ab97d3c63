/*
 * Shows a two-tab screen pairing the saved credit cards list with past purchases. initLayout
 * attaches a ViewPager to the inner TabPagerAdapter, links the TabLayout to it in fixed mode and
 * opens the tab named by the optional "page_index" extra. The adapter builds one fragment per
 * position and gives each tab its title, so its page count, fragments and titles all rely on the
 * same two positions.
 */
package com.elvavik.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.base.BaseFragmentContainerActivity;
import com.elvavik.library.core.base.BasePageFragment;
import unnamed.ChildFragmentPagerAdapter;
import com.elvavik.library.ticketing.purchase.PastPurchasesFragment;
import com.google.android.material.tabs.TabLayout;

import unnamed.AndroidUiUtils;

public class SettingsPaymentAndPurchasesActivity extends BaseFragmentContainerActivity
{
    private String logTag = SettingsPaymentAndPurchasesActivity.class.getSimpleName();
    private ViewPager pager;
    private TabPagerAdapter pagerAdapter;

    public static Intent createIntent(Context context)
    {
        Intent intent = new Intent(context, SettingsPaymentAndPurchasesActivity.class);
        return intent;
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.past_purchases);
    }

    @Override
    public String getScreenName()
    {
        return null;
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_payment_and_purchases;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        pager = findViewById(R.id.apap_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // With only two pages, a limit of 1 keeps the other tab's fragment retained while one is
        // shown.
        pager.setOffscreenPageLimit(1);
        pager.setAdapter(pagerAdapter);
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        if (getIntent() != null)
        {
            // Without the extra the default 0 opens the credit cards tab; 1 opens purchases.
            pager.setCurrentItem(getIntent().getIntExtra("page_index", 0));
        }
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
        AndroidUiUtils.setStatusBarColor(this, R.color.status_bar_teal_color);
    }

    /**
     * Maps position 0 to the payment methods fragment and position 1 to past purchases;
     * createFragment, getCount and getPageTitle all depend on these two positions.
     */
    private class TabPagerAdapter extends ChildFragmentPagerAdapter
    {
        TabPagerAdapter(FragmentManager fm)
        {
            super(fm, null);
        }

        @Override
        public BasePageFragment createFragment(int position)
        {
            BasePageFragment fragment;

            switch (position)
            {
                case 0:
                    fragment = new SettingsPaymentMethodsFragment();
                    break;

                case 1:
                    fragment = PastPurchasesFragment.create();
                    break;

                default:
                    // getCount returns 2, so the pager never asks for a position beyond 1.
                    throw new IllegalArgumentException("position does not have a fragment");
            }

            return fragment;
        }

        @Override
        public void configureFragment(BaseChildFragment fragment, int position)
        {
            // The cast holds because createFragment only ever returns BasePageFragment instances.
            onPageAttached((BasePageFragment) fragment, position);
        }

        public void onPageAttached(BasePageFragment fragment, int position)
        {

        }

        @Override
        public int getCount()
        {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Only positions 0 and 1 get a title, matching the two pages that getCount reports.
            int stringId = 0;

            switch (position)
            {
                case 0:
                    stringId = R.string.credit_cards;
                    break;

                case 1:
                    stringId = R.string.purchases;
                    break;
            }

            return getString(stringId);
        }
    }
}
