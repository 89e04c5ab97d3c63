/*
 * Shows one event for one artist on a map screen and lets the user RSVP, buy tickets or get
 * directions. onCreate reads the Artist and Event parcelables from the intent extras. From them it
 * fills the header, venue text, lineup bubble and map pin, sets the RSVP toggles from the stored
 * status, and starts GetAttendees to fill the attendee grid. RSVP taps go through
 * buttonClickListener to updateEventRSVPStatusAndShowShareDialog, which writes the status locally
 * and to the server off the UI thread and then either shares or asks to share. The ticket button
 * and the map open context menus, and the chosen item launches an ACTION_VIEW intent.
 */
package com.elvavik;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockMapActivity;
import com.actionbarsherlock.view.MenuItem;
import com.elvavik.adapters.AtendeesAdapter;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.Event;
import com.elvavik.beans.EventRsvpResponse;
import com.elvavik.content.DBComm;
import com.elvavik.dialogs.ShareFacebookDialog;
import com.elvavik.json.JsonHandler;
import com.elvavik.listeners.OnBubbleClickListener;
import com.elvavik.utils.BubbleButton;
import com.elvavik.utils.ItemizedOverlay;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.koushikdutta.test.UrlImageViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EventDetailsActivity extends SherlockMapActivity implements OnBubbleClickListener {

	/**
	 * Set in onCreate and then used as the anchor for the directions context menu.
	 * onBalloonClickListener and onCreateContextMenu compare views against it by identity.
	 */
	private MapView mMapView = null;
	private MapController mMapController = null;
	private GeoPoint mGeoPoint = null;

	private JsonHandler mJsonHandler = new JsonHandler();

	/**
	 * The RSVP status the event already had when the screen opened. It is read only in onCreate to
	 * pre-check one of the two toggles.
	 */
	private String mEventToDisplayStatus = null;

	/**
	 * Instance of the object Event, passed in the intent extras
	 */
	private Event mEventHolder = null;

	/** The instance of the artist passed in the intent extras */
	private Artist mArtist = null;

	/* Facebook user id and access token - used for event rsvp's */
	private String mFbUid = null;
	/**
	 * Filled from preferences on each RSVP tap, before the background tasks start. Those tasks
	 * read these fields instead of taking parameters.
	 */
	private String mAccToken = null;

	/**
	 * Component elements
	 */
	private ToggleButton mBtnIsAttending = null;
	private ToggleButton mBtnIsMaybe = null;
	private Button mBtnTickets = null;

	/**
	 * UI elements that display artist, location, venue and other info data
	 */

	private TextView subHeader = null;

	private ImageView artist_pic = null;

	private BubbleButton lineUpBubble = null;

	private TextView venueName = null;
	private TextView venueAddress = null;
	private TextView venueLocation = null;

	private GridView fbImages;

	private TextView attendeesHeader;

	/**
	 * Receives at most 18 attendee entries from GetAttendees; entries beyond that are cut.
	 */
	private AtendeesAdapter fbImagesAdapter;

	/**
	 * Map overlays and venue pin icon
	 */
	private List<Overlay> mapOverlays = null;
	private Drawable drawable = null;
	private ItemizedOverlay itemizedOverlay = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details_layout);

		GoogleAnalyticsTracker.getInstance().trackPageView("Event View");

		/** 1. Retrieve instance of Artist from the intent extras */
		mArtist = getIntent().getExtras().getParcelable("Artist");
		/** 2. Retrieve instance of Event from the intent extras */
		mEventHolder = getIntent().getExtras().getParcelable("Event");
		/** 3. Determine if event is already rsvp'ed btn_attending, or btn_maybe **/
		mEventToDisplayStatus = mEventHolder.getRsvp_status();

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(mArtist.getName());
		actionBar.setIcon(R.drawable.actionbar_icon);
		actionBar.setDisplayHomeAsUpEnabled(true);

		/**
		 * Grab place holders, so they could be reused by other functions
		 */
		attendeesHeader = (TextView) findViewById(R.id.header_attendees);
		fbImages = (GridView) findViewById(R.id.attendees_fb_images);
		// The attendee grid is display only, so its cells take no input.
		fbImages.setEnabled(false);
		fbImagesAdapter = new AtendeesAdapter(this);
		fbImages.setAdapter(fbImagesAdapter);
		/* Show day/location info */

		subHeader = (TextView) findViewById(R.id.text_view_artist_details_2_sub_header);
		// prepareDayText gives an abbreviated weekday, month and two-digit day, or "Unknown date".
		// The whole line is upper-cased, so it ends up as that day text, " @ " and the venue name
		// in capitals.
		String subHeaderString = prepareDayText(mEventHolder) + " @ " + mEventHolder.getVenue().getName();
		subHeader.setText(subHeaderString.toUpperCase());
		
		/* Get the large artist image and load it into placeholder */
		artist_pic = (ImageView) findViewById(R.id.image_placeholder_large);
		{
			// With UrlImageViewHelper, the fourth argument is the cache time in milliseconds.
			// 604800000 / 86400000 is seven days, and the placeholder shows until the image loads.
			UrlImageViewHelper.setUrlDrawable(artist_pic, 
					mArtist.getImage_url(),
					R.drawable.placeholder_artist_big, 604800000L);
		}
		
		/* Button synchronization procedures with RSVP button statuses */
		mBtnIsAttending = (ToggleButton) findViewById(R.id.button_attending);
		mBtnIsMaybe = (ToggleButton) findViewById(R.id.button_maybe);

		// A null status leaves both toggles unchecked, as does any value other than "attending" or
		// "maybe". At most one toggle starts checked.
		if (mEventToDisplayStatus != null) {
			{
				if (mEventToDisplayStatus.equals("attending")) {
					mBtnIsAttending.setChecked(true);
				} else if (mEventToDisplayStatus.equals("maybe")) {
					mBtnIsMaybe.setChecked(true);
				}
			}
		}
		
		mBtnIsAttending.setOnClickListener(buttonClickListener);
		mBtnIsMaybe.setOnClickListener(buttonClickListener);
		mBtnTickets = (Button) findViewById(R.id.button_buy_tickets);
		// The ticket button is shown and registered for a context menu only when the status is
		// "available". Otherwise it is removed from layout and never gets a click listener.
		if (mEventHolder.getTicket_status().equals("available")) {
			mBtnTickets.setVisibility(View.VISIBLE);
			mBtnTickets.setOnClickListener(buttonClickListener);
			registerForContextMenu(mBtnTickets);
		} else {
			mBtnTickets.setVisibility(View.GONE);
		}

		/* Build line up of bands */
		lineUpBubble = (BubbleButton) findViewById(R.id.flow_layout_lineup);

		GetAttendees getAttendess = new GetAttendees();
		// The attendee fetch runs in the background; onPostExecute later sizes or hides the grid
		// and its header.
		getAttendess.execute();

		float scoreForBubble;
		// A score of 0 is treated as full size. Otherwise the score is scaled by 100, so a score
		// of 75 gives a bubble score of 0.75.
		if (mArtist.getScore() == 0) {
			scoreForBubble = 1F;
		} else {
			scoreForBubble = (float) mArtist.getScore() / 100F;
		}

		lineUpBubble.setText(mArtist.getName());

		lineUpBubble.setScore(scoreForBubble);
		lineUpBubble.setBubbleClickListener(this);

		/* Add venue details */

		venueName = (TextView) findViewById(R.id.text_venue_name);
		// The venue fields arrive as the literal text "null" when absent. That value hides the
		// view instead of showing the word.
		if (!mEventHolder.getVenue().getName().equals("null")) {
			venueName.setText(mEventHolder.getVenue().getName());
		} else {
			venueName.setVisibility(View.GONE);
		}

		venueAddress = (TextView) findViewById(R.id.text_venue_address);

		String venueAddressText = mEventHolder.getVenue().getAddress();

		if (!venueAddressText.equals("null")) {
			venueAddress.setText(venueAddressText);
		} else {
			venueAddress.setVisibility(View.GONE);
		}

		venueLocation = (TextView) findViewById(R.id.text_venue_location);

		String venueLocationText = mEventHolder.getFormatted_location();

		if (!venueLocationText.equals("null")) {
			venueLocation.setText(venueLocationText);
		} else {
			venueLocation.setVisibility(View.GONE);
		}

		/**
		 * Create the MapView, make it clickable and add it to its container
		 */
		LinearLayout mapContainer = (LinearLayout) findViewById(R.id.map_container);
		// The map key string is chosen by whether the app is debuggable.
		mMapView = new MapView(this, ElvavikApplication.isDebuggable(this) ? "YOUR_DEBUG_MAPS_API_KEY"
				: "YOUR_RELEASE_MAPS_API_KEY");
		mMapView.setEnabled(true);
		mMapView.setClickable(true);
		mapContainer.addView(mMapView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		/**
		 * Get MapController from MapView. Use this to pan to locations, zoom in
		 * and out, etc
		 */
		mMapController = mMapView.getController();

		/**
		 * Get MapLayers from MapView This allows you to add layers and remove
		 * them
		 */
		mapOverlays = mMapView.getOverlays();

		drawable = this.getResources().getDrawable(R.drawable.ic_map_pin);
		itemizedOverlay = new ItemizedOverlay(drawable, mMapView);

		itemizedOverlay.setShowDisclosure(true);

		/* Overlay the venue location with appropriate icon */
		double lat = Double.parseDouble(mEventHolder.getVenue().getLatitude());
		double lng = Double.parseDouble(mEventHolder.getVenue().getLongitude());
		// GeoPoint takes integer microdegrees. A latitude of 40.712776 becomes 40712776, and the
		// cast truncates any digits past the sixth decimal.
		mGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));

		OverlayItem overlayitem = new OverlayItem(mGeoPoint, mEventHolder.getVenue().getName(), mEventHolder
				.getVenue_FormattedLocation());
		itemizedOverlay.addOverlay(overlayitem);

		// A balloon tap reaches onBalloonClickListener. It opens the directions menu only when the
		// tapped view is the map itself.
		itemizedOverlay.setOnBalloonListener(onBalloonClickListener);

		mapOverlays.add(itemizedOverlay);

		mMapController.animateTo(mGeoPoint);

		/** Set zoom level */
		mMapController.setZoom(15);
		// Registration is needed for openContextMenu(mMapView) to show the directions menu and for
		// a long press on the map to do the same.
		registerForContextMenu(mMapView);
		mMapView.invalidate();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		case android.R.id.home:
			finish();
			return true;

		}

		return false;
	}

	/**
	 * Click listener for the RSVP and ticket buttons
	 */
	private View.OnClickListener buttonClickListener = new View.OnClickListener() {
		// Each branch logs an analytics event named after the artist. The two RSVP branches clear
		// the other toggle first, so the two stay mutually exclusive. The tapped toggle's new
		// checked state picks the status: checked gives "attending" or "maybe", and unchecked
		// gives "declined".
		public void onClick(View v) {

			String attending_status;
			switch (v.getId()) {
			case R.id.button_buy_tickets: {
				GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Buy ticket", mArtist.getName(), 0);
				Print.log("Buy Tickets clicked");
				openContextMenu(mBtnTickets);
				break;
			}
			case R.id.button_attending: {
				GoogleAnalyticsTracker.getInstance().trackEvent("Button", "I'm attending", mArtist.getName(), 0);
				/* Makes it easy to toggle between attending/maybe */
				mBtnIsMaybe.setChecked(false);

				boolean isChecked_att = ((ToggleButton) v).isChecked();

				if (!isChecked_att) {
					attending_status = "declined";
				} else {
					attending_status = "attending";
				}

				updateEventRSVPStatusAndShowShareDialog(attending_status);
				
				// Resets the stored RSVP expiry date to 0 after every RSVP change.
				Preferences.shared().saveRsvpsExpDate(EventDetailsActivity.this, 0L);
				
				break;
			}
			case R.id.button_maybe: {
				GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Maybe attending", mArtist.getName(), 0);
				
				boolean isChecked_maybe = ((ToggleButton) v).isChecked();
				/* Makes it easy to toggle between attending/maybe */
				mBtnIsAttending.setChecked(false);

				if (!isChecked_maybe) {
					attending_status = "declined";
				} else {
					attending_status = "maybe";
				}

				updateEventRSVPStatusAndShowShareDialog(attending_status);
				
				Preferences.shared().saveRsvpsExpDate(EventDetailsActivity.this, 0L);
				break;
			}
			default: {
				break;
			}
			}
		}
	};
	
	/*
	 * Initiate procedures for transforming the grid containing attendees based
	 * on number
	 * of attendees
	 */
