/*
 * Google Music account screen built on BaseLinkedAccountActivity. The overrides here supply its
 * texts, logo and link state, read from CredentialStore, and ask for one e-mail field with no
 * password field. Linking checks the typed e-mail and opens GoogleMusicDialogActivity for a
 * result. Only a RESULT_OK reply marks the account linked and moves on to MusicScanActivity.
 * Unlinking clears the local music library before it drops the stored account.
 */
package com.elvavik;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseLinkedAccountActivity;
import com.elvavik.preferences.CredentialStore;
import com.elvavik.util.MusicLibraryCleaner;
import com.elvavik.util.StringValidator;

public class GoogleMusicSyncActivity extends BaseLinkedAccountActivity {

    @Override
    protected String getScreenName() {
        return "Google Music Linked Account Screen";
    }

    @Override
    protected String getServiceName() {
        return getString(R.string.google_music);
    }

    @Override
    protected boolean isAccountLinked() {
        return CredentialStore.getInstance().getLinkedAccounts().getGoogleMusic().isLinked();
    }

    @Override
    protected boolean hasPasswordField() {
        return false;
    }

    @Override
    protected boolean hasInputField() {
        return true;
    }

    @Override
    protected String getDescription() {
        return getString(R.string.google_play_account_description);
    }

    @Override
    protected String getInputHint() {
        return getString(R.string.email);
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.google_music_logo;
    }

    @Override
    protected void onLinkClicked() {
        // inputLayout comes from the base class. Its text is checked before anything starts, and
        // an invalid address only shows a toast.
        final String email = inputLayout.getEditText().getText().toString();
        if (StringValidator.isValidEmail(email)) {
            startActivityForResult(GoogleMusicDialogActivity.createIntent(this, email), 4);
        } else {
            Toast.makeText(GoogleMusicSyncActivity.this, R.string.pls_enter_valid_email, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onUnlinkClicked() {
        // Clears the scanned library first, then unlinks the stored account, then lets the base
        // class update its views through onUnlinked.
        new MusicLibraryCleaner(this).clear();
        CredentialStore.getInstance().getLinkedAccounts().getGoogleMusic().unlink();
        onUnlinked();
    }

    @Override
    protected void bindAccountViews(TextView accountName, TextView accountDescription, ImageView logo) {
        String email = CredentialStore.getInstance().getLinkedAccounts().getGoogleMusic().getEmail();

        // Only the description shows the e-mail. With no stored e-mail it keeps whatever the base
        // class set, and the name and logo are left alone.
        if (email != null) {
            accountDescription.setText(email);
        }
    }

    private void navigateToMusicScan() {
        // RESULT_OK is set before finishing, so the screen that opened this one receives a success
        // result.
        setResult(RESULT_OK);
        startActivity(new Intent(this, MusicScanActivity.class));
        GoogleMusicSyncActivity.this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Matches the request code used in onLinkClicked. A cancelled dialog leaves the
            // account unlinked and this screen open.
            case 4:
                if (resultCode == RESULT_OK) {
                    onLinked();
                    navigateToMusicScan();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the result code alone does not tell the caller whether
        // the user pressed back or linked the account.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

}
