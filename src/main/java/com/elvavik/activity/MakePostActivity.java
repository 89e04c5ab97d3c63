/*
 * Composes and submits a text post with an optional photo, either tied to an event or published as
 * a managed artist. Launch extras set the event, the artist and a name to prefill, and initLayout
 * adapts the tag area and the message text to them. The post menu item checks the input, then
 * submitPost uploads any picked photo first and passes the returned URL to postMessage.
 * postMessage calls postAsArtist when artist is set and postWithEvent otherwise. Success returns
 * result code 11 and finishes, while a back press returns 12.
 */
package com.elvavik.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.model.EventStub;
import com.elvavik.library.core.preference.AppPreferences;
import com.safedk.android.utils.Logger;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.AnalyticsEvents;
import unnamed.AppUtils;
import unnamed.ApiError;
import unnamed.Log2;
import io.reactivex.rxjava3.core.Single;
import unnamed.ImageUploader;
import unnamed.ToastUtils;
import io.reactivex.rxjava3.disposables.Disposable;
import unnamed.BitApiClient;
import unnamed.ApiCallback;
import unnamed.ImageLoader2;
import unnamed.AnalyticsHelper;
import unnamed.FileUtils2;
import unnamed.RxSchedulers;

public class MakePostActivity extends BaseActivity
{
    /**
     * Holds the photo upload subscription so that onDestroy can dispose it.
     */
    public Disposable postSubscription;

    public ImageView photoPreview;

    public ImageView photoCancel;

    public EditText messageEdit;

    public TextView tagShowView;

    public View tagLayout;

    /**
     * Set by onActivityResult from the chosen image and cleared by the cancel button. When it is
     * non-null, submitPost takes the upload path.
     */
    public Uri photoUri;
    /**
     * submitPost's analytics prefer it over event, while postWithEvent prefers event and only
     * falls back to it.
     */
    public EventStub fallbackEvent;
    public EventStub event;
    public ArtistStub artist;
    public String logTag = MakePostActivity.class.getSimpleName();
    /**
     * When non-null, initLayout pre-fills the message with it.
     */
    public String nameToTag;

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
        // initLayout and the title and screen-name methods read these fields, so they are filled
        // here from the launch intent.
        event = IntentCompat.getParcelableExtra(getIntent(), "event", EventStub.class);

        nameToTag = getIntent().getStringExtra("name_to_tag");

