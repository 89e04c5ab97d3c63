/*
 * Shows an incoming notification as a dialog, may play a sound, and records which artist or event
 * the app should display next. Title, message, artist name, event id and sound come from the
 * starting intent's extras. Confirming stores the artist name and numeric event id in Preferences
 * and opens ElvavikActivity when a restored Facebook session is valid, else SplashScreen;
 * cancelling by button or back clears both values.
 */
package com.elvavik;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.app.ActionBar;
import com.elvavik.appsettings.Preferences;
import com.elvavik.facebook.SessionStore;
import com.elvavik.utils.BaseActivity;
import com.facebook.android.Facebook;

public class NotifsDialogActivity extends BaseActivity {
	
	private MediaPlayer mMediaPlayer;
	private Context mContext;
	private String mEventId;
	private String mArtistName;
	private String mTitle;
    private String mMessage;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();
		
		mContext = this;

		Bundle extras = getIntent().getExtras();
		mArtistName = extras.getString("ArtistName");
		mEventId = extras.getString("EventId");
		mTitle = extras.getString("notifTitle");
		mMessage = extras.getString("notifMessage");
		String sound = extras.getString("notifSound");
		
		// No sound extra means silence; "default" uses the system notification sound, any other
		// value plays the app's raw resource.
		if (sound != null)
		{
			Uri soundUri;
			if (sound.equals("default"))
			{
				soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
			}
			else
			{
				soundUri = Uri.parse("android.resource://" + getPackageName() + "/raw/2131034112");	
			}
			mMediaPlayer = MediaPlayer.create(this, soundUri);
			mMediaPlayer.start();
		}
		showNotificationDialog();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Releasing here ends playback whenever the dialog screen leaves the foreground.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
		}
	}

	private void showNotificationDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(mTitle);
		builder.setMessage(mMessage);
		builder.setCancelable(true);
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				Preferences prefs = Preferences.shared();
				prefs.saveDisplayArtistName(mContext, null);
				// -1 marks that no event is to be shown.
				prefs.saveDisplayEventId(mContext, -1);
				finish();
			}
		});
    	// The button reads as show event when an event id arrived, otherwise as show artist.
    	builder.setPositiveButton(mEventId != null ? R.string.notif_show_event : R.string.notif_show_artist, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int id) {
    			Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
    			SessionStore.restore(facebook, mContext);
    			Intent intent = new Intent(mContext, facebook.isSessionValid() ? ElvavikActivity.class : SplashScreen.class);
    			Preferences prefs = Preferences.shared();
    			if (mArtistName != null) {
    				prefs.saveDisplayArtistName(mContext, mArtistName);	
    			}
    			// The id arrives as text; a non-numeric value prints the stack trace and leaves
    			// the stored id as it was.
    			if (mEventId != null) {
					try {
						prefs.saveDisplayEventId(mContext, 
								Integer.parseInt(mEventId));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
    			}		
    			startActivity(intent);
    			dialog.dismiss();
    			finish();
    		}
    	});
    	builder.setNegativeButton(R.string.cancel_label, new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    			Preferences prefs = Preferences.shared();
    			prefs.saveDisplayArtistName(mContext, null);	
    			prefs.saveDisplayEventId(mContext, -1);
    			dialog.dismiss();
    			finish();
    		}
    	});
    	
    	AlertDialog dialog = builder.create();
    	dialog.show();    	 
    }
}
