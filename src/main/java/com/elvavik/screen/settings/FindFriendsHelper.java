/*
 * Builds the find-friends list and sends the user's tracking choices. loadAdapter starts it:
 * Facebook-authenticated users go through askForFacebookFriendsPermissionIfNecessary, which
 * reports through one of the four listener methods. That leads either to the Facebook friends
 * request, whose results are added to mFacebookFriends before the contacts load, or to the
 * contacts load alone. A stored flag set by requestFriendsPermission keeps the permission dialog
 * from being shown again. makeTrackFriendsRequest sends the adapter's checked and unchecked ids,
 * and onEmptyList replaces this screen with the invite screen; mActivity, mAdapter and
 * mFacebookFriends come from the base class.
 */
package com.elvavik.screen.settings;

import android.content.Intent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.activity.InviteFriendsActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.FacebookFriendsUsingBitResponse;
import com.elvavik.library.core.model.GetConnectionsResponse;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.Analytics;
import unnamed.AppInstallChecker;
import unnamed.BitApiClient;
import unnamed.BitPreferences;
import unnamed.FriendInviteBase;
import unnamed.Log2;

public class FindFriendsHelper extends FriendInviteBase {

    public FindFriendsHelper(BaseActivity activity, RecyclerView recyclerView, Button trackFriendsButton, ProgressBar progressBar, TextView emptyText) {
        super(activity, recyclerView, trackFriendsButton, progressBar, emptyText);
    }