        ArtistStub artist = IntentCompat.getParcelableExtra(getIntent(), "artist", ArtistStub.class);
        // Leaves the field untouched when the extra is missing.
        if (artist != null)
        {
            this.artist = artist;
        }
    }

    public static Intent createIntent(Context context, EventStub eventStub)
    {
        Intent makePostIntent = new Intent(context, MakePostActivity.class);
        makePostIntent.putExtra("event", eventStub);
        return makePostIntent;
    }

    /**
     * Builds a launch intent only for an artist whose id is in the stored managed-artist list.
     * Otherwise it shows an error toast and returns null, so callers must handle a null result.
     */
    public static Intent createArtistIntent(Context context, ArtistStub artist)
    {
        AppPreferences appPreferences = AppPreferences.peekInstance();
        if (appPreferences.getManagedArtists().contains(artist.getId()))
        {
            Intent makePostIntent = new Intent(context, MakePostActivity.class);
            makePostIntent.putExtra("artist", artist);
            return makePostIntent;
        }
        else
        {
            ToastUtils.show(context, R.string.unfortunately_an_error_has_occurred);
            return null;
        }
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        messageEdit = findViewById(R.id.ac_edittext);
        photoPreview = findViewById(R.id.ac_photo_preview);
        photoCancel = findViewById(R.id.ac_photo_cancel);
        tagShowView = findViewById(R.id.ac_tag_show);
        tagLayout = findViewById(R.id.ac_tag_show_or_add_photo_layout);

        ImageView addPhotoBtn = findViewById(R.id.ac_photo);

        addPhotoBtn.setOnClickListener(v -> pickPhoto());

        // Clearing photoUri makes submitPost send a text-only post, and the preview bitmap is
        // dropped as well.
        photoCancel.setOnClickListener(v -> {
            MakePostActivity.this.photoUri = null;
            MakePostActivity.this.photoPreview.setVisibility(View.GONE);
            MakePostActivity.this.photoCancel.setVisibility(View.GONE);
            MakePostActivity.this.photoPreview.setImageBitmap(null);
        });

        if(artist != null)
        {
            tagShowView.setVisibility(View.GONE);
        }
        // An event is already tagged, so the tag prompt is hidden and its container background is
        // made transparent.
        if(event != null)
        {
            tagShowView.setVisibility(View.GONE);
            tagLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
        if(nameToTag != null)
        {
            messageEdit.setText(getString(R.string.tagged_name, nameToTag));
            // Moves the cursor after the prefilled tag so typing continues from there.
            messageEdit.setSelection(messageEdit.getText().length());
        }
        showKeyboard();
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_make_post;
    }

    @Override
    public String getScreenName()
    {
        // The screen name differs depending on whether an event was passed in.
        return AnalyticsEvents.PostEvents.postScreenName(event != null);
    }

    @Override
    public int getMenuResId()
    {
        return R.menu.make_post;
    }

    @Override
    public int getHomeAsUpIndicator()
    {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    public String getToolbarTitle()
    {
        if (artist == null)
        {
            return getString(R.string.post);
        }
        else
        {
            // When posting as an artist, the artist's name goes into the title.
            return getString(R.string.posting_as_artist, artist.getName());
        }
    }

    public final void submitPost(String message)
    {
        mAnalyticsHelper.trackEvent("Button Click",
                "POST");
        mAnalyticsHelper.logEvent(AnalyticsEvents.PostEvents.
                makePost());
        // Analytics record fallbackEvent when present, else event.
        EventStub postEventStub = fallbackEvent != null ? fallbackEvent : event;
        mAnalyticsHelper.trackPostCreated(MakePostActivity.this, AppPreferences.peekInstance().getUser(), photoUri != null, postEventStub);
        // The dialog stays up until a success or failure path calls hideProgressDialog.
        showProgressDialog(R.string.posting_message);
        if (photoUri != null)
        {
            // The upload runs inside fromCallable, so any exception it throws reaches the error
            // consumer, which logs it and shows the failure toast. On success the returned URL
            // becomes the image for postMessage.
            postSubscription = Single.fromCallable(() -> ImageUploader.upload(FileUtils2.getFileFromUri(MakePostActivity.this.getApplicationContext(), MakePostActivity.this.photoUri)))
                    .compose(RxSchedulers.<String>singleSchedulers())
                    .subscribe(imageUrl -> postMessage(message, imageUrl), throwable -> {
                        Log2.reportErrorIf(true, MakePostActivity.this.logTag, throwable);
                        showPostFailure();
                    });
        }
        else
        {
            postMessage(message, null);
        }
    }

    public final void postMessage(String message, String imageUrl)
    {
        // A set artist always takes priority over any event.
        if (artist == null)
        {
            postWithEvent(message, imageUrl);
        }
        else
        {
            postAsArtist(message, imageUrl);
        }
    }

    public final void postWithEvent(String message, String imageUrl)
    {
        Log2.logDebug(logTag, "making post", "message:", message, "imageUrl:", imageUrl);
        // The event id sent is event's if present, else fallbackEvent's, else -1. For example,
        // with neither passed in, -1 is sent.
        BitApiClient.fromContext(this).postComment(message,
                imageUrl,
                event != null ? event.getId() : null != fallbackEvent ?
                        fallbackEvent.getId() : -1, new ApiCallback()
                {
                    @Override
                    public void onSuccess(Call call,
                                          Response response)
                    {
                        hideProgressDialog();
                        Toast.makeText(MakePostActivity.this
                                        .getApplicationContext(),
                                R.string.comment_posted,
                                Toast.LENGTH_SHORT).show();
                        // Comment analytics fire only for event itself, not for a fallback.
                        if (event != null)
                        {
                            mAnalyticsHelper.trackCommentPosted(MakePostActivity.this, event);
                        }
                        // Result code 11 is returned on success, while onBackPressed returns 12
                        // instead.
                        MakePostActivity.this.setResult(11);
                        finish();
                    }

                    @Override
                    public void onError(Call call, ApiError error)
                    {
                        // Hides the dialog and shows the generic error toast.
                        showPostError(MakePostActivity.this);
                    }
                });
    }

    public final void postAsArtist(String message, String imageUrl)
    {
        BitApiClient.fromContext(this).postArtistComment(message,
                imageUrl,
                artist.getId(), new ApiCallback()
                {
                    @Override
                    public void onSuccess(Call call,
                                          Response response)
                    {
                        hideProgressDialog();
                        Toast.makeText(MakePostActivity.this
                                        .getApplicationContext(),
                                R.string.comment_posted,
                                Toast.LENGTH_SHORT).show();

                        MakePostActivity.this.setResult(11);
                        finish();
                    }

                    @Override
                    public void onError(Call call, ApiError error)
                    {
                        // Applies the same recovery as showPostFailure, written inline.
                        hideProgressDialog();
                        Toast.makeText(MakePostActivity.this
                                        .getApplicationContext(),
                                R.string.unfortunately_an_error_has_occurred,
                                Toast.LENGTH_SHORT).show();
                    }
                });
    }

    public final void showPostFailure()
    {
        hideProgressDialog();
        Toast.makeText(getApplicationContext(),
                R.string.unfortunately_an_error_has_occurred,
                Toast.LENGTH_SHORT).show();
    }

    public final void pickPhoto()
    {
        mAnalyticsHelper.trackEvent("Button Click",
                "Upload Photo");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // Request code 10 is the one onActivityResult matches to accept the chosen image.
        startActivityForResultSafely(this, Intent.createChooser(intent,
                getString(R.string.select_photo)),
                10);
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a data URI updates the photo. Any other result keeps
        // the current photo.
        if (requestCode == 10
                && resultCode == RESULT_OK
                && data.getData() != null)
        {
            photoUri = data.getData();
            photoPreview.setVisibility(View.VISIBLE);
            photoCancel.setVisibility(View.VISIBLE);
            ImageLoader2.newBuilder(this)
                    .load(photoUri.toString())
                    .resize(photoPreview.getLayoutParams().width,
                            photoPreview.getLayoutParams().height)
                    .enableCenterCrop()
                    .disableFade()
                    .into(photoPreview);
        }
        // Runs for every result, so the keyboard comes back after the chooser closes.
        showKeyboard();
    }

    @Override
    public void onBackPressed()
    {
        hideKeyboard(messageEdit);
        // Set before super.onBackPressed finishes the activity, so the caller receives code 12.
        setResult(12);
        mAnalyticsHelper.trackEvent("Button Click",
                "Cancel Click");
        super.onBackPressed();
        // Replaces the default exit animation, and must follow the finish triggered above.
        overridePendingTransition(R.anim.expand_into_foreground,
                R.anim.slide_from_top);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        String message = messageEdit.getText().toString();
        if (item.getItemId() == R.id.post)
        {
            // A post needs either a photo or a non-blank message.
            if (photoUri != null || AppUtils.isNotBlank(message))
            {
                submitPost(message);
            }
            else
            {
                Toast.makeText(getApplicationContext(),
                        "Please enter a message or upload a photo",
                        Toast.LENGTH_SHORT).show();
            }
        }
        // super is called for every menu item, including post.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static accessor that the anonymous callback in postWithEvent calls to report a failed post.
     */
    public static void showPostError(MakePostActivity self)
    {
        self.showPostFailure();
    }

    public static EventStub getEvent(MakePostActivity self)
    {
        return self.event;
    }

    public static AnalyticsHelper getAnalyticsHelper2(MakePostActivity self)
    {
        return self.mAnalyticsHelper;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Disposing stops an unfinished upload from calling postMessage or showing a toast after
        // the activity is gone.
        if(postSubscription != null && !postSubscription.isDisposed())
        {
            postSubscription.dispose();
        }
    }

    /**
     * Logs a fixed marker line and skips a null intent. Otherwise it starts the activity for a
     * result with the given request code.
     */
    public static void startActivityForResultSafely(ComponentActivity activity, Intent intent, int requestCode)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/activity/ComponentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null)
        {
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }
}
