/*
 * Lets the user rate an event with stars and optionally attach a comment and a photo before
 * posting. prepareFragment loads the event stub from the local database using the event_id
 * argument, and initLayout wires the rating bar, three buttons and two checkmark overlays. onClick
 * then routes each button. The comment comes back from a dialog and the photo from a chooser
 * result; each one sets a field and toggles its checkmark. Posting requires the rating bar to have
 * been touched, uploads any chosen photo on a background task, and sends the rating, comment,
 * photo URL and both sharing switch states through ApiClient.rateEvent.
 */
package com.elvavik.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.R;
import com.elvavik.SplashActivity;
import com.elvavik.base.BaseFragment;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.dialog.CommentDialogHelper;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.object.EventStub;
import com.elvavik.util.AwsHelper;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class RatingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for the photo chooser started in selectPhoto; onActivityResult matches results
     * against it.
     */
    private static final int ADD_PHOTO  = 509;

    private EventStub mEventStub;
    private ImageView mCommentCheckmark, mPhotoCheckmark;
    private AlertDialog mCommentDialog;
    private RatingBar mRatingBar;
    /**
     * Latest comment text from the dialog. It is null until a comment is submitted and is passed
     * unchanged to the rating request.
     */
    private String mComment;
    private Uri mPhotoUri;
    /**
     * Becomes true on the first user change to the stars. checkEntry returns it, so an untouched
     * default rating is not posted.
     */
    private boolean mTouchedRatingBar;
    private SwitchCompat mFacebookSwitch, mTwitterSwitch;


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_rate;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        // -1 is the default when the argument is absent, and any negative id is treated as missing
        // and finishes the host activity.
        int eventId = getArguments().getInt("event_id", -1);
        if (eventId < 0) {
            Logger.log(new Exception("missing event id on ratings fragment"));
            mActivity.finish();
        }
        // Looks up the stub by id in the local database. A null result also finishes the host
        // activity.
        mEventStub = DatabaseHelper.getInstance(mActivity).getEventStub(eventId);

        if (mEventStub == null) {
            Logger.log(new Exception("event stub is null on rating fragment, how can this happen?"));
            mActivity.finish();
        }
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        mRatingBar = (RatingBar) mRoot.findViewById(R.id.ar_stars);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Only user-made changes count. After the first one the listener removes itself,
                // because the flag can only move from false to true.
                if (fromUser) {
                    mTouchedRatingBar = true;
                    mRatingBar.setOnRatingBarChangeListener(null);
                }
            }
        });
        final Button commentButton = (Button) mRoot.findViewById(R.id.ar_comment_button);
        final Button photoButton = (Button) mRoot.findViewById(R.id.ar_photo_button);
        Button postButton = (Button) mRoot.findViewById(R.id.ar_post_button);
        commentButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        postButton.setOnClickListener(this);

        // getDimension returns pixels as a float, and the cast truncates it to a whole-pixel size
        // for the square checkmarks.
        final int ratingCheckmarkSize = (int) mActivity.getResources().getDimension(R.dimen.rating_checkmark_size);

        RelativeLayout buttonContainer = (RelativeLayout) mRoot.findViewById(R.id.fr_buttons_container);

        // Each checkmark is an ImageView added to the button container in code. It is positioned
        // over its button only after layout has run.
        mCommentCheckmark = new ImageView(mActivity);
        mCommentCheckmark.setImageResource(R.drawable.green_checkmark);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ratingCheckmarkSize, ratingCheckmarkSize);
        mCommentCheckmark.setLayoutParams(params);
        buttonContainer.addView(mCommentCheckmark);

        commentButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on the first callback so the position is set once.
                // It waits for a layout pass because getRight is only meaningful after layout. The
                // mark's right edge then meets the button's right edge: a button ending at 300px
                // with a 48px mark gives an X of 252.
                commentButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mCommentCheckmark.setX(commentButton.getRight() - ratingCheckmarkSize);
            }
        });

        mPhotoCheckmark = new ImageView(mActivity);
        mPhotoCheckmark.setImageResource(R.drawable.green_checkmark);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ratingCheckmarkSize, ratingCheckmarkSize);
        mPhotoCheckmark.setLayoutParams(params2);
        buttonContainer.addView(mPhotoCheckmark);

        photoButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                photoButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                mPhotoCheckmark.setX(photoButton.getRight() - ratingCheckmarkSize);
            }
        });

        // Both checkmarks start hidden and appear only after a comment or photo has been chosen.
        mPhotoCheckmark.setVisibility(View.GONE);
        mCommentCheckmark.setVisibility(View.GONE);

        mFacebookSwitch = (SwitchCompat) mRoot.findViewById(R.id.facebook_toggle);
        mTwitterSwitch = (SwitchCompat) mRoot.findViewById(R.id.twitter_toggle);

    }

    @Override
    protected String getToolbarBackdropUrl() {
        return mEventStub != null ? String.format("http://photos.elvavik.com/large/%s.jpeg", mEventStub.getImageId()) : "";
    }

    @Override
    protected String getToolbarSubtitle() {
        return mEventStub != null ? DateUtils.formatDate(mEventStub.getStartsAt(), new SimpleDateFormat("EEEE, MMMM d, yyyy",
                Locale.getDefault())) : "";
    }

    @Override
    public int getFakeAndRealMenuId() {
        return 0;
    }

    @Override
    public void onFakeOrRealMenuOptionItemSelected(MenuItem item) {
        // do nothing
    }

    @Override
    protected String getScreenName() {
        return "Rate Concert Screen";
    }

    @Override
    protected String getToolbarTitle() {
        String ret;
        // mActivity is checked as well because getFormattedTitle needs a context. If either is
        // missing, the title is empty and an exception is logged.
        if (mEventStub != null && mActivity != null) {
            ret = mEventStub.getFormattedTitle(mActivity);
        } else {
            ret = "";
            Logger.log(new Exception("get toolbar title exception, EventStub seems to be null"));
        }
        return ret;
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case  R.id.ar_photo_button:
                mAnalyticsHelper.trackButtonClick("Add Photo");
                selectPhoto();
                break;
            case  R.id.ar_comment_button:
                mAnalyticsHelper.trackButtonClick("Add Comment");
                // The dialog is seeded with the current comment so that editing continues from it.
                // It is kept in a field so onStop can dismiss it.
                mCommentDialog = CommentDialogHelper.createDialog(mActivity, mComment, new CommentDialogHelper.CommentListener() {
                    @Override
                    public void onCommentSubmitted(String comment) {
                        mComment = comment;
                        onCommentChanged();
                    }
                });

                mCommentDialog.show();
                break;
            case  R.id.ar_post_button:
                mAnalyticsHelper.trackButtonClick("Rate Event");
                rateConcert();
                break;
        }
    }

    private void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // A chooser lets the user pick which app supplies the image. The result returns to
        // onActivityResult under ADD_PHOTO.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_photo)), ADD_PHOTO);
    }

    private void onCommentChanged() {
        // A null or empty comment hides the checkmark, so clearing the text in the dialog also
        // clears the indicator.
        if (mComment != null && mComment.length() != 0) {
            mCommentCheckmark.setVisibility(View.VISIBLE);
        } else {
            mCommentCheckmark.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The field stays null until the comment button has been used once; after that, the dialog
        // is dismissed whenever the fragment stops.
        if (mCommentDialog != null) {
            mCommentDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        switch (requestCode) {
            case ADD_PHOTO:
                // A cancelled pick, or a result without a data URI, leaves any earlier photo
                // choice unchanged. RESULT_OK is tested first, so intent is only dereferenced for
                // a successful result.
                if (resultCode == Activity.RESULT_OK && intent.getData() != null) {
                    mPhotoUri = intent.getData();
                    onPhotoUriChanged();
                }
                break;
        }
    }

    private void onPhotoUriChanged() {
        if (mPhotoUri != null) {
            mPhotoCheckmark.setVisibility(View.VISIBLE);
        } else {
            mPhotoCheckmark.setVisibility(View.GONE);
        }

    }

    private void rateConcert() {
        if (checkEntry()) {
            if (mPhotoUri != null) {
                // The progress dialog covers the upload and the request that follows; only the
                // error callback hides it.
                mActivity.showProgressDialog(R.string.uploading_photo);
                new AsyncTask<Void, Void, String>() {
                    @Override
                    protected String doInBackground(Void... voids) {
                        // find file path
                        String photoUrl;
                        try {
                            // The content URI is resolved to a file path before uploading. Any
                            // failure in either step is logged and yields a null URL.
                            photoUrl = AwsHelper.uploadImage(DateUtils.getPathFromUri(mActivity, mPhotoUri));
                        } catch (Exception e) {
                            Logger.log(e);
                            photoUrl = null;
                        }
                        return photoUrl;
                    }

                    @Override
                    protected void onPostExecute(String url) {
                        // Runs on the main thread after the upload. A null URL still posts the
                        // rating, just without a photo.
                        makeRateApiRequest(url);
                    }
                }.execute();
            } else {
                makeRateApiRequest(null);
            }
        } else {
            Toast.makeText(mActivity, R.string.rating_missing, Toast.LENGTH_SHORT).show();
        }
    }

    private boolean checkEntry() {
        return mTouchedRatingBar;
    }

    private void makeRateApiRequest(String photoUrl) {
        // The rating and switch states are read here, after any photo upload has finished, so
        // changes made during the upload are included.
        float rating = mRatingBar.getRating();
        boolean postToFacebook = mFacebookSwitch.isChecked();
        boolean postToTwitter = mTwitterSwitch.isChecked();
        // The screen restarts at SplashActivity once the server accepts the rating. On an error the
        // user stays here and can send it again.
        new ApiClient(mActivity).rateEvent(mEventStub.getId(), rating, mComment, photoUrl, postToFacebook, postToTwitter,
                new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                Intent launchIntent = new Intent(mActivity, SplashActivity.class);
                mActivity.startActivity(launchIntent);
                mActivity.finish();
            }

            @Override
            public void onErrorResponse(s error) {
                // Hides the progress dialog before the error toast. The entered rating, comment
                // and photo choice stay in their fields for another attempt.
                mActivity.hideProgressDialog();
                Toast.makeText(mActivity, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
