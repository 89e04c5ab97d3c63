/*
 * Builds and sends one social post about an artist, an event, or a request for an artist to play
 * in the user's city, posting to Facebook and/or Twitter. prepareFragment reads a share type and
 * an id, either from fragment arguments in landscape or from the host activity's intent in
 * portrait. initLayout uses that type to fill the header from the local database and to preset the
 * two network switches. makePost switches on the same type strings to pick one of three ApiClient
 * calls. A successful call shows a toast and closes the screen through goBack; a failed call
 * leaves the screen open.
 */
package com.elvavik.fragment;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.ShareActivity;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseFragment2;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.object.Artist;
import com.elvavik.object.Event;
import com.elvavik.session.AppSession;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.elvavik.util.ShareToggleHelper;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ShareFragment extends BaseFragment2 {

    /**
     * Header views filled by setUpArtist, setUpEvent and the subtitle helpers.
     */
    private ImageView mArtistImage;
    private TextView mTitle;
    private TextView mSubtitle;

    /**
     * Free text sent as the post body; it is read only when the post is sent.
     */
    private EditText mPost;

    /**
     * One of five share type strings matched by both initLayout and makePost; null leaves the
     * header empty and turns posting into a no-op.
     */
    private String mType;
    /**
     * Artist id or event id, depending on the type; 0 when neither extra was supplied.
     */
    private int mId;


    private SwitchCompat mFacebookSwitch;
    private SwitchCompat mTwitterSwitch;

    /**
     * Set by setUpArtist; stays null when the database has no artist for mId, which
     * setUpShareArtist checks before reading events.
     */
    private Artist mArtist;
    /**
     * Created in prepareFragment and used by initLayout to wire the two switches, so initLayout
     * depends on prepareFragment having run.
     */
    private ShareToggleHelper mShareToggleHelper;


    @Override
    protected String getToolbarTitle() {
        return getString(R.string.share);
    }

    /**
     * True only in landscape when hosted by a FakeToolbarActivity; in that case the options menu
     * is turned off and the layout's own post button is shown instead.
     */
    @Override
    public boolean hasFakeToolbar() {
        return getResources().getBoolean(R.bool.isLandscape) && mActivity instanceof FakeToolbarActivity;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_share;
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    /**
     * Landscape hosts pass data as fragment arguments, while portrait uses a ShareActivity whose
     * intent carries the same keys.
     */
    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        if (getResources().getBoolean(R.bool.isLandscape)) {
            mType = getArguments().getString("share_type");
            // A nonzero artist_id wins; otherwise event_id is used, e.g. artist_id 0 and event_id
            // 42 give mId 42. A missing key reads as 0.
            mId = getArguments().getInt("artist_id") != 0 ? getArguments().getInt("artist_id") : getArguments().getInt("event_id");
        } else {
            // Portrait path: the same keys are read from the host activity's intent extras.
            mType = mActivity.getIntent().getExtras().getString("share_type");
            mId = mActivity.getIntent().getIntExtra("artist_id", 0) != 0 ?
                    mActivity.getIntent().getIntExtra("artist_id", 0) :
                    mActivity.getIntent().getIntExtra("event_id", 0);
        }
        mShareToggleHelper = new ShareToggleHelper(mActivity);
    }

    /**
     * Mirrors hasFakeToolbar, so exactly one of the real menu item or the in-layout button
     * triggers makePost.
     */
    @Override
    public boolean fragmentHasOptionsMenu() {
        return !hasFakeToolbar();
    }


    /**
     * Shared by the real and the fake toolbar; only the post item is handled.
     */
    @Override
    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share_post:
                makePost();
                break;
        }
    }

    @Override
    protected String getScreenName() {
        return "Share Screen";
    }

    @Override
    public int getFakeAndRealMenuId() {
        return R.menu.share_menu;
    }

    /**
     * Binds the views, then prepares the header and switches for mType, then shows or hides the
     * in-layout post button.
     */
    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mPost = (EditText) mRoot.findViewById(R.id.share_edit_text);
        mTitle = (TextView) mRoot.findViewById(R.id.wsh_title);
        mSubtitle = (TextView) mRoot.findViewById(R.id.wsh_subtitle);
        mArtistImage = (ImageView) mRoot.findViewById(R.id.wsh_image_view);

        TextView postToolbarButton = (TextView) mRoot.findViewById(R.id.share_post_toolbar_button);

        mFacebookSwitch = (SwitchCompat) mRoot.findViewById(R.id.facebook_toggle);
        mTwitterSwitch = (SwitchCompat) mRoot.findViewById(R.id.twitter_toggle);
        SwitchCompat instagramSwitch = (SwitchCompat) mRoot.findViewById(R.id.instagram_toggle);
        // The Instagram toggle is optional in the layout and is always hidden when present.
        if (instagramSwitch != null) {
            instagramSwitch.setVisibility(View.GONE);
        }

        if (mType != null) {
            switch (mType) {
                // For play-my-city, neither switch is preset here; their states are left to the
                // helper, which is called with true.
                case "share_play_my_city":
                    setUpPlayCity();
                    mShareToggleHelper.setUpFacebookToggle(mFacebookSwitch, true);
                    mShareToggleHelper.setUpTwitterToggle(mTwitterSwitch, true);
                    break;
                // Artist and event shares preset exactly one network: the facebook-named types
                // check Facebook, while share_artist_to_twitter and share_event check Twitter.
                case "share_artist_to_facebook":
                    setUpShareArtist();
                    mFacebookSwitch.setChecked(true);
                    mTwitterSwitch.setChecked(false);
                    mShareToggleHelper.setUpFacebookToggle(mFacebookSwitch, false);
                    mShareToggleHelper.setUpTwitterToggle(mTwitterSwitch, false);
                    break;
                case "share_artist_to_twitter":
                    setUpShareArtist();
                    mTwitterSwitch.setChecked(true);
                    mFacebookSwitch.setChecked(false);
                    mShareToggleHelper.setUpFacebookToggle(mFacebookSwitch, false);
                    mShareToggleHelper.setUpTwitterToggle(mTwitterSwitch, false);
                    break;
                // Both event types load the header from the stored event rather than an artist.
                case ("share_event_facebook"):
                    setUpEvent();
                    mFacebookSwitch.setChecked(true);
                    mTwitterSwitch.setChecked(false);
                    mShareToggleHelper.setUpFacebookToggle(mFacebookSwitch, false);
                    mShareToggleHelper.setUpTwitterToggle(mTwitterSwitch, false);
                    break;
                case ("share_event"):
                    setUpEvent();
                    mTwitterSwitch.setChecked(true);
                    mFacebookSwitch.setChecked(false);
                    mShareToggleHelper.setUpFacebookToggle(mFacebookSwitch, false);
                    mShareToggleHelper.setUpTwitterToggle(mTwitterSwitch, false);
                    break;
            }
        }
        // With a fake toolbar, the layout button posts directly; otherwise it is hidden and the
        // menu item handles posting.
        if (hasFakeToolbar()) {
            postToolbarButton.setVisibility(View.VISIBLE);
            postToolbarButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    makePost();
                }
            });
        } else {
            postToolbarButton.setVisibility(View.GONE);
        }
    }

    /**
     * Records the POST action even when no type is set, then dispatches on the same strings as
     * initLayout; an unknown type sends nothing.
     */
    private void makePost() {
        mAnalyticsHelper.trackAction("POST");
        if (mType == null) {
            return;
        }
        switch (mType) {
            case ("share_play_my_city"):
                sharePlayMyCity();
                break;
            case ("share_artist_to_twitter"):
            case ("share_artist_to_facebook"):
                shareArtist();
                break;
            case ("share_event_facebook"):
            case ("share_event"):
                shareEvent();
                break;
        }
    }

    /**
     * Sends mId, the typed text and the current switch states; success shows a confirmation toast
     * and closes the screen, while an error keeps the text so the user can try again.
     */
    private void sharePlayMyCity() {
        ApiClient apiClient = new ApiClient(mActivity);
        apiClient.sharePlayMyCity(mId,
                mPost.getText().toString(), mFacebookSwitch.isChecked(), mTwitterSwitch.isChecked(), new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Logger.log("play my city", response);
                        Toast.makeText(mActivity, R.string.your_request_was_made, Toast.LENGTH_SHORT).show();
                        goBack();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log("play my city error", error.getMessage());
                        Toast.makeText(mActivity, R.string.error_sharing_post, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same flow as sharePlayMyCity, but it uses the event endpoint and a shared-post toast.
     */
    private void shareEvent() {
        ApiClient apiClient = new ApiClient(mActivity);
        apiClient.shareEvent(mId,
                mPost.getText().toString(), mFacebookSwitch.isChecked(), mTwitterSwitch.isChecked(), new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Logger.log("share event response", response);
                        Toast.makeText(mActivity, R.string.post_was_shared, Toast.LENGTH_SHORT).show();
                        goBack();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log("share event error", error.getMessage());
                        Toast.makeText(mActivity, R.string.error_sharing_post, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Same flow as shareEvent, but for an artist id.
     */
    private void shareArtist() {
        ApiClient apiClient = new ApiClient(mActivity);
        apiClient.shareArtist(mId,
                mPost.getText().toString(), mFacebookSwitch.isChecked(), mTwitterSwitch.isChecked(), new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Logger.log("share artist response", response);
                        Toast.makeText(mActivity, R.string.post_was_shared, Toast.LENGTH_SHORT).show();
                        goBack();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Logger.log("share artist error", error.getMessage());
                        Toast.makeText(mActivity, R.string.error_sharing_post, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Reuses the artist header, then adds a subtitle naming the city held by AppSession.
     */
    private void setUpPlayCity() {
        setUpArtist();

        mSubtitle.setText(String.format(getString(R.string.requested_to_play_in_city), AppSession.getInstance().getCity()));
        mSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the event for mId from the database and builds the thumbnail, title and date subtitle
     * from it.
     */
    private void setUpEvent() {

        Event event = DatabaseHelper.getInstance(mActivity).getEvent(mId);

        mActivity.getImageLoader().loadImage(
                String.format("http://photos.example/thumb/%s.jpeg", event.getImageId())
                , mArtistImage);

        mTitle.setText(String.format(getString(R.string.event_title_format),
                event.getArtistStub().getName(), event.getVenue().getName()));
        // If the one-line title wraps, it is replaced with the two-line format built from the same
        // artist and venue names.
        if (mTitle.getLineCount() > 1) {
            mTitle.setText(String.format(getString(R.string.event_name_two_lines),
                    event.getArtistStub().getName(), event.getVenue().getName()));
        }

        // Formats the start as a full month name, an unpadded day and a four-digit year in the
        // device locale.
        String date = DateUtils.formatDate(event.getStartsAt(), new SimpleDateFormat("MMMM d yyyy", Locale.getDefault()));

        mSubtitle.setText(String.format(getString(R.string.date_and_city), date, event.getVenue().getCity()));
        mSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * Adds an upcoming-event count under the artist name; a count of zero leaves the subtitle
     * untouched.
     */
    private void setUpShareArtist() {
        setUpArtist();
        // setUpArtist already left the screen when the artist was not found
        if (mArtist == null) {
            return;
        }

        int upcomingEventCount = mArtist.getUpcomingEvents().size();
        if (upcomingEventCount > 0) {
            mSubtitle.setText(String.format(getString(R.string.upcoming_event_count), upcomingEventCount));
            mSubtitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the artist for mId; when found, it sets the title and thumbnail.
     */
    private void setUpArtist() {
        mArtist = DatabaseHelper.getInstance(mActivity).getArtist(mId);

        if (mArtist != null) {
            mTitle.setText(mArtist.getName());
            mActivity.getImageLoader().loadImage(
                    String.format("http://photos.example/thumb/%s.jpeg", mArtist.getImageId())
                    , mArtistImage);
        } else {
            // The error toast appears only while the fragment is visible, and it uses the
            // application context; the screen is closed either way.
            if (isVisible()) {
                Toast.makeText(mActivity.getApplicationContext(), R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            }
            goBack();
        }
    }

    /**
     * A ShareActivity host is finished, and a FakeToolbarActivity host drops just this fragment;
     * any other host is left unchanged.
     */
    private void goBack() {
        if (mActivity instanceof ShareActivity) {
            mActivity.finish();
        } else if (mActivity instanceof FakeToolbarActivity) {
            ((FakeToolbarActivity) mActivity).removeFragment(ShareFragment.this);
        }
    }

    /**
     * Logs the back action before the base class handles navigation.
     */
    @Override
    public void onBackPressedCallback() {
        mAnalyticsHelper.trackAction("Back");
        super.onBackPressedCallback();
    }

}
