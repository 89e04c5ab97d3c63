/*
 * Fills a friend list screen for the current user. Facebook users may first be asked, at most
 * once, for the user_friends permission. Then the Facebook friends who use the app are fetched and
 * added before contacts are loaded. Other users go straight to the contacts lookup. An empty
 * result opens the invite screen with the user's contacts. makeTrackFriendsRequest sends the
 * adapter's tracked and untracked friend ids to the API, saves the tracked friends locally and
 * refreshes the stored connections.
 */
package com.elvavik.util;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvavik.ElvavikApplication;
import com.elvavik.InviteFriendsActivity;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.constant.Constants;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.FacebookFriendsUsingBitResponse;
import com.elvavik.object.GetConnectionsResponse;
import com.elvavik.object.User;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;

public class FindFriendsHelper extends AbsFriendListHelper {

    public FindFriendsHelper(final BaseActivity activity, final RecyclerView recyclerView,
                             final Button selectAllButton, final ProgressBar spinner,
                             final TextView emptyList) {
        super(activity, recyclerView, selectAllButton, spinner, emptyList);
    }

    /**
     * Outcomes of the permission check: the user granted the permission, declined it, already had
     * it, or was not asked at all (already asked before, no profile found, or login error).
     */
    private interface OnAskFacebookFriendsPermissionResponseListener {
        void onPositiveResponse();
        void onNegativeResponse();
        void onHasPermissionsAlready();
        void onDidntAsk();
    }

