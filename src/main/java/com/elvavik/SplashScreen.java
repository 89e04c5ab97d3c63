package com.elvavik;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elvavik.appsettings.AppSettings;
import com.elvavik.appsettings.DeviceHandler;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.User;
import com.elvavik.content.DBMetaData;
import com.elvavik.facebook.BaseRequestListener;
import com.elvavik.facebook.SessionEvents;
import com.elvavik.facebook.SessionStore;
import com.elvavik.json.JsonHandler;
import com.elvavik.receivers.NotifsReceiver;
import com.elvavik.utils.Print;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.android.Util;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Scanner;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.MatchResult;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SplashScreen class is the very first activity of the app:
 * 
 * - It creates the Facebook instance and restores any saved session
 * - It will show/hide a login/logout button, depending on the logged in state of the user, and to call the Facebook API
 *   to follow the login or logout procedure of the user within the application
 * - In case of an existing logged in session in FB, it will start the main activity
 */
public class SplashScreen extends Activity {

	private Facebook mFacebook;

	private ProgressDialog waiting;

	private String[] mPermissions = AppSettings.FACEBOOK_PERMISSIONS;

	private JsonHandler mJsonHandler = null;

	/**
	 * Server login result fetched off the UI thread, consumed by manageUserAndProgramFlow
	 */
	private User mFetchedUser = null;

	private boolean mUserFetched = false;

	/*
	 * The login button, clickable or not depending on ongoing process
	 */
	private ImageButton mLoginButton = null;

	/**
	 * Optional button to explain why we login: may be invisible depending on context
	 */
	private ImageButton mWhyLoginButton = null;
	
	/**
	 * When an ongoing user creation process is successful, we show a checkmark icon
	 */
	private ImageView mLoginCheckmark = null;
	
	/*
	 * The login process progress bar
	 */
	private ProgressBar mWorkingProgress = null;

	/*
	 * Facebook async runner
	 */
	private AsyncFacebookRunner mAsyncRunner = null;

	/**
	 * Used to know whether we come from another activity when starting this one
	 */
	private String mCaller = null;

	/*
	 * To run code in the UI thread
	 */
	private Handler mFbLogoutHandler = null;

	/**
	 * We store an Intent to be fired to the following activity, in case its
	 * creation is not done immediately
	 */
	private Intent mIntent = null;

	/*
	 * Listener for login events
	 */
	private SessionListener mSessionListener = new SessionListener();

