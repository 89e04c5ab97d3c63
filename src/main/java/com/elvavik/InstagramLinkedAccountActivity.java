/*
 * Single-button Instagram link screen. Link opens InstagramDialogActivity with request code 101.
 * On RESULT_OK with a user, the username and profile picture URL are copied into the
 * LinkedInstagramAccount held by AppSession and onAccountLinked is called; bindAccountViews later
 * shows these values. Unlink logs out through the helper created in initData, clears the stored
 * account and calls onAccountUnlinked.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseLinkedAccountActivity;
import com.elvavik.linking.instagram.InstagramLoginHelper;
import com.elvavik.linking.instagram.InstagramUser;
import com.elvavik.object.LinkedAccountViewParams;
import com.elvavik.session.AppSession;
import com.elvavik.session.LinkedInstagramAccount;

public class InstagramLinkedAccountActivity extends BaseLinkedAccountActivity {

    private InstagramLoginHelper loginHelper;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        loginHelper = new InstagramLoginHelper(this);
        // The result is RESULT_OK from the start, so the caller sees it whether or not linking
        // happens.
        setResult(RESULT_OK);
    }

    @Override
    protected LinkedAccountViewParams getViewParams() {
        return new LinkedAccountViewParams.Builder()
                .setSingleButtonView()
                .build();
    }

    @Override
    protected boolean isLinked() {
        return AppSession.getInstance().getLinkedAccounts().getInstagramAccount().isLinked();
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.instagram_logo;
    }

    @Override
    protected void onLinkClicked() {
        startActivityForResult(InstagramDialogActivity.newIntent(this), 101);
    }

    @Override
    protected void onUnlinkClicked() {
        loginHelper.logout();
        AppSession.getInstance().getLinkedAccounts().getInstagramAccount().clear();
        onAccountUnlinked();
    }

    @Override
    protected String getScreenName() {
        return "Instagram Linked Account Screen";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.instagram);
    }

    @Override
    protected void bindAccountViews(TextView textView, TextView textView1, ImageView imageView) {
        // The first TextView is left untouched; the second shows the stored username, and the
        // image loads from the stored picture URL.
        LinkedInstagramAccount accountInfo = AppSession.getInstance().getLinkedAccounts().getInstagramAccount();
        textView1.setText(accountInfo.getUsername());
        getImageLoader().loadImage(accountInfo.getProfilePictureUrl(), imageView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 101) {
            // data is null when the dialog finishes with a plain RESULT_CANCELED, so it is checked
            // before the extra is read.
            InstagramUser instagramUser = data != null ? (InstagramUser) data.getParcelableExtra("extra_instagram_user") : null;
            if (resultCode == RESULT_OK && instagramUser != null) {
                final LinkedInstagramAccount account = AppSession.getInstance().getLinkedAccounts().getInstagramAccount();
                account.setUsername(instagramUser.getUsername());
                account.setProfilePictureUrl(instagramUser.getProfilePictureUrl());
                onAccountLinked();
            } else {
                // Any other outcome for this request, including the user backing out of the
                // dialog, shows the generic error toast.
                Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
