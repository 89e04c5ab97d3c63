/*
 * Shows a dialog that asks whether to share an event on Facebook and stores the user's answer in
 * the shared Preferences. The constructor sets the layout and keeps the event id and artist name.
 * onCreate then wires the close, yes and no buttons and the remember checkbox to two listeners.
 * The yes and no handlers change the share-RSVP setting, start a background profile update when
 * that setting changes, and dismiss the dialog. Only the yes path also posts the share request on
 * its own background task.
 */
package com.elvavik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.elvavik.R;
import com.elvavik.appsettings.Preferences;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.Print;

public class ShareFacebookDialog extends Dialog {
	// Fields
	private Context mContext = null;
	private ImageButton mCloseBtn = null;
	private Button mOkShareBtn = null;
	private Button mNoThanksBtn = null;
	private CheckBox mRememberSettingCb = null;
	/**
	 * Kept from the constructor and read only by shareEvent when the yes button is pressed.
	 */
	private String mEventId = null;
	private String mArtistName = null;
	
	/**
	 * Constructor for this custom dialog
	 * 
	 * @param context
	 */
	public ShareFacebookDialog(Context context, String event_id, String artist_name) {
		// The content view is set in the constructor, so the findViewById calls in onCreate can
		// find the buttons and checkbox.
		super(context, R.style.FullHeightDialog);
		setContentView(R.layout.share_facebook_dialog);
		this.mContext = context;
		this.mEventId = event_id;
		this.mArtistName = artist_name;
	}

	 @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             
             mCloseBtn = (ImageButton) findViewById(R.id.share_facebook_dialog_close_button);
             mCloseBtn.setOnClickListener(dialogButtonClickListener);
             
             mOkShareBtn = (Button) findViewById(R.id.share_facebook_dialog_button_yes);
             mOkShareBtn.setOnClickListener(dialogButtonClickListener);
             
             mNoThanksBtn = (Button) findViewById(R.id.share_facebook_dialog_button_no);
             mNoThanksBtn.setOnClickListener(dialogButtonClickListener);
             
             mRememberSettingCb = (CheckBox) findViewById(R.id.share_facebook_dialog_checkbox_remember);
             mRememberSettingCb.setOnCheckedChangeListener(onCheckedChangeListener);

     }
	 
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The stored prompt flag is the inverse of the checkbox: checking it saves false and
			// unchecking it saves true.
			Preferences.shared().savePromptShareFacebook(ShareFacebookDialog.this.mContext, !isChecked);
		}
	};
	 
	/**
	 * Handles button click actions in the dialog
	 */
	private View.OnClickListener dialogButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.share_facebook_dialog_close_button:
					//close button
					dismiss();
				break;
				
				case R.id.share_facebook_dialog_button_yes:
					//ok, share 
					Print.log("Ok, Share");
					// The profile update runs only when the setting really flips from false to
					// true; if sharing was already on, no request is made.
					boolean share_rsvp = Preferences.shared().getShareRsvps(mContext);
					if(!share_rsvp){
						Preferences.shared().saveShareRsvps(mContext, true);
						// Update profile in profile table
						updateUser();
					}
					// Sharing saves the prompt flag as false whatever state the checkbox is in.
					Preferences.shared().savePromptShareFacebook(mContext, false);
					// Share event
					shareEvent();
					dismiss();
				break;
				
				case R.id.share_facebook_dialog_button_no:
					//No, thanks
					Print.log("No, thanks");
					// Mirrors the yes path: the profile update runs only when the setting flips
					// from true to false.
					boolean shareRsvpNo = Preferences.shared().getShareRsvps(mContext);
					if(shareRsvpNo){
						Preferences.shared().saveShareRsvps(mContext, false);
						updateUser();
					}
					dismiss();
				break;
			}
		}
	};
	
	private void shareEvent(){
		// The request runs off the UI thread using the first two entries of the stored Facebook
		// credentials, and its result is discarded.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				final String[] values = Preferences.shared().getFbCredentials(mContext);
				JsonHandler jsonHandler = new JsonHandler();
				jsonHandler.eventShare(values[0], values[1], mEventId, mArtistName, null);
				return null;
			}
		}.execute();
	}
	
	private void updateUser(){
		// Sends the profile update in the background with the dialog's context; nothing is done
		// with its outcome.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				JsonHandler jsonHandler = new JsonHandler();
				jsonHandler.updateUser(mContext);
				return null;
			}
		}.execute();
	}
}
