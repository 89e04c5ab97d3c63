/*
 * Hosts five tab fragments under an action bar and, on each resume, opens any artist or event
 * queued in preferences. onCreate builds the tabs through TabManager, which also receives the menu
 * and window-focus callbacks. onResume starts DeepLinkThread, which reads and clears the pending
 * artist name and event id in the background, finds each in the local database or else online,
 * then launches the matching details screen on the main thread. onResume also asks the Facebook
 * session to extend its token, saving the session and updating the user in the background when
 * that completes.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.ArtistEventsResponse;
import com.elvavik.beans.Event;
import com.elvavik.content.DBComm;
import com.elvavik.facebook.SessionStore;
import com.elvavik.fragments.ArtistsFragment;
import com.elvavik.fragments.ConcertsFragment;
import com.elvavik.fragments.RsvpsFragment;
import com.elvavik.fragments.SettingsFragment;
import com.elvavik.fragments.TonightFragment;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.BaseActivity;
import com.elvavik.utils.Print;
import com.elvavik.utils.TabManager;
import com.elvavik.utils.ViewServer;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.sbstrm.appirater.Appirater;

import java.util.ArrayList;

public class ElvavikActivity extends BaseActivity {
	
	// Variables
	private TabHost mTabHost;
	private TabManager mTabManager;
	private Facebook mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_PROGRESS);
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		
		setContentView(R.layout.main);
		
		// Both progress indicators start hidden.
		setSupportProgressBarIndeterminateVisibility(false);
		setSupportProgressBarVisibility(false);
		
		final ActionBar actionBar = getSupportActionBar();
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(false);
		
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		// A TabHost found with findViewById needs setup() before any tab is added.
		mTabHost.setup();
		
		TabWidget w = (TabWidget) findViewById(android.R.id.tabs);
		
		mTabManager = new TabManager(this, mTabHost, w, R.id.realtabcontent);
		
		mTabManager.addTab("Concerts", R.drawable.ic_tab_cloud, ConcertsFragment.class, null);
		mTabManager.addTab("Tonight", R.drawable.ic_tab_tonight, TonightFragment.class, null);
		mTabManager.addTab("Artists", R.drawable.ic_tab_artists, ArtistsFragment.class, null);
		mTabManager.addTab("RSVPs", R.drawable.ic_tab_rsvp, RsvpsFragment.class, null);
		mTabManager.addTab("Settings", R.drawable.ic_tab_settings, SettingsFragment.class, null);
		
		// Restores the tab whose tag onSaveInstanceState stored under "tab".
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab"));
		}
		
		// ViewServer is registered only in debuggable builds.
		if (ElvavikApplication.isDebuggable(this)) {
			ViewServer.get(this).addWindow(this);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Appirater.appLaunched(this);
		
		// An AsyncTask can execute only once, so each resume creates a new one.
		DeepLinkThread deepLinkThread = new DeepLinkThread();
		deepLinkThread.execute(ElvavikActivity.this);
		
		mFacebook.extendAccessTokenIfNeeded(this, new Facebook.ServiceListener() {
			@Override
			public void onFacebookError(FacebookError e) {
				Print.log("FB Error: " + e.getLocalizedMessage());
			}
			
			@Override
			public void onError(Error e) {
				Print.log("Error@FB: " + e.getLocalizedMessage());
			}
			
			@Override
			public void onComplete(Bundle values) {
				// The session is saved first so the user update that follows runs with the
				// refreshed token.
				SessionStore.save(mFacebook, ElvavikActivity.this);
				
				/**
				 * Updating user
				 */
				
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						JsonHandler jh = new JsonHandler();
						jh.updateUser(ElvavikActivity.this);
						return null;
					}
					
				}.execute();
				
			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return mTabManager.relayOnCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return mTabManager.relayOnOptionsItemSelected(item);
	}
	
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        
        mTabManager.relayOnWindowFocusChanged(hasFocus);
    }
	
	/**
	 * DeepLinkThread
	 */
	
	private class DeepLinkThread extends AsyncTask<Context, Void, Context> {

		private Artist artist = null;
		private Event event = null;
		
		protected void onPreExecute() {
			super.onPreExecute();
		};
		
		
		@Override
		protected Context doInBackground(Context... params) {
			
			// The context passed to execute() is returned at the end so onPostExecute can use it.
			Context context = params[0];
			Preferences pref = Preferences.shared();
			String displayArtistName = pref.getDisplayArtistName(context);
			
			// A null name means no link is pending. The name is cleared before lookup, so each
			// link is handled once even if the lookup fails.
			if(displayArtistName != null){
				
				// Reset artist name
				pref.saveDisplayArtistName(context, null);
				
				artist = DBComm.getArtistWithName(context, displayArtistName); 
								
				/**
				 * If we could not find it in the database, search online
				 */
				if(artist == null){	
					JsonHandler jh = new JsonHandler();
					
					String [] fbCredentials = pref.getFbCredentials(context);
					
					// The two stored Facebook credential strings are passed along with the name.
					artist = jh.searchArtistOnline(fbCredentials[0], 
												 fbCredentials[1], 
												 displayArtistName);
					if(artist != null){
						// Store the artist in the database
						DBComm.addArtistToDb(context, artist);
					}
				}
				
				/**
				 * If artist != null we can continue and see if there was an event added
				 */
				if(artist != null){
					
					// An id of -1 means no event is pending, and the id is reset to -1 once read.
					int displayEventId = pref.getDisplayEventId(context);
					
					if(displayEventId != -1){ 
						
						pref.saveDisplayEventId(context, -1);
						
						event = DBComm.getEventWithArtistEventId(context, displayEventId);
						
						/**
						 * If we could not find it in the database, fetch the artist's events online
						 */
						if(event == null){	
							JsonHandler jh = new JsonHandler();
							
							String [] fbCredentials = pref.getFbCredentials(context);
							
							ArtistEventsResponse aer = jh.artistGetEvents(fbCredentials[0], 
														 				  fbCredentials[1], 
														 				  displayArtistName);
							
							if(aer != null){
								
								// Looks up the artist's position in the database by name; it is
								// stored with each fetched event.
								int artistDbPosition = DBComm.getArtistPosInDbFromName(context, displayArtistName);
								
								ArrayList<Event> eventArray = aer.getEvents();								
								
								// Every fetched event is stored, not just the requested one. If
								// none matches, event stays null and the artist page opens
								// instead. Example: pending id 42 with fetched ids "17" and "42"
								// picks the second.
								for(Event currentEvent : eventArray){
									// Store the events in the database
									DBComm.addEventToDb(context, currentEvent, artistDbPosition, 0, 1);
									
									if(Integer.parseInt(currentEvent.getId()) == displayEventId){
										event = currentEvent;
									}
								}
								
							}
						}
					}
				}
				
			}
			return context;
		}
		
		protected void onPostExecute(Context context)
	    {		
			super.onPostExecute(context);

			Preferences pref = Preferences.shared();
			
			// The notification title is logged to analytics only when an artist was resolved, and
			// it is cleared either way.
			String displayNotifTitle = pref.getDisplayNotifTitle(context);
			if(artist != null && displayNotifTitle != null) {
				GoogleAnalyticsTracker.getInstance().trackEvent("Notification", 
						displayNotifTitle, 
						artist.getName(), 
						0);
			}
			
			pref.saveDisplayNotifTitle(context, null);
			
			// An event takes priority and opens with its artist; an artist alone opens the artist
			// page; with neither, nothing opens.
			if(event != null){
				Intent eventDetailsIntent = new Intent(context, EventDetailsActivity.class);
				eventDetailsIntent.putExtra("Artist", artist);
				eventDetailsIntent.putExtra("Event", event);
				startActivity(eventDetailsIntent);
			} else if(artist != null){
				Intent showArtistIntent = new Intent(context, ArtistDetailsActivity.class);
				showArtistIntent.putExtra("Artist", artist);
				startActivity(showArtistIntent);
			}
		}
	}

}
