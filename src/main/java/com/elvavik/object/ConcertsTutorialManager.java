/*
 * Shows a one-step tutorial aimed at the second concerts tab, with offsets chosen from the form
 * factor given at construction. show picks a branch, and every branch reaches showTutorial.
 * showTutorial defers its work to the app bar's next global layout so that the tab views and their
 * heights exist. If the second tab view is missing, a computed placeholder is added to the root
 * view and targeted instead.
 */
package com.elvavik.object;

import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.elvavik.R;
import com.elvavik.activities.BaseActivity;
import com.elvavik.session.AppSession;
import com.elvavik.util.Logger;

import g.a.a.a.e_2;
import g.a.a.a.i;

public class ConcertsTutorialManager {

	private boolean mIsTablet;
	private boolean mIsLandscape;
	private static final String TAG = ConcertsTutorialManager.class.getCanonicalName();


	public ConcertsTutorialManager(boolean isTablet, boolean isLandscape) {
		mIsTablet = isTablet;
		mIsLandscape = isLandscape;
	}

	/**
	 * Unlike the cloud tutorial, this needs only tutorials enabled and this one not yet shown.
	 */
	public static boolean shouldShow() {
		return AppSession.getInstance().getSettings().isShowTutorials()
				&& !AppSession.getInstance().getSettings().isConcertsTutorialShown();
	}

	public void show(BaseActivity activity, View appBar, ViewGroup rootView, TabLayout tabs) {

		// Landscape is checked first, so a landscape tablet takes this branch and gets the toolbar
		// offset; only a portrait tablet gets a zero top offset, while portrait phones get the
		// toolbar offset as landscape does.
		if (mIsLandscape) {
			int toolbarOffset = activity.getToolbarOffset();
			showTabletLandscapeTutorial(activity, appBar, rootView, tabs, 0, toolbarOffset);
		} else if (mIsTablet) {
			showTabletTutorial(activity, appBar, rootView, tabs, 0, 0);
		} else {
			int toolbarOffset = activity.getToolbarOffset();
			showTutorial(activity, appBar, rootView, tabs, 0, toolbarOffset);
		}
	}

	private void showTabletLandscapeTutorial(BaseActivity activity, View appBar, ViewGroup rootView, TabLayout tabs, int leftOffset, int topOffset) {
		showTutorial(activity, appBar, rootView, tabs, leftOffset, topOffset);
	}

	private void showTabletTutorial(BaseActivity activity, View appBar, ViewGroup rootView, TabLayout tabs, int leftOffset, int topOffset) {
		showTutorial(activity, appBar, rootView, tabs, leftOffset, topOffset);
	}

	public void showTutorial(final BaseActivity mActivity, View appBar, final ViewGroup rootView, final TabLayout tabs, final int offsetLeft, final int offsetTop) {

		// Waiting for a global layout pass means tabs.getHeight() and the tab children are
		// measured by the time placement is computed.
		appBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {

				View target = addPlaceholderView(mActivity, rootView, tabs, offsetLeft, offsetTop);

				i showcaseConfig = buildConfig(mActivity);

				e_2 concertsShowcaseSequence = new e_2(mActivity, TAG);
				concertsShowcaseSequence.a(showcaseConfig);
				concertsShowcaseSequence.a(target, mActivity.getString(R.string.sort_by_recommendations_popular_whats_new_or_who_your_friends_are_going_to_see), mActivity.getString(R.string.done).toUpperCase());
				concertsShowcaseSequence.b();
				mActivity.getMainContainer().getRootView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}

	private View addPlaceholderView(BaseActivity activity, ViewGroup contentView, TabLayout tabs, int offsetLeft, int offsetTop) {
		// Targets the second child of the first child of tabs; getChildAt returns null for an
		// index out of range, which sends control to the placeholder path.
		View target = ((ViewGroup) tabs.getChildAt(0)).getChildAt(1);

		if (target == null) {
			View placeholder = buildPlaceholderView(activity, contentView, tabs, offsetLeft, offsetTop);
			contentView.addView(placeholder);
			target = placeholder;
		}
		return target;
	}

	private View buildPlaceholderView(BaseActivity activity, ViewGroup contentView, TabLayout tabs, int offset, int initialYOffset) {
		int toolbarHeight = (int) activity.getResources().getDimension(R.dimen.toolbar_height);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		int placeholderWidth = toolbarHeight * 2;

		// centered horizontally, just below the toolbar
		View mockTabView = new View(activity);
		// Integer division centres the view; e.g. with a 56 px toolbar and a 1080 px screen the
		// placeholder is 112 px wide at x = 540 - 56 + offset = 484 + offset and y = 56 + the top
		// offset, and as tall as tabs.
		mockTabView.setX(screenWidth / 2 - placeholderWidth / 2 + offset);
		mockTabView.setY(toolbarHeight + initialYOffset);

		Logger.log("tab view was null, using calculated placement", mockTabView.getX() , mockTabView.getY());

		mockTabView.setLayoutParams(new ViewGroup.LayoutParams(placeholderWidth, tabs.getHeight()));

		return mockTabView;
	}

	private i buildConfig(BaseActivity activity) {
		i config = new i();
		config.a(350L);
		config.a(ContextCompat.getColor(activity, R.color.showcase_background_color));
		return config;
	}
}