	/**
	 * Standard activity creation callback
	 * 
	 * @param savedInstanceState
	 *            standard param
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Default stuff
		super.onCreate(savedInstanceState);
		
		// Start tracking
		GoogleAnalyticsTracker.getInstance().setReferrer(Preferences.shared().getInstallReferrer(this));
	    GoogleAnalyticsTracker.getInstance().trackPageView("Facebook Connect View");
		
		setContentView(R.layout.splash_screen_layout);
		

		// Authentication layer
		mFacebook = new Facebook("YOUR_FACEBOOK_APP_ID");
		mAsyncRunner = new AsyncFacebookRunner(mFacebook);

		// Restore a previously saved Facebook session, if any
		SessionStore.restore(mFacebook, this);
		
		// For processing UI stuff from threads
		mFbLogoutHandler = new Handler();

		// The main login button
		mLoginButton = (ImageButton) findViewById(R.id.connect_to_fb_button);
		mLoginButton.setImageResource(R.drawable.fb_login_button);
		mLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchFacebookLogin();
			}
		});

		// Show a dialog box explaining why we login
		mWhyLoginButton = (ImageButton) findViewById(R.id.why_login_to_fb_button);
		mWhyLoginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showWhyFBLoginBox();
			}
		});
		
		// Show checkmark as a signal to user when creating account process is correct
		mLoginCheckmark = (ImageView) findViewById(R.id.connect_to_fb_checkmark);

		// Progress indicator to signal we're logging the user
		mWorkingProgress = (ProgressBar) findViewById(R.id.connect_to_fb_working);

		// Register this user to receive C2DM messages
		NotifsReceiver.registerToC2DMService(this);

		// Follow the logic of the app based on the context of instanciation
		mCaller = getIntent().getStringExtra("caller");
		if (mCaller == null) {

			Print.log("Caller is null, application started for the first time");

			/* If we have a deep link URL to parse in the data field, do it */
			Uri referral_uri = getIntent().getData();
			if (referral_uri != null) {
				String url = referral_uri.toString();

				Print.log("Deep link url: " + url);

				// Matches RSVP deep links such as ".../event/123/mobile_rsvp?artist=Foo+Bar",
				// case-insensitively. When this pattern matches, the other two link forms are
				// never checked.
				Pattern pattern = Pattern.compile("event/\\d+/(mobile|facebook)_rsvp", Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(url);
				if (matcher.find()) {
					try {
						// regionStart() is 0 because the matcher's region was never narrowed, so
						// the scanner reads the whole URL, not just the text from the match
						// onward.
						Scanner scan = new Scanner(url.substring(matcher.regionStart()));
						// Needs "artist=" somewhere after the event id. If it is absent,
						// scan.match() throws IllegalStateException. An id too large for an int
						// throws NumberFormatException. Both are caught below and nothing is
						// saved.
						scan.findInLine("event/(\\d+)/.*?artist=([^&]*)");
						MatchResult result = scan.match();
						int event_id = Integer.parseInt(result.group(1));
						// Uri.decode leaves '+' untouched, so it is mapped to a space afterwards.
						// "Foo+Bar%21" becomes "Foo Bar!". A decoded "%2B" also turns into a
						// space.
						String decoded_artist = Uri.decode(result.group(2)).replace('+', ' ');
						Print.log("Found event id: " + event_id + " artist name: " + decoded_artist);
	
						Preferences prefs = Preferences.shared();
						prefs.saveDisplayArtistName(this, decoded_artist);
						prefs.saveDisplayEventId(this, event_id);
	
					} catch (Exception scan_exception) {
						Print.log("URL scanning exception: " + scan_exception.getLocalizedMessage());
					}
	
				} else {
	
					Pattern opengraph_pattern = Pattern.compile("www\\.bandsintown\\.com/.+?/opengraph\\?came_from=", Pattern.CASE_INSENSITIVE);
					Matcher opengraph_matcher = opengraph_pattern.matcher(url);
					if (opengraph_matcher.find()) {
						try {
							Scanner scan = new Scanner(url.substring(opengraph_matcher.regionStart()));
							scan.findInLine("www\\.bandsintown\\.com/(.+?)/opengraph\\?came_from=");
							MatchResult result = scan.match();
							String decoded_artist = Uri.decode(result.group(1)).replace('+', ' ');
							Print.log("Found artist name: " + decoded_artist);
	
							Preferences prefs = Preferences.shared();
							prefs.saveDisplayArtistName(this, decoded_artist);
	
						} catch (Exception scan_exception) {
							Print.log("URL scanning exception: " + scan_exception.getLocalizedMessage());
						}
					} else {
						Pattern androidapp_pattern = Pattern.compile("androidapp\\?.*event_id=", Pattern.CASE_INSENSITIVE);
						Matcher androidapp_matcher = androidapp_pattern.matcher(url);
						if (androidapp_matcher.find()) {
							try {
								Uri uri = Uri.parse(url);
								String event_id_str = uri.getQueryParameter("event_id");
								String artist_str = uri.getQueryParameter("artist");
		
								Preferences prefs = Preferences.shared();
								// The event id is saved only when an artist is present. If the id
								// fails to parse, the artist has already been saved before the
								// exception is caught.
								if (artist_str != null) {
									String decoded_artist = Uri.decode(artist_str).replace('+', ' ');
									prefs.saveDisplayArtistName(this, decoded_artist);
		
									if (event_id_str != null) {
										prefs.saveDisplayEventId(this, Integer.parseInt(event_id_str));
									}
								}
		
							} catch (Exception scan_exception) {
								Print.log("URL scanning exception: " + scan_exception.getLocalizedMessage());
							}
						}
					}
				}
			}

			// Only a launch without a "caller" extra runs the timed network check and
			// initialisation. A caller value other than "Settings" runs neither branch.
			MainThread main_login_task = new MainThread();
			main_login_task.execute();

		} else if (mCaller.equals("Settings")) {
			Print.log("Caller is settings activity, means logout is requested");
			if (mFacebook.isSessionValid())
				logout();
		}

	}
	
	/**
	 * Logout feature, in the case the user comes from a call to logout in the settings
	 */
	private void logout() {
		mLoginButton.setClickable(true);
		mWorkingProgress.setVisibility(View.GONE);
		// A fresh listener is registered before onLogoutBegin fires, so it receives both logout
		// events. mSessionListener stays reserved for auth events.
		SessionListener sl = new SessionListener();
		SessionEvents.addLogoutListener(sl);
		SessionEvents.onLogoutBegin();
		mAsyncRunner.logout(this, new LogoutRequestListener());
		
		// Erase any artist or event data
		ContentResolver cr = getContentResolver();
		cr.delete(DBMetaData.ArtistsTableMetaData.CONTENT_URI, null, null);
		cr.delete(DBMetaData.EventsTableMetaData.CONTENT_URI, null, null);
		cr.delete(DBMetaData.CloudTableMetaData.CONTENT_URI, null, null);
		// hasUserLoggedOut reads this flag later and sends a returning user to the location
		// chooser even if the server already has a location.
		Preferences.shared().setLoggedOut(this, true);
	}

	/**
	 * Logout process
	 */
	private class LogoutRequestListener extends BaseRequestListener {
		@Override
		public void onComplete(String response, final Object state) {
			// The Handler was created on the main thread in onCreate. Posting through it makes
			// onLogoutFinish, which touches views, run on the UI thread.
			mFbLogoutHandler.post(new Runnable() {
				public void run() {
					SessionEvents.onLogoutFinish();
				}
			});
		}
	}

	/**
	 * Wait for logout process
	 */
	private void showWaitingBox() {
		// Cleared first so that, if the window token is invalid and show() throws,
		// dismissWaitingBox sees null and skips the dismiss.
		waiting = null;
		try {
			waiting = ProgressDialog.show(this, "", getString(R.string.logging_out_dialog_label));
		} catch (WindowManager.BadTokenException e) {
			Print.log("Can't create logout infobox here...Avoid crash...");
		}
	}

	/**
	 * The infobox finishes
	 */
	private void dismissWaitingBox() {
		if (waiting != null && waiting.isShowing())
			waiting.dismiss();
	}

	/**
	 * Initialize the activity
	 */
	private void initialize() {
		if (!mFacebook.isSessionValid()) {
			Print.log("Fb Session is NOT valid");
			showLoginButton(true);
		} else {
			Print.log("Fb Session is valid");
			mLoginButton.setVisibility(View.GONE);
			// The button is hidden here, so the checkmark logic further down stays off for a
			// session restored without a login tap.
			manageUserAndProgramFlow(false);
		}
	}

	/**
	 * Contact server, and launch subsequent activities depending on user
	 * account created or not. If the user is not logged anymore in FB, we logout.
	 * 
	 * @param operation_mode
	 *            true when called after login or retry, false from initialize
	 */
	private void manageUserAndProgramFlow(boolean operation_mode) {

		String access_token = null;

		String[] holder = Preferences.shared().getFbCredentials(this);

		/* First, check if user has a token */
		if (holder[0] == null) {
			/*
			 * User is FBed but does not have user id, is invalid: force logout
			 */
			logout();

		} else {

			/* Try to login user in server */
			if (!mUserFetched) {
				mJsonHandler = new JsonHandler();
				final String[] credentials = holder;
				final boolean mode = operation_mode;
				new AsyncTask<Void, Void, User>() {
					@Override
					protected User doInBackground(Void... params) {
						return mJsonHandler.loginUser(credentials[0], credentials[1]);
					}

					@Override
					protected void onPostExecute(User fetched) {
						mFetchedUser = fetched;
						mUserFetched = true;
						manageUserAndProgramFlow(mode);
					}
				}.execute();
				return;
			}
			mUserFetched = false;
			final User user = mFetchedUser;
			mFetchedUser = null;
			Print.log(user);

			mWorkingProgress.setVisibility(View.GONE);
			
			mIntent = null;

			// The server sends status text in the user's access token field. userLoginHasErrors
			// compares it case-insensitively and returns "ok" for anything it doesn't recognise.
			if (user != null && !user.isEmpty()) {

				// User is reliably logged in FB and BIT at the first point
				Print.log("User exists in BIT db, and is logged in with both FB and BIT at this point");

				/* Check if access token is OK */
				if (userLoginHasErrors(user).equals("invalid access_token param")) {
					/* We don't have a valid token anymore, force logout */
					logout();
					return;

				} else if (userLoginHasErrors(user).equals("User not found")) {

					/*
					 * User does not exist in DB, but is logged in on Facebook
					 * at this point
					 */
					Print.log("User does not exist in BIT db, but Fb is ok at this point");
					mIntent = new Intent(this, LocationActivity.class);
					mIntent.putExtra("toCall", "createUser");

				} else {

					// A location counts as set if any one of city, country or region is non-empty
					// and not the literal text "null". After a logout the user must still pick a
					// location again.
					if ((user.getCity() != null && !user.getCity().equals("") && !user.getCity()
							.equals("null"))
							|| (user.getCountry() != null && !user.getCountry().equals("") && !user
									.getCountry().equals("null"))
							|| (user.getRegion() != null && !user.getRegion().equals("") && !user
									.getRegion().equals("null"))) {
						
						/* Location is set in BIT User instance */
						if (Preferences.shared().hasUserLoggedOut(this)) {
							// Redirect the user to location chooser
							mIntent = new Intent(this, LocationActivity.class);
							mIntent.putExtra("toCall", "updateUser");
						} else {
							// This updates the user location in preferences
							// Let's set the found location
							Preferences.shared().saveLocationCoordinates(user.getLatitude(), user.getLongitude(), this);
							// The US format uses the region, so city "Austin" with region "TX"
							// gives "Austin, TX". Other countries give city and country, such as
							// "Paris, France".
							if (user.getCountry() != null && user.getCity() != null && user.getCountry() != null) {
								if (user.getCountry().equals("United States"))
									Preferences.shared().saveLocationFormatted(
											user.getCity() + ", " + user.getRegion(), this);
								else
									Preferences.shared().saveLocationFormatted(
											user.getCity() + ", " + user.getCountry(), this);
							}
							mIntent = new Intent(this, ElvavikActivity.class);
						}

					} else {

						// User location does not exist in the database
						mIntent = new Intent(this, LocationActivity.class);
						mIntent.putExtra("toCall", "updateUser");
					}
				}

			} else {

				// User is null here because none of both logged in (first
				// case) or not exists in BIT (second case) or something
				// weird happened
				if (user != null) { // Is null if we have null JSON in server
									// reply
					access_token = user.getAccessToken();
				}
				// Without a usable user, the token field carries the failure. Null means a server
				// error dialog. "unknown host exception" offers a retry. An exact-case "User not
				// found" starts account creation. Anything else shows the login button again.
				if (access_token == null) {
					showServerError();
				} else if (access_token.equals("unknown host exception")) {
					showConnectionError();
				} else if (access_token.equals("User not found")) {
					Print.log("The user is not found on server: it's a new user");
					mIntent = new Intent(this, LocationActivity.class);
					mIntent.putExtra("toCall", "createUser");
				} else {
					showLoginButton(true);
				}
			}
			
			// Only these branches set mIntent. Logout and the error dialogs leave the activity in
			// place.
			if (mIntent != null) {
				// We were just logging in: show a checkmark icon to signal sucessful action
				if (mLoginButton.getVisibility() == View.VISIBLE)
					mLoginCheckmark.setVisibility(View.VISIBLE);
				
				mIntent.putExtra("caller", "SplashScreen");
				// Timer runs the task on its own thread after 500 ms, so the checkmark stays
				// visible briefly. mIntent is read when the task fires, so any later reassignment
				// changes the target.
				Timer timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						startActivity(mIntent);
						finish();
					}
				}, 500);
			}
		}

	}

	/**
	 * Check the JSON user instance that is returned by the server DOES NOT HAVE
	 * error indications
	 * 
	 * @param the_user
	 *            the User instance
	 * @return the String indicating what's wrong
	 */
	private String userLoginHasErrors(User the_user) {
		// Never returns null. A missing token counts as "ok", and a token of "User Not Found" maps
		// to the fixed string "User not found".
		String result = null;
		if (the_user.getAccessToken() == null) {
			result = "ok";
		} else {

			String response = the_user.getAccessToken().toLowerCase();

			if (response != null && response.equals("invalid access_token param")) {
				/* We don't have a valid token anymore */
				result = "invalid access_token param";

			} else if (response != null && response.equals("user not found")) {
				/* We don't have a valid user anymore */
				result = "User not found";

			} else {
				result = "ok";
			}
		}

		return result;
	}

	/**
	 * When user asks for an explanation as to why we login with FB
	 */
	private void showWhyFBLoginBox() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.why_fb_login_box_title);
		builder.setMessage(R.string.why_fb_login_box_body);
		builder.setCancelable(true);
		builder.setNegativeButton(R.string.why_fb_login_box_cancel, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setPositiveButton(R.string.why_fb_login_box_continue, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
				launchFacebookLogin();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * There's some problem accessing the server: offer the user to retry
	 */
	private void showConnectionError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.server_error_title);
		builder.setMessage(R.string.connection_error_message);
		builder.setPositiveButton(R.string.retry_button_label, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Retry re-runs only the server step while the Facebook session is still valid.
				// Otherwise it falls back to the full initialisation.
				if (mFacebook.isSessionValid()) {
					manageUserAndProgramFlow(true);
				} else {
					initialize();
				}
			}
		});
		builder.create();
		builder.show();
	}

	/**
	 * When the server gives no usable reply
	 */
	private void showServerError() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.server_error_title);
		builder.setMessage(R.string.server_error_message);
		builder.setPositiveButton(R.string.positive_button_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Offline message in case we don't have a network connection
	 */
	private void showOfflineMessage() {
		AlertDialog.Builder db = new AlertDialog.Builder(this);
		db.setTitle(getString(R.string.no_network_title));
		db.setMessage(getString(R.string.no_network_message));
		db.setCancelable(false);
		db.setPositiveButton(getString(R.string.open_settings_button_label), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Intent settings = new Intent(Settings.ACTION_WIFI_SETTINGS);
						// Request code 5 is what onActivityResult treats as a return from
						// settings. The connection is re-checked there, and this dialog reappears
						// if the device is still offline.
						startActivityForResult(settings, 5);
					}
				});
		db.setNegativeButton(getString(R.string.close_app_button_label), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						SplashScreen.this.finish();
					}
				});
		AlertDialog ad = db.create();
		ad.show();
	}

	/**
	 * Shows the main background and the login button, with animations if
	 * requested
	 * 
	 * @param animated
	 */
	private void showLoginButton(boolean animated) {
		ImageView splash_logo = (ImageView) findViewById(R.id.splash_logo);
		Animation anim1 = AnimationUtils.loadAnimation(this, R.anim.splash_logo_slideup);
		Animation anim2 = AnimationUtils.loadAnimation(this, R.anim.fb_button_fadeout);
		// A zero duration makes both animations jump straight to their end state. The same
		// animation instance drives both buttons.
		if (!animated) {
			anim1.setDuration(0);
			anim2.setDuration(0);
		}
		splash_logo.startAnimation(anim1);
		mLoginButton.startAnimation(anim2);
		mWhyLoginButton.startAnimation(anim2);
		mLoginButton.setVisibility(View.VISIBLE);
		mWhyLoginButton.setVisibility(View.VISIBLE);
	}

	/**
	 * The login process with FB API
	 */
	private void launchFacebookLogin() {
		GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Facebook connect", "", 0);
	
		// Disabled until an outcome arrives. onAuthFail, a failed validation or a logout re-enable
		// it. The listener is added before authorize so no result is missed.
		mLoginButton.setClickable(false);
		mWorkingProgress.setVisibility(View.VISIBLE);
		SessionEvents.addAuthListener(mSessionListener);
		mFacebook.authorize(this, mPermissions, new LoginDialogListener());
	}

	/**
	 * When we return from offline or FB login process
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any code other than 5 is forwarded to Facebook, so the Facebook login must not use
		// request code 5. The result code is ignored for the settings return.
		switch (requestCode) {
			case 5:
				boolean solutionOfflineHit = false;
				if (!DeviceHandler.getSingletonInstance().isOnline(this)) {
					showOfflineMessage();
					solutionOfflineHit = false;
				} else {
					solutionOfflineHit = true;
				}
				if (solutionOfflineHit)
					initialize();
				break;
			default:
				mFacebook.authorizeCallback(requestCode, resultCode, data);
		}
	}

	/**
	 * Forwards the login dialog results to SessionEvents
	 */
	private final class LoginDialogListener implements Facebook.DialogListener {
		
		///
		/// DialogListener interface
		///
		public void onComplete(Bundle values) {
			SessionEvents.onLoginSuccess();
		}
		public void onFacebookError(FacebookError error) {
			SessionEvents.onLoginError(error.getMessage());
		}
		public void onError(DialogError error) {
			SessionEvents.onLoginError(error.getMessage());
		}
		public void onCancel() {
			SessionEvents.onLoginError("Action Canceled");
		}
	}

	/**
	 * SessionListener processeses events when login/logout actions succeed or fail
	 */
	private class SessionListener implements SessionEvents.AuthListener, SessionEvents.LogoutListener {
		
		///
		/// AuthListener interface
		///
		public void onAuthSucceed() {
			Print.log("FB CONNECTION SUCCESS");
			SessionStore.save(mFacebook, SplashScreen.this);
			// Removed on both success and failure because every launchFacebookLogin call adds it
			// again.
			SessionEvents.removeAuthListener(mSessionListener);
			
			ValidateFacebookTask validateTask = new ValidateFacebookTask();
			validateTask.execute();
		}
		
		public void onAuthFail(String error) {
			Print.log("Login failed: " + error);
			SessionEvents.removeAuthListener(mSessionListener);
			GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Facebook not valid", "", 0);
			mLoginButton.setClickable(true);
			mWorkingProgress.setVisibility(View.GONE);
		}
		
		///
		/// LogoutListener interface
		///
		public void onLogoutBegin() {
			showWaitingBox();
		}
		public void onLogoutFinish() {
			// The stored session is cleared and the login UI restored before initialize re-checks
			// the session state.
			SessionStore.clear(SplashScreen.this);
			showLoginButton(true);
			dismissWaitingBox();
			initialize();
		}
	}

	/**
	 * Waits briefly, then checks the network and initializes
	 */
	private class MainThread extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... args) {
			try {
				// Keeps the splash on screen for 300 ms before the network check. An interruption
				// is only logged, and onPostExecute still runs.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void args) {
			super.onPostExecute(args);

			if (!DeviceHandler.getSingletonInstance().isOnline(SplashScreen.this)) {
				showOfflineMessage();
			} else {
				initialize();
			}
		}
	}
	
	/**
	 * We call asynchronously FB API to validate the current session
	 */
	private class ValidateFacebookTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			boolean result = false;
			String access_token = mFacebook.getAccessToken();
			
			try {
				// Both "id" and "first_name" are required. A missing key throws JSONException,
				// leaving result false with no credentials saved.
				JSONObject json = Util.parseJson(mFacebook.request("me"));
				String user_id = json.getString("id");
				String user_name = json.getString("first_name");
				Print.log("Storing access_token");
				Print.log("Storing unique fb id: " + user_id);

				Preferences.shared().saveFbCredentials(user_id, access_token, SplashScreen.this);
				Preferences.shared().saveFbUserName(SplashScreen.this, user_name);
				
				result = true;

			} catch (MalformedURLException e1) {
				Print.log(e1);
			} catch (JSONException e1) {
				Print.log(e1);
			} catch (IOException e1) {
				Print.log(e1);
			} catch (FacebookError e1) {
				Print.log(e1);
			}
			
			return result;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			// On failure the user stays here with the login button clickable again and no stored
			// credentials updated.
			if (result) {
				GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Facebook valid", "", 0);
				manageUserAndProgramFlow(true);
			} else {
				GoogleAnalyticsTracker.getInstance().trackEvent("Message", "Facebook not valid", "", 0);
				mLoginButton.setClickable(true);
				mWorkingProgress.setVisibility(View.GONE);
			}
		}
	};
}
