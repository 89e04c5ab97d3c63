/*
 * Shows a dialog that summarizes an artist's event and offers to post the user's RSVP to their
 * Facebook wall. The layout is set in the constructor. onCreate fills in the artist picture and
 * name, the formatted date, the venue and location, and a post message built from the stored user
 * name and the event's RSVP status. One click listener handles close, cancel and post. Post reads
 * the stored credentials, calls JsonHandler.eventShare and dismisses the dialog. setButtonListener
 * lets a caller replace the handler on the post and cancel buttons.
 */
package com.elvavik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.Event;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.koushikdutta.test.UrlImageViewHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class RsvpShareDialog extends Dialog {

    // Members
    private Context mContext = null;
    
    // UI components
    private ImageButton mCloseBtn = null;
    private Button mPostToWall = null;
    private Button mCancel = null;
    
    // Artist and event details
    private Artist mArtist = null;
    private Event mEvent = null;
    
    public RsvpShareDialog(Context context, Artist artist, Event event) {
        super(context, R.style.FullHeightDialog);
        // The content is set here, before onCreate, so the views already exist for findViewById in
        // onCreate and in setButtonListener.
        setContentView(R.layout.rsvp_share_dialog);
        
        mContext = context;
        mArtist = artist;
        mEvent = event;
    }
    
    // Handling our things
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mCloseBtn = (ImageButton) findViewById(R.id.share_rsvp_dialog_close_button);
        mCloseBtn.setOnClickListener(onClickListener);
        
        mPostToWall = (Button) findViewById(R.id.button_post_to_wall);
        mPostToWall.setOnClickListener(onClickListener);
        mCancel = (Button) findViewById(R.id.button_cancel);
        mCancel.setOnClickListener(onClickListener);
        
        ImageView imgBandPic = (ImageView) findViewById(R.id.image_artist_pic);
        // Cache the image for one week
        UrlImageViewHelper.setUrlDrawable(imgBandPic, mArtist.getThumb_url(),
                R.drawable.placeholder_artist_small, 604800000L);
        
        TextView txtArtistName = (TextView) findViewById(R.id.text_artist_name);
        txtArtistName.setText(mArtist.getName());
        
        TextView txtConcertDate = (TextView) findViewById(R.id.text_concert_date);
        String datetext = prepareDateText(mEvent.getDatetime());
        txtConcertDate.setText(datetext);
        
        TextView txtLocation = (TextView) findViewById(R.id.text_venue_and_location);
        String location = mEvent.getVenue().getName() + " - " + mEvent.getFormatted_location();
        txtLocation.setText(location);
        
        TextView txtPostMsg = (TextView) findViewById(R.id.text_fb_post_msg);
        String userName = Preferences.shared().getFbUserName(mContext);
        // The RSVP status must be non-null here. For any status other than "attending" or "maybe",
        // the message view keeps the text from the layout.
        if (mEvent.getRsvp_status().equals("attending") == true) {
            txtPostMsg.setText(userName + " " + mContext.getString(R.string.facebook_status_is_going));
        } else if (mEvent.getRsvp_status().equals("maybe") == true) {
            txtPostMsg.setText(userName + " " + mContext.getString(R.string.facebook_status_might_go));    
        }
    }
    
    /**
     * Set the onClickListener
     * @param clickListener
     */
    public void setButtonListener(View.OnClickListener clickListener) {
        // Replaces the internal listener on these two buttons rather than adding to it, so the
        // caller's listener must dismiss and share by itself. onCreate sets the internal listener
        // again on first show, so calling this before the dialog is shown has no lasting effect.
        findViewById(R.id.button_post_to_wall).setOnClickListener(clickListener);
        findViewById(R.id.button_cancel).setOnClickListener(clickListener);
    }
    
    /**
     * Function which returns the correct date format for the given event datetime
     * 
     * @param datetime   the event datetime to format
     * @return the formatted event date, or null if it cannot be parsed
     */
    private String prepareDateText(String datetime) {
        // Any exception from building the formats or parsing is caught and logged, and null is
        // returned instead of a placeholder, so the date view is then set to null text.
        SimpleDateFormat month_date = null;
        SimpleDateFormat input_format = null;
        
        Calendar cal = Calendar.getInstance();
        String dateText = null;
        
        // Transform the datetime passed to an actual date object
        try {
            input_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            cal.setTime(input_format.parse(datetime));
            month_date = new SimpleDateFormat("ccc, MMM dd");
            dateText = month_date.format(cal.getTime());
        } catch (Exception e) {
            Print.log("Date parse exception: " + e);
        }
        
        return dateText;
    }
    
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The close button is tracked as a cancelled post, while the Cancel button
                // dismisses without tracking.
                case R.id.share_rsvp_dialog_close_button:
                    // Track button pressing event
                    GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Cancel post to wall", mArtist.getName(), 0);
                    
                   dismiss();
                   break;
                case R.id.button_cancel:
                    dismiss();
                    break;
                    
                case R.id.button_post_to_wall:
                    // Track button pressing event
                    GoogleAnalyticsTracker.getInstance().trackEvent("Button", "Post to wall", mArtist.getName(), 0);
                    final String[] values = Preferences.shared().getFbCredentials(mContext);
                    JsonHandler jsonHandler = new JsonHandler();
                    // eventShare runs directly in the click handler on the calling thread, unlike
                    // ConcertsCloudDialog, which calls it inside a background task.
                    jsonHandler.eventShare(values[0], values[1], mEvent.getId(), mArtist.getName(), null);
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
