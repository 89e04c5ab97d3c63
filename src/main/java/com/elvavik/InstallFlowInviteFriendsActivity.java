/*
 * Install-flow step that offers to invite contacts. ContactInviteHelper drives the title, list,
 * progress bar and buttons that BaseInstallFlowActivity supplies. Pressing the action button
 * starts the invite and moves straight on, and the next screen depends on how many artists the
 * user already tracks. Permission results are passed on to the helper, which initViews creates.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elvavik.base.BaseInstallFlowActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.util.ContactInviteHelper;
import com.elvavik.util.InviteListener;

public class InstallFlowInviteFriendsActivity extends BaseInstallFlowActivity {

    private ContactInviteHelper syncHelper;

    @Override
    protected String getScreenName() {
        return "Invite Friends Install Flow Screen";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        actionButton.setText(R.string.invite_friends);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startInviteSync();
            }
        });
        // The helper is built after the base views exist, because it takes them as arguments. It
        // must exist before permission results arrive, since onRequestPermissionsResult calls it.
        syncHelper = new ContactInviteHelper(this, titleView, subtitleView, recyclerView, progressBar);
        syncHelper.bindViews(emptyView, secondaryButton, actionButton);
        syncHelper.init();
    }

    final void startInviteSync() {
        // The listener does nothing and goToNextScreen runs right away, so the flow moves on
        // without waiting for the invite to finish.
        syncHelper.invite(new InviteListener() {
            @Override
            public void onInviteFinished() {
            }
        });
        goToNextScreen();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.invite_friends_to_track_you);
    }

    @Override
    protected String getSubtitleText() {
        return getString(R.string.invite_your_contacts);
    }

    @Override
    protected void goToNextScreen() {
        Intent nextIntent = null;

        DatabaseHelper db =  DatabaseHelper.getInstance(getApplicationContext());

        // With fewer than 10 tracked artists the user is sent to pick more. For example, 9 opens
        // InstallFlowTrackArtistsActivity, while 10 or more opens CloudActivity marked as coming
        // from the login flow.
        if (db.getMyTrackedArtists().size() < 10) {
            nextIntent = new Intent(this, InstallFlowTrackArtistsActivity.class);
        } else {
            nextIntent = new Intent(this, CloudActivity.class);
            nextIntent.putExtra("from_login_flow", true);
        }

        startActivity(nextIntent);
        // Finishing removes this step from the back stack.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        syncHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
