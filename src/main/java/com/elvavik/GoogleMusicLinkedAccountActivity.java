/*
 * Google Music link screen built on BaseLinkedAccountActivity, with an email field, a description
 * and link and unlink actions. Linking checks the email and opens GoogleMusicDialogActivity with
 * request code 4. When RESULT_OK comes back, the account is marked linked and the flow moves on to
 * MusicScanActivity. Unlinking logs out through a new GoogleMusicLoginHelper and clears the stored
 * account in AppSession.
 */
package com.elvavik;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseLinkedAccountActivity;
import com.elvavik.linking.googlemusic.GoogleMusicLoginHelper;
import com.elvavik.object.LinkedAccountViewParams;
import com.elvavik.session.AppSession;
import com.elvavik.util.DateUtils;

public class GoogleMusicLinkedAccountActivity extends BaseLinkedAccountActivity {

    @Override
    protected String getScreenName() {
        return "Google Music Linked Account Screen";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.google_music);
    }

    @Override
    protected LinkedAccountViewParams getViewParams() {
        return new LinkedAccountViewParams.Builder()
                .setHasAccountField(true)
                .setAccountHint(getString(R.string.email))
                .setHasPasswordField(false)
                .setDescription(getString(R.string.google_play_account_description))
                .build();
    }

    @Override
    protected boolean isLinked() {
        return AppSession.getInstance().getLinkedAccounts().getGoogleMusicAccount().isLinked();
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.google_music_logo;
    }

    @Override
    protected void onLinkClicked() {
        String email = accountInputLayout.getEditText().getText().toString();
        // An invalid address only shows a toast, and no dialog is opened.
        if (DateUtils.isValidEmail(email)) {
            startActivityForResult(GoogleMusicDialogActivity.newIntent(this, email), 4);
        } else Toast.makeText(this, R.string.pls_enter_valid_email, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onUnlinkClicked() {
        GoogleMusicLoginHelper loginHelper = new GoogleMusicLoginHelper(this);
        // Logout runs before the stored account is cleared, and onAccountUnlinked comes last so
        // the base class sees the cleared state.
        loginHelper.logout();
        AppSession.getInstance().getLinkedAccounts().getGoogleMusicAccount().clear();
        onAccountUnlinked();
    }

    @Override
    protected void bindAccountViews(TextView titleTextView, TextView usernameTextView, ImageView profilePicImageView) {
        String accountEmail = AppSession.getInstance().getLinkedAccounts().getGoogleMusicAccount().getAccountName();
        // The username view is set only when an account name is stored; otherwise it keeps its
        // current text.
        if (accountEmail != null) {
            usernameTextView.setText(accountEmail);
        }
    }

    private void navigateToMusicScan() {
        setResult(RESULT_OK);
        startActivity(new Intent(this, MusicScanActivity.class));
        // Finishing after starting the scan removes this screen from the stack, and the caller
        // receives RESULT_OK.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 4 matches onLinkClicked; a cancelled dialog changes nothing.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            onAccountLinked();
            navigateToMusicScan();
        }
    }

    @Override
    public void onBackPressed() {
        // Back always reports RESULT_OK, whether or not an account was linked.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
