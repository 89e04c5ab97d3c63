package com.elvavik.utils;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.elvavik.ElvavikApplication;
import com.elvavik.appsettings.Preferences;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * This class serves as a skeleton for all sub-Activities in the Android App. It passes the
 * install referrer to the GA Tracker and keeps track of whether the application is visible.
 * 
 */
public class BaseActivity extends SherlockFragmentActivity {

	/**
	 * Shared by every subclass; activityCounter counts resumes minus pauses across all activities.
	 */
	private static boolean isVisible = false;
	private static BaseActivity currentActivity = null;
	private static int activityCounter = 0;
	
	@Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		// Every activity creation passes the stored install referrer to the analytics tracker.
		GoogleAnalyticsTracker.getInstance().setReferrer(Preferences.shared().getInstallReferrer(this));
	} 
	  
	@Override
	protected void onPause() {    
		super.onPause();
		activityCounter--;
		// Clamped at zero so an unmatched pause cannot drive the counter negative; the app counts
		// as hidden only when no resumed activity remains.
		if (activityCounter <= 0) {
			isVisible = false;
			currentActivity = null;
			activityCounter = 0;
		}
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (ElvavikApplication.isDebuggable(this)) ViewServer.get(this).removeWindow(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		activityCounter++;
		isVisible = true;
		currentActivity = this;
		// Window registration with ViewServer happens only in debuggable builds, and onDestroy
		// removes it under the same check.
		if (ElvavikApplication.isDebuggable(this)) ViewServer.get(this).setFocusedWindow(this);
	}
	
	/**
	 * Returns whether the application is visible or not
	 * @return visibility state (true/false)
	 */
	public static boolean isVisible() {
		return isVisible;
	}
	
	public static BaseActivity getCurrentActivity() {
		return currentActivity;
	}
}
