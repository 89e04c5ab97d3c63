/*
 * Decides whether the cloud tutorial is due and runs it over three views: the cloud tab, and the
 * overflow and navigation buttons taken from the toolbar. show checks no settings itself; it runs
 * the tutorial and then records it as shown.
 */
package com.elvavik.object;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.elvavik.R;
import com.elvavik.activities.BaseActivity;
import com.elvavik.session.AppSession;
import com.elvavik.util.DateUtils;

import g.a.a.a.e_2;
import g.a.a.a.f_2;
import g.a.a.a.i;

public class CloudTutorialManager {

	private static final String TAG = CloudTutorialManager.class.getCanonicalName();

	/**
	 * True only when tutorials are enabled, this one has not been shown and the concerts tutorial
	 * already has, so the cloud tutorial can only follow the concerts one.
	 */
	public static boolean shouldShow() {
		return AppSession.getInstance().getSettings().isShowTutorials()
				&& !AppSession.getInstance().getSettings().isCloudTutorialShown()
				&& AppSession.getInstance().getSettings().isConcertsTutorialShown();
	}
	
	public void show(BaseActivity activity, View cloudTab, Toolbar toolbarView) {
		showTutorial(activity, cloudTab, toolbarView);
		AppSession.getInstance().getSettings().setCloudTutorialShown(true);
	}

	private void showTutorial(BaseActivity activity, View cloudTab, Toolbar toolbarView) {
		
		i showcaseConfig = buildConfig(activity);
		
		e_2 cloudShowcaseSequence = new e_2(activity, TAG);
		cloudShowcaseSequence.a(showcaseConfig);
		
		View navigationDrawerButton = DateUtils.getNavigationButton(toolbarView);
		View overflowMenuButton = DateUtils.getOverflowButton(toolbarView);
		
		// Targets are added in this order, with the uppercased next label for the first two and
		// the uppercased done label for the last.
		cloudShowcaseSequence.a(cloudTab, activity.getString(R.string.you_can_adjust_your_concert_cloud), activity.getString(R.string.next).toUpperCase());
		cloudShowcaseSequence.a(overflowMenuButton, activity.getString(R.string.adjust_how_far_you_are_willing_to_travel_to_see_a_concert), activity.getString(R.string.next).toUpperCase());
		cloudShowcaseSequence.a(navigationDrawerButton, activity.getString(R.string.access_the_the_sliding_menu_to_explore_more_concerts), activity.getString(R.string.done).toUpperCase());
		cloudShowcaseSequence.a(new e_2.a_2() {
			
			@Override
			public void onDismiss(f_2 showcaseView, int itemNumber) {
				
			}
			
		});
		cloudShowcaseSequence.b();
		
	}
	
	
	/**
	 * Passes the same two values as ConcertsTutorialManager.buildConfig.
	 */
	private i buildConfig(BaseActivity activity) {
		i config = new i();
        config.a(350L);
        config.a(ContextCompat.getColor(activity,R.color.showcase_background_color));
		return config;
	}
}