    /**
     * A stored reminder flag limits this to one prompt. With no current token, one is built from
     * credentials, and the permission check waits until the profile for that token has been
     * fetched. With a token, the check runs at once.
     */
    private void askForFacebookFriendsPermissionIfNecessary(@NonNull Credentials credentials, @NonNull final OnAskFacebookFriendsPermissionResponseListener listener) {
        if (!Preferences.getInstance().getReminders().askedForFacebookFriendPermissions()) {
            if (AccessToken.getCurrentAccessToken() == null) {
                AccessToken token = new AccessToken(
                        credentials.getAuthToken(),
                        mActivity.getString(R.string.facebook_application_id),
                        credentials.getAuthId(),
                        Arrays.asList(Constants.FACEBOOK_LOGIN_PERMISSIONS),
                        null,
                        null,
                        null,
                        null
                );

                AccessToken.setCurrentAccessToken(token);
                // The tracker reports the result of the profile fetch below; a null profile means
                // no Facebook profile could be loaded, so no prompt is shown.
                ProfileTracker tracker = new ProfileTracker() {
                    @Override
                    protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                        // Stops at the first report, so the listener runs once.
                        this.stopTracking();
                        if(currentProfile != null) {
                            if(!hasFriendsPermission(AccessToken.getCurrentAccessToken())) {
                                requestFriendsPermission(listener);
                            } else {
                                listener.onHasPermissionsAlready();
                            }
                        } else {
                            listener.onDidntAsk();
                        }
                    }
                };
                tracker.startTracking();
                // Starts the fetch whose result reaches the tracker above; the tracker has to be
                // started first so that it does not miss the change.
                Profile.fetchProfileForCurrentAccessToken();
            } else if(!hasFriendsPermission(AccessToken.getCurrentAccessToken())) {
                requestFriendsPermission(listener);
            } else {
                listener.onHasPermissionsAlready();
            }
        } else {
            listener.onDidntAsk();
        }
    }

    private boolean hasFriendsPermission(AccessToken accessToken) {
        // Null-safe check that the token was granted the user_friends permission.
        return accessToken != null && accessToken.getPermissions() != null && accessToken.getPermissions().contains("user_friends");
    }

    private void requestFriendsPermission(@NonNull final OnAskFacebookFriendsPermissionResponseListener listener) {
        // The flag is saved before the dialog appears, so the user is never asked again, even
        // after a cancel or an error.
        Preferences.getInstance().getReminders().setAskedForFacebookFriendsPermission(true);
        // Registers this call's callback on the app-wide callback manager, which receives the
        // outcome of the login flow started below.
        LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                listener.onPositiveResponse();
            }
            @Override
            public void onCancel() {
                listener.onNegativeResponse();
            }
            @Override
            public void onError(FacebookException error) {
                listener.onDidntAsk();
            }
        });

        ArrayList<String> writePermissions = new ArrayList<>();
        writePermissions.add("user_friends");
        // The friends permission is requested through the SDK login flow as a read permission,
        // with this screen as the host activity.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, writePermissions);
    }

    @Override
    public boolean loadAdapterWithGetContactsRequest() {
        // This helper always passes false to getContactsUsingBit.
        return false;
    }

    @Override
    protected void onEmptyList() {
        Intent inviteFriendsIntent = new Intent(mActivity, InviteFriendsActivity.class);
        ArrayList<User> usersFromContacts = getContacts();
        // Contact lists over 1000 entries are cut before they go into the intent; subList(0, 999)
        // keeps indices 0 to 998, which is 999 users.
        if (usersFromContacts.size() > 1000) {
            ArrayList<User> smallerContactsList = new ArrayList<>();
            smallerContactsList.addAll(usersFromContacts.subList(0, 999));
            inviteFriendsIntent.putParcelableArrayListExtra("users", smallerContactsList);
        } else {
            inviteFriendsIntent.putParcelableArrayListExtra("users", usersFromContacts);
        }

        mActivity.startActivity(inviteFriendsIntent);
        // Closes this screen after the invite screen is launched.
        mActivity.finish();
    }

    public void loadAdapter() {
        final Credentials credentials = Credentials.getCurrentUserCredentials();

        // Only a declined permission prompt skips the Facebook friends request. Every other
        // outcome, including an earlier prompt or an error, still makes that request.
        if (credentials.isFacebookUser()) {
            askForFacebookFriendsPermissionIfNecessary(credentials, new OnAskFacebookFriendsPermissionResponseListener() {
                @Override
                public void onPositiveResponse() {
                    makeGetFacebookFriendsUsingBitApiRequest();
                }
                @Override
                public void onNegativeResponse() {
                    getContactsUsingBit(loadAdapterWithGetContactsRequest());
                }
                @Override
                public void onHasPermissionsAlready() {
                    makeGetFacebookFriendsUsingBitApiRequest();
                }
                @Override
                public void onDidntAsk() {
                    makeGetFacebookFriendsUsingBitApiRequest();
                }
            });
        } else {
            getContactsUsingBit(loadAdapterWithGetContactsRequest());
        }
    }

    /**
     * Adds the Facebook friends who use the app to mFacebookFriends, then loads contacts. On an
     * error the contacts are still loaded, so the list is filled without the Facebook friends.
     */
    private void makeGetFacebookFriendsUsingBitApiRequest() {
        ApiHelper api = new ApiHelper(mActivity);
        api.getFacebookFriendsUsingBit(new VolleyRequestListener<FacebookFriendsUsingBitResponse>() {
            @Override
            public void onResponse(FacebookFriendsUsingBitResponse response) {
                mFacebookFriends.addAll(response.getFacebookFriendsUsingBit());
                getContactsUsingBit(loadAdapterWithGetContactsRequest());
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                Print.log("Friends using BIT error --------->", error.getMessage());
                getContactsUsingBit(loadAdapterWithGetContactsRequest());
            }
        });
    }

    public void makeTrackFriendsRequest(final VolleyRequestListener uiListener) {
        // Logs the number of friends being tracked as the event value, e.g. 3 for three selected
        // friends. This happens even when nothing is sent.
        mActivity.getAnalyticsHelper().trackEvent("Button Click", "Add Friends", null, (long) mAdapter.getTrackedFriendsIds().size());
        // When both id lists are empty, no request is sent and uiListener gets no callback.
        if (mAdapter.getTrackedFriendsIds().size() > 0 || mAdapter.getUntrackedFriendIds().size() > 0) {
            final ApiHelper helper = new ApiHelper(mActivity);

            helper.manageFriends(mAdapter.getTrackedFriendsIds(), mAdapter.getUntrackedFriendIds(), new VolleyRequestListener() {
                @Override
                public void onResponse(Object response) {
                    // Takes a copy of the adapter's tracked friends before the database update.
                    ArrayList<User> trackedFriends = new ArrayList<>();
                    trackedFriends.addAll(mAdapter.getTrackedFriends());

                    DatabaseHelper databaseHelper = DatabaseHelper.getInstance(mActivity);
                    databaseHelper.updateFriendsTrackingStatus(trackedFriends);

                    // Refreshes connections in the background. Only a success records the update
                    // time, and an error is ignored.
                    helper.getConnections(new VolleyRequestListener<GetConnectionsResponse>() {
                        @Override
                        public void onResponse(GetConnectionsResponse response) {
                            Preferences.getInstance().getListData().setConnectionsUpdatedAt(System.currentTimeMillis());
                        }
                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    });
                    // The UI is told about the result right away, without waiting for the
                    // connections refresh above.
                    uiListener.onResponse(response);
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    uiListener.onErrorResponse(error);
                }
            });
        }
    }
}
