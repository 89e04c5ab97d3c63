package com.elvavik.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.NotificationCompat;

import com.elvavik.ElvavikActivity;
import com.elvavik.NotifsDialogActivity;
import com.elvavik.R;
import com.elvavik.SplashScreen;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.content.DBComm;
import com.elvavik.facebook.SessionStore;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.BaseActivity;
import com.elvavik.utils.Print;
import com.facebook.android.Facebook;
import com.koushikdutta.test.UrlImageCache;

import java.util.Timer;
import java.util.TimerTask;

/**
 * This class is the main C2DM notifications receiver class. It is in charge of registration and
 * messaging during the whole app lifetime, to the point where it can actually wake up the app
 * if launched when the application was not running.
 * 
 */
public class NotifsReceiver extends BroadcastReceiver {

	/**
	 * Holds the context from the latest onReceive call; the retry timer and the background user
	 * update read it after the handler has returned.
	 */
	private Context mContext = null;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		// Only the C2DM registration and receive actions are handled; any other action is ignored.
		if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
			handleRegistration(context, intent);
		} else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
			handleMessage(context, intent);
		}	

	}	
	
	/**
	 * Static function. Should be called to make the user eligible to register to the notif service
	 * @param context
	 */
	public static void registerToC2DMService (Context context) {
		Intent registrationIntent = new Intent("com.google.android.c2dm.intent.REGISTER");
		// The "app" extra carries a PendingIntent that identifies this application to the C2DM
		// registration service.
		registrationIntent.putExtra("app",
				PendingIntent.getBroadcast(context, 0, new Intent(), 0)); 
		registrationIntent.putExtra("sender", "default@sender.example");
		context.startService(registrationIntent);
	}
	
	/**
	 * This function should be called when Google sends back registration infos that we need to store for
	 * C2DM service usage.
	 * @param context
	 * @param intent
	 */
	private void handleRegistration (Context context, Intent intent) {
    	mContext = context;
        String registration = intent.getStringExtra("registration_id"); 
        // An error takes precedence over both registration_id and unregistered; registration is
        // retried once after 20000 ms (20 seconds) on a Timer thread.
        if (intent.getStringExtra("error") != null) {
            // Registration failed, should try again later.
        	Print.log("C2DM Registration failed: " + intent.getStringExtra("error") + ". Will retry in 20 seconds");
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					registerToC2DMService(mContext);
				}
			}, 20000);
        } else {
        	// Unregistration is checked before a new id and clears the stored id by saving null;
        	// if neither extra is present, nothing is saved.
        	if (intent.getStringExtra("unregistered") != null) {
        		// unregistration done, new messages from the authorized sender will be rejected
        		Print.log("Has been unregistered from C2DM service");
        		Preferences.shared().saveC2DMRegistrationId(null, context);
        	} else if (registration != null) {
        		// Store the registration ID.
        		Print.log("Has been registered to C2DM service. Registration ID: "+registration);
        		Preferences.shared().saveC2DMRegistrationId(registration, context);
        	}
            // Runs whenever no error was reported, even if neither branch above changed the stored
            // id.
            updateUser();
        }
	}
	
	/**
	 * Main C2DM callback, can be launched when the app was not running. Will display
	 * a status bar notification, or a simple popup if user is running the application 
	 * @param context
	 * @param intent
	 */
	private void handleMessage (Context context, Intent intent) { 
    	mContext = context;
    	String notifTitle = intent.getStringExtra("action");
    	String notifMsg = intent.getStringExtra("content");
    	String notifArtistName = intent.getStringExtra("artist_name");
    	String notifEventId = intent.getStringExtra("event_id");
    	Preferences prefs = Preferences.shared();
    	// Artist name and event id are stored before the visibility check, so they are saved even
    	// when the foreground branch returns without showing anything.
    	if (notifArtistName != null) prefs.saveDisplayArtistName(context, notifArtistName);
    	if (notifEventId != null) {
    		try {
    			// A non-numeric event_id is logged and not stored, but the raw string is still
    			// passed to the dialog as "EventId".
    			prefs.saveDisplayEventId(context, Integer.parseInt(notifEventId));
    		} catch (NumberFormatException e) {
    			e.printStackTrace();
    		}
    	}
    	if (notifTitle == null) notifTitle = "New message";
    	prefs.saveDisplayNotifTitle(context, notifTitle);

    	// bring up the right activity and display a native notification
    	if (BaseActivity.isVisible()) {
    		if (notifMsg == null) {
    			// In the foreground, a message with neither content nor artist name shows nothing;
    			// in the background a generic text is used instead.
    			if (notifArtistName == null) return;
    			else notifMsg = "You have received a notification for artist " + notifArtistName;
    		}
			Intent notifIntent = new Intent(context, NotifsDialogActivity.class);  
			// NEW_TASK is required to start an activity from a receiver context; SINGLE_TOP
			// delivers to a dialog already on top instead of stacking a second one.
			notifIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			notifIntent.putExtra("Artist", notifArtistName);
			notifIntent.putExtra("EventId", notifEventId);
			notifIntent.putExtra("notifTitle", notifTitle);
			notifIntent.putExtra("notifMessage", notifMsg);
			notifIntent.putExtra("notifSound", intent.getStringExtra("sound"));
			context.startActivity(notifIntent);
    	} else {
    		if (notifMsg == null) {
    			if (notifArtistName != null) notifMsg = "You have received a notification for artist " + notifArtistName;
    			else notifMsg = "Select to open Elvavik";
    		}
    		// First turns a backslash followed by a newline into a space, then any remaining
    		// newline, so "Tonight:\⏎Doors" becomes "Tonight: Doors".
    		notifMsg = notifMsg.replace("\\\n", " ");
    		notifMsg = notifMsg.replace('\n', ' ');
    		NotificationManager notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        	NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context);
    		notifBuilder.setSmallIcon(R.drawable.ic_stat_notify); 
    		notifBuilder.setWhen(System.currentTimeMillis());
    		// The large icon is the cached artist thumbnail if present, else the launcher icon,
    		// else none. The cache is only read here and nothing is downloaded.
    		Bitmap notifIcon = null;
    		if (notifArtistName != null) {
	    		Artist artist = DBComm.getArtistWithName(context, notifArtistName);
	    		if (artist != null && artist.getThumb_url() != null) {
	    			UrlImageCache cache = UrlImageCache.getInstance();
	    			BitmapDrawable drawable = (BitmapDrawable) cache.get(artist.getThumb_url());
	    			if (drawable != null) {
	    				try {
							notifIcon = drawable.getBitmap();
						} catch (Exception e) {
							e.printStackTrace();
						}
	    			}
	    		}
    		}
    		if (notifIcon == null) {
    			try {
					// The cast fails if the launcher drawable is not a BitmapDrawable; the
					// exception is caught and the large icon is left out.
					notifIcon = ((BitmapDrawable)context.getResources().getDrawable(R.drawable.ic_launcher)).getBitmap();
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		if (notifIcon != null) notifBuilder.setLargeIcon(notifIcon);
    			
    		notifBuilder.setAutoCancel(true);
        	// For sound, vibrate and lights, the value "alerts" selects the app's own setting, any
        	// other value adds the system default flag, and a missing extra leaves that channel
        	// off.
        	int defaults = 0;
        	String sound = intent.getStringExtra("sound");
        	if (sound != null) {
        		if (sound.equals("alerts")) {
        			notifBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/raw/" + R.raw.crane_01));
        		} else {
        			defaults = defaults | Notification.DEFAULT_SOUND;
        		}
        	}
        	String vibrate = intent.getStringExtra("vibrate");
        	if (vibrate != null) {
        		if (vibrate.equals("alerts")) {
        			// Pattern is alternating off/on durations in ms: three 50 ms buzzes separated
        			// by 50 ms pauses.
        			notifBuilder.setVibrate(new long[] {50, 50, 50, 50, 50, 50});
        		} else {
        			defaults = defaults | Notification.DEFAULT_VIBRATE;
        		}
        	}
        	String lights = intent.getStringExtra("lights");
        	if (lights != null) {
        		if (lights.equals("alerts")) {
        			// Arguments are ARGB color, on-time and off-time in milliseconds.
        			notifBuilder.setLights((int)0xff56eef2, 0, 1);
        		} else {
        			defaults = defaults | Notification.DEFAULT_LIGHTS;
        		}
        	}
        	// The badge number defaults to 0 when the extra is absent and is only set when
        	// positive.
        	int numb = intent.getIntExtra("number", 0);
        	if (numb > 0) notifBuilder.setNumber(numb);
        	
        	/* If FB Session, bring to the main activity, else bring it to splashscreen */
        	Facebook fb = new Facebook("FACEBOOK_APP_ID");
        	// A restored, valid Facebook session sends the tap to the main activity; otherwise it
        	// opens the splash screen.
        	SessionStore.restore(fb, context);
        	Intent notificationIntent = new Intent(context, fb.isSessionValid() ? ElvavikActivity.class : SplashScreen.class);  

        	// Request code 0 and no flags: an existing PendingIntent matching the same target is
        	// reused as it is.
        	PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        	notifBuilder.setContentTitle(notifTitle);
        	notifBuilder.setContentText(notifMsg);
        	notifBuilder.setTicker(notifMsg);
        	notifBuilder.setContentIntent(contentIntent);
        	// A default flag is set only for channels that got no custom value above, so defaults
        	// and custom settings never apply to the same channel.
        	notifBuilder.setDefaults(defaults);
        	Notification notification = notifBuilder.getNotification();
        	// Fixed id 0, so each new notification replaces the previous one rather than adding
        	// another.
        	notifManager.notify(0, notification);
    	}

	}
	
	/**
	 * Called after every registration change that did not fail. Will update user.
	 */
	private void updateUser () {
		// The update runs off the main thread and reads mContext when it runs, not when it was
		// scheduled.
		AsyncTask<Void, Void, Void> async = new AsyncTask<Void, Void, Void>()
		{
			@Override
			protected Void doInBackground(Void ... params) {
				JsonHandler jsonHandler = new JsonHandler();
				jsonHandler.updateUser(mContext);
				return null;
			}
		};
		async.execute();
	}
}
