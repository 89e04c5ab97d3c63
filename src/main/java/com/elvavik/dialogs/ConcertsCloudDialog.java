/*
 * Shows a full-height dialog that pages through one artist's cloud events loaded from the local
 * database, with one inflated page per event and a row of clickable dots below that tracks the
 * current page. All of it is built once in onCreate: the event list, the page views in matching
 * order, the pager adapter and the dots. A single shared click listener handles the close button,
 * each page's info area and its two RSVP toggles. The pager's current item index is the link from
 * a click back to an event in mArtistEvents. An RSVP click dismisses the dialog and then writes
 * the new status to the local database on a background task. Unless the status is "declined", it
 * then either shares the event on Facebook straight away or opens a share prompt, depending on a
 * stored preference.
 */
package com.elvavik.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elvavik.EventDetailsActivity;
import com.elvavik.R;
import com.elvavik.appsettings.Preferences;
import com.elvavik.beans.Artist;
import com.elvavik.beans.Event;
import com.elvavik.content.DBComm;
import com.elvavik.json.JsonHandler;
import com.elvavik.utils.Print;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.koushikdutta.test.UrlImageViewHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ConcertsCloudDialog extends Dialog {
    // UI components
    private ImageButton closeDialogButton;
    
    /**
     * Members related to the layout pager adapter
     */
    private ViewPager mViewPager;
    /**
     * Created from mListItems only after every page is inflated, so page order matches
     * mArtistEvents index for index.
     */
    private ConcertsCloudDialogPagerAdapter mPagerAdapter;
    private LayoutInflater mLayoutInflater = null;
    private Context mContext = null;
    /**
     * Page views in the same order as mArtistEvents: pager position i shows event i.
     */
    private ArrayList<View> mListItems = null;
    private LinearLayout count_layout = null;
    /**
     * One dot per page, up to 15. Static, so every instance of this dialog shares the same array.
     */
    private static TextView[] page_text = null;
    /**
     * Number of dots actually drawn, which is the event count capped at 15. onPageSelected loops
     * over this, not over the page count.
     */
    private int count = 0;
    
    // Variables regarding data
    private String mArtistName = null;
    /**
     * Local database id of the artist. It is used both to load the cloud events and to look up the
     * artist's details.
     */
    private int mArtistDbId = 0;
    private Event mSelectedEvent = null;
    private ArrayList<Event> mArtistEvents = null;
    /**
     * Reloaded from the database on each pass of the page loop and passed to the event details
     * screen.
     */
    private Artist mArtist = null;
    
    // UI components regarding event pager item
    private TextView txtArtistName = null;
    private TextView txtConcertDate = null;
    private TextView txtVenue = null;
    private TextView txtLocation = null;
    private ImageView imgArtistPic = null;
    private LinearLayout lytInfoArea = null;
    /**
     * These widget fields are reassigned on each pass of the page loop in onCreate, so once it
     * finishes they reference the last page's widgets.
     */
    private ToggleButton btnIsAttending = null;
    private ToggleButton btnIsMaybe = null;
    private View mLineSeparator = null;
    
    /**
     * Holds the RSVP status of the page being built and is only read inside the page loop.
     */
    private String mEventToDisplayStatus = null;
    
    
    /**
     * Only stores the arguments and creates empty lists; views and the database are not touched
     * until onCreate.
     */
    public ConcertsCloudDialog(Context context, String artist_name, int artist_db_id) {
        super(context, R.style.FullHeightDialog);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mArtistName = artist_name;
        mArtistDbId = artist_db_id;
        mListItems = new ArrayList<View>();
        mArtistEvents = new ArrayList<Event>();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Remove title bar
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // Must follow the requestFeature call above, because Android throws if a window feature is
        // requested after the content is set.
        setContentView(R.layout.concerts_cloud_dialog_layout);
        
        closeDialogButton = (ImageButton) findViewById(R.id.concerts_popup_close_button);
        closeDialogButton.setOnClickListener(mOnClickListener);
        
        // Get all artist events from the db
        mArtistEvents = DBComm.getArtistCloudEventsFromDb(mContext, mArtistDbId);
        
        // Render pager items
        for (int i = 0; i < mArtistEvents.size(); i++) {
            // Insert the pages
            View view = null;
            view = mLayoutInflater.inflate(R.layout.concerts_cloud_dialog_pager_item, null);
            // The tag records the page's index in the event list.
            view.setTag(i);
            
            // Get the respective UI elements from the pager item
            txtArtistName = (TextView) view.findViewById(R.id.text_artist_name);
            txtConcertDate = (TextView) view.findViewById(R.id.text_concert_date);
            txtVenue = (TextView) view.findViewById(R.id.text_venue);
            txtLocation = (TextView) view.findViewById(R.id.text_location);
            imgArtistPic = (ImageView) view.findViewById(R.id.image_artist_pic);
            lytInfoArea = (LinearLayout) view.findViewById(R.id.layout_concert_dialog_info_area);
            btnIsAttending = (ToggleButton) view.findViewById(R.id.button_is_attending);
            btnIsMaybe = (ToggleButton) view.findViewById(R.id.button_is_maybe);
            
            // Set the values: event status
            final Event holder = mArtistEvents.get(i);
            // Only "attending" and "maybe" check a toggle. A null status or any other value, such
            // as "declined", leaves both toggles unchecked.
            mEventToDisplayStatus = holder.getRsvp_status();
            if (mEventToDisplayStatus != null) {
                if (mEventToDisplayStatus.equals("attending")) {
                    btnIsAttending.setChecked(true);
                } else if (mEventToDisplayStatus.equals("maybe")) {
                    btnIsMaybe.setChecked(true);
                }
            }
            
            // Set details
            txtArtistName.setText(mArtistName);
            txtConcertDate.setText(prepareDayText(holder));
            txtVenue.setText(holder.getVenue().getName());
            txtLocation.setText(holder.getFormatted_location());
            
            // Uses the same artist id on every pass, so every page gets the same image URL.
            mArtist = DBComm.getArtistDetails(mContext, mArtistDbId);
            // Cache the image for one week
            UrlImageViewHelper.setUrlDrawable(imgArtistPic, mArtist.getImage_url(), R.drawable.placeholder_artist_small,
                    604800000L);
            
            
            // Set on click listeners
            btnIsAttending.setOnClickListener(mOnClickListener);
            btnIsMaybe.setOnClickListener(mOnClickListener);
            // Tapping the info area, rather than a toggle, opens the details of the page currently
            // in view.
            lytInfoArea.setOnClickListener(mOnClickListener);
            
            mListItems.add(view);
        }
        
        // Instantiate the adapter, set it to the pager and add the onPageChangeListener
        mPagerAdapter = new ConcertsCloudDialogPagerAdapter(mContext, mListItems);
        
        mLineSeparator = findViewById(R.id.line_separator);
        mViewPager = (ViewPager) findViewById(R.id.pager_concerts);
        mViewPager.setAdapter(mPagerAdapter);
        
        count_layout = (LinearLayout) findViewById(R.id.image_count);
        
        count = mArtistEvents.size();
        
        // With exactly one event, the separator and dot row are hidden. With zero events the else
        // branch still runs and builds an empty dot array.
        if (count == 1) {
            Print.log("No need to draw dots if there is only one event");
            mLineSeparator.setVisibility(View.GONE);
            count_layout.setVisibility(View.GONE);
        } else {
            // Example: 20 events give 15 dots. Pages 15 to 19 still exist, but they have no dot.
            if (count > 15)
                count = 15;
            
            page_text = new TextView[count];
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.weight = 0;
            // Weight 0 keeps each dot at its natural width, and the 6-pixel side margins leave 12
            // pixels between neighbouring dots.
            lp.setMargins(6, 0, 6, 0);
            
            for (int i = 0; i < count; i++) {
                page_text[i] = new TextView(mContext);
                page_text[i].setText(mContext.getString(R.string.pager_dot));
                page_text[i].setTextSize(10);
                page_text[i].setLayoutParams(lp);
                page_text[i].setTypeface(null, Typeface.BOLD);
                // The tag carries the dot's index so the click handler below can move the pager to
                // that page.
                page_text[i].setTag(Integer.valueOf(i));
                page_text[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = (Integer) v.getTag();
                        mViewPager.setCurrentItem(i);
                    }
                });
                
                // The pager starts on page 0, so its dot starts white and the others gray.
                if (i == 0)
                    page_text[i].setTextColor(Color.WHITE);
                else
                    page_text[i].setTextColor(Color.GRAY);
                
                count_layout.addView(page_text[i], lp);
            }
        }
        
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }
            
            @Override
            public void onPageSelected(int pos) {
                // Every dot is reset to gray before the selected one is lit. For a page past the
                // 15-dot cap, no dot stays white.
                for (int i = 0; i < count; i++)
                    page_text[i].setTextColor(Color.GRAY);
                
                // Only the first 15 pages have a dot
                if (pos < count)
                    page_text[pos].setTextColor(Color.WHITE);
            }
        });
    }
    
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on view id. Any id other than the close button or the info area is
            // treated as an RSVP toggle.
            switch (v.getId()) {
                case R.id.concerts_popup_close_button:
                    dismiss();
                    break;
                case R.id.layout_concert_dialog_info_area:
                    // The dialog is dismissed first; openEventDetails then reads the pager's
                    // current item to pick the event.
                    dismiss();
                    openEventDetails();
                    break;
                default:
                    // RSVP button is pressed
                    Print.log("Concert dialog: Button clicked");
                    
                    dismiss();
                    
                    // Runs after dismissal and still uses the pager's current item to choose which
                    // event to update.
                    applyChangesOnServer(v);
                    break;
            }
        };
    };
    
    /**
     * Looks up the event at the pager's current page and derives the new RSVP status from the
     * clicked toggle's state after the click. The click has already flipped the toggle, so
     * unchecked means the user turned it off, which maps to "declined". Example: tapping a checked
     * attending toggle leaves it unchecked and sends "declined"; tapping an unchecked one sends
     * "attending".
     */
    private void applyChangesOnServer(View view) {
        final int id = view.getId();
        final int pos = mViewPager.getCurrentItem();
        
        mSelectedEvent = mArtistEvents.get(pos);
        String attending_status = null;
        // Besides the toggles, only the close button and the info area use this listener, and both
        // are handled earlier, so the view reaching here is a ToggleButton.
        ToggleButton holder = (ToggleButton) view;
        
        switch (id) {
            case R.id.button_is_attending:
                // Track button pressing event
                GoogleAnalyticsTracker.getInstance().trackEvent("Button", "RSVP attending", mArtistName, 0);
                
                // Handle button is maybe button
                btnIsMaybe.setChecked(false);
                // Change rsvp status
                if (holder.isChecked() == false) 
                    attending_status = "declined";
                else
                    attending_status = "attending";
                
                btnIsMaybe.setChecked(false);
                
                updateEventRSVPStatusAndShowShareDialog(attending_status, mSelectedEvent);
                break;
            case R.id.button_is_maybe:
                // Track button pressing event
                GoogleAnalyticsTracker.getInstance().trackEvent("Button", "RSVP maybe", mArtistName, 0);
                
                // Handle button is attending button
                btnIsAttending.setChecked(false);
                // Change rsvp status
                if (holder.isChecked() == false)
                    attending_status = "declined";
                else
                    attending_status = "maybe";
                
                btnIsAttending.setChecked(false);
                
                updateEventRSVPStatusAndShowShareDialog(attending_status, mSelectedEvent);
                break;
            // Any other id changes nothing.
            default:
                break;
        }
    }
    
    /**
     * Opens the details of the currently shown event
     */
    private void openEventDetails() {
        // The pager position is used directly as an index into mArtistEvents, which relies on the
        // one-page-per-event order built in onCreate.
        final int pos = mViewPager.getCurrentItem();
        mSelectedEvent = mArtistEvents.get(pos);
        
        Intent intent = new Intent(mContext, EventDetailsActivity.class);
        // Passing the artist and event as extras requires their classes to be Serializable or
        // Parcelable.
        intent.putExtra("Artist", mArtist);
        intent.putExtra("Event", mSelectedEvent);
        mContext.startActivity(intent);
    }
    
    /**
     * Method that updates the local db with the appropriate event RSVP status and shares the event
     * or prompts for sharing it
     * 
     * @param attending_status
     * @param event
     */
    private void updateEventRSVPStatusAndShowShareDialog(final String attending_status, final Event event) {
        // Credentials are read on the calling thread. Index 0 is used as the user id and index 1
        // as the access token.
        final String[] values = Preferences.shared().getFbCredentials(mContext);
        final String mFbUid = values[0];
        final String mAccToken = values[1];
        final JsonHandler jsonHandler = new JsonHandler();
        
        // The database write runs off the main thread and is not awaited, so the share step below
        // starts without waiting for it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                Print.log("Update local db and remote BIT db with status attending");
                // The event's artist event id is held as a string and must parse as an integer;
                // otherwise NumberFormatException is thrown inside the background task.
                DBComm.updateArtistEventRsvpStatus(mContext, Integer.parseInt(event.getArtist_Event_Id()),
                        attending_status);
                
                // Reset the rsvps expiration date
                Preferences.shared().saveRsvpsExpDate(mContext, 0L);
                
                return null;
            }
        }.execute();
        
        // Prompt for posting on fb
        if (attending_status.equals("declined") == false) {
            // When the prompt preference is false, the share is posted immediately on a background
            // task. Otherwise the user gets a ShareFacebookDialog to decide.
            if (Preferences.shared().getPromptShareFacebook(mContext) == false) {
                Print.log("Share RSVP event");
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        jsonHandler.eventShare(mFbUid, mAccToken, event.getId(), mArtistName, null);
                        return null;
                    }
                }.execute();
            } else {
                Print.log("Prompt the user if he wants to share");
                ShareFacebookDialog dialog = new ShareFacebookDialog(mContext, event.getId(), mArtistName);
                // Tapping outside the share prompt cancels it.
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
    }
    
    /**
     * Method that formats the date passed in the Event bean
     * 
     * @return String
     */
    private String prepareDayText(Event event) {
        // Expects the event datetime in yyyy-MM-dd'T'HH:mm:ss form. It is reformatted as
        // abbreviated weekday, abbreviated month and two-digit day in the default locale, so the
        // fifth of a month shows as "05".
        String datetime = event.getDatetime();
        SimpleDateFormat month_date = null;
        SimpleDateFormat input_format = null;
        
        String dateText = null;
        
        // Transform the datetime passed to an actual date object
        input_format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        month_date = new SimpleDateFormat("EEE, MMM dd");
        try {
            // parse ignores any text after the seconds. Text that doesn't match the pattern, such
            // as a date with no time part, throws ParseException and yields "Unknown date"
            // instead.
            dateText = month_date.format(input_format.parse(datetime));
        } catch (ParseException e) {
            Print.log("Date parse exception: " + e);
            dateText = "Unknown date";
        }
        
        return dateText;
    }
}
