package com.elvavik;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.adapters.ArtistDetailsSectionedAdapter;
import com.elvavik.adapters.AtendeesAdapter;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.ArtistDetailsListItem;
import com.elvavik.beans.ArtistEventsResponse;
import com.elvavik.beans.Event;
import com.elvavik.beans.ItemType;
import com.elvavik.content.DBComm;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.BaseActivity;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.koushikdutta.test.UrlImageViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 
 * Activity for showing details specific to artist
 * First part - Header section with artist picture + Tracking section + Upcomming dates section header
 * Second part - Upcomming dates section in a scrolling list
 *
 */
public class ArtistDetailsActivity extends BaseActivity
implements 
	PullToRefreshBase.OnRefreshListener,
	AdapterView.OnItemClickListener
	{

	//This activity contains PullToRefreshListview control - Artist upcomming dates
	private PullToRefreshListView mEventsList;
	//View holding header views layout
	private View mListHeader;
	//Field which will hold Artist object
	private Artist artist = null;
	//Field ehich will hold Textview header above Artist upcomming dates
	//Field holds info on whether the artits is on tour or not
	private TextView subHeader = null;
	//Field which will hold artist image
	private ImageView artistPic = null;
	//Field which holds Artits Tracking button
	private ToggleButton isTracked = null;
	//Field with Listen on Spotify button
	private Button listenOnSpotify = null;
	//String to hold artists name
	private String artist_name = null;
	//Adapter used in gridview which holds trackers info
	private AtendeesAdapter mTrackersAdapter;
	//Header field which holds header left of grid
	private TextView mTrackersHeader;
	//GridView and Adapeter holding trackers bit images
	private GridView mTrackersGrid;
	//Adapted for upcomming dates list
	private ArtistDetailsSectionedAdapter adapter;
	//Arraylist which will form upcomming dates list
	private ArrayList<ArtistDetailsListItem> listItems;

	@Override
	/**
	 * Called when this activity is visited
	 * 
	 * @param savedInstanceState Bundle object sent to this activity
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Request progress (2) and indeterminate progress (5) window features
		requestWindowFeature(2L);
		requestWindowFeature(5L);
		// Window features must be requested before setContentView, otherwise the framework throws.
		setContentView(R.layout.artist_details_layout);
		
		//Log this view using Google analytics
		GoogleAnalyticsTracker.getInstance().trackPageView("Artist View");
		
		//Save artist object from Intent
		artist = (Artist)getIntent().getExtras().getParcelable("Artist");
		artist_name = artist.getName();
		
		//Set tab header text and add logo
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(artist_name);
        actionBar.setIcon(R.drawable.actionbar_icon);	
        //Set 'Up' as app icon and not application logo in action bar
        actionBar.setDisplayHomeAsUpEnabled(true);
		
        subHeader = (TextView)findViewById(R.id.text_view_artist_details_1_sub_header);
        //Parse Artist on_tour data
		boolean onTour = parseOnTour(artist);
		if(onTour==true){
			subHeader.setBackgroundColor(getResources().getColor(R.color.bg_light_facebook_color));
			subHeader.setText(getString(R.string.on_tour_label_uppercase));
		}
		else{
			subHeader.setBackgroundColor(getResources().getColor(R.color.bg_light_gray_color));
			subHeader.setText(getString(R.string.no_upcomming_event_uppercase));
		}
		subHeader.setTextColor(Color.WHITE);
		
		//Locate pull to refresh list
		mEventsList = (PullToRefreshListView)findViewById(R.id.list);
		//..and it's underlaying lisview widget
		ListView listView = mEventsList.getRefreshableView();
		//Inflate list header layout
		mListHeader = getLayoutInflater().inflate(R.layout.artist_details_list_header, null);
		//Add header to PullTorefreshListView
		mEventsList.getRefreshableView().addHeaderView(mListHeader);
		//Remove empty view
		mEventsList.setEmptyView(null);
		
		//Locate Artist image and assign it, cached for one week
		artistPic = (ImageView)mListHeader.findViewById(R.id.image_placeholder_large);
		// 604800000 ms = 7 × 24 × 60 × 60 × 1000, one week of image caching.
		UrlImageViewHelper.setUrlDrawable(artistPic, artist.getImage_url(), R.drawable.placeholder_artist_big, 604800000L);
		
		//Set tracking button and check it's tracking status
		isTracked = (ToggleButton)mListHeader.findViewById(R.id.button_tracked);
		//Check whether artist is tracked or not
		if(artist.getIs_tracked()==1) isTracked.setChecked(true);
		else isTracked.setChecked(false);
		isTracked.setOnClickListener(onClickListener);
		
		listenOnSpotify = (Button)mListHeader.findViewById(R.id.button_listen_on_spotify);
		listenOnSpotify.setOnClickListener(onClickListener);
		
		//Trackers Text holding label above trackers images
		mTrackersHeader = (TextView)findViewById(R.id.header_trackers);
		//Trackers bit images grid view
		mTrackersGrid = (GridView)findViewById(R.id.trackers_bit_images);
        // The grid only displays tracker images, so it takes no clicks or focus.
        mTrackersGrid.setEnabled(false);
		//Trackers items adapter
	    mTrackersAdapter = new AtendeesAdapter(this);
	    mTrackersGrid.setAdapter(mTrackersAdapter);
		
		//Set Listener to refresh data when Pull to refresh is used
		mEventsList.setOnRefreshListener(this);	
		//Set listener for list clicks
		listView.setOnItemClickListener(this);
		
		//Create adapter for upcomming events list
		adapter = new ArtistDetailsSectionedAdapter(this);
		//Set adapter to the list that we created earlier
		listView.setAdapter(adapter);
		 
		//Refresh data in listView
		//1. Check artist event exp date
		DBComm.artistEventsExpDateIsExpired(this, artist_name);
		//Call refresh events list data and associated trackers via Refresh AsynkTask
		RefreshDataAsync refreshDataAsync = new RefreshDataAsync();
		Print.log("Artist exp date is expired, update needed");
		// The first load uses the same task as pull-to-refresh, so onRefreshComplete and the
		// spinner reset run here too.
		refreshDataAsync.execute();
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.button_tracked:
					ToggleButton isTracked =(ToggleButton)v;
					boolean tracked = isTracked.isChecked();
					// By now the toggle has already flipped, so checked means the user just asked
					// to track.
					if(tracked==true){
						//Send tracked Google Analytics event
						GoogleAnalyticsTracker.getInstance().trackEvent(
						        "Button",  // Category
						        "Track artist",  // Action
						        artist_name, // Label
						        0);       // Value
						//Add artist to tracked list here
						Print.log("User wants to start tracking artist");
						//Get login details
						final String[] values = Preferences.shared().getFbCredentials(ArtistDetailsActivity.this);
						//First, update artist tracked mark in db
						DBComm.updateArtistInDbWithMark(ArtistDetailsActivity.this, artist, 1);
						//Make a call to cloud service
						new Thread(){
							@Override
							public void run(){
								JsonHandler jsonHandler = new JsonHandler();
								// Credentials are read on the UI thread and captured before the
								// thread starts. The network call runs off the UI thread.
								Artist resultArtist = jsonHandler.trackedArtistsAdd(values[0], values[1], artist_name);
								// The in-memory flag becomes 1 whatever the server returns.
								// onRestart relies on this flag to restore the toggle.
								artist.setIs_tracked(1);
								if(resultArtist==null) Print.log("trackedArtistsAdd result should not be null");
								else Print.log(resultArtist.toString());	
							}
						}.start();
						//Reset cloud save exp date
						Preferences.shared().saveCloudExpDate(ArtistDetailsActivity.this, 0L);
					}
					else{
						//Send tracked Google Analytics event
						GoogleAnalyticsTracker.getInstance().trackEvent(
						        "Button",  // Category
						        "Untrack artist",  // Action
						        artist_name, // Label
						        0);       // Value
						//Remove artist from tracked list here
						Print.log("User wants to stop tracking artist");
						//Show confirmation dialog
						AlertDialog.Builder builder = new AlertDialog.Builder(ArtistDetailsActivity.this);
						// The toggle stays unchecked while this dialog is open.
						// trackedDialogClickListener either commits the untrack or re-checks it.
						builder.setMessage(R.string.tracked_dialog_body).setPositiveButton(R.string.positive_button_label, trackedDialogClickListener)
						    .setNegativeButton(R.string.negative_button_label, trackedDialogClickListener).show();
					}
					break;
					
				case R.id.button_listen_on_spotify:
					//Send Listen on Spotify Google Analytics event
					GoogleAnalyticsTracker.getInstance().trackEvent(
					        "Button",  // Category
					        "Listen on Spotify",  // Action
					        artist_name, // Label
					        0);       // Value
					Print.log("Checking if spotify is installed");
					// getPackageInfo throws NameNotFoundException for an absent package, which
					// isAppInstalled turns into false.
					boolean isSpotifyInstalled = isAppInstalled("com.spotify.mobile.android.ui");
					if(isSpotifyInstalled==true){	
						Print.log("Spotify is installed, try to launch it with artist name");
						try{
							Intent spotifyIntent = new Intent(Intent.ACTION_MAIN);
	        				//Check if build version is before or after API 9
	        				if(Build.VERSION.SDK_INT>=9){
	        					spotifyIntent.setAction("android.media.action.MEDIA_PLAY_FROM_SEARCH");
	        					spotifyIntent.putExtra(SearchManager.QUERY, artist_name);
	        				}
	        				else{
	        					spotifyIntent.setAction(MediaStore.INTENT_ACTION_MEDIA_SEARCH);
	        					spotifyIntent.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, artist_name);
	        				}
	        				// An explicit component sends the intent straight to Spotify's
	        				// launcher with no chooser. Any launch failure is only logged.
	        				spotifyIntent.setComponent(new ComponentName ("com.spotify.mobile.android.ui","com.spotify.mobile.android.ui.Launcher"));
	        				startActivity(spotifyIntent);
						}catch(Exception ex){
							Print.log("Spotify launch failed: "+ex.getLocalizedMessage());
						}
					}
					else{
						Print.log("Spotify is NOT installed, displaying dialog");
						AlertDialog.Builder builder = new AlertDialog.Builder(ArtistDetailsActivity.this);
						builder.setMessage(R.string.spotify_dialog_body).setPositiveButton(R.string.install_label, spotifyDialogClickListener)
						    .setNegativeButton(R.string.cancel_label, spotifyDialogClickListener).show();
					}
					break;
			}
		}};
		
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up closes this screen and returns to whatever activity opened it.
                finish();
                break;
            default:
            	handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }
	
	private void calculateGridSize(int size_of_trackers){
		DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Up to 9 trackers fit one row (54dp), more need two rows (86dp). At scaledDensity 1.5
        // that is 81px or 129px. Callers pass the uncapped count, which gives the same two-row
        // result as the capped 18.
        if(size_of_trackers<=9){
	        LinearLayout.LayoutParams gridLayoutParams = 
	        		new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(54*metrics.scaledDensity));
	        mTrackersGrid.setLayoutParams(gridLayoutParams);
        }
        else{
	        LinearLayout.LayoutParams gridLayoutParams = 
	        		new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,(int)(86*metrics.scaledDensity));
	        mTrackersGrid.setLayoutParams(gridLayoutParams);
        }
	}
		
	/**
	 * Method for parsing Artist on tour values
	 * Supports 1/0 and true/false types of answers
	 * Sample values include "true" and 1... so make sure to cover all bases
	 * 
	 * @param artist Artist object to be parsed
	 * @return performs parsing and outputs value of boolean showing whether artist is on tour or not
	 * 
	 */
	private boolean parseOnTour(Artist artist){
		// Only a value starting with a digit that parses to 1 (e.g. "1" or "01") or exactly "true"
		// counts as on tour. "0", "2", "True" and null give false.
		boolean onTour = false;
		if(artist.getOn_tour()!=null){
			if(Character.isDigit(artist.getOn_tour().charAt(0))){
				if(Integer.parseInt(artist.getOn_tour())==1) onTour = true;
			}
			else if(artist.getOn_tour().equals("true")) onTour = true;
		}
		return onTour;			
	}
	
	/**
	 * Builds one list row per event stored for this artist, in DB order, with the date formatted
	 * as "MMM dd".
	 */
	private ArrayList<ArtistDetailsListItem> getItems(){
		ArrayList<ArtistDetailsListItem> items = new ArrayList<ArtistDetailsListItem>(); 
	    try{
	    	int artist_db_id = DBComm.getArtistPosInDbFromName(this, artist_name);
	    	ArrayList<Event> artist_events = DBComm.getEventsForArtistInDb(this, artist_db_id);
	    	for(int i=0; i<artist_events.size();i++){
	    		Event holder = (Event)artist_events.get(i);
	    		String date_text = prepareDateText(holder.getDatetime());
	    		items.add(new ArtistDetailsListItem(
	    				holder,
	    				date_text, 
	    				holder.getVenue().getName(), 
	    				holder.getFormatted_location(), 
	    				ItemType.ITEM));
	    	}
	    } catch(Exception ex){
	    	// Any exception ends the loop, and the items built before it are still returned. If it
	    	// fails at the start the list is empty.
	    	Print.log(ex);
	    }
		return items;
	}
	
	private boolean isAppInstalled(String uri){
		Print.log("Is app installed "+uri);
    	PackageManager pm = getPackageManager();
    	boolean installed = false;
    	try{
    		pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
    		installed =true;
    	}catch(PackageManager.NameNotFoundException e){
    		installed = false;
    	}
    	return installed;
	}
	
	//Call to PullToRefreshListView to inform ui about data refresh and restart refresh AsyncTask
	@Override
	public void onRefresh() {
        // Timestamp of this pull, shown in the pull-to-refresh header as the last update.
        String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        //Set what is shown in pull to refresh header
        mEventsList.setLastUpdatedLabel(label);
        
        //Restart refresh AsyncTask
        RefreshDataAsync refreshDataAsync = new RefreshDataAsync();
        refreshDataAsync.execute();
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Print.log("List item clicked in Artist details ");
		//Offset for the header rows above the events
		int i=position-2;
		// The list holds the pull-to-refresh header and mListHeader above the events, so position
		// 2 maps to listItems.get(0) and positions 0 and 1 are ignored. listItems is only assigned
		// by RefreshDataAsync.
		if(i>=0&&listItems.size()>i&&listItems.get(i)!=null){
			//Start Event Details activity
			Intent intent = new Intent(this, EventDetailsActivity.class);	
			intent.putExtra("caller", "ArtistDetails1Activity");
			intent.putExtra("Artist", artist);
			intent.putExtra("Event", listItems.get(i).getEvent());                   
			startActivity(intent);
		}	
	}
	
	/**
	 * Runs in three steps: show the spinner, fetch events and write them to the DB in the
	 * background, then update the list, the sub-header and the trackers grid on the UI thread.
	 */
	private class RefreshDataAsync extends AsyncTask<Void, Void, ArrayList<String>>{
		
	    @Override
	    protected void onPreExecute() {
	        super.onPreExecute();
	        setSupportProgressBarIndeterminateVisibility(true);
	    }

	    @Override
	    protected ArrayList<String> doInBackground(Void... params) {
	    	JsonHandler jsonHandler = new JsonHandler();
	    	ArtistEventsResponse result = jsonHandler.artistGetEvents(artist.getEvents_url());
	    	extractDataToDb(result);
	    	// The list is read back from the DB after the write, so cached events still show when
	    	// the fetch returns null.
	    	listItems = getItems();
	    	// A null response gives null trackers, which hides the trackers header and grid.
	    	return (result!=null ? result.getTrackers() : null);
	    }

	    @Override
	    protected void onPostExecute(ArrayList<String> trackers) {
	    	//Show number of events that will be held in list in Textview above list
	    	if(listItems.size()>0) subHeader.setText(getString(R.string.on_tour_label_uppercase)
	    			+" ("+listItems.size()+" "+getString(R.string.upcomming_dates_label_uppercase)+")");
	    	else{
	    		subHeader.setBackgroundColor(getResources().getColor(R.color.bg_light_gray_color));
	    		subHeader.setText(getString(R.string.no_upcomming_event_uppercase));
	    	}
        	//Refresh list with items
	    	adapter.setItems(listItems);
	    	//Set and show trackers
	    	if(trackers!=null&&trackers.size()>0){
	    		// At most 18 tracker images are shown, two rows of 9. For example, 25 trackers
	    		// show the first 18 in received order.
	    		if(trackers.size()>18){
        			ArrayList<String> toShow = new ArrayList<String>();
        			for(int i=0;i<18;i++) toShow.add(trackers.get(i));
        			mTrackersAdapter.setItems(toShow);
        		}
        		else mTrackersAdapter.setItems(trackers);
	    		mTrackersHeader.setVisibility(View.VISIBLE);
	    		mTrackersGrid.setVisibility(View.VISIBLE);
	    		//Calculate number of rows required at screen resolution
        		calculateGridSize(trackers.size());
	    	}
	    	else{
	    		mTrackersHeader.setVisibility(View.GONE);
	    		mTrackersGrid.setVisibility(View.GONE);
	    	}

	    	//Call PullToRefreshListView to stop refresh animation
			mEventsList.onRefreshComplete();
			setSupportProgressBarIndeterminateVisibility(false);
	    }
	}
	
	/**
	 * Method which prepares date string for artist view list item
	 * Method will convert date and time in "yyyy-MM-dd'T'HH:mm:ss" format to 
	 * the desiered format of artist view item, e.g. "Nov 04"
	 * @param datetime String containing date and time in "yyyy-MM-dd'T'HH:mm:ss" format
	 * @return Returns the string representing only date, and in desiered format, e.g. "Nov 04"
	 */
	private String prepareDateText(String datetime){
		//Create SimpleDateFormat object with source string date format
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		//Parse the string into Date object
		Calendar cal = Calendar.getInstance();
    	try {
    		// If parsing fails, cal keeps the current time, so today's date is shown. For example,
    		// "2012-11-04T20:00:00" becomes "Nov 04" in the default locale.
    		cal.setTime(format.parse(datetime));
    	}
    	catch (ParseException e) {
    		Print.log("Date parse exception: "+e);
    	}

    	//Create SimpleDateFormat object with desiered date format
		SimpleDateFormat month_date = new SimpleDateFormat("MMM dd");
		//Parse the cal object into desiered format string
		String final_text = month_date.format(cal.getTime());
		return final_text;			
	}
	
	/**
	 * Writes each received event to the DB and then pushes this artist's events expiration one day
	 * ahead. A null result writes nothing and leaves the expiration unchanged.
	 */
	private void extractDataToDb(ArtistEventsResponse result){
		Print.log("extractDataToDb called");
		if(result!=null){
    	ArrayList<Event> events_array = result.getEvents();
    		//Save data to local db
    		for(int i=0;i<events_array.size();i++){
    			Event holder = (Event)events_array.get(i);
    			//Check whether the event already exists in DB
    			int event_id = Integer.parseInt(holder.getId());
				// These locals hide the artist and artist_name fields only inside the loop. The
				// expiration date saved after the loop uses the field, i.e. the artist this screen
				// shows.
				Artist artist = (Artist)holder.getArtist().get(0);
				String artist_name = artist.getName();
				int artist_db_id = DBComm.getArtistPosInDbFromName(this, artist_name);
				// An event already stored is rewritten only when its own expiration has passed.
				// Otherwise the stored copy is kept.
				if(DBComm.determineIfEventExists(this, event_id)==true){
					Print.log("Event exists in db: "+event_id);
					//If the event exists, check if the expiration date is expired
					if(DBComm.eventExpDateIsExpired(this,event_id)==true){
						//If the expiration date is expired, update the event in db
						Print.log("Event exp date expired:"+event_id);
						DBComm.updateEventInDb(
								this, holder, 
								artist_db_id, 
								0, 
								0);
					}
					else{
						Print.log("Event exp date NOT expired: "+event_id);
					}
				}
				else{
					//If the event DOESN'T exist, add it to db
					Print.log("Event does NOT exist in db: "+event_id);
					DBComm.addEventToDb(
							this, holder, 
							artist_db_id, 
							0, 
							0);
				}
    		}//END FOR LOOP
    		
    		//Save events expiration date in db for this artist, one day from now
    		Print.log("Saving new events expiration date for artist "+artist_name);
			// 86400000 ms = 24 × 60 × 60 × 1000, one day after the moment of saving.
			DBComm.updateArtistEventExpDateInDb( 
				    this, artist_name, 
				    System.currentTimeMillis()+86400000L);
		}
	}
	
	/**
	 * Confirms an untrack. On yes, the DB mark is set to 0 before the server call, and the cloud
	 * expiration is reset.
	 */
	DialogInterface.OnClickListener trackedDialogClickListener = new DialogInterface.OnClickListener(){
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	    		Print.log("Stop tracking artist");
	    		//First, save artist tracked mark in db
	    		DBComm.updateArtistInDbWithMark( 
    		        ArtistDetailsActivity.this, artist, 0);
	    		artist.setIs_tracked(0);
	    		//Get login details
				final String[] values = Preferences.shared().getFbCredentials(ArtistDetailsActivity.this);
	    		//Make a call to cloud service
	    		new Thread(){
	    			@Override
	    			public void run(){
	    				JsonHandler jsonHandler = new JsonHandler();
	    				jsonHandler.trackedArtistsRemove(values[0], values[1], artist_name);
	    			}
	    		}.start();
	    		//Reset cloud save exp date
				Preferences.shared().saveCloudExpDate(ArtistDetailsActivity.this, 0L);
	    		dialog.dismiss();
	            break;
	
	        // Cancelling re-checks the toggle, because the click already turned it off while the
	        // artist is still tracked.
	        case DialogInterface.BUTTON_NEGATIVE:
	        	dialog.dismiss();
	        	//Set isTracked button to checked
	        	isTracked.setChecked(true);	
	            break;
	        }
	    }
	};
	
	/**
	 * Re-syncs the toggle with the artist object when returning to this screen, because the toggle
	 * may have been flipped meanwhile.
	 */
	@Override
	protected void onRestart(){
		super.onRestart();
		//Check whether artist is tracked or not
		if(artist.getIs_tracked()==1) isTracked.setChecked(true);
		else isTracked.setChecked(false);
	}
	
	/**
	 * Offered only when Spotify is missing. On yes, the store listing opens.
	 */
	DialogInterface.OnClickListener spotifyDialogClickListener = new DialogInterface.OnClickListener(){
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        case DialogInterface.BUTTON_POSITIVE:
	        	Intent intent_app = new Intent(Intent.ACTION_VIEW);
				// Opens the store listing for the same package name that isAppInstalled checks.
				intent_app.setData(Uri.parse("market://details?id=com.spotify.mobile.android.ui"));			                    		
				startActivity(intent_app);
				dialog.dismiss();
	            break;
	
	        case DialogInterface.BUTTON_NEGATIVE:
	        	dialog.dismiss();	
	            break;
	        }
	    }
	};
}
