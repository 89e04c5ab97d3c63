/*
 * Shows the friend list from BaseFriendsActivity with its action button set to send invites. An
 * InviteHelper built from the inherited progress, empty-state, list and content views drives the
 * flow. The helper first requests permissions, then starts. Permission results from the system are
 * passed back to it. After a successful submission a toast is shown and the screen closes.
 */
package com.elvavik;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.base.BaseFriendsActivity;
import com.elvavik.api.ResponseListener;
import com.elvavik.util.InviteHelper;

public class InviteFriendsActivity extends BaseFriendsActivity {

    private InviteHelper shareHelper;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The base setup runs first; the helper below is then built from the inherited views.
        super.initViews(savedInstanceState);
        actionButton.setText(R.string.invite_friends);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvites();
            }
        });
        shareHelper = new InviteHelper(this, progressView, emptyStateView, recyclerView, contentView);
        shareHelper.getPermissionChecker().requestPermissions();
        // The action button is handed to the helper as its trigger view.
        shareHelper.setTriggerViews(new View[]{actionButton});
        shareHelper.start();
    }

    private void sendInvites() {
        shareHelper.submitInvites(new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                Toast.makeText(InviteFriendsActivity.this, R.string.invites_sent_successfully, Toast.LENGTH_SHORT).show();
                // Only the success path closes the screen; the error callback does nothing, so the
                // user stays here.
                onInvitesFinished();
            }

            @Override
            public void onErrorResponse(s error) {

            }
        });
    }

    @Override
    protected void onInvitesFinished() {
        finish();
    }

    @Override
    protected String getPermissionMessage() {
        return getString(R.string.invite_your_contacts);
    }

    @Override
    protected String getScreenName() {
        return "Invite Friends Screen";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.invite_friends);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the request code and grant results so the helper can act on the answer to its
        // own permission request.
        shareHelper.onPermissionResult(requestCode, grantResults);
    }

}
