/*
 * Runs the install-flow screen that loads the device contacts and sends a selection of them as
 * friends to track. initViews hands the shared content, loading, empty and footer views to a
 * ContactsSyncHelper, starts its contact load and binds the title, subtitle and action button to
 * it. Pressing the action button sends the selection through that helper and moves on at once.
 * Permission results are forwarded to the same helper. The next screen depends on how many artists
 * the local database records as tracked.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.base.BaseFlowActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.api.ResponseListener;
import com.elvavik.util.ContactsSyncHelper;
import com.elvavik.util.Logger;

public class InstallFlowFindFriendsActivity extends BaseFlowActivity {

    private ContactsSyncHelper friendsHelper;

    @Override
    protected String getScreenName() {
        return "Find Friends Install Flow Screen";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        actionButton.setText(R.string.add_friends);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackFriends();
            }
        });

        // The helper is created here, before loadContacts and bindViews. trackFriends and
        // onRequestPermissionsResult both dereference it, so they assume initViews has already
        // run.
        friendsHelper = new ContactsSyncHelper(this, contentView, loadingView, emptyView, footerView);
        friendsHelper.loadContacts();
        friendsHelper.bindViews(titleView, subtitleView, actionButton);
    }

    private void trackFriends() {
        ResponseListener responseListener = new ResponseListener() {
                    @Override
                    public void onResponse(Object response) {
                        Logger.log("Track Friends response", response.toString());
                    }

                    @Override
                    public void onErrorResponse(s error) {
                        Logger.log("Track Friends error", error.getMessage());
                        Toast.makeText(getApplicationContext(),
                                getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
                    }
                };
        // The request is sent and openNextScreen runs right away, without waiting for a reply. The
        // listener only logs the reply or shows an error toast.
        friendsHelper.trackSelectedFriends(responseListener);
        openNextScreen();
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_friends);
    }

    @Override
    protected String getSubtitleText() {
        return "";
    }

    @Override
    protected void openNextScreen() {
        Intent intent;
        // With fewer than ten tracked artists (for example nine) the user goes to the
        // artist-tracking screen. With ten or more, the intent from
        // BaseFragmentActivity.createIntent is used, flagged with from_login_flow. finish then
        // removes this screen from the back stack.
        if (DatabaseHelper.getInstance(getApplicationContext()).getMyTrackedArtists().size() < 10) {
            intent = new Intent(this, InstallFlowTrackArtistsActivity.class);
        } else {
            intent = BaseFragmentActivity.createIntent(this);
            intent.putExtra("from_login_flow", true);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results reach the helper, after the superclass has
        // handled the callback.
        friendsHelper.onRequestPermissionsResult(requestCode, grantResults);
    }
}
