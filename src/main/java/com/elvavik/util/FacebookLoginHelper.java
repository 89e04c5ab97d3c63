package com.elvavik.util;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo;
import com.elvavik.library.core.preference.AppPreferences;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.trello.navi2.Event;
import com.trello.navi2.model.ActivityResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.BitApiClient;
import unnamed.MusicAccountStore;

/**
 * Links the user's Facebook account as a music source: Facebook login (with the likes permission
 * when the music is to be read), then the token and name go to the Facebook account store and the
 * account to the server.
 */
public class FacebookLoginHelper {

    public interface Listener {
        void onSuccess(Profile profile);

        void onError(Exception e);
    }

    private final BaseActivity activity;
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    /**
     * Each login adds it (adding it twice keeps one); it leaves once it has handled a login's
     * result, so a later helper on the same activity doesn't get its results forwarded here too.
     */
    private final com.trello.navi2.Listener<ActivityResult> resultListener = new com.trello.navi2.Listener<ActivityResult>() {
        @Override
        public void call(ActivityResult result) {
            if (callbackManager.onActivityResult(result.requestCode(), result.resultCode(), result.data())) {
                activity.removeListener(this);
            }
        }
    };

    public FacebookLoginHelper(BaseActivity activity) {
        this.activity = activity;
    }

    public void login(boolean readMusic, Listener listener) {
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                AccessToken token = result.getAccessToken();
                Profile profile = Profile.getCurrentProfile() != null ? Profile.getCurrentProfile()
                        : new Profile(token.getUserId(), null, null, null, null, null, null);
                MusicAccountStore store = AppPreferences.peekInstance().getNotificationStore().getFacebookAccount();
                store.setToken(token.getToken());
                store.setAccountName(profile.getName());
                store.setUserId(token.getUserId());
                BitApiClient.fromContext(activity).connectFacebook(new FacebookAccountAuthInfo(token.getUserId(), token.getToken()), new ApiCallback() {
                    @Override
                    public void onError(Call call, ApiError error) {
                        store.clear();
                        listener.onError(new Exception("Facebook account not linked: " + error));
                    }

                    @Override
                    public void onSuccess(Call call, Response response) {
                        listener.onSuccess(profile);
                    }
                });
            }

            @Override
            public void onCancel() {
                listener.onError(new FacebookOperationCanceledException("Facebook login cancelled"));
            }

            @Override
            public void onError(FacebookException error) {
                listener.onError(error);
            }
        });
        activity.addListener(Event.ACTIVITY_RESULT, resultListener);
        List<String> permissions = new ArrayList<>(Arrays.asList("public_profile", "email"));
        if (readMusic) {
            permissions.add("user_likes");
        }
        LoginManager.getInstance().logInWithReadPermissions(activity, permissions);
    }

    /** Ends the Facebook session on this device. */
    public void logout() {
        LoginManager.getInstance().logOut();
    }
}
