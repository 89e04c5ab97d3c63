/*
 * Lists the device contacts through ContactsSyncHelper, sends them to the server when the
 * add-friends button is pressed, and then moves on to the invite screen. The helper is wired to
 * the list, empty, loading and permission views from BaseFriendsActivity. Permission results are
 * forwarded to it so it can act on the user's answer. A successful track call opens
 * InviteFriendsActivity with the loaded contacts and finishes this screen; an error only shows a
 * toast and stays here.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.api.ResponseListener;
import com.elvavik.base.BaseFriendsActivity;
import com.elvavik.object.User;
import com.elvavik.util.ContactsSyncHelper;
import com.elvavik.util.Logger;

import java.util.ArrayList;

public class FindFriendsActivity extends BaseFriendsActivity {

    private ContactsSyncHelper friendsHelper;

    public static Intent newIntent(Context context) {
        return new Intent(context, FindFriendsActivity.class);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        actionButton.setText(R.string.add_friends);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFriends();
            }
        });

        // Set-up order: build the helper with its views, initialize its list controller, register
        // the action button, then start loading contacts.
        friendsHelper = new ContactsSyncHelper(this, listView, emptyView, loadingView, permissionView);

        friendsHelper.getListController().initialize();
        friendsHelper.setActionViews(new View[] {actionButton});
        friendsHelper.loadContacts();
    }

    private void addFriends() {
        showProgressDialog(R.string.adding_friends);
        // The progress dialog is hidden on both outcomes before anything else, so it never stays
        // up after the call returns.
        friendsHelper.trackFriends(new ResponseListener() {
            @Override
            public void onResponse(Object response) {
                hideProgressDialog();
                Logger.log("Track Friends response", response.toString());
                // Only the success path leaves this screen; on error the user can press the button
                // again.
                openInviteFriends();
            }

            @Override
            public void onErrorResponse(s error) {
                hideProgressDialog();
                Logger.log("Track Friends error", error.getMessage());
                Toast.makeText(getApplicationContext(), getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void openInviteFriends() {
        Intent intent = new Intent(this, InviteFriendsActivity.class);
        ArrayList<User> contacts = friendsHelper.getContacts();

        // cap the number of users passed to the invite screen
        if (contacts.size() > 1000) {
            // subList returns a List view and putParcelableArrayListExtra needs an ArrayList, so
            // the slice is copied into a new one.
            ArrayList<User> trimmedList = new ArrayList<>();
            trimmedList.addAll(contacts.subList(0, 999));
            intent.putParcelableArrayListExtra("users", trimmedList);
        } else {
            intent.putParcelableArrayListExtra("users", contacts);
        }

        startActivity(intent);
        // Finishing removes this screen from the back stack, so back from the invite screen does
        // not return here.
        finish();
    }

    @Override
    protected String getEmptyMessage() {
        return "";
    }

    @Override
    protected String getScreenName() {
        return "Find Friends Screen";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.add_friends);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forwarded after super so the helper receives the grant results for its own request and
        // can continue loading.
        friendsHelper.onRequestPermissionsResult(requestCode, grantResults);
    }

}
