/*
 * Connects a Google Music account during install from a single text field. The field is prefilled
 * with a saved account name when one exists, and connect launches GoogleMusicDialogActivity for
 * the entered name. A successful result marks the step connected, plays the success animation and
 * advances after one second.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Handler;
import android.widget.EditText;

import com.elvavik.base.BaseConnectActivity;
import com.elvavik.sources.googlemusic.GoogleMusicLoginHelper;

public class InstallFlowGoogleMusicActivity extends BaseConnectActivity {

    @Override
    protected int getFlowStepId() {
        // Matches the id 22 that InstallFlowSourcesActivity maps to this screen.
        return 22;
    }

    @Override
    protected String getScreenName() {
        return "Connect Google Music Install Flow Screen";
    }

    @Override
    protected boolean isButtonOnly() {
        return false;
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.google_music_logo;
    }

    @Override
    protected boolean hasPasswordField() {
        return false;
    }

    @Override
    protected void onPrefillField(EditText field) {
        String savedEmail = GoogleMusicLoginHelper.getSavedAccountName(this);
        if (savedEmail != null) {
            field.setText(savedEmail);
        }
    }

    @Override
    protected void connect(String... credentials) {
        // Only the first credential is read, since hasPasswordField is false. Request code 4 must
        // match the check in onActivityResult.
        startActivityForResult(GoogleMusicDialogActivity.createIntent(this, credentials[0]), 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the screen unchanged.
        if (requestCode == 4 && resultCode == RESULT_OK) {
            markConnected();
            showSuccessAnimation();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                   InstallFlowGoogleMusicActivity.this.goToNextStep();
                }
            }, 1000);
        }
    }
}
