/*
 * Lets the user rate an event, optionally with a comment and a photo, and post the review.
 * prepareFragment reads the arguments that create stored. It takes the event stub from the bundle
 * or, failing that, from the local database, and aborts through onFinished if neither has one.
 * initLayout then fills the event header and wires the photo controls and the rating bar. Posting
 * from the menu requires a touched rating and a usable name, uploads any picked photo on an IO
 * thread, then sends the rating request. onFinished either notifies the completion listener or
 * navigates back.
 */
package com.elvavik.screen.rate;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseChildFragment;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.preference.AppPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

import com.elvavik.library.artist_events_ui.reviews.ReviewsApi;
import com.google.gson.JsonObject;

import unnamed.AnalyticsEvents;
import unnamed.BitApiClient;
import unnamed.AppUtils;
import unnamed.FileUtils2;
import unnamed.FragmentNavigation;
import unnamed.FragmentTransactionOptions;
import unnamed.ImageLoader2;
import unnamed.ImageUploader;
import unnamed.Log2;
import unnamed.MissingNameDialogHelper;
import unnamed.OnCompleteListener;
import unnamed.RxSchedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Fragment to add a review to an event
 */
public class RateConcertFragment extends BaseChildFragment implements View.OnClickListener {

    private static final String TAG = "RateConcertFragment";

    /**
     * Request code for the photo picker; onActivityResult only acts on results that carry it.
     */
    private static final int ADD_PHOTO = 509;
    /**
     * RateConcertActivity uses these same literal strings for its intent extras, so the keys must
     * stay in step.
     */
    private static final String EXTRA_EVENT_ID = "event_id";
    private static final String EXTRA_EVENT = "event";
    private static final String EXTRA_RATING = "rating";

    private EventStub mEventStub;
    private float mInitialRating;
    private ImageView mPhotoIcon;
    private ImageView mSelectedPhoto;
    private FrameLayout mSelectedPhotoRoot;
    private EditText mComment;
    private RatingBar mRatingBar;
    /**
     * Picked photo; it is null when none is picked or after cancel, and only a non-null value
     * triggers an upload.
     */
    private Uri mPhotoUri;
    /**
     * The only condition checkEntry tests, so posting is refused until this is set by a positive
     * initial rating or by a user change.
     */
    private boolean mTouchedRatingBar;

    /**
     * When null, onFinished falls back to goBack.
     */
    private OnCompleteListener mOnCompleteListener;

    /**
     * Passes no stub and no listener, so the stub is loaded from the database and finishing
     * navigates back.
     */
    public static RateConcertFragment create(int eventId, float rating) {
        return create(eventId, null, rating, null);
    }

