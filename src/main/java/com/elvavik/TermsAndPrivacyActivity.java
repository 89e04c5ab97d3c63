package com.elvavik;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.fragments.WebViewFragment;
import com.elvavik.utils.BaseActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.viewpagerindicator.TabPageIndicator;

public class TermsAndPrivacyActivity extends BaseActivity {

	/**
	 * The titles of tabs
	 */
	protected static final Integer[] TABS = { R.string.terms_and_conditions_tab, R.string.privacy_policy_tab };

	/**
	 * The corresponding urls for each tab in case of using a webview
	 */
	protected static final String[] URLS = { "file:///android_asset/terms.html", "file:///android_asset/privacy.html" };
	
	/**
	 * Using Fragment adapter
	 */
	private WebViewFragmentAdapter mAdapter = null;

	/**
	 * The ViewPager used for swiping
	 */
	private ViewPager mPager = null;

	/**
	 * ViewPagerIndicator
	 */
	private TabPageIndicator mIndicator = null;

	/**
	 * Builds the activity by connecting event handlers to layout interaction
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms_and_privacy_layout);
		
		// Actionbar
		ActionBar actionbar = getSupportActionBar();
		actionbar.setTitle(R.string.settings_header);
		actionbar.setIcon(R.drawable.actionbar_icon);
		actionbar.setDisplayHomeAsUpEnabled(true);
		
		GoogleAnalyticsTracker.getInstance().trackPageView("Terms & Conditions View");

		// Instantiate our adapter
		mAdapter = new WebViewFragmentAdapter(getSupportFragmentManager());

		// Instantiate our ViewPager
		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);

		// Instantiate the ViewPagerIndicator
		mIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(mPager);
	}

	/**
	 * Standard callback of menu item selection
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;

		switch (item.getItemId()) {
			// The action bar home arrow simply closes this screen instead of navigating to a
			// parent activity.
			case android.R.id.home:
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	/**
	 * The inner class that implements the adapter by extending the base class
	 * which is simply managing a collection of fragments
	 * 
	 */
	class WebViewFragmentAdapter extends FragmentPagerAdapter {

		/**
		 * Fixed at construction from URLS.length, which is 2 here.
		 */
		private int mCount = URLS.length;

		public WebViewFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The modulo keeps any position inside the arrays. With a count of 2, position 3 maps
			// to index 1.
			return (WebViewFragment.newInstance(URLS[position % mCount]));
		}

		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles are upper-cased at display time, so the string resources can keep their
			// normal case.
			return (TermsAndPrivacyActivity.this.getString(TABS[position % mCount]).toUpperCase());
		}

	}
}
