/*
 * Links a Facebook login to the current account in the order connect, handleFacebookLogin,
 * createElvavikFacebookUser, then onUpgradeToFacebookUser. It waits for a Facebook profile when
 * none is loaded yet, then asks the server to upgrade the user. If that call throws a
 * NullPointerException, it creates the user instead. On success it stores Facebook credentials and
 * the profile's names. A progress dialog opens before the server call and closes when any server
 * response arrives.
 */
package com.elvavik.util;

import com.android.volley.VolleyError;
import com.elvavik.ElvavikApplication;
import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.constant.Constants;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.CreateFacebookUser;
import com.elvavik.object.Me;
import com.elvavik.preferences.Credentials;
import com.elvavik.preferences.Preferences;
import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;

/**
 * Links a Facebook login to the Elvavik account and reports the result through
 * OnFacebookAccountLinkedListener.
 */
public class FacebookConnectHelper
{
    public interface OnFacebookAccountLinkedListener
    {
        void onFacebookConnectSuccess(Profile facebookProfile);

        void onFacebookConnectFailure(Exception e);
    }

    private BaseActivity mActivity;
    private OnFacebookAccountLinkedListener mListener;

    public FacebookConnectHelper(BaseActivity activity)
    {
        mActivity = activity;
    }

    /**
     * The listener is stored before login starts so that every outcome can reach it; it may be
     * null, and each use checks for that.
     */
    public void connect(OnFacebookAccountLinkedListener listener)
    {
        mListener = listener;
        LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, new FacebookCallback<LoginResult>()
        {
            @Override
            public void onSuccess(LoginResult loginResult)
            {
                handleFacebookLogin();

                //Unregister this listener once we are finished using it
                LoginManager.getInstance().registerCallback(ElvavikApplication.facebookCallbackManager, null);
            }

            @Override
            public void onCancel()
            {
                if(mListener!=null)
                    mListener.onFacebookConnectFailure(new Exception("Facebook login was canceled"));
            }

            @Override
            public void onError(FacebookException error)
            {
                if(mListener!=null)
                    mListener.onFacebookConnectFailure(error);
            }
        });
        // The login result comes back through the callback registered above on the
        // application-wide callback manager.
        LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList(Constants.FACEBOOK_LOGIN_PERMISSIONS));
    }

    private void handleFacebookLogin()
    {
        mActivity.showProgressDialog(R.string.logging_in);
        final Profile profile = Profile.getCurrentProfile();
        // The profile can still be null right after login, so a tracker waits for the fetch below
        // and continues once it arrives.
        if (profile == null)
        {
            final ProfileTracker mProfileTracker = new ProfileTracker()
            {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile)
                {
                    createElvavikFacebookUser(currentProfile);
                    // Stopping after the first change ensures the user is created only once for
                    // this login.
                    this.stopTracking();
                }
            };
            mProfileTracker.startTracking();
            Profile.fetchProfileForCurrentAccessToken();
        }
        else
            createElvavikFacebookUser(profile);
    }

    private void createElvavikFacebookUser(final Profile profile)
    {
        final CreateFacebookUser createFacebookUser = new CreateFacebookUser(mActivity);
        createFacebookUser.setFacebookId(profile.getId());
        createFacebookUser.setAccessToken(AccessToken.getCurrentAccessToken().getToken());
        ApiHelper apiHelper = new ApiHelper(mActivity);
        // Only a NullPointerException thrown synchronously by upgradeToFacebookUser switches to
        // createUser; server failures arrive in onErrorResponse instead.
        try
        {
            apiHelper.upgradeToFacebookUser(createFacebookUser, new VolleyRequestListener<Me>()
            {
                @Override
                public void onResponse(Me response)
                {
                    // Both success paths ignore the returned Me and continue with the local
                    // profile and request object.
                    onUpgradeToFacebookUser(profile, createFacebookUser);
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    mActivity.hideProgressDialog();
                    if (mListener != null)
                        mListener.onFacebookConnectFailure(new Exception("Error creating facebook user on BIT servers"));
                }
            });
        }
        catch (NullPointerException e)
        {
            // Fall back to creating the user with the stored location
            createFacebookUser.setLocation(Preferences.getInstance().getLocationName());
            apiHelper.createUser(createFacebookUser, new VolleyRequestListener<Me>()
            {
                @Override
                public void onResponse(Me response)
                {
                    onUpgradeToFacebookUser(profile, createFacebookUser);
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    mActivity.hideProgressDialog();
                    if (mListener != null)
                        mListener.onFacebookConnectFailure(new Exception("Error calling create user on a facebook account that already exists"));
                }
            });
        }
    }

    /**
     * Closes the dialog, stores Facebook credentials from the id and token sent to the server,
     * saves the names, and only then notifies the listener.
     */
    private void onUpgradeToFacebookUser(Profile profile, CreateFacebookUser createFacebookUser)
    {
        mActivity.hideProgressDialog();
        Credentials credentials = new Credentials(Credentials.AuthMethod.FACEBOOK, createFacebookUser.getFacebookId(), createFacebookUser.getAccessToken());
        credentials.store();
        Preferences.getInstance().setFirstName(profile.getFirstName());
        Preferences.getInstance().setLastName(profile.getLastName());
        if (mListener != null)
            mListener.onFacebookConnectSuccess(profile);
    }
}