    public static RateConcertFragment create(int eventId, EventStub event, float rating, OnCompleteListener listener) {
        RateConcertFragment fragment = new RateConcertFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_EVENT_ID, eventId);
        bundle.putParcelable(EXTRA_EVENT, event);
        bundle.putFloat(EXTRA_RATING, rating);
        fragment.setArguments(bundle);
        fragment.setOnCompleteListener(listener);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_rate;
    }

    @Override
    public boolean tryToAddFragmentOnTop(BaseChildFragment childToAdd, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToAddFragmentOnTop(this, childToAdd, options);
    }

    @Override
    public boolean tryToReplaceSelfWithFragment(BaseChildFragment childToAdd, FragmentTransactionOptions options) {
        return FragmentNavigation.tryToReplaceSelfWithFragment(this, childToAdd, options);
    }

    @Override
    public String getScreenName() {
        return "Share Memory Screen";
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.memory);
    }

    @Override
    public int getMenuResId() {
        return R.menu.make_post;
    }

    @Override
    public void prepareFragment(Bundle savedInstanceState) {
        // An absent id yields -1 and is rejected here; an id of 0 passes this check.
        final int eventId = safeRequireArguments().getInt(EXTRA_EVENT_ID, -1);
        if (eventId < 0) {
            Log2.logDebug(TAG, new Exception("missing event id on ratings fragment"));
            onFinished(false);
            return;
        }

        // A stub in the arguments wins; the database lookup by id runs only when the bundle has
        // none.
        mEventStub = safeRequireArguments().getParcelable(EXTRA_EVENT);

        if (mEventStub == null) {
            mEventStub = DatabaseHelper.getInstance(mActivity).getEventStub(eventId);
        }

        if (mEventStub == null) {
            Log2.logDebug(TAG, new Exception("event stub is null on rating fragment, how can this happen?"));
            onFinished(false);
            return;
        }

        // A rating of 0 means no preset, which leaves the bar untouched and posting blocked until
        // the user picks stars.
        mInitialRating = safeRequireArguments().getFloat("rating", 0f);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        mPhotoIcon = requireViewById(R.id.ar_photo_icon);
        ImageView eventImage = requireViewById(R.id.ar_event_image);
        TextView eventHeader = requireViewById(R.id.ar_event_header);
        TextView eventSubheader = requireViewById(R.id.ar_event_subheader);
        TextView eventLocation = requireViewById(R.id.ar_event_location);
        mComment = requireViewById(R.id.ar_comment);
        mRatingBar = requireViewById(R.id.ar_stars);
        mSelectedPhoto = requireViewById(R.id.ar_selected_photo);
        mSelectedPhotoRoot = requireViewById(R.id.ar_selected_photo_container);
        ImageView photoCancel = requireViewById(R.id.ar_selected_photo_cancel);

        if (mEventStub != null) {
            eventHeader.setText(mEventStub.getArtistName());
            eventSubheader.setText(buildSubHeader());
            eventLocation.setText(mEventStub.getVenueLocationOr(""));
            // The header image URL is built from the stub's image id.
            String eventImageUrl = String.format("https://photos.example/large/%s.jpeg", mEventStub.getImageId());
            ImageLoader2.newBuilder(mActivity)
                .load(eventImageUrl)
                .placeholder(R.drawable.location_map_placeholder)
                .into(eventImage);
        }


        mPhotoIcon.setOnClickListener(this);
        photoCancel.setOnClickListener(this);
        // A preset such as 4.0 counts as a touch, so the user can post without changing the stars.
        if (mInitialRating > 0) {
            mRatingBar.setRating(mInitialRating);
            mTouchedRatingBar = true;
        }
        // Only a user change counts; the programmatic setRating above arrives with fromUser false.
        // After the first user change the listener removes itself, since further changes add
        // nothing.
        mRatingBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            if (fromUser) {
                mTouchedRatingBar = true;
                mRatingBar.setOnRatingBarChangeListener(null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.post) {
            mAnalyticsHelper.trackEvent(AnalyticsEvents.MemoryEvents.shareMemory());
            rateConcert();
        }
        // The superclass still sees the item after posting starts.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.ar_photo_icon) {
            mAnalyticsHelper.trackEvent("Button Click", "Add Photo");
            selectPhoto();
        } else if (id == R.id.ar_selected_photo_cancel) {
            // Clearing the uri means no upload happens; the add-photo icon comes back in place of
            // the preview.
            mPhotoUri = null;
            mSelectedPhoto.setImageBitmap(null);
            mPhotoIcon.setVisibility(View.VISIBLE);
            mSelectedPhotoRoot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mOnCompleteListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick is ignored, leaving any earlier photo in place.
        if (requestCode == ADD_PHOTO && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) {
                Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
            } else {
                // The uri is stored before decoding, so if decoding throws it stays set and will
                // still be uploaded, though no preview is shown.
                mPhotoUri = data.getData();
                final Bitmap bitmap;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(mActivity.getContentResolver(), mPhotoUri);
                    mSelectedPhoto.setImageBitmap(bitmap);
                    mSelectedPhotoRoot.setVisibility(View.VISIBLE);
                    mPhotoIcon.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log2.logDebug(TAG, "onActivityResult", e);
                }
            }
        }
    }

    private void rateConcert() {
        if (!checkEntry()) {
            Toast.makeText(mActivity, R.string.rating_missing, Toast.LENGTH_SHORT).show();
            return;
        }

        // With no valid name, the dialog collects one and runs the upload from its callback;
        // otherwise posting goes ahead at once.
        boolean checkName = MissingNameDialogHelper.isValidName(AppPreferences.peekInstance().getUsableName());
        if (checkName) {
            uploadPhotoAndMakeRateApi();
        } else {
            MissingNameDialogHelper dialog = new MissingNameDialogHelper(mActivity);
            dialog.show(getString(R.string.enter_name_to_comment), () -> uploadPhotoAndMakeRateApi());
        }
    }

    private boolean checkEntry() {
        return mTouchedRatingBar;
    }

    private String buildSubHeader() {
        final StringBuilder subHeaderBuilder = new StringBuilder();
        // The start time is formatted in the event's own timezone as abbreviated weekday, month
        // and day.
        String formattedDate = AppUtils.formatDateWithFormat(mEventStub.getStartsAt(), mEventStub.getTimezone(),
            new SimpleDateFormat("EE, MMM d", Locale.getDefault()));

        // A null date is left out, so a venue named Hall with no date gives " @ Hall".
        if (formattedDate != null) {
            subHeaderBuilder.append(formattedDate);
        }

        String venueName = mEventStub.getVenueNameOr("");
        if (!venueName.isEmpty()) {
            subHeaderBuilder.append(" @ ").append(venueName);
        }

        return subHeaderBuilder.toString();
    }

    private void selectPhoto() {
        // The chooser's result comes back to onActivityResult under ADD_PHOTO.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_photo)), ADD_PHOTO);
    }

    private void makeRateApiRequest(String photoUrl) {
        // The rating is read at send time, not from the initial argument.
        final float rating = mRatingBar.getRating();
        mActivity.showProgressDialog(R.string.loading);
        // The comment is sent as null when the field is empty or holds the literal text "null".
        // handleResponseSync runs on the IO thread before the main-thread callbacks. On success
        // the dialog is hidden and onFinished(true) runs. On error the screen stays open, so the
        // user can post again.
        Disposable pr = BitApiClient.getSharedRetrofit().create(ReviewsApi.class)
            .eventRate(mEventStub.getId(), ratePayload(rating, isEmpty(mComment) ? null : mComment.getText().toString(),
                photoUrl), false)
            .doOnSuccess((response) -> response.handleResponseSync(mActivity, null))
            .subscribeOn(RxSchedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((response) -> {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, R.string.comment_posted, Toast.LENGTH_SHORT).show();
                onFinished(true);
            }, (e) -> {
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, R.string.toast_error, Toast.LENGTH_SHORT).show();
                Log2.reportThrowable(e);
            });
        // Registered with the fragment's on-destroy disposables.
        getDisposablesForOnDestroy().add(pr);
    }

    private void uploadPhotoAndMakeRateApi() {
        if (mPhotoUri != null) {
            mActivity.showProgressDialog(R.string.uploading_photo);
            // The first dialog shows upload progress and makeRateApiRequest then shows its own
            // loading dialog. An upload failure is reported but does not block posting: the rating
            // goes out without media.
            Disposable photoUpload = Single.fromCallable(() -> ImageUploader.upload(FileUtils2.getFileFromUri(mActivity, mPhotoUri)))
                .subscribeOn(RxSchedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((photoUrl) -> makeRateApiRequest(photoUrl), (e) -> {
                    Log2.reportThrowable(e);
                    makeRateApiRequest(null);
                });
            // Unlike the rating request, this one is registered with the activity's disposables.
            mActivity.getDisposablesForOnDestroy().add(photoUpload);
        } else {
            makeRateApiRequest(null);
        }
    }

    /**
     * The rating request's body: the rating, the comment (null when empty) and, when a photo was
     * uploaded, its URL as a fan photo.
     */
    private static JsonObject ratePayload(float rating, String comment, String photoUrl) {
        // For example, rating 4.5, no comment and an uploaded URL give rating 4.5, comment as JSON
        // null (Gson adds null strings as JsonNull) and a media object with that url and type
        // FanPhoto.
        JsonObject params = new JsonObject();
        params.addProperty("rating", rating);
        params.addProperty("comment", comment);
        if (photoUrl != null) {
            JsonObject media = new JsonObject();
            media.addProperty("url", photoUrl);
            media.addProperty("type", "FanPhoto");
            params.add("media", media);
        }
        return params;
    }

    private boolean isEmpty(TextView tv) {
        // A field showing the text "null" counts as empty as well.
        return TextUtils.isEmpty(tv.getText()) || tv.getText().toString().equals("null");
    }

    /**
     * saved is true only after a successful post; prepareFragment passes false when it aborts.
     */
    private void onFinished(boolean saved) {
        if (mOnCompleteListener != null) {
            mOnCompleteListener.onComplete(saved);
        } else {
            goBack();
        }
    }
}
