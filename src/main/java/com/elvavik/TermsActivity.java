/*
 * Shows the terms of service and the privacy policy from bundled HTML assets on two tabbed pages.
 * Each page is a WebFragment for one asset URL. titles and urls are parallel arrays: index i in
 * both belongs to the same tab, and the page count comes from urls.length.
 */
package com.elvavik;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.b.ac;
import android.support.v4.b.ag;
import android.support.v4.b.x;
import android.support.v4.view.ViewPager;

import com.elvavik.base.BaseActivity;
import com.elvavik.fragment.WebFragment;

public class TermsActivity extends BaseActivity {

	/**
	 * Parallel to urls. Both arrays must keep the same length and order, or a tab gets the wrong
	 * title or an index past the end.
	 */
	protected static final Integer[] titles = new Integer[] { R.string.terms_of_service, R.string.privacy_policy };
	
	protected static final String[] urls = new String[] {
		"file:///android_asset/terms.html", 
		"file:///android_asset/privacy.html" 
	};
	
	private class TermsPagerAdapter extends ag {
		/**
		 * Taken from urls, so adding a page means adding an entry to both arrays.
		 */
		private int pageCount = urls.length;
		
		public TermsPagerAdapter(ac fm) {
			super(fm);
		}
		
		@Override
		public x getItem(int i) {
			// The modulo keeps the index inside the array. For positions 0 up to getCount()-1 it
			// leaves the index unchanged, e.g. 1 % 2 = 1.
			return WebFragment.newInstance(urls[i % pageCount]);
		}

		@Override
		public int getCount() {
			return pageCount;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles are shown upper case, so each title string appears in capitals.
			return getString(titles[position % pageCount]).toUpperCase();
		}
	}
	
	@Override
	protected String getScreenName() {
		return "Terms Screen";
	}
	
	@Override
	protected int[] getFlags() {
		return getResources().getIntArray(R.array.terms_activity_flags);
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.terms_and_privacy);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_terms;
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState) {	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		TermsPagerAdapter adapter = new TermsPagerAdapter(f());
		ViewPager pager = (ViewPager) findViewById(R.id.at_pager);
		pager.setAdapter(adapter);
		TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
		tabs.setupWithViewPager(pager);
		// Fixed mode shows both tabs at once rather than letting them scroll.
		tabs.setTabMode(TabLayout.MODE_FIXED);
	}
	
	@Override
	public void onBackPressed() {
		tracker.trackEvent("Back");
		super.onBackPressed();
	}
}