    /**
     * Three branches. If the stored flag shows the permission was already requested, it reports
     * onDidntAsk at once. If the SDK has no current token, it builds one from the app's
     * credentials and decides only after the profile fetch. Otherwise it reads the permissions of
     * the current token.
     */
    private void askForFacebookFriendsPermissionIfNecessary(Credentials credentials, OnAskFacebookFriendsPermissionResponseListener listener) {
        if (AppPreferences.peekInstance().getCalendarStore().hasRequestedFriendsPermission()) {
            listener.onDidntAsk();
        } else if (AccessToken.getCurrentAccessToken() == null) {
            // The token is made from the stored Facebook token and user id, the app id from
            // resources and the stored login permissions, with the remaining six arguments null;
            // the profile callback below then checks user_friends against this token.
            AccessToken.setCurrentAccessToken(new AccessToken(credentials.getToken(), mActivity.getString(R.string.facebook_application_id), credentials.getId(), BitPreferences.getExistingInstance().getFacebookLoginPermissions(), null, null, null, null, null, null));

            ProfileTracker profileTracker = new ProfileTracker() {
                @Override
                public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                    // Stops at the first report, so the listener runs once.
                    this.stopTracking();
                    // A null profile reports onDidntAsk, which loadAdapter still turns into the
                    // Facebook friends request rather than the contacts load alone.
                    if (currentProfile != null) {
                        if (!hasFriendsPermission(AccessToken.getCurrentAccessToken())) {
                            requestFriendsPermission(listener);
                        } else {
                            listener.onHasPermissionsAlready();
                        }
                    } else {
                        listener.onDidntAsk();
                    }
                }
            };

            // Tracking starts before the fetch so the profile change the fetch causes cannot be
            // missed.
            profileTracker.startTracking();

            Profile.fetchProfileForCurrentAccessToken();
        } else if (!hasFriendsPermission(AccessToken.getCurrentAccessToken())) {
            requestFriendsPermission(listener);
        } else {
            listener.onHasPermissionsAlready();
        }
    }

    private boolean hasFriendsPermission(AccessToken accessToken) {
        // A null token, or a null permission set, counts as not granted.
        return accessToken != null && accessToken.getPermissions() != null && accessToken.getPermissions().contains("user_friends");
    }

    private void makeGetFacebookFriendsUsingBitApiRequest() {
        BitApiClient.fromContext(mActivity).getFacebookFriends(new ApiCallback<FacebookFriendsUsingBitResponse>() {
            @Override
            public void onError(Call<FacebookFriendsUsingBitResponse> call, ApiError error) {
                // An error still moves on to the contacts load; only the Facebook friends from
                // this response are missing.
                Log2.logTrace("Friends using BIT error --------->", error.getThrowable());
                getContactsUsingBit(loadAdapterWithGetContactsRequest());
            }

            @Override
            public void onSuccess(Call<FacebookFriendsUsingBitResponse> call, Response<FacebookFriendsUsingBitResponse> response) {
                // The friends are appended to the list shared with the base class, so they are
                // present before getContactsUsingBit is called.
                mFacebookFriends.addAll(response.body().getFacebookFriendsUsingBit());
                getContactsUsingBit(loadAdapterWithGetContactsRequest());
            }
        });
    }

    private void requestFriendsPermission(OnAskFacebookFriendsPermissionResponseListener listener) {
        // The flag is stored before the dialog opens, so later calls take the early onDidntAsk
        // branch even if this login is cancelled, fails or never returns.
        AppPreferences.peekInstance().getCalendarStore().setRequestedFriendsPermission(true);

        // Success maps to positive, cancel to negative, and error to didn't-ask. BaseActivity hands
        // each activity result to the app's result handler, which passes it to this manager.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        // The handler and the callback are set up before logInWithReadPermissions, so the login
        // result has somewhere to go when it comes back.
        Analytics.getInstance().setActivityResultHandler(callbackManager::onActivityResult);
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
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

        // Uses the installed Facebook app when present, with web fallback, and the web login alone
        // otherwise.
        if (AppInstallChecker.isFacebookInstalled(mActivity)) {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        } else {
            LoginManager.getInstance().setLoginBehavior(LoginBehavior.WEB_ONLY);
        }

        // Call Facebook and ask for friends permission
        List<String> list = new ArrayList<>();
        list.add("user_friends");
        LoginManager.getInstance().logInWithReadPermissions(mActivity, list);
    }

    /**
     * Facebook-authenticated users are asked for their Facebook friends first; only a refusal
     * skips the Facebook friends request. Other users go straight to their contacts.
     */
    public void loadAdapter() {
        Credentials credentials = Credentials.getCurrent();
        if (credentials.isFacebookAuth()) {
            askForFacebookFriendsPermissionIfNecessary(credentials, new OnAskFacebookFriendsPermissionResponseListener() {
                @Override
                public void onNegativeResponse() {
                    getContactsUsingBit(loadAdapterWithGetContactsRequest());
                }

                @Override
                public void onPositiveResponse() {
                    makeGetFacebookFriendsUsingBitApiRequest();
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

    @Override
    public boolean loadAdapterWithGetContactsRequest() {
        return false;
    }

    /**
     * Does nothing, and never calls uiListener, when the list holds no users of the app. The
     * checked users are sent to track and the unchecked ones to untrack. uiListener fires once the
     * update succeeds, without waiting for getConnections.
     */
    public void makeTrackFriendsRequest(final ApiCallback uiListener) {
        // The click is logged before the size check, so it is recorded even when no request is
        // sent.
        mActivity.getAnalyticsHelper().trackEvent("Button Click", "Add Friends");

        if (mAdapter.getSelectedIds().size() > 0 || mAdapter.getUnselectedIds().size() > 0) {
            final BitApiClient helper = BitApiClient.fromContext(mActivity);
            helper.updateFriendTracking(mAdapter.getSelectedIds(), mAdapter.getUnselectedIds(), new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(Call<JsonObject> call, Response<JsonObject> response) {
                    // The adapter's tracked friends are copied into a new list, and that copy is
                    // what the database update receives.
                    ArrayList trackedFriends = new ArrayList<>(mAdapter.getTrackedFriends());

                    DatabaseHelper.getInstance(mActivity).updateFriendsTrackingStatus(trackedFriends);

                    // A follow-up connections fetch stores the last sync time only on success; its
                    // errors are ignored.
                    helper.getConnections(new ApiCallback<GetConnectionsResponse>() {
                        @Override
                        public void onError(Call<GetConnectionsResponse> call, ApiError error) {

                        }

                        @Override
                        public void onSuccess(Call<GetConnectionsResponse> call, Response<GetConnectionsResponse> response) {
                            AppPreferences.peekInstance().getMediaStore().setLastSyncTime(System.currentTimeMillis());
                        }
                    });

                    // uiListener receives the update call and response, not the connections
                    // result.
                    uiListener.onResponse(call, response);
                }

                @Override
                public void onError(Call<JsonObject> call, ApiError error) {
                    // Update errors pass straight to uiListener, and nothing is written to the
                    // database.
                    uiListener.onError(call, error);
                }
            });
        }
    }

    @Override
    public void onEmptyList() {
        Intent intent = new Intent(mActivity, InviteFriendsActivity.class);

        ArrayList contacts = getContacts();
        // Lists over 1000 contacts are cut to the first 999, since the subList end index is
        // exclusive: 1500 contacts send 999, while exactly 1000 send all 1000.
        if (contacts.size() > 1000) {
            intent.putParcelableArrayListExtra("users", new ArrayList<>(contacts.subList(0, 999)));
        } else {
            intent.putParcelableArrayListExtra("users", contacts);
        }

        mActivity.startActivity(intent);
        // Finishing removes this screen, so going back from the invite screen does not return
        // here.
        mActivity.finish();
    }

    /**
     * Outcomes of the permission check; loadAdapter sends only onNegativeResponse to the contacts
     * load and the other three to the Facebook friends request.
     */
    public interface OnAskFacebookFriendsPermissionResponseListener {
        void onNegativeResponse();

        void onPositiveResponse();

        void onHasPermissionsAlready();

        void onDidntAsk();
    }
}
