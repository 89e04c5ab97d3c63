/*
 * Shows a cloud of artist bubbles for the saved location. The cloud is loaded by an AsyncTask that
 * refreshes a local table from a web call when its stored expiration has passed, then reads the
 * cloud back from the database. onResume starts a load, onPause cancels it, and pull-to-refresh
 * starts another after zeroing the expiration. onPostExecute keeps the returned container in cloud
 * and builds bubbleList in the same order, so a bubble's id, its list position and the container
 * index all match. The seek bar listener and onBubbleClick rely on that match, and the seek bar
 * sets a score threshold below which bubbles are hidden.
 */
package com.elvavik.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.LocationActivity;
import com.elvavik.R;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.CloudResponse;
import com.elvavik.containers.CloudContainer;
import com.elvavik.content.DBComm;
import com.elvavik.dialogs.ConcertsCloudDialog;
import com.elvavik.json.JsonHandler;
import com.elvavik.listeners.OnBubbleClickListener;
import com.elvavik.utils.BubbleButton;
import com.elvavik.utils.FlowLayout;
import com.elvavik.utils.Print;
import com.elvavik.utils.PullToRefreshScrollView;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;

public class ConcertsFragment extends SherlockFragment 
   implements PullToRefreshBase.OnRefreshListener, OnBubbleClickListener {
  
  /**
   * Menu item id for the location action, matched again in onOptionsItemSelected.
   */
  private static final int ChangeLocationItemId = 1000;

  private SherlockFragmentActivity activity;
  private LoadDataAsync loadDataAsync;
  private ProgressDialog waiting;
  private LinearLayout rootLayout;
  /**
   * Derived as 100 minus the seek bar progress, so progress 70 gives threshold 30 and only scores
   * of 30 or more stay visible.
   */
  private int threshold = 0; //minimum score for a bubble to be shown
  private int seekBarProgress = 0;
  /**
   * Last container delivered by onPostExecute. It is null until the first load completes and again
   * after a location change, and the seek bar listener returns early while it is null.
   */
  private CloudContainer cloud = null;
  
  private PullToRefreshScrollView mScrollerView = null;
  private RelativeLayout mCloudLayout = null;
  private FlowLayout mFlowlayout = null;
  private LinearLayout mEmptyLayout = null;
  
  /**
   * Holds bubbles in the container's order, so index i is the bubble created for artist i.
   */
  private ArrayList<BubbleButton> bubbleList = new ArrayList<BubbleButton>();
  
  private JsonHandler mJsonHandler = null;

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
    // Cached activity used by the menu, the async task and the dialogs.
    activity = (SherlockFragmentActivity) super.getActivity();
    rootLayout = (LinearLayout) layoutInflater.inflate(R.layout.concerts_cloud_layout, viewGroup, false);
    GoogleAnalyticsTracker.getInstance().trackPageView("Concerts (cloud) View");
    
    //ASBar action bar customization
    ActionBar actionBar = activity.getSupportActionBar();
    actionBar.setTitle(Preferences.shared().getLocationFormatted(activity));

    mScrollerView = (PullToRefreshScrollView) rootLayout.findViewById(R.id.cloud_scroller);
    mScrollerView.setOnRefreshListener(this);
    
    // Inflated without a parent and then added as the scroll view's child, so the pull-to-refresh
    // view scrolls the whole cloud container.
    mCloudLayout = (RelativeLayout) layoutInflater.inflate(R.layout.concert_cloud_container, null);
    mScrollerView.getRefreshableView().addView(mCloudLayout);
    
    mFlowlayout = (FlowLayout) mCloudLayout.findViewById(R.id.flow_layout);
    // Both content views start hidden, and onPostExecute makes exactly one of them visible.
    mFlowlayout.setVisibility(View.GONE);
    
    mEmptyLayout = (LinearLayout) mCloudLayout.findViewById(R.id.empty_layout);
    mEmptyLayout.setVisibility(View.GONE);
    
    //setup seekbar and value
    SeekBar seekBar = (SeekBar) rootLayout.findViewById(R.id.seekbar_concerts);
    seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
    
    //load saved progress
    seekBarProgress = Preferences.shared().getSeekBarProgress(activity);
    //if no progress saved, save default progress
    if (seekBarProgress == 0) {
      // A stored 0 is read as unset, so it is replaced by the layout's initial progress, which is
      // then persisted.
      seekBarProgress = seekBar.getProgress();
      Preferences.shared().saveSeekBarProgress(activity, seekBarProgress);
    }
                                                                         
    seekBar.setProgress(seekBarProgress);
    // Recomputed from the restored progress so the first load hides bubbles against the right
    // threshold.
    threshold = (100 - seekBarProgress);
    
    return rootLayout;
  }
  
  public Boolean onCreateOptionsMenu(Menu menu) {
    // Shown in the action bar when there is room; the id lets onOptionsItemSelected recognize it.
    menu.add(0, ChangeLocationItemId, 0, "Change Location").setIcon(R.drawable.actionitem_location).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
    return true;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch(item.getItemId()) {
      case ChangeLocationItemId:
        GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Change location", "", 0);
        // Opens the location picker with request code 1, passing "Tonight" as the caller extra.
        Intent intent = new Intent(activity, LocationActivity.class);
        intent.putExtra("caller", "Tonight");
        startActivityForResult(intent, 1);
        break;
        
      // Home or Up button
      case android.R.id.home:
        item.collapseActionView();
        break;

        
      default:
        // Returns false so items this fragment did not add stay available to other handlers.
        return false;
    }
    return true;
  }
  
  //we use this function to set the empty layout height equal to the scroller layout
  public void onWindowFocusChanged(Boolean hasFocus) {
    ViewGroup.LayoutParams params = mEmptyLayout.getLayoutParams();
    params.height = mScrollerView.getMeasuredHeight();
    mEmptyLayout.setLayoutParams(params);
  }
  
  @Override
  public void onResume(){
    super.onResume();
    
    //check if location has changed remove all views and update actionbar
    if (Preferences.shared().getCloudExpDate(activity) == 0) {
      //now we need to change the location for the cloud
      Print.log("Concerts cloud: detected location change");
      
      //ASBar action bar customization
      ActionBar actionBar = activity.getSupportActionBar();
      actionBar.setTitle(Preferences.shared().getLocationFormatted(activity));
      
      mFlowlayout.removeAllViews();
      bubbleList.clear();
      cloud = null;
    }
    
    // A new task is created each time because an AsyncTask instance can run only once.
    loadDataAsync = new LoadDataAsync();
    loadDataAsync.execute();
  }
  
  @Override
  public void onPause(){
    super.onPause();
    dismissWaitingDialog();
    // Cancelling keeps onPostExecute from running on a paused fragment. The dialog is dismissed
    // first because the cancelled task will not dismiss it.
    loadDataAsync.cancel(true);
  }
  
  @Override
  public void onRefresh(){
    // Writes 0 as the expiration, the same value onResume treats as a location change, then starts
    // a fresh load.
    Preferences.shared().saveCloudExpDate(activity, 0L);
    loadDataAsync = new LoadDataAsync();
    loadDataAsync.execute();
  }
  
  /*SEEKBAR VALUE LISTENER*/
  SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public void onStartTrackingTouch(SeekBar seekBar) { 
    }

    // Only the release is handled, so visibility is recomputed once per drag. The saved value, 100
    // minus threshold, equals the bar's progress.
    public void onStopTrackingTouch(SeekBar seekBar) {
      threshold = 100 - seekBar.getProgress();
      Preferences.shared().saveSeekBarProgress(activity, 100 - threshold);
      
      Print.log("All views removed");

      // nothing loaded yet, no bubbles to update
      if (cloud == null) return;

      // make every view visible or invisible based on threshold
      int resultSize = cloud.getArtistNames().size();
      // Index i works for both lists because onPostExecute builds bubbleList in cloud's order. For
      // example, threshold 30 hides a score of 25 and shows a score of 30.
      for (int i = 0; i < resultSize; i++) {
        BubbleButton bubble = bubbleList.get(i);
        bubble.setVisibility(cloud.getScores().get(i) >= threshold ? View.VISIBLE : View.GONE);
      }
      
      Print.log("All views added to layout");

      // Posts a redraw of the flow layout after the visibility changes.
      mFlowlayout.postInvalidate();
      
      Print.log("Invalidate complete");
    }
  };
  
  @Override
  public void onBubbleClick(View button){
    // The id was set to the bubble's index in onPostExecute, so it selects the artist name and
    // database id from the same container.
    int buttonId = button.getId();

    GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Cloud artist", cloud.getArtistNames().get(buttonId), 0);
    ConcertsCloudDialog successDialog = new ConcertsCloudDialog(
        activity
      , (String) cloud.getArtistNames().get(buttonId)
      , cloud.getArtistDbIds().get(buttonId)
      );
    successDialog.setCanceledOnTouchOutside(true);
    successDialog.show();
  }
  
  /**
   * Loads the cloud from the database, fetching it first when the cache has expired, and delivers
   * the result on the UI thread to onPostExecute.
   */
  private class LoadDataAsync extends AsyncTask <Void, Void, CloudContainer>{

    @Override
    protected void onPreExecute(){
      // The action bar spinner is shown only when cached data is still valid. On expiry, the
      // blocking dialog from doInBackground takes its place.
      if (!DBComm.cloudExpDateIsExpired(activity)) activity.setSupportProgressBarIndeterminateVisibility(true);
      mFlowlayout.setVisibility(View.GONE);
      mEmptyLayout.setVisibility(View.GONE);
    }
    
    @Override
    protected CloudContainer doInBackground(Void... params){
      if (DBComm.cloudExpDateIsExpired(activity)){ //do api call here
        // This runs on the worker thread, so showWaitingDialog posts the dialog to the UI thread.
        showWaitingDialog();
        
        // The first and second stored credential strings become the two arguments of the cloud
        // request.
        String[] credentials = Preferences.shared().getFbCredentials(activity);
        mJsonHandler = new JsonHandler();
        
        CloudResponse response = mJsonHandler.userCloudGet(credentials[0], credentials[1]);
        DBComm.addCloudEvents(activity, response);
        
        Print.log("Saving new expiration date for cloud table");
        // 24*60*60*1000 = 86,400,000 ms, so the cached cloud is reused for one day after a fetch.
        Preferences.shared().saveCloudExpDate(activity, (System.currentTimeMillis() + 24*60*60*1000L)); //1 day expiration date
      }
      // Reads from the database on both paths, so a cached load and a fresh fetch give the same
      // kind of container.
      return DBComm.getNamesForCloud(activity, 0);
    }
    
    @Override
    protected void onPostExecute(CloudContainer cloud){
      // Stored on the fragment for the seek bar and click handlers. The old bubbles are cleared
      // before new ones are built so indices stay aligned.
      ConcertsFragment.this.cloud = cloud;
      bubbleList.clear();
      mFlowlayout.removeAllViews();
      if (cloud != null && cloud.getArtistNames().size() > 0){
        mFlowlayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setVisibility(View.GONE);
        for (int i = 0; i < cloud.getArtistNames().size(); i++){
          int score = cloud.getScores().get(i);
          // The score is scaled to a fraction for the bubble; for example, score 45 gives 0.45f.
          BubbleButton bubbleButton = new BubbleButton(activity, (float) score/(float) 100, cloud.getArtistNames().get(i));
          bubbleButton.setBubbleClickListener(ConcertsFragment.this);
          // The id equals the index onBubbleClick uses to look up this artist.
          bubbleButton.setId(i);
          bubbleList.add(bubbleButton);
          
          //hide bubbles below the threshold right away
          if (score < threshold) bubbleButton.setVisibility(View.GONE);
          
          mFlowlayout.addView(bubbleButton);
        }
      }
      else{ //there are no items in the cloud
        mFlowlayout.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.VISIBLE);
      }
      // Clears the spinner, the dialog and the pull-to-refresh header whichever branch ran.
      activity.setSupportProgressBarIndeterminateVisibility(false);
      dismissWaitingDialog();
      mScrollerView.onRefreshComplete();
    }
  }
  
  private void showWaitingDialog(){
    activity.runOnUiThread(new Runnable() {
      public void run() {
        // Posted from the worker, this can run after onPause has dismissed the dialog and
        // cancelled the task, whose onPostExecute then never dismisses it; it is shown only while
        // resumed.
        if (isResumed()) waiting = ProgressDialog.show(activity, "", getString(R.string.loading_concerts)); 
      }
    });
  }
  
  private void dismissWaitingDialog(){
    // waiting is null until the first fetch shows a dialog. The isShowing check lets repeated
    // calls from onPause and onPostExecute pass harmlessly.
    if (waiting != null && waiting.isShowing())
      waiting.dismiss();
  }
  
}
