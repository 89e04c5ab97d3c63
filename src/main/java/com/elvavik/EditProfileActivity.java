/*
 * Edits the signed-in user's first name, last name, email and profile photo. The fields start from
 * AppSession, and a pending unverified email is shown in place of the current one. Tapping the
 * photo opens a content chooser whose returned URI replaces the image and is kept in photoUri. The
 * update button validates the form, then an AsyncTask builds a MeProfile and uploads any new photo
 * off the main thread before ApiClient sends the update from the main thread. Success stores the
 * photo URI and pending email, broadcasts the change and finishes; a server error is mapped onto
 * the fields.
 */
package com.elvavik;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.api.ApiClient;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.Me;
import com.elvavik.object.MeProfile;
import com.elvavik.session.ApiCredentials;
import com.elvavik.session.AppSession;
import com.elvavik.util.AwsHelper;
import com.elvavik.util.DateUtils;
import com.elvavik.util.Logger;
import com.elvavik.view.TitledEditText;
import com.google.b.o;
import com.google.b.q;
import com.google.b.r;

import java.io.File;

public class EditProfileActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = EditProfileActivity.class.getSimpleName();
    private TitledEditText firstNameField;
    private TitledEditText lastNameField;
    private TitledEditText emailField;

    private Button updateButton;

    /**
     * Set only by a successful chooser result; null means no new photo, so nothing is uploaded or
     * stored.
     */
    private Uri photoUri;
    private ImageView profileImage;

    /**
     * Captured once in bindViews. buildProfile and the success handler compare the typed email
     * against these to decide whether the email is sent and whether it becomes pending.
     */
    private String originalEmail;
    private String pendingEmail;

    /**
     * Set when an update starts, so a later back press is not recorded as "Back".
     */
    private boolean submitted = false;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.edit_profile);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

        profileImage = (ImageView) findViewById(R.id.aeditprof_profile_image);
        updateButton = (Button) findViewById(R.id.aeditprof_update_button);

        // Image sources are tried in order. A positive stored photo id builds the large photo
        // address from that id; otherwise a Facebook login uses that account's picture; otherwise
        // the local placeholder is shown.
        if (AppSession.getInstance().getPhotoId() > 0) {
            getImageLoader().loadWithPlaceholder(String.format("http://photos.example/large/%s.jpeg", AppSession.getInstance().getPhotoId()),
                    R.drawable.user_placeholder, profileImage);
        } else if (ApiCredentials.getInstance().isFacebookLoggedIn()) {

            getImageLoader().loadWithPlaceholder(String
                            .format("https://graph.facebook.com/%s/picture?type=large",
                                    ApiCredentials.getInstance().getFacebookId()), R.drawable.user_placeholder,
                    profileImage);
        } else {
            getImageLoader().loadResource(R.drawable.user_placeholder, profileImage);
        }

        profileImage.setOnClickListener(this);

        // firstname, last name and email
        firstNameField = (TitledEditText) findViewById(R.id.aep_first_name_titled_edit_text);
        lastNameField = (TitledEditText) findViewById(R.id.aep_last_name_titled_edit_text);
        emailField = (TitledEditText) findViewById(R.id.aep_email_titled_edit_text);

        // set the value
        firstNameField.getEditText().setText(AppSession.getInstance().getFirstName());
        lastNameField.getEditText().setText(AppSession.getInstance().getLastName());

        firstNameField.setListeners();
        lastNameField.setListeners();
        emailField.setListeners();

        // set the hint
        firstNameField.getEditText().setHint(R.string.first_name);
        lastNameField.getEditText().setHint(R.string.last_name);
        emailField.getEditText().setHint(R.string.email);

        // set the title
        firstNameField.getTitleTextView().setText(R.string.first_name);
        lastNameField.getTitleTextView().setText(R.string.last_name);

        // action buttons
        firstNameField.getEditText().setImeOptions(EditorInfo.IME_ACTION_NEXT);
        lastNameField.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);

        // person name
        firstNameField.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        lastNameField.getEditText().setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);

        // email address
        emailField.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        // the current and the pending email
        originalEmail = AppSession.getInstance().getEmail();
        pendingEmail = AppSession.getInstance().getPendingEmail();

        // With a pending email, the field shows that address under the pending-verification title,
        // which is why buildProfile compares the typed value with the pending one first.
        if (null == pendingEmail) {
            emailField.getTitleTextView().setText(getString(R.string.email));
            emailField.getEditText().setText(originalEmail);
        } else {
            emailField.getTitleTextView().setText(getString(R.string.email_pending_verification));
            emailField.getEditText().setText(pendingEmail);
        }

        // make text box narrower on tablets
        if(isTablet() && !isLandscape()) {
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.aediprof_linear_layout);
            linearLayout.getLayoutParams().width = (int) getResources().getDimension(R.dimen.alab_linear_layout_tablet_width);
        }

        updateButton.setOnClickListener(this);

        // Runs after layout. The vertical space left under the email field is the display height
        // minus the status bar, the email field bottom, the button height, the bottom margin and
        // the toolbar height. For example, 1920 - 72 - 900 - 144 - 48 - 168 = 588 px. If that
        // exceeds the default top margin it becomes the top margin, pushing the button toward the
        // bottom; otherwise the default is used.
        updateButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect windowFrameRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(windowFrameRect);
                int statusBarHeight = windowFrameRect.top;

                int buttonBottomMargin = (int)getResources().getDimension(R.dimen.update_button_bottom_margin);

                int excessHeight = getDisplaySize().y - statusBarHeight - emailField.getBottom() - updateButton.getMeasuredHeight() - buttonBottomMargin - getToolbar().getHeight();

                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) updateButton.getLayoutParams();
                layoutParams.bottomMargin = buttonBottomMargin;

                if(excessHeight > (int) getResources().getDimension(R.dimen.update_button_default_top_margin)) {
                    layoutParams.topMargin = excessHeight;
                } else {
                    layoutParams.topMargin = (int) getResources().getDimension(R.dimen.update_button_default_top_margin);
                }

                if(isTablet() && !isLandscape()) {
                    layoutParams.width = (int) getResources().getDimension(R.dimen.alab_linear_layout_tablet_width);
                }
                updateButton.setLayoutParams(layoutParams);
                // Removed after the first pass, since setLayoutParams triggers another layout that
                // would otherwise call this again.
                updateButton.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Request code 4 links openPhotoPicker with the matching case in onActivityResult.
            case R.id.aeditprof_profile_image:
                openPhotoPicker();
                break;
            case R.id.aeditprof_update_button:
                // submitProfile is reached only when validateForm finds no error.
                if (validateForm())
                    submitProfile();
                break;
        }
    }

    private void openPhotoPicker() {
        Analytics.trackAction("Upload Photo");
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any image MIME type is accepted, and the chooser lets the user pick which app supplies
        // it.
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_profile_photo)),
                4);
    }

    @Override
    protected String getScreenName() {
        return "Edit Profile Screen";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 4:
                // The result code is checked before data is read. Cancelling or returning no URI
                // keeps the previous photoUri and image.
                if (resultCode == RESULT_OK && data.getData() != null) {
                    photoUri = data.getData();
                    getImageLoader().load(photoUri.toString(), profileImage);
                }
                break;
        }
    }

    private boolean validateForm() {
        boolean anyInError = false;

        // First name must not be empty, and its error is cleared once it is filled; last name is
        // not checked here.
        if (firstNameField.getEditText().getText().toString().isEmpty()) {
            anyInError = true;
            firstNameField.setError(getString(R.string.name_cannot_be_empty));
        } else {
            firstNameField.setError(null);
        }

        String email = emailField.getEditText().getText().toString();

        // An empty email, or one DateUtils.isValidEmail rejects, marks the form invalid.
        if (email.isEmpty() || !DateUtils.isValidEmail(EditProfileActivity.this, email, true, false)) {
            anyInError = true;
            emailField.setError(getString(R.string.pls_enter_valid_email));
        }

        return !anyInError;
    }

    private MeProfile buildProfile() {
        MeProfile profile = new MeProfile();

        profile.setFirstName(firstNameField.getEditText().getText().toString());
        profile.setLastName(lastNameField.getEditText().getText().toString());

        String email = emailField.getEditText().getText().toString();

        // the email is only sent when it differs from the pending one
        // or, without a pending one, from the current one
        if (!email.isEmpty()) {
            // Example: with current A and pending B, typing B matches the pending address and is
            // left out. Typing A reaches the second branch, is sent and drops the pending address.
            // Typing C is sent as a new address. Without a pending email, typing A is left out. An
            // empty field sends no email.
            if ((null != pendingEmail && pendingEmail.equals(email)) ||
                    (null == pendingEmail && null != originalEmail && originalEmail.equals(email))) {
                Logger.debug(TAG, "Email has not changed, not including it in the update");
            } else if (null != originalEmail && originalEmail.equals(email) && null != pendingEmail) {
                // back to the current email, so the pending one is dropped
                profile.setEmail(emailField.getEditText().getText().toString());
                AppSession.getInstance().setPendingEmail(null);
            } else {
                // new email
                profile.setEmail(emailField.getEditText().getText().toString());
            }
        }

        return profile;
    }

    private void submitProfile() {


        // Set before the request starts, so back presses are no longer tracked even if the update
        // later fails.
        submitted = true;
        Analytics.trackAction("Done");

        new AsyncTask<Void, Void, MeProfile>() {

            @Override
            protected void onPreExecute() {
                // Runs on the main thread before doInBackground, so the progress dialog is up
                // while the profile is built and the photo uploaded.
                showProgressDialog(R.string.updating);
            }

            protected MeProfile buildAndUploadProfile(Void... params) {
                MeProfile profile = buildProfile();
                // Upload problems never stop the update. A missing file, a null upload result or
                // any exception is logged, and the profile is sent without a media URL.
                if (photoUri != null) {

                    // now convert the file
                    // if uri is deleted, this will fail with a security exception

                    String amazonUrl;

                    try {
                        // Copies the chosen content into a File for AwsHelper.uploadFile, whose
                        // returned URL becomes the profile's media URL.
                        File out = DateUtils.getFileFromUri(
                                getApplicationContext(), photoUri);

                        if (out != null) {
                            amazonUrl = AwsHelper.uploadFile(out);
                            if (amazonUrl != null) {
                                profile.setMediaUrl(amazonUrl);
                            } else {
                                Logger.logException(new Exception("unable to create url from amazon aws helper"));
                            }
                        } else {
                            Logger.logException(new Exception("unable to create file from uri"));
                        }

                    } catch (Exception e) {
                        Logger.logException(e);
                    }

                } else { // no new photo selected
                    Logger.log("no select photo uri found, could be intentional, might be a bug");
                }

                return profile;
            }

            @Override
            protected MeProfile doInBackground(Void... params) {
                return buildAndUploadProfile(params);
            }

            @Override
            protected void onPostExecute(MeProfile profile) {
                // onPostExecute runs on the main thread, so the API request and its callbacks
                // start from there.
                sendUpdate(profile);
            }

            protected void sendUpdate(final MeProfile profile) {

                ApiClient apiClient = new ApiClient(EditProfileActivity.this);

                // send request

                apiClient.updateProfile(profile, new ResponseListener<Me>() {
                    @Override
                    public void onResponse(Me response) {
                        handleSuccess(response);
                    }

                    // Runs once the server accepts the update. The photo URI is saved only at this
                    // point, after acceptance, then the progress dialog is hidden, any new email
                    // recorded as pending, the change broadcast, and the activity finished.
                    public void handleSuccess(Me response) {
                        // save profile photo uri
                        if (photoUri != null)
                            AppSession.getInstance().setProfilePhotoUri(photoUri.toString());

                        // we're done so mark it as not loading
                        hideProgressDialog();

                        // Only an email that was sent and differs from the current one becomes
                        // pending. Reverting to the current email sends it but adds no pending
                        // value, since buildProfile already cleared it.
                        if (profile.getEmail() != null && !profile.getEmail().equals(originalEmail)) { // they changed their email
                            // tell the user an email has been sent to them to confirm
                            // set the email to be verified in prefs
                            Toast.makeText(getActivityContext(),
                                    R.string.check_email_to_confirm_email_change, Toast.LENGTH_SHORT)
                                    .show();

                            AppSession.getInstance().setPendingEmail(profile.getEmail());
                        }

                        // notify other activities the profile has been changed
                        notifyProfileChanged();

                        // close this activity
                        finish();
                    }

                    @Override
                    public void onErrorResponse(s error) {

                        // The progress dialog is hidden first so it closes on every error path.
                        hideProgressDialog();

                        // show the server's validation messages on the matching fields
                        try {
                            // The error's response bytes are decoded as UTF-8 and run through the
                            // parser calls to reach the "messages" entry. Each field key below is
                            // then matched against codes such as "already_taken", "wrong_format",
                            // "blank" and "inappropriate" to set field errors. Any exception in
                            // this chain is logged and shows the generic update-failed toast.
                            q parser = new q();

                            o errorMessages = parser.a(new String(
                                    error.a.b, "UTF-8")).l().f("messages");

                            if (errorMessages.b("email")) {
                                if (errorMessages.e("email").b(new r("already_taken"))) {
                                    emailField.setError(getString(R.string.email_already_exists));

                                    Toast.makeText(getApplicationContext(),
                                            getString(R.string.a_user_already_has_this_email),
                                            Toast.LENGTH_SHORT).show();
                                } else if (errorMessages.e("email").b(
                                        new r("wrong_format"))) {
                                    emailField.setError(getString(R.string.pls_enter_valid_email));
                                }
                            }

                            // error could be a blank name
                            if (errorMessages.b("first_name")) {
                                if (errorMessages.e("first_name").b(new r("blank"))) {
                                    firstNameField.setError(getString(R.string.name_cannot_be_empty));
                                } else if (errorMessages.e("first_name").b(
                                        new r("inappropriate"))) {
                                    firstNameField.setError(getString(R.string.offensive_name));
                                }
                            }

                            // When no "last_name" entry is present, the generic update-failed
                            // toast is shown alongside any email or first-name errors set above.
                            if (errorMessages.b("last_name")) {
                                if (errorMessages.e("last_name").b(new r("blank"))) {
                                    lastNameField.setError(getString(R.string.name_cannot_be_empty));
                                } else if (errorMessages.e("last_name").b(
                                        new r("inappropriate"))) {
                                    lastNameField.setError(getString(R.string.offensive_name));
                                }
                            } else {
                                Toast.makeText(getApplicationContext(),
                                        getString(R.string.update_failed), Toast.LENGTH_SHORT)
                                        .show();
                            }

                        } catch (Exception e) {
                            Logger.logException(e);

                            Toast.makeText(getApplicationContext(),
                                    getString(R.string.update_failed), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }

        }.execute();
    }

    private void notifyProfileChanged() {
        // Implicit broadcast carrying only this action string and no extras.
        Intent editProfileBroadcast = new Intent("edit_profile_filter_action");
        sendBroadcast(editProfileBroadcast);
    }

    @Override
    public void onBackPressed() {
        // Skips "Back" once an update has started.
        if (!submitted) {
            Analytics.trackAction("Back");
        }
        super.onBackPressed();
    }

}
