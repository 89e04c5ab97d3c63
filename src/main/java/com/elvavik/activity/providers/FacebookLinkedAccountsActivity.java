/*
 * Lets the user connect or disconnect a Facebook account and shows which state it is in.
 * prepareActivity creates the FacebookLoginHelper that the throttled login and disconnect buttons
 * use, and initLayout picks the starting view state from the current credentials and the stored
 * account. A successful login comes back through onSuccess into linkWithToken, which saves the
 * name and shows the connected views. For anonymous users with a stored token, it also signs in
 * with Facebook and opens the music scan afterwards. The activity result stays CANCELED unless a
 * link or a disconnect sets it to OK.
 */
package com.elvavik.activity.providers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elvavik.R;
import com.elvavik.activity.settings.MusicScanActivity;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.v3.accounts.FacebookAccountAuthInfo;
import com.elvavik.library.core.model.v3.me.UserLoginRequest;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.util.FacebookLoginHelper;
import com.facebook.Profile;
import com.safedk.android.utils.Logger;

import unnamed.Analytics;
import unnamed.AnalyticsEvents;
import unnamed.ImageLoader;
import unnamed.Log2;
import unnamed.LoginSubscriber;
import unnamed.MusicAccountStore;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class FacebookLinkedAccountsActivity extends BaseActivity implements FacebookLoginHelper.Listener {

    public static final String TAG = "FacebookLinkedAccountsActivity";

    public TextView loggedInTextView;
    public ImageView loginButton;
    public Button disconnectButton;
    public TextView loggedInAsView;
    public ImageView profileImageView;

    public FacebookLoginHelper linker;

    public static Intent createIntent(@NonNull Context context) {
        return new Intent(context, FacebookLinkedAccountsActivity.class);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_facebook;
    }

    @Override
    public String getScreenName() {
        return AnalyticsEvents.MusicSourceEvents.connectScreenName(19);
    }

    @Override
    public String getToolbarTitle() {
        return getString(R.string.facebook);
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        ImageView image = findViewById(R.id.af_image);
        image.setImageResource(R.drawable.facebook_logo_300);

        disconnectButton = findViewById(R.id.af_disconnect_button);
        loginButton = findViewById(R.id.af_login);

        loggedInAsView = findViewById(R.id.af_logged_in_as);
        loggedInTextView = findViewById(R.id.af_logged_in_text_view);
        profileImageView = findViewById(R.id.af_profile_pic_image_view);

        // Counts as connected when the user signed in with Facebook or a Facebook account is
        // stored; the shown name comes from the current Facebook profile, falling back to the
        // stored account name.
        if (Credentials.getCurrent().isFacebookAuth() || AppPreferences.peekInstance().getNotificationStore().getFacebookAccount().isConnected()) {
            String profileName = null;
            if (Profile.getCurrentProfile() != null) {
                profileName = Profile.getCurrentProfile().getName();
            }
            profileName = profileName == null ? AppPreferences.peekInstance().getNotificationStore().getFacebookAccount().getAccountName() : profileName;
            showConnected(profileName);
        } else {
            setConnectedViews(false);
        }

        // Clicks closer than 1000 ms apart are throttled; the handler relies on prepareActivity
        // having created linker.
        ViewUtils.setThrottledClickListener(loginButton, 1000L, v -> {
            getAnalyticsHelper().trackEvent("Button Click", "Connect Facebook");
            linker.login(true, this);
            return null;
        });

        // Disconnecting sets the result to OK, the same as a successful link.
        ViewUtils.setThrottledClickListener(disconnectButton, 1000L, v -> {
            AppPreferences.peekInstance().getNotificationStore().getFacebookAccount().clear();
            linker.logout();
            setConnectedViews(false);
            setResult(RESULT_OK);
            return null;
        });

        // Runs last, so the screen starts with a CANCELED result until a link or disconnect
        // replaces it.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {
        linker = new FacebookLoginHelper(this);
    }

    public void showConnected(String profileName) {
        setConnectedViews(true);
        loggedInAsView.setText(profileName);
        // The picture comes from the stored account's image URL, not from the profile passed to
        // onSuccess.
        ImageLoader.with(this).load(AppPreferences.peekInstance().getNotificationStore().getFacebookAccount().getImageUrl()).into(profileImageView);
    }

    /**
     * In the disconnected state the name texts become INVISIBLE and keep their layout space, while
     * the picture and the disconnect button become GONE.
     */
    public final void setConnectedViews(boolean isConnected) {
        if (isConnected) {
            loggedInAsView.setVisibility(View.VISIBLE);
            loggedInTextView.setVisibility(View.VISIBLE);
            profileImageView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
            disconnectButton.setVisibility(View.VISIBLE);
        } else {
            loggedInAsView.setVisibility(View.INVISIBLE);
            loggedInTextView.setVisibility(View.INVISIBLE);
            profileImageView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            disconnectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Called with the profile name after login. The music scan only starts through the
     * anonymous-login path, once that login completes; a user who is not anonymous, or who has no
     * stored token, just sees the connected views.
     */
    public final void linkWithToken(String username) {
        AppPreferences.peekInstance().getNotificationStore().getFacebookAccount().setAccountName(username);
        showConnected(username);
        setResult(RESULT_OK);

        if (Credentials.getCurrent().isAnonymous()) {
            MusicAccountStore store = AppPreferences.peekInstance().getNotificationStore().getFacebookAccount();
            FacebookAccountAuthInfo authInfo = store.getToken() != null ? new FacebookAccountAuthInfo(store.getUserId(), store.getToken()) : null;
            if (authInfo != null) {
                UserLoginRequest params = UserLoginRequest.createFacebookLogin(Analytics.getInstance().getDevice(), authInfo);
                // The subscription is disposed with the activity; errors are logged, and the toast
                // shows only while the activity is resumed.
                getDisposablesForOnDestroy().add(LoginSubscriber.create(this, getString(R.string.facebook), params).onComplete(this::startMusicScan).subscribe(s -> Log2.logWarning(TAG, "Added facebook as auth method"), e -> {
                    Log2.logDebug(TAG, e);
                    if (isActivityResumed()) {
                        ToastUtils.show(getContext(), R.string.unfortunately_an_error_has_occurred);
                    }
                }));
            }
        }
    }

    private void startMusicScan() {
        // The Handler uses the calling thread's looper, and the scan screen opens one second
        // later.
        new Handler().postDelayed(() -> {
            logAndStartActivity(FacebookLinkedAccountsActivity.this, new Intent(FacebookLinkedAccountsActivity.this, MusicScanActivity.class));
        }, 1000);
    }

    @Override
    public void onError(Exception e) {
        Log2.reportException(e);
        ToastUtils.show(this, R.string.unfortunately_an_error_has_occurred);
    }

    @Override
    public void onSuccess(Profile profile) {
        mAnalyticsHelper.trackEvent(AnalyticsEvents.MusicSourceEvents.connectAccount("facebook"));
        mAnalyticsHelper.trackSource(this, "facebook");
        linkWithToken(profile.getName());
    }

    // Logs the call, then starts the activity unless the intent is null.
    public static void logAndStartActivity(BaseActivity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/elvavik/library/core/base/BaseActivity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
