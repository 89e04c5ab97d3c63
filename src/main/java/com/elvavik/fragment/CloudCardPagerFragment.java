/*
 * Renders one event of a cloud item as a pager page: its title, date and city, image,
 * Going/Interested buttons, share switches, and either friend avatars or an RSVP count. The event
 * stub is chosen by index from the parcelable cloud item in the arguments. RSVP taps go through
 * RsvpHelper, whose listener writes the confirmed status into the stub and then reselects the
 * buttons from it. An attendees content observer refreshes the stub from the database and redraws
 * the attendee views. The host must be a CloudActivity, and the fragment must sit inside a parent
 * fragment. Permission results reach RsvpHelper only through the two public forwarding methods.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.CloudActivity;
import com.elvavik.InviteFriendsToEventActivity;
import com.elvavik.R;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.database.Tables;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.object.CloudItem;
import com.elvavik.object.Event;
import com.elvavik.object.EventStub;
import com.elvavik.util.Analytics;
import com.elvavik.util.DateUtils;
import com.elvavik.util.FriendAvatarsHelper;
import com.elvavik.util.Logger;
import com.elvavik.util.MenuActionsHelper;
import com.elvavik.util.RsvpHelper;
import com.elvavik.view.MiniImageButton;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CloudCardPagerFragment extends Fragment implements View.OnClickListener {

    /**
     * Argument key for the index into the cloud item's event stubs; a missing key yields index 0.
     */
    public static final String EVENT_INDEX = "event_index";

    private static final int VIEW_EVENT = 59;

    private CloudActivity mActivity;

    private EventStub mEventStub;

    private CloudItem mCloudItem;
    /**
     * Total page height from the arguments; the image section gets this minus the pager indicator
     * margin.
     */
    private int mCloudItemHeight;
    private Button mGoing, mInterested;
    private SwitchCompat mFacebookSwitch;
    private SwitchCompat mTwitterSwitch;
    private SwitchCompat mInstagramSwitch;
    private TextView mRsvpCount;
    private LinearLayout mFriendsContainer;
    private RelativeLayout mImageSectionRelativeLayout;

    private MenuActionsHelper mMenuActionsHelper;
    private RsvpHelper mRsvpHelper;

    /**
     * Becomes true after the first listen, so only the first listen per fragment instance asks for
     * backend reporting.
     */
    private boolean mListenActivityHasBeenReportedToBackend;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the host is not a CloudActivity.
        mActivity = (CloudActivity) getActivity();

        mCloudItem = getArguments().getParcelable("cloud_item");
        if (mCloudItem == null) {
            throw new NullPointerException("missing cloud item");
        }
        mCloudItemHeight = getArguments().getInt("cloud_item_height");
        // An index outside the stub list throws here, before any view exists.
        mEventStub = mCloudItem.getEventStubs().get(getArguments().getInt(EVENT_INDEX));
        mMenuActionsHelper = new MenuActionsHelper(mActivity);

        mActivity.getContentResolver().registerContentObserver(Tables.Attendees.CONTENT_URI, true, mAttendeesContentObserver);
        // The grandparent is passed only when it is a CloudFragment, otherwise null. On success
        // the status is stored in the stub before the redraw, because applyUsersRsvpStatus reads
        // the stub. On failure the unchanged stub is redrawn, which undoes the optimistic
        // deselection made in onGoingClick or onInterestedClick.
        mRsvpHelper = new RsvpHelper(mActivity,  getParentFragment().getParentFragment() instanceof CloudFragment ? getParentFragment().getParentFragment() : null, mEventStub.getId(), mEventStub, new RsvpHelper.RsvpListener() {
            @Override
            public void onRsvpSuccessful(int rsvpStatus) {
                    mEventStub.setRsvpStatus(rsvpStatus);
                    applyUsersRsvpStatus();
            }

            @Override
            public void onRsvpFailed() {
                applyUsersRsvpStatus();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.card_cloud_page, container, false);

        RelativeLayout imageSection = (RelativeLayout)rootView.findViewById(R.id.ccp_image_section);
        mImageSectionRelativeLayout = imageSection;
        ImageView image = (ImageView)rootView.findViewById(R.id.ccp_image);
        TextView title = (TextView)rootView.findViewById(R.id.ccp_title);
        TextView description = (TextView)rootView.findViewById(R.id.ccp_desc);
        mGoing = (Button)rootView.findViewById(R.id.ccp_going_button);
        mInterested = (Button)rootView.findViewById(R.id.ccp_interested_button);
        mFacebookSwitch = (SwitchCompat) rootView.findViewById(R.id.facebook_toggle);
        mTwitterSwitch = (SwitchCompat) rootView.findViewById(R.id.twitter_toggle);
        mInstagramSwitch  = (SwitchCompat) rootView.findViewById(R.id.instagram_toggle);
        mRsvpCount = (TextView) rootView.findViewById(R.id.ccp_rsvp_count);
        final MiniImageButton imageButton = (MiniImageButton)rootView.findViewById(R.id.ccp_invite);
        // make the invite button square, as tall as the going button
        imageButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = imageButton.getLayoutParams();
                // Uses the Going button height as it stands in this layout pass, for both
                // dimensions.
                params.height = mGoing.getHeight();
                params.width = mGoing.getHeight();
                imageButton.requestLayout();
                // Removed after one pass, because requestLayout inside a global-layout callback
                // would fire the callback again on every layout.
                imageButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        mFriendsContainer = (LinearLayout)rootView.findViewById(R.id.ccp_friends_container);
        ImageView playButton = (ImageView)rootView.findViewById(R.id.ccp_play_button);

        // Fallback title from the artist name (empty when there is no artist stub) and the venue
        // name (unknown_venue text when there is no venue).
        String titleString = mEventStub.getTitle() != null ? mEventStub.getTitle() : getString(R.string.event_title_format, mCloudItem.getArtistStub() != null ? mCloudItem.getArtistStub().getName() : "", mEventStub.getVenueStub() != null ? mEventStub.getVenueStub().getName() : mActivity.getString(R.string.unknown_venue));
        title.setText(titleString);

        // Full weekday name without a venue. With a venue the abbreviated name is used, because
        // the city is appended after a dash.
        String dateFormat = "EEEE, MMM d";
        if (mEventStub.getVenueStub() != null) {
            dateFormat = "EE, MMM d";
        }
        String dateString = DateUtils.formatDate(mEventStub.getStartsAt(), new SimpleDateFormat(dateFormat, Locale.getDefault()));
        String dateAndCityString = mEventStub.getVenueStub() != null ? getString(R.string.date_dash_city, dateString, mEventStub.getVenueStub().getLocation()) : dateString;
        description.setText(dateAndCityString);

        // Only a positive image id loads a remote image. Zero or negative ids show the
        // placeholder, center-cropped.
        if (mEventStub.getImageId() > 0) {
            mActivity.loadImage(String.format("http://photos.example/large/%s.jpeg", mEventStub.getImageId()), image);
        } else {
            image.setImageResource(R.drawable.placeholder_big_image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        setUpSwitches();

        image.setOnClickListener(this);
        playButton.setOnClickListener(this);
        mGoing.setOnClickListener(this);
        mInterested.setOnClickListener(this);
        imageButton.setOnClickListener(this);

        // Must run after mImageSectionRelativeLayout is assigned above.
        setImageSectionHeight(mCloudItemHeight);
        
        loadAttendeesInfo();

        return rootView;
    }

    private void setUpSwitches() {
        mRsvpHelper.setUpFacebookSwitch(mFacebookSwitch, true);
        mRsvpHelper.setUpTwitterSwitch(mTwitterSwitch, true);
        mRsvpHelper.setUpInstagramSwitch(mInstagramSwitch);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the event screen reloads attendee info. The other two request codes only
        // re-sync the share switches.
        switch (requestCode) {
            case VIEW_EVENT:
                loadAttendeesInfo();
                break;
            case 758:
            case 759:
                setUpSwitches();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ccp_image:
                new Analytics(mActivity).trackClick("Cloud Popup Main Click");
                mActivity.openEvent(mEventStub);
                break;
            case R.id.ccp_play_button:
                performListen();
                break;
            case R.id.ccp_invite:
                invite();
                break;
            case R.id.ccp_interested_button:
                onInterestedClick();
                break;
            case R.id.ccp_going_button:
                onGoingClick();
                break;
        }
    }

    private void invite() {
        mActivity.showProgressDialog(R.string.loading);
        new ApiClient(mActivity).getEvent(mEventStub.getId(), new ResponseListener<Event>() {
            @Override
            public void onResponse(Event event) {
                mActivity.hideProgressDialog();
                Intent intent = InviteFriendsToEventActivity.createIntent(mActivity, event);
                mActivity.startActivity(intent);
            }

            @Override
            public void onErrorResponse(s error) {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, mActivity.getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void performListen() {
        mActivity.getAnalytics().trackAction("Listen");
        if (mCloudItem.getArtistStub() != null) {
            // The last argument is true only on the first listen in this fragment, because the
            // flag is set right after.
            mMenuActionsHelper.listenToArtist(mCloudItem.getArtistStub().getName(), mCloudItem.getArtistStub().getId(), !mListenActivityHasBeenReportedToBackend);
            mListenActivityHasBeenReportedToBackend = true;
        }
    }

    private void onGoingClick() {
        // Tapping Going while already going sends status 4. Otherwise it sends 1 and deselects
        // Interested at once. For example, from status 2 a tap calls rsvp(1), and Going is
        // selected only when the listener reports success.
        if (mEventStub.getRsvpStatus() == 1) {
            mRsvpHelper.rsvp(4);
        } else {
            mRsvpHelper.rsvp(1);
            mInterested.setSelected(false);
        }
    }

    private void onInterestedClick() {
        // Mirrors onGoingClick: a tap while already interested (status 2) sends 4, otherwise it
        // sends 2 and deselects Going at once.
        if (mEventStub.getRsvpStatus() == 2) {
            mRsvpHelper.rsvp(4);
        } else {
            mRsvpHelper.rsvp(2);
            mGoing.setSelected(false);
        }
    }

    private void loadAttendeesInfo() {
        populateFriendsContainer();
        applyUsersRsvpStatus();
    }

    private void populateFriendsContainer() {
        // Friend avatars take precedence. The count shows only with no friend attendees, using the
        // plural form for getRsvpCount() and a locale-formatted number, so 1 picks the singular
        // form.
        if (mEventStub.getFriendAttendees().size() > 0) {
            mRsvpCount.setVisibility(View.GONE);
            FriendAvatarsHelper.addFriendAvatars(mActivity, mFriendsContainer, mEventStub.getFriendAttendees(), 1);
        } else {
            mRsvpCount.setVisibility(View.VISIBLE);
            String rsvp = getResources().getQuantityString(R.plurals.rsvps, mEventStub.getRsvpCount(), NumberFormat.getInstance().format(mEventStub.getRsvpCount()));
            mRsvpCount.setText(rsvp);
        }
    }

    private void applyUsersRsvpStatus() {
        // Any status other than 1 or 2, including 4, clears both buttons.
        switch (mEventStub.getRsvpStatus()) {
            case 1:
                checkGoing();
                break;
            case 2:
                checkInterested();
                break;
            default:
                uncheckAll();
        }
    }

    private void checkGoing() {
        mGoing.setSelected(true);
        mInterested.setSelected(false);
    }

    private void checkInterested() {
        mGoing.setSelected(false);
        mInterested.setSelected(true);
    }

    private void uncheckAll() {
        mGoing.setSelected(false);
        mInterested.setSelected(false);
    }

    private void setImageSectionHeight(int height) {
        LinearLayout.LayoutParams imageSectionLayoutParams = (LinearLayout.LayoutParams) mImageSectionRelativeLayout.getLayoutParams();
        // The layout params are cast to LinearLayout's, so the section's parent must be a
        // LinearLayout. For example, a height of 600 px with a 48 px margin dimension gives 552,
        // and the float result is truncated.
        imageSectionLayoutParams.height = (int) (height - getResources().getDimension(R.dimen.cloud_popup_view_pager_indicator_bottom_margin));
        mImageSectionRelativeLayout.setLayoutParams(imageSectionLayoutParams);
    }

    @Override
    public void onStop() {
        super.onStop();
        if(mRsvpHelper != null) {
            // Tells the helper to stop each time the fragment stops; the null check covers an
            // onCreate that threw before the helper was built.
            mRsvpHelper.stop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the observer keeps firing until it is removed.
        mActivity.getContentResolver().unregisterContentObserver(mAttendeesContentObserver);
        Logger.log("cloud card pager fragment destroyed");
    }

    private ContentObserver mAttendeesContentObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Logger.log("on change called in cloud card pager fragment for attendees");
            // The stub is refreshed from the database even when detached. The views are redrawn
            // only when added, since resources and views need an attached fragment.
            DatabaseHelper.getInstance(mActivity).updateAttendeesForEventStub(mEventStub);
            if (isAdded()) {
                applyUsersRsvpStatus();
                loadAttendeesInfo();
            }
        }
    };

    public void onCalendarPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Calendar results are forwarded only while the helper reports a pending calendar request.
        // Write-external results below are always forwarded.
        if (mRsvpHelper.isRequestingCalendarPermission()) {
            mRsvpHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onWriteExternalPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        mRsvpHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
