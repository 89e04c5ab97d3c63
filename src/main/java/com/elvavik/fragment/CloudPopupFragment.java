/*
 * Shows a popup holding a pager of up to three card pages for one CloudItem, plus a row of
 * tappable dot labels that follows the current page when the item has more than one event stub.
 * The item and popup height come from the arguments in onCreate, or later from loadCloudItem. Both
 * paths rebuild the pager and dots through createView, which needs the views found in
 * onCreateView. Each page is a CloudCardPagerFragment given the same item, its own index and the
 * height. The inner adapter records the pages it hands out so activity and permission results can
 * be passed on to them, and a close tap goes to the listener set by setCloudPopupViewListener.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.b.ag;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.object.CloudItem;
import com.elvavik.util.Analytics;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class CloudPopupFragment extends Fragment implements View.OnClickListener {
	/**
	 * Its event stubs decide the page count, and every page receives this same item in its
	 * arguments.
	 */
	private CloudItem mCloudItem;

	/**
	 * Height applied to the frame and the pager, and passed on to each page.
	 */
	private int mCloudPopupHeight;

	/**
	 * Replaced on each createView, so the page list used for result forwarding starts empty again
	 * each time.
	 */
	private PagerAdapter mPagerAdapter;
	private ViewPager mViewPager;

	private LinearLayout mViewPagerIndicator;

	private Analytics mAnalyticsHelper;

	/**
	 * May stay null, and onClick then ignores the close tap.
	 */
	private OnCloudPopupViewClosedClickListener mListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null here, and "cloud_item" and "cloud_item_height" are the
		// same keys PagerAdapter.getItem writes for the child pages.
		mCloudItem = getArguments().getParcelable("cloud_item");
		if (mCloudItem == null) {
			throw new NullPointerException("missing cloud item, how did this happen");
		}

		mCloudPopupHeight = getArguments().getInt("cloud_item_height");

		mAnalyticsHelper = new Analytics(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_cloud_popup, container, false);
		v.findViewById(R.id.ccp_close).setOnClickListener(this);

		FrameLayout container_fl = (FrameLayout) v.findViewById(R.id.fcp_fame_layout);
		try {
			// Params are created when missing and otherwise only their height is changed in place.
			// A null frame is logged, and the rest of the view is still built.
			if (container_fl.getLayoutParams() == null) {
				container_fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mCloudPopupHeight));
			} else {
				container_fl.getLayoutParams().height = mCloudPopupHeight;
			}
		} catch (NullPointerException npe) {
			Logger.log(npe);
		}

		mViewPager = (ViewPager) v.findViewById(R.id.fcp_pager);

		mViewPagerIndicator = (LinearLayout) v.findViewById(R.id.fcp_indicator);

		// createView uses mViewPager and mViewPagerIndicator, so it can only run after both are
		// found.
		createView();

		return v;
	}

	/**
	 * Must be called after onCreateView, because createView uses the pager and indicator views. A
	 * null item throws, but the field has already been overwritten with null by then.
	 */
	public void loadCloudItem(CloudItem cloudItem, int cloudItemHeight) {
		mCloudItem = cloudItem;
		if (mCloudItem == null) {
			throw new NullPointerException("missing cloud item, how did this happen");
		}

		mCloudPopupHeight = cloudItemHeight;

		createView();
	}

	private void createView() {
		mPagerAdapter = new PagerAdapter(getChildFragmentManager());
		mViewPager.setAdapter(mPagerAdapter);
		mViewPager.getAdapter().notifyDataSetChanged();

		mViewPager.getLayoutParams().height = mCloudPopupHeight;

		mViewPagerIndicator.removeAllViewsInLayout();

		// Dots appear only for two or more stubs, and with one or none the row is hidden. Example:
		// 5 stubs give getCount() of 3, so three dots are built.
		if (mCloudItem.getEventStubs().size() > 1) {
			mViewPagerIndicator.setVisibility(View.VISIBLE);

			// Final so the page-change listener below can recolor these same dots later.
			final TextView[] dots = new TextView[mPagerAdapter.getCount()];

			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
			params1.weight = 0.0f;
			int margin = (int) getResources().getDimension(R.dimen.pager_dot_margins);
			params1.setMargins(margin, 0, margin, 0);

			for (int i = 0; i < mPagerAdapter.getCount(); i++) {
				dots[i] = new TextView(getActivity());
				dots[i].setText(getString(R.string.pager_dot));
				dots[i].setTextSize(getResources().getDimension(R.dimen.pager_dot_size));
				dots[i].setLayoutParams(params1);
				dots[i].setTypeface(null, Typeface.BOLD);
				// The tag holds the dot's index, which the click handler reads back to jump to
				// that page.
				dots[i].setTag(i);
				dots[i].setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						int position = (Integer) view.getTag();
						mViewPager.setCurrentItem(position);
					}
				});

				// The first dot starts in the highlight color and the rest start gray.
				if (i == 0) {
					dots[i].setTextColor(getResources().getColor(R.color.bit_teal));
				} else {
					dots[i].setTextColor(Color.GRAY);
				}

				mViewPagerIndicator.addView(dots[i], params1);
			}

			// On each selection every dot is set gray, then the one at the selected position gets
			// the highlight color. A new listener is passed here on every createView that reaches
			// this branch.
			mViewPager.a(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < mPagerAdapter.getCount(); i++) {
						dots[i].setTextColor(Color.GRAY);
					}
					dots[position].setTextColor(getResources().getColor(R.color.bit_teal));
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		} else {
			mViewPagerIndicator.setVisibility(View.GONE);
		}

		// Tracked on every createView, so again after each loadCloudItem.
		mAnalyticsHelper.trackScreen("Cloud Popup");
	}

	@Override
	public void onClick(View v) {
		// Without a listener, close taps are dropped, and so is the analytics event.
		if (mListener != null) {
			switch (v.getId()) {
				case R.id.ccp_close:
					mAnalyticsHelper.trackButtonClick("Close Popup");
					mListener.onCloseClick();
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Supplies at most three pages and remembers each page that instantiateItem returns.
	 */
	private class PagerAdapter extends ag {
		private ArrayList<CloudCardPagerFragment> mFragments;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			mFragments = new ArrayList<CloudCardPagerFragment>();
		}

		@Override
		public Fragment getItem(int position) {
			// Builds a new page on each call. The page gets the shared item and height plus its
			// position as "event_index".
			CloudCardPagerFragment fragment = new CloudCardPagerFragment();

			Bundle args = new Bundle();
			args.putParcelable("cloud_item", mCloudItem);
			args.putInt("event_index", position);
			args.putInt("cloud_item_height", mCloudPopupHeight);

			fragment.setArguments(args);

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page, built by getItem or restored or reused by the fragment manager, is recorded
			// once so that activity and permission results can be forwarded to it.
			CloudCardPagerFragment fragment = (CloudCardPagerFragment) super.instantiateItem(container, position);
			if (!mFragments.contains(fragment)) {
				mFragments.add(fragment);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			// Caps the pages at three: 2 stubs give 2 pages, and 7 give 3.
			return Math.min(mCloudItem.getEventStubs().size(), 3);
		}

		public ArrayList<CloudCardPagerFragment> getFragments() {
			return mFragments;
		}
	}

	public interface OnCloudPopupViewClosedClickListener {
		public void onCloseClick();
	}

	public void setCloudPopupViewListener(OnCloudPopupViewClosedClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards to every page the pager has shown so far. This needs createView to have run,
		// since mPagerAdapter is only set there.
		for (CloudCardPagerFragment fragment : mPagerAdapter.getFragments()) {
			if (fragment != null) {
				fragment.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Forwards results to each recorded page only for request codes 35 and 9912, each code going
	 * to its own handler, and ignores any other code. Like onActivityResult, it needs createView
	 * to have run first.
	 */
	public void onCloudFragmentRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		for (CloudCardPagerFragment fragment : mPagerAdapter.getFragments()) {
			if (fragment != null) {
				switch (requestCode) {
					case 35:
						fragment.onCalendarPermissionResult(requestCode, permissions, grantResults);
						break;
					case 9912:
						fragment.onWriteExternalPermissionResult(requestCode, permissions, grantResults);
						break;
					default:
						break;
				}
			}
		}
	}
}
