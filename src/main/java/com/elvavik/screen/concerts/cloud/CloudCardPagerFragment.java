/*
 * Shows one event of a cloud item as a card page with image, title, date line, RSVP buttons, an
 * audio button, invite and live chat. onCreate reads the cloud item and event index from the
 * arguments, subscribes to the attendees table and builds the RSVP presenter; onCreateView must
 * run after it because it reads mEventStub for every view it fills. The RSVP status stored on the
 * event stub is the single source for button selection: clicks submit through RsvpPresenter, and
 * the success callback writes the new status back before reselecting. The attendees subscription
 * lives until onDestroy, while the audio button subscription ends with the view in onDestroyView.
 */
package com.elvavik.screen.concerts.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.activity.MainActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.database.Tables;
import com.elvavik.library.core.media.controls.PlaybackManager;
import com.elvavik.library.core.model.CloudItem;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.view.AudioControllerButton;
import com.elvavik.library.core.view.MiniImageButton;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.AnalyticsEvents;
import unnamed.AppUtils;
import unnamed.ChatFeatureFlags;
import unnamed.ChatPermissions;
import unnamed.DateFormatter;
import unnamed.DateRangeFormatter;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.ErrorLogger;
import unnamed.ImageLoader2;
import unnamed.ListenArtistHelper;
import unnamed.Log2;
import unnamed.RsvpPresenter;
import unnamed.RxSchedulers;
import unnamed.ScreenTrackingFragment;
import unnamed.ToastUtils;

public class CloudCardPagerFragment extends ScreenTrackingFragment implements View.OnClickListener {

    /**
     * Request code that onActivityResult answers by reapplying the RSVP selection.
     */
    private static final int VIEW_EVENT = 59;

    /**
     * Argument key holding the position of this page's event in the cloud item's event list.
     */
    public static final String EVENT_INDEX = "event_index";

    private CloudItem mCloudItem;

    private String TAG = CloudCardPagerFragment.class.getSimpleName();

    private Button mGoing, mInterested, mJoinLiveChat;

    private Disposable mAudioButtonDisposable;

    private EventStub mEventStub;

    private Disposable mAttendeesContentObserver;

    private ListenArtistHelper mListenHelper;

    /**
     * Starts false and becomes true after the first listen, so only the first listen of this
     * fragment instance passes true as the last argument.
     */
    private boolean mListenActivityHasBeenReportedToBackend;

    private RsvpPresenter mRsvpHelper;

    /**
     * Optional; invite and image taps do nothing toward the parent while it is null.
     */
    private CloudPopupFragment.CloudPopupViewListener mCloudPopupViewListener;

    /** Selects the RSVP buttons reflecting status of model. */
    private void applyUsersRsvpStatus() {
        // Status 1 selects Going, 2 selects Interested, and any other value clears both.
        switch (mEventStub.getRsvpStatus()) {
            case 1:
                checkGoing();
                break;
            case 2:
                checkInterested();
                break;
            default:
                uncheckAll();
                break;
        }
    }

    private void checkGoing() {
        // Buttons are assigned only in onCreateView, so callbacks arriving before it find them
        // null and are skipped.
        if (mGoing != null && mInterested != null) {
            mGoing.setSelected(true);
            mInterested.setSelected(false);
        }
    }

    private void checkInterested() {
        if (mGoing != null && mInterested != null) {
            mGoing.setSelected(false);
            mInterested.setSelected(true);
        }
    }

    private void invite() {
        Log2.logTrace(TAG, "Invite");
        getAnalyticsHelper().trackEvent(AnalyticsEvents.ConcertEvents.invite());

        if (null != mCloudPopupViewListener) {
            mCloudPopupViewListener.onInviteClicked(mEventStub);
        }
    }

    private void loadAttendeesInfo() {
        applyUsersRsvpStatus();
    }

    private void loadEvent() {
        getAnalyticsHelper().trackEvent(AnalyticsEvents.ConcertEvents.selectEvent());

        getAnalyticsHelper().trackEvent("Cloud Item Click", "go to event");
        if (null != mCloudPopupViewListener) {
            mCloudPopupViewListener.onEventClicked(mEventStub);
        }

    }

    private void onGoingClick() {
        // Tapping Going while already at status 1 submits 4, which analytics logs as Declined.
        // Otherwise it submits 1 and clears Interested at once; Going itself is selected only when
        // onRsvpSuccessful reapplies the stored status.
        if (mEventStub.getRsvpStatus() == 1) {
            getAnalyticsHelper().trackEvent("Button Click", "Declined");
            mRsvpHelper.submit(4, null);
        } else {
            getAnalyticsHelper().trackEvent(AnalyticsEvents.ConcertEvents.rsvpGoing());
            getAnalyticsHelper().trackEvent("Button Click", "Going");
            getAnalyticsHelper().trackRsvp(mActivity, "Going", mEventStub);
            mRsvpHelper.submit(1, null);
            mInterested.setSelected(false);
        }
    }