private void calculateGridSize(int size) {
		
		// The heights are density scaled. On a screen with scaledDensity 2.0, up to 9 attendees
		// give a 108 px grid and 10 or more give 172 px. size is the full attendee count, not the
		// count shown, so 25 attendees still get the taller grid.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		if (size <= 9) {
			
			fbImages.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) (54.0F * metrics.scaledDensity)));

		} else {
			fbImages.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
					(int) (86.0F * metrics.scaledDensity)));

		}
	}

	/**
	 * Make an async call to rsvp for an event and, unless declined, either
	 * share the rsvp directly or show the dialog popup asking for facebook
	 * sharing
	 * 
	 * @param attending_status
	 *            status to rsvp with
	 */
	private void updateEventRSVPStatusAndShowShareDialog(final String attending_status) {
		/* Get user credentials */
		String[] values = Preferences.shared().getFbCredentials(this);

		// Index 0 is the Facebook user id and index 1 the access token; the rest of this class
		// relies on that layout.
		mFbUid = values[0];
		mAccToken = values[1];

		final String artist_name = mArtist.getName();

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				/* Update local DB */
				Print.log("Update local db and remote BIT db with status attending");
				// The local row is updated first, and then the server call runs in the same
				// background task. The two steps therefore happen in order, and a failed server
				// call does not undo the local change. A null server response is only logged.
				DBComm.updateArtistEventRsvpStatus(EventDetailsActivity.this, Integer.parseInt(mEventHolder.getArtist_Event_Id()),
						attending_status);

				/* Update BIT server DB for this rsvp event */
				EventRsvpResponse response = mJsonHandler.eventsRSVP(mFbUid, mAccToken,
						mEventHolder.getId(), attending_status, artist_name,
						false, null);

				if (response == null) {
					Print.log("Something wrong with rsvp for event");
				} else {
					Print.log("rsvp to event ok");
				}

				return null;
			}

		}.execute();

		/*
		 * Only share when the rsvp is not declined
		 */
		if (!attending_status.equals("declined")) {

			boolean prompt_facebook_sharing = Preferences.shared().getPromptShareFacebook(this);
			if (!prompt_facebook_sharing) {
				/**
				 * Share the rsvp through the BIT server without asking
				 */
				Print.log("Share RSVP event");
				// This share runs in its own task, separate from the RSVP task started above, and
				// its result is ignored.
				new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						mJsonHandler.eventShare(mFbUid, mAccToken, mEventHolder.getId(), artist_name, null);
						return null;
					}
				}.execute();
			} else {
				/**
				 * Shows the shareFacebookDialog pop up
				 */
				Print.log("Prompt the user if he wants to share");
				ShareFacebookDialog dialog = new ShareFacebookDialog(this, mEventHolder.getId(), mArtist.getName());
				// A touch outside the dialog dismisses it without sharing.
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
			}
		}

	}

	/**
	 * Click listener for balloon overlay
	 */
	private View.OnClickListener onBalloonClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (v == mMapView) {
				openContextMenu(mMapView);
			}
		}
	};

	@Override
	protected boolean isRouteDisplayed() {
		// Required by the maps activity; no route is ever drawn on this map.
		return false;
	}

	/**
	 * Context Menu
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// One context menu method serves two views. The map gets the directions menu and the
		// ticket button gets the purchase menu.
		if (v == mMapView) {
			inflater.inflate(R.menu.directions, menu);
		} else if (v == mBtnTickets) {
			inflater.inflate(R.menu.buy_tickets, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(android.view.MenuItem item) {

		switch (item.getItemId()) {
		case R.id.get_directions:
			GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Get directions", mArtist.getName(), 0);

			Print.log("Get Directions");
			// The venue coordinates are parsed again from the event's strings rather than taken
			// from mGeoPoint, so they keep full double precision.
			double event_lat = Double.parseDouble(mEventHolder.getVenue().getLatitude());
			double event_lon = Double.parseDouble(mEventHolder.getVenue().getLongitude());

			String current_user_location = Preferences.shared().getUserGPSCoordinates(this);

			// %f prints six decimal places with a dot separator, so 40.712776 stays 40.712776. The start address is
			// passed through exactly as stored in preferences.
			String url_maps = String.format(Locale.US, "http://maps.google.com/?saddr=%s&daddr=%f,%f", current_user_location, event_lat, event_lon);

			/* Start Google Maps */
			Intent intent_maps = new Intent(android.content.Intent.ACTION_VIEW);
			intent_maps.setData(Uri.parse(url_maps));
			startActivity(intent_maps);
			break;
		case R.id.buy_tickets:
			GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Buy ticket confirm", mArtist.getName(), 0);
			Print.log("Buy Tickets");

			// The event's ticket URL is handed straight to Uri.parse and opened in whatever app
			// handles ACTION_VIEW.
			String url_tickets = mEventHolder.getTicket_url();

			/* Start Browser view */
			Intent intent_tix = new Intent(android.content.Intent.ACTION_VIEW);
			intent_tix.setData(Uri.parse(url_tickets));
			startActivity(intent_tix);
			break;

		case R.id.cancel:
			// Cancel only records the choice; the menu closes on its own.
			GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Buy ticket cancel", mArtist.getName(), 0);
			Print.log("Cancel");
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onBubbleClick(View view) {
		Print.log("EventDetailsActivity artist bubble clicked");
		// Opens the artist screen with the same Artist and Event this screen received, under the
		// same extra keys.
		Intent intent = new Intent(EventDetailsActivity.this, ArtistDetailsActivity.class);
		intent.putExtra("Artist", mArtist);
		intent.putExtra("Event", mEventHolder);
		startActivity(intent);
	}

	private String prepareDayText(Event event) {
		String datetime = event.getDatetime();
		/**
		 * Time will be from 0 to 23
		 */
		SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		SimpleDateFormat output = new SimpleDateFormat("EEE, MMM dd");

		String date = "";
		try {
			date = output.format(input.parse(datetime));

		} catch (ParseException e) {
			Print.log("Date parse exception: " + e);
			date = "Unknown date";
		}

		return date;
	}

	/**
	 * Fetches attendee entries for the event's Facebook id with the stored token, then fills the
	 * grid on the UI thread.
	 */
	private class GetAttendees extends AsyncTask<Void, Void, ArrayList<String>> {

		@Override
		protected ArrayList<String> doInBackground(Void... params) {

			String[] values = Preferences.shared().getFbCredentials(EventDetailsActivity.this);

			JsonHandler jsonHandler = new JsonHandler();

			ArrayList<String> result = jsonHandler.getEventAttendeesFromFb(mEventHolder.getFacebook_event_id(),
					values[1]);

			return result;
		}

		@Override
		protected void onPostExecute(ArrayList<String> result) {
			super.onPostExecute(result);

			// A null or empty result hides both the grid and its header. Otherwise the grid shows
			// at most the first 18 entries, but the header and grid height use the full count:
			// with 25 attendees, 18 are shown and the header ends in 25.
			if (result != null && !result.isEmpty()) {

				if (result.size() > 18) {
					ArrayList<String> toShow = new ArrayList<String>();
					for (int i = 0; i < 18; i++) {
						toShow.add(result.get(i));
					}
					fbImagesAdapter.setItems(toShow);
				} else {
					fbImagesAdapter.setItems(result);
				}

				attendeesHeader.setText(getString(R.string.attendees_label) + 
										" " + result.size());
				calculateGridSize(result.size());
			} else {
				fbImages.setVisibility(View.GONE);
				attendeesHeader.setVisibility(View.GONE);
			}
		}
	}
}
