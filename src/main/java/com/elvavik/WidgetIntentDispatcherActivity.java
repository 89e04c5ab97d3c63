/*
 * Reads pending_intent_class, pending_intent_extra_int and page_index from the launching intent,
 * starts one target screen and finishes at once. Value 10 stores an open-event pending action and
 * the event id in AppSession, then opens ConcertsActivity. Value 11 opens ManageActivity. Any
 * other value, including a missing extra read as 0, opens ConcertsActivity. page_index is
 * forwarded in every case.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.f_2;

import com.elvavik.preferences.AppSession;
import com.elvavik.util.Analytics;
import com.elvavik.util.Logger;

/**
 * Forwards clicks on the widget to the matching activity and finishes.
 */
public class WidgetIntentDispatcherActivity extends f_2 {

	private Analytics tracker;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		Logger.log("Widget Service Helper Activity was started");
		// Created before dispatching because every branch tracks an event.
		tracker = new Analytics(this);
		dispatchAndFinish();
	}
	
	private void dispatchAndFinish() {
		startTargetActivity();
		finish();
	}
	
	private void startTargetActivity() {
		Intent intent = new Intent();

		int whereToJump = getIntent().getIntExtra("pending_intent_class", 0);
		int index = getIntent().getIntExtra("pending_intent_extra_int", 0);
		int pageIndex = getIntent().getIntExtra("page_index", 0);
		switch(whereToJump) {
			case 10: {
				tracker.trackEvent("List Item Click", "Event Click");

				AppSession.getInstance().setPendingAction("pending_action_open_event");
				// Only this branch uses the extra int, here as an event id; the other branches
				// only log it.
				AppSession.getInstance().setPendingEventId(index);
				Logger.log("Event id that should load at index", index);
				intent.putExtra("page_index", pageIndex);
				intent.setClass(this, ConcertsActivity.class);
				break;
			}
			case 11: {
				tracker.trackEvent("List Item Click", "View more events");

				Logger.log("Index that Service Helper Sees", index);
				intent.setClass(this, ManageActivity.class);				
				intent.putExtra("page_index", pageIndex);
				break;
			}
			default: {
				tracker.trackEvent("List Item Click", "View more events");

				Logger.log("Index that Service Helper Sees", index);
				intent.setClass(this, ConcertsActivity.class);
    		intent.putExtra("page_index", pageIndex);
				break;
			}
		}
		startActivity(intent);
	}
}