    private void onInterestedClick() {
        // Mirrors onGoingClick for status 2: a repeat tap submits 4, otherwise it submits 2 and
        // clears Going immediately.
        if (mEventStub.getRsvpStatus() == 2) {
            getAnalyticsHelper().trackEvent("Button Click", "Declined");
            mRsvpHelper.submit(4, null);
        } else {
            getAnalyticsHelper().trackEvent(AnalyticsEvents.ConcertEvents.rsvpInterested());
            getAnalyticsHelper().trackEvent("Button Click", "Interested");
            getAnalyticsHelper().trackRsvp(mActivity, "Interested", mEventStub);
            mRsvpHelper.submit(2, null);
            mGoing.setSelected(false);
        }
    }

    private void performListen() {
        Log2.logTrace(TAG, "Listen");
        getAnalyticsHelper().trackEvent(AnalyticsEvents.ConcertEvents.listen());
        getAnalyticsHelper().trackEvent("Button Click", "Listen");

        // No artist means nothing to play, and the report flag stays false.
        if (null != mCloudItem.getArtistStub()) {
            mListenHelper.listen(mCloudItem.getArtistStub().getName(),mCloudItem.getArtistStub().getId(), !mListenActivityHasBeenReportedToBackend);
            mListenActivityHasBeenReportedToBackend = true;
        }
    }

    private void uncheckAll() {
        if (mGoing != null && mInterested != null) {
            mGoing.setSelected(false);
            mInterested.setSelected(false);
        }
    }

