/*
 * Lets the user set their location, either from a device fix that is reverse-geocoded or from
 * typed text that is geocoded, and stores the resulting "City, Region" or "City, Country" string
 * and coordinates in Preferences when the string has changed. Both lookups end in savePreferences
 * on a background thread, which also sends the user to the server through JsonHandler and may
 * replace the string with the server's city and country; the UI thread then shows success or
 * failure. The "caller" intent extra picks the layout in onCreate and decides whether the screen
 * locates at once and later opens MusicScanActivity, or only finishes. oldLocation, read in
 * onCreate, is compared with the final string to decide whether RESULT_OK is set.
 */
package com.elvavik;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.User;
import com.elvavik.json.JsonHandler;
import com.elvavik.listeners.GeocodeCompleteListener;
import com.elvavik.listeners.OnRequestDone;
import com.elvavik.listeners.ReverseGeocodeCompleteListener;
import com.elvavik.location.GeocodeLookupTask;
import com.elvavik.location.LocationFinder;
import com.elvavik.location.ReverseGeocodeLookupTask;
import com.elvavik.utils.BaseActivity;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class LocationActivity extends BaseActivity implements OnRequestDone, ReverseGeocodeCompleteListener<Address>, GeocodeCompleteListener<Address> {

	private EditText locationText = null;
	private TextView processInfoLabel = null;
	private Address address = null;
	/**
	 * Together with mEraseResId, caches the drawable now shown at the field's right edge; the
	 * touch listener also uses its width to size the erase hit zone.
	 */
	private BitmapDrawable mEraseBitmap = null;
	/**
	 * Resource id of the drawable now shown; 0 means none yet, so the first setTextDrawable call
	 * always loads one.
	 */
	private int mEraseResId = 0;
	private JsonHandler mJsonHandler = null;
	private ProgressBar locationLoading;
	private String mCaller = null;
	/**
	 * Formatted location as it stood when the screen opened.
	 */
	private String oldLocation = null;
	private ImageButton imageButton;
	private LocationFinder locationFinder = null;
	/**
	 * Lets the anonymous listeners pass this activity as both context and completion listener to
	 * the lookup tasks.
	 */
	private LocationActivity activity = null;
	
	/**
	 * Shows the soft keyboard; onCreate posts it one second after the field takes focus.
	 */
	private Runnable mFocusTask = new Runnable() {
		public void run() {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_IMPLICIT_ONLY);
		}};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		ActionBar actionBar = getSupportActionBar();
		
		oldLocation = Preferences.shared().getLocationFormatted(this);

		mCaller = getIntent().getStringExtra("caller");
		
		// Splash path: full screen and no action bar, and a location fix starts at once. If
		// getLocation returns false, the status shows not found and a dialog offers the location
		// settings.
		if (mCaller.equals("SplashScreen")) {			
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setContentView(R.layout.location_layout);
			GoogleAnalyticsTracker.getInstance().trackPageView("Set Location View");
			actionBar.hide();
			initializeLayout();
			
			// The padding drawable replaces the erase button while a search runs.
			setTextDrawable(R.drawable.ic_textfield_padding);
	    	locationLoading.setVisibility(View.VISIBLE);
			processInfoLabel.setText(R.string.location_search_start);
			
	    	if (!locationFinder.getLocation(this, locationResult)) {
	    		setLocationNotFound();
	    		showLocationDisabledDialog();
	    	}
	    	
		} else if(mCaller.equals("Settings")
				|| mCaller.equals("Tonight")
				|| mCaller.equals("Concerts")) {
			// Settings, Tonight and Concerts get an editable field prefilled with the current
			// location and up navigation; any other caller value sets no layout.
			setContentView(R.layout.location_alt_layout);
			GoogleAnalyticsTracker.getInstance().trackPageView("Change Location View");
			actionBar.setTitle(R.string.location_top_label);
		    actionBar.setIcon(R.drawable.actionbar_icon);
		    actionBar.setDisplayHomeAsUpEnabled(true);
			initializeLayout();
			
			String location = Preferences.shared().getLocationFormatted(this);
			locationText.setText(location);
			// Puts the cursor after the last character.
			locationText.setSelection(location.length());
			locationText.requestFocus();
		    Handler mHandler = new Handler();
			mHandler.postDelayed(mFocusTask, 1000);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // The action bar's up button just closes this screen.
	    case android.R.id.home:
	        finish();
	        return true;
	    default:
	        return super.onOptionsItemSelected(item);
	    }
	}

	private void showLocationDisabledDialog() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

    	builder.setTitle(R.string.location_disabled_dialog_title);
    	builder.setMessage(R.string.location_disabled_dialog_message);
    	builder.setPositiveButton(R.string.open_settings_button_label, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    	        openLocationSettings();
    	    }
    	});
    	builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
    	    public void onClick(DialogInterface dialog, int which) {
    	        dialog.dismiss();
    	    }
    	});

    	AlertDialog dialog = builder.create();
    	dialog.show();    	 
    }

	private void openLocationSettings() {
		Intent locationSettings = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// Request code 6 is matched in onActivityResult.
		startActivityForResult(locationSettings, 6);
	}
    
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch(requestCode) {
        case(6):
        	// If location is still off after the settings screen, the failure state and dialog
        	// return; if it is on, nothing restarts the search here, so the user taps the locate
        	// button.
        	if (!locationFinder.isLocationEnabled()) {
        		setLocationNotFound();
        		showLocationDisabledDialog();
        	}
        	break;
        }
    }

	private void initializeLayout() {		
		// Every view field and the finder are null until this runs, so it must precede any lookup
		// or listener call.
		locationFinder = new LocationFinder();
		imageButton = ((ImageButton) findViewById(R.id.locate_button));
		imageButton.setOnClickListener(mImageButtonListener);
		
		locationText = (EditText) findViewById(R.id.location_label);
		processInfoLabel  = (TextView) findViewById(R.id.process_info);
		processInfoLabel .setText("");
    	// The erase button is the idle state of the field.
    	setTextDrawable(R.drawable.ic_textfield_erase_button);
    	locationText.setOnTouchListener(mTextViewListener);
    	locationText.setOnEditorActionListener(mKeyboardDoneListener);
		
		locationLoading = (ProgressBar) findViewById(R.id.location_loading);
		locationLoading.setVisibility(View.INVISIBLE);		
		mJsonHandler = new JsonHandler();
    }
	
	/**
	 * Shared failure state: stops the spinner, shows the message and puts the error mark on the
	 * field.
	 */
	private void setLocationNotFound() {
		Print.log(R.string.location_not_found);
		locationLoading.setVisibility(View.INVISIBLE);
    	processInfoLabel.setText(R.string.location_not_found);
    	setTextDrawable(R.drawable.ic_textfield_error_mark);
	}

	/** 
	 *  Save the updated location to preferences and reset the expiration date of content.
	 *  @param item The address to be saved.
	 *  @return new_location if the location has been successfully saved as preference, null otherwise.
	 *  */
	private String savePreferences(Address item) {
		final int locality_maxPosition = 0;
		final int countryName_maxPosition = 1;

		if(item == null){
			return null;
		}else{
			Print.log("Location activity: savePreferences(Address item) started");

			if (item.getCountryName() == null || item.getLocality() == null)
			{
				// The fallback needs two address lines; a max index of 0 means only one line, so
				// there is no location.
				if (item.getMaxAddressLineIndex() < 1) return null;
				else 
				{
					item.setLocality(item.getAddressLine(locality_maxPosition));
					item.setCountryName(item.getAddressLine(countryName_maxPosition));
				}
			}
			String new_location = null;
			// For example, locality "Austin", country "United States" and admin area "Texas" give
			// "Austin, Texas"; any other country gives e.g. "Lyon, France".
			if (item.getCountryName().equals("United States") && item.getAdminArea() != null)
			{
				new_location = item.getLocality() + ", " + item.getAdminArea();				
			}
			else 
			{
				new_location = item.getLocality() + ", " + item.getCountryName();
			}

			// Shown before the server call, so the geocoded name appears even if the server's
			// version later replaces it.
			showLocation(new_location);
			String old_location = Preferences.shared().getLocationFormatted(this);

			// Compare to the old location, if the region is the same as the old region, do nothing.
			if (new_location.equals(old_location))
			{
				Print.log("Found new location to be the same as old location, so doing nothing");
			}
			else
			{
				Print.log("New location is different from old location, storing...");
				// Stored before the user call; on failure below, the old string is written back
				// and null returned.
				Preferences.shared().saveLocationFormatted(new_location, this);
				Preferences.shared().saveLocationCoordinates(item.getLatitude(), item.getLongitude(), this);
				
				User newUser = null;
				
				
				
				// Only read on the splash path; a value other than "updateUser" or "createUser"
				// leaves newUser null, which ends in the failure branch.
				String toCall = getIntent().getStringExtra("toCall");
				
				if(mCaller.equals("SplashScreen")) {

					if(toCall.equals("updateUser")) {
						newUser = mJsonHandler.updateUser(this);
					}
					else if(toCall.equals("createUser")) {
						newUser = mJsonHandler.createUser(this);
					}
				}
				else {
					newUser = mJsonHandler.updateUser(this);
				}
				
				
				
				
				// Callers treat a null return as location not found.
				if(newUser == null || newUser.isEmpty())
				{
					// don't override user's location if problem with new location
					Preferences.shared().saveLocationFormatted(old_location, this);					
					return null;
				}

				// The server's fields decide the final string: city alone when country is null,
				// e.g. city "Austin", region "TX" and country "United States" give "Austin, TX".
				if (newUser.getCountry() == null && newUser.getCity() != null) //Can happen. If CountryName is null, but Locality is valid.
				{
					new_location = newUser.getCity();
				}
				else if ("United States".equals(newUser.getCountry()) && newUser.getRegion() != null)
				{
					new_location = newUser.getCity() + ", " + newUser.getRegion();				
				}
				else
				{
					new_location = newUser.getCity() + ", " + newUser.getCountry();
				}

				showLocation(new_location);
				// This server-derived string is what gets returned and compared with oldLocation.
				Preferences.shared().saveLocationFormatted(new_location, this);

				// Force update to retrieve new artists and tonight content. 
				// By setting all the expiration dates to 0, we ensure that
				// the forced update will indeed occur.
				Preferences.shared().saveCloudExpDate(this, 0);
				Preferences.shared().saveTonightExpDate(this, 0);
			}
			// When the new string equals the stored one, it is returned without any server call,
			// so callers report success without a changed result.
			return new_location;
		}	
	}

	/**
	 * savePreferences runs on a worker thread, so the field's text is set on the UI thread.
	 */
	private void showLocation(final String location) {
		runOnUiThread(new Runnable() {
			public void run() {
				locationText.setText(location);
				locationText.setSelection(location.length());
			}
		});
	}

    /**
     * Stops updates first so only this one fix is used. A null fix shows not found on the UI
     * thread; otherwise the coordinates are saved as "lat,lon" with Locale.US so the decimal mark
     * is a dot, e.g. "48.856600,2.352200", and reverse geocoding starts.
     */
    public LocationFinder.LocationResult locationResult = new LocationFinder.LocationResult() {
        @Override
        public void gotLocation(final Location location) {
        	locationFinder.stopLocationUpdates();
        	if (location == null) {
        		runOnUiThread(new Runnable(){
					@Override
					public void run() {
						setLocationNotFound();						
					}
        		});
        	} else {
            	// Save the GPS coordinates of the user.
            	Preferences.shared().saveUserGPSCoordinates(activity, 
                String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));
            	
            	ReverseGeocodeLookupTask task = new ReverseGeocodeLookupTask(location.getLatitude(), location.getLongitude(), activity, activity);
    			task.execute();	        		
        	}
        }
    };

    public void onReverseGeocodeTaskComplete(final Address result) {
    	// Both completion callbacks write this field, and the UI-thread check below reads it.
    	address = result;
        // savePreferences makes the server user call, so it runs on a worker thread and its
        // result is shown on the UI thread.
        new Thread(new Runnable() {
        	public void run() {
        		Print.log("Find Location start");
        		final String newLocation = savePreferences(address);
		        runOnUiThread(new Runnable() {
		        	public void run() {
		        		if (newLocation == null ||  address == null
		        				|| address.getLocality() == null) {
		        			GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Location not valid", "", 0);
		        			setLocationNotFound();
		        		}
		        		else
		        		{
		    				GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Location valid", "", 0);
		        			locationLoading.setVisibility(View.INVISIBLE);
		        			processInfoLabel.setText(R.string.location_search_end);
		        	    	setTextDrawable(R.drawable.ic_textfield_ok_mark);
        	    	
		        			// Report a changed location to the caller.
							if (!newLocation.equals(oldLocation))
							{
								setResult(RESULT_OK);
							}
					
							Print.log("Call Music scan or go back to previous panel");
		        			// Waits 2 seconds on a timer thread so the success mark is seen; the
		        			// splash caller goes on to MusicScanActivity, others just return.
		        			Timer timer = new Timer();
		        			timer.schedule(new TimerTask() {
								@Override
								public void run() {
				        			if(mCaller.equals("SplashScreen")){
										Intent intent = new Intent(LocationActivity.this, MusicScanActivity.class);
										startActivity(intent);
				        			}
									finish();			
								}},  2000);
		        		}
		        	}
		        });
        	}
        }).start();
    }
    
    
    

	/**
	 * Bounds must be set because setCompoundDrawables draws with the drawable's own bounds; the id
	 * check avoids reloading the same resource.
	 */
	private void setTextDrawable(int resId) {		
		if (mEraseResId != resId) {
			mEraseResId = resId;
			mEraseBitmap = (BitmapDrawable) getResources().getDrawable(resId);
			mEraseBitmap.setBounds(0, 0, mEraseBitmap.getIntrinsicWidth(), mEraseBitmap.getIntrinsicHeight());
			locationText.setCompoundDrawables(null, null, mEraseBitmap, null);
		}
	}

	/**
	 * Both OnRequestDone callbacks only log.
	 */
	@Override
	public void requestSuccess(Object response) {
		Print.log(response);			
	}

	@Override
	public void requestError(String error) {
		Print.log(error);	
	}
	
	// Listeners
    View.OnClickListener mImageButtonListener = new View.OnClickListener() {
    	@Override
    	public void onClick(View v) {
        	setTextDrawable(R.drawable.ic_textfield_padding);
			locationLoading.setVisibility(View.VISIBLE);
        	processInfoLabel.setText(R.string.location_search_start);
    		
        	if (!locationFinder.getLocation(LocationActivity.this, locationResult)) {
        		setLocationNotFound();
        		showLocationDisabledDialog();
        	}
    	}
    };
	
	/**
	 * Any touch clears the status and restores the erase button; a touch inside the icon-wide band
	 * left of the right padding clears the text. With width 400, padding 10 and icon 30, x above
	 * 360 clears. Returning false lets the field still take focus and place the cursor.
	 */
	View.OnTouchListener mTextViewListener = new View.OnTouchListener() {
    	@Override
    	public boolean onTouch(View v, MotionEvent event) {
    		processInfoLabel.setText("");
    		setTextDrawable(R.drawable.ic_textfield_erase_button);
    		if (event.getX() > (locationText.getWidth() - locationText.getPaddingRight() - mEraseBitmap.getIntrinsicWidth()))	{
    			locationText.setText("");
    		}
    		return false;
    	}
    };
    
    TextView.OnEditorActionListener mKeyboardDoneListener = new TextView.OnEditorActionListener(){
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Accepts the Done action or Enter from a key event; the key event can be null for
			// editor actions, hence the check.
			if (actionId == EditorInfo.IME_ACTION_DONE || 
					(actionId == EditorInfo.IME_NULL &&
							event != null &&
							event.getAction() == KeyEvent.ACTION_DOWN)) {

				// Hide keyboard
				InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(locationText.getWindowToken(), 0);
				
				String mUserInput = locationText.getText().toString();
				// Empty input is ignored and reported unhandled, so the default editor behaviour
				// goes on.
				if (mUserInput.length() > 0) 
				{
					setTextDrawable(R.drawable.ic_textfield_padding);
					locationLoading.setVisibility(View.VISIBLE);
					processInfoLabel.setText(R.string.location_validating);
					
					GeocodeLookupTask task = new GeocodeLookupTask(mUserInput, activity, activity);
					task.execute();
					handled = true;
				}
			}
			return handled;			
		}
    	
    };

	/**
	 * Same flow as onReverseGeocodeTaskComplete, for text the user typed.
	 */
	@Override
	public void onGeocodeTaskComplete(final Address result) {
		address = result;
		// savePreferences makes the server user call, so it runs on a worker thread and its
		// result is shown on the UI thread.
		new Thread(new Runnable() {
			public void run() {
				final String newLocation = savePreferences(address);
				runOnUiThread(new Runnable() {
					public void run() {
						if (newLocation == null || address == null
								|| address.getLocality() == null) {
							GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Location not valid", "", 0);
							setLocationNotFound();
						} else {
							GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Location valid", "", 0);
							locationLoading.setVisibility(View.INVISIBLE);
							processInfoLabel.setText(R.string.location_search_end);
							setTextDrawable(R.drawable.ic_textfield_ok_mark);

							// Report a changed location to the caller.
							if (!newLocation.equals(oldLocation)) {
								setResult(RESULT_OK);
							}

							Print.log("Call Music scan");
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									if (mCaller.equals("SplashScreen")) {
										Intent intent = new Intent(
												LocationActivity.this,
												MusicScanActivity.class);
										startActivity(intent);
									}
									finish();
								}
							}, 2000);
					
						}
					}
				});
			}
		}).start();
	}
}
