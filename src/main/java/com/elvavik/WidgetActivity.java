/*
 * Configuration screen for a home screen widget. The user picks a widget type from a list, and the
 * choice starts UpdateWidgetService for this widget id. onPreCreate sets the result to canceled
 * with the widget id, and it becomes OK only after a choice for a positive widget id, so leaving
 * early reports setup as canceled. A warning dialog may appear, and its button closes the screen.
 */
package com.elvavik;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.elvavik.adapter.WidgetAdapter;
import com.elvavik.base.BaseActivity;
import com.elvavik.dialog.DialogHelper;
import com.elvavik.service.UpdateWidgetService;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;

public class WidgetActivity extends BaseActivity implements WidgetAdapter.WidgetSelectionListener {
	
	/**
	 * Stays 0 when the launching intent has no extras. When extras exist but lack the id, it takes
	 * AppWidgetManager.INVALID_APPWIDGET_ID.
	 */
	private int appWidgetId;

	@Override
	protected String getScreenName() {
		return "Widget Settings Screen";
	}

	@Override
	protected String getToolbarTitle() {
		return getString(R.string.widget_settings);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_widget;
	}

	@Override
	protected int getNavIconRes() {
		return R.drawable.ic_close_white_24dp;
	}

	@Override
	protected void onPreCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		// Set before any view exists, so finishing at any point from here on reports canceled
		// together with the widget id.
		sendWidgetResult();
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.aw_recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		WidgetAdapter adapter = new WidgetAdapter(this, this);
		recyclerView.setAdapter(adapter);
		// When the warning applies, its button also turns the warning off for later launches
		// before closing the screen.
		if(DateUtils.shouldShowTouchWizWarning(this)) {
			DialogInterface.OnClickListener opt1 = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					sendWidgetResult();
					DateUtils.setShowTouchWizWarning(WidgetActivity.this, false);
					finish();
				}             
			};
			DialogHelper.buildAlertDialog(this, getString(R.string.widget_settings), getString(R.string.widget_not_available_with_touch_wiz), opt1).create().show();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back counts as choosing a null type. Tracking is skipped for null, but the service still
		// starts and the result can become OK before the base class handles back.
		this.onWidgetTypeSelected(null);
		super.onBackPressed();
	}
	
	@Override
	protected void onNotLoggedIn() {
		Logger.log("not logged in, trying to start the widget anyway");
		sendWidgetResult();
		super.onNotLoggedIn();
	}
	
	private void sendWidgetResult() {
		Intent data = new Intent();
		data.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_CANCELED, data);
	}

	@Override
	public void onWidgetTypeSelected(String which) {
		trackWidgetSelection(which);
		
		try{
			Intent updateWidgetService = new Intent(this, UpdateWidgetService.class);
	    updateWidgetService.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	    updateWidgetService.putExtra("widget_update_type", 4);
			startService(updateWidgetService);
	    if(appWidgetId>0 ) {
				// a valid widget id means the widget setup has completed
	    	setResult(RESULT_OK);
	    } 
	  } catch(Exception e) {
	  	Logger.logException(e);
	  }
		finish();
	}	
	
	private void trackWidgetSelection(String widget) {
		if(widget!=null) {
			// Type strings not listed below track no event.
			switch(widget) {
				case "widget_all": {
					getTracker().trackEvent("List Item Click", "All");
					break;
				}
				case "widget_friends": {
					getTracker().trackEvent("List Item Click", "Friends");
					break;
				}
				case "widget_rsvps": {
					getTracker().trackEvent("List Item Click", "RSVPs");
					break;
				}
				case "widget_recommended": {
					getTracker().trackEvent("List Item Click", "Recommended");
					break;
				}
				case "widget_popular": {
					getTracker().trackEvent("List Item Click", "Popular");
					break;
				}
				case "widget_new": {
					getTracker().trackEvent("List Item Click", "New");
					break;
				}
			}
		}
	}
}