    public void displayCloudPopupImage(final String imageUri, final ImageView imageView) {

        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the load run once; waiting for layout gives
                // the image view its real size for resize.
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                ImageLoader2.newBuilder(getContext())
                        .placeholder(R.drawable.placeholder_big_image)
                        .load(imageUri)
                        .resize(imageView.getWidth(), imageView.getHeight())
                        .enableCenterCrop()
                        .into(imageView);
            }
        });
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);
        // Only VIEW_EVENT results are handled; other request codes are passed to the superclass
        // alone.
        switch (code) {
            case VIEW_EVENT:
                loadAttendeesInfo();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        if (id == R.id.ccp_image) {
            loadEvent();
        } else if (id == R.id.ccp_going_button) {
            onGoingClick();
        } else if (id == R.id.ccp_interested_button) {
            onInterestedClick();
        } else if (id == R.id.ccp_play_button) {
            performListen();
        } else if (id == R.id.ccp_invite) {
            invite();
        } else if (id == R.id.ccp_join_live_chat_button) {
            // The live chat action exists only on MainActivity; under any other host the tap is
            // ignored.
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).onLiveChatAction(mEventStub);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must be present; a missing cloud item leaves mEventStub, the presenter and the
        // subscription null and is only logged.
        mCloudItem = getArguments().getParcelable("cloud_item");
        if (mCloudItem != null) {
            mEventStub = mCloudItem.getEventStubs().get(getArguments().getInt(EVENT_INDEX));

            mListenHelper = new ListenArtistHelper(mActivity);

            // Each change to the attendees table reloads this stub from the database on the main
            // thread. The subscription is disposed in onDestroy.
            mAttendeesContentObserver = DatabaseHelper.getInstance(mActivity)
                    .watchUri(Tables.Attendees.CONTENT_URI)
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(uri -> {
                        Log2.logTrace(TAG, "on change called in cloud card pager fragment for attendees");
                        // Reload the attendees for this stub first, so the selection applied below
                        // reflects the changed table.
                        DatabaseHelper.getInstance(mActivity).updateAttendeesForEventStub(mEventStub);

                        // The callback can fire while the fragment is detached, so selection is
                        // reapplied only while it is added.
                        if (isAdded()) {
                            applyUsersRsvpStatus();
                            loadAttendeesInfo();
                        }
                    }, e -> Log2.logDebug(TAG, e));

            mRsvpHelper = new RsvpPresenter(mActivity, mEventStub, new RsvpPresenter.Listener() {
                @Override
                public void onRsvpSuccessful(int eventState) {
                    // Storing the returned state in the stub makes the next tap on the same button
                    // take the toggle-off branch.
                    mEventStub.setRsvpStatus(eventState);
                    applyUsersRsvpStatus();
                }

                @Override
                public void onRsvpFailed() {
                    // A failure leaves the stored status unchanged and only shows a toast.
                    ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
                }
            });
        } else {
            ErrorLogger.logError("missing cloud item");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        getAnalyticsHelper().trackScreen(mActivity, "Detail Cloud Popup");
        View root = inflater.inflate(R.layout.card_cloud_page,
                container, false);

        ImageView image = (ImageView) root.findViewById(R.id.ccp_image);
        TextView title = (TextView) root.findViewById(R.id.ccp_title);
        TextView desc = (TextView) root.findViewById(R.id.ccp_desc);
        mGoing = (Button) root.findViewById(R.id.ccp_going_button);
        mInterested = (Button) root.findViewById(R.id.ccp_interested_button);
        mJoinLiveChat = (Button) root.findViewById(R.id.ccp_join_live_chat_button);
        final MiniImageButton imageButton = (MiniImageButton) root.findViewById(R.id.ccp_invite);
        // After layout, the invite button is made a square whose side equals the Interested
        // button's height. The listener is removed only inside the isAdded branch, so it keeps
        // firing on each layout until the fragment is added.
        imageButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isAdded()) {
                    ViewGroup.LayoutParams params = imageButton.getLayoutParams();
                    params.height = mInterested.getHeight();
                    params.width = mInterested.getHeight();
                    imageButton.requestLayout();
                    imageButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        AudioControllerButton audioControllerButton = (AudioControllerButton) root.findViewById(R.id.ccp_play_button);
        PlaybackManager playbackManager = PlaybackManager.getInstance();
        // The returned subscription is disposed in onDestroyView.
        mAudioButtonDisposable = audioControllerButton.watchArtist(mEventStub.getArtistId(), playbackManager);
        // This listener, not the fragment's onClick, handles the play button and toggles playback
        // of the event's artist.
        audioControllerButton.setOnClickListener((AudioControllerButton.ClickListener) e -> {
            getAnalyticsHelper().trackEvent(AnalyticsEvents.ConcertEvents.listen());
            audioControllerButton.toggleArtistPlayback(mEventStub.getArtistStub(), playbackManager.getTransportControls());
        });

        // Uses the event title if present; otherwise it formats the artist name (empty when there
        // is no artist stub) with the venue name or the unknown venue string.
        String titleText = mEventStub.getTitle() != null ? mEventStub.getTitle() : getString(R.string.event_title_format, mCloudItem.getArtistStub() != null ? mCloudItem.getArtistStub().getName() : "", mEventStub.getVenueNameOr(mActivity.getString(R.string.unknown_venue)));
        title.setText(titleText);

        final SimpleDateFormat simpleDateFormat;
        final TimeZone timeZone;

        // Streaming events use the device's default time zone; other events use their own zone,
        // with DateRangeFormatter supplying the fallback.
        if (mEventStub.isStreamingEvent()) {
            timeZone = TimeZone.getDefault();
        } else {
            timeZone = DateRangeFormatter.getTimeZoneOrDefault(mEventStub.getTimezone());
        }

        final String dateCityText;
        // With a venue, the abbreviated weekday pattern is used and the venue name is appended
        // through date_dash_city; without one, only the date is shown, with the full weekday name.
        if (mEventStub.getVenueStub() != null) {
            simpleDateFormat = new SimpleDateFormat("EE, MMM d", Locale.getDefault());
            simpleDateFormat.setTimeZone(timeZone);

            final String date = AppUtils.formatDateWithFormat(mEventStub.getStartsAt(), mEventStub.getTimezone(), simpleDateFormat);
            dateCityText = getString(R.string.date_dash_city, date, mEventStub.getVenueNameOr(""));
        } else {
            simpleDateFormat = new SimpleDateFormat("EEEE, MMM d", Locale.getDefault());
            simpleDateFormat.setTimeZone(timeZone);

            dateCityText = AppUtils.formatDateWithFormat(mEventStub.getStartsAt(), mEventStub.getTimezone(), simpleDateFormat);
        }
        desc.setText(dateCityText);

        // Only positive image ids build a remote link; zero or negative ids show the placeholder,
        // cropped to fill.
        if (mEventStub.getImageId() > 0) {
            String imageLink = String.format("https://photos.cdn.example/large/%s.jpeg", mEventStub.getImageId());
            displayCloudPopupImage(imageLink, image);

        } else {
            image.setImageResource(R.drawable.placeholder_big_image);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        image.setOnClickListener(this);

        mGoing.setOnClickListener(this);
        mInterested.setOnClickListener(this);
        mJoinLiveChat.setOnClickListener(this);

        imageButton.setOnClickListener(this);

        if (DateFormatter.isHappeningNow(mEventStub) && !ChatFeatureFlags.isDisabled() && ChatFeatureFlags.isAvailable(mActivity) && ChatPermissions.isChatAllowed(mEventStub)) {
            mJoinLiveChat.setVisibility(View.VISIBLE);
            mInterested.setVisibility(View.GONE);
        } else if (DateFormatter.isHappeningNow(mEventStub)) {
            mInterested.setVisibility(View.GONE);
        } else if (DateFormatter.hasEnded(mEventStub)) {
            mInterested.setText(R.string.i_was_there);
        }

        // Initial button selection comes from the status already stored on the stub.
        loadAttendeesInfo();

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription is null when onCreate found no cloud item, hence the null check.
        if (null != mAttendeesContentObserver && !mAttendeesContentObserver.isDisposed()) {
            mAttendeesContentObserver.dispose();
        }
        Log2.logWarning(TAG, "cloud card pager fragment destroyed");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the audio button's artist watch together with the view that owns the button.
        RxSchedulers.dispose(mAudioButtonDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Must be called for image and invite taps to reach the parent popup.
     */
    public void setOnCloudPopupClickListener(CloudPopupFragment.CloudPopupViewListener cloudPopupViewListener) {
        mCloudPopupViewListener = cloudPopupViewListener;
    }
}
