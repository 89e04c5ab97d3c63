/*
 * Shows the Facebook link screen: when ApiCredentials reports a connected account it shows the
 * name and profile picture at once, otherwise it shows a login button that hands off to
 * FacebookLoginHelper. The helper reports back through the LoginListener methods onLoginSuccess
 * and onLoginError. The activity result starts as RESULT_CANCELED and becomes RESULT_OK only after
 * a login succeeds, after which MusicScanActivity opens one second later. The login button's
 * clickable flag is shared state: a tap turns it off, and both the error path and showLoggedInUser
 * turn it back on.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseActivity;
import com.elvavik.session.ApiCredentials;
import com.elvavik.util.FacebookLoginHelper;
import com.elvavik.util.Logger;
import com.facebook.x;

public class FacebookLinkedAccountsActivity extends BaseActivity implements FacebookLoginHelper.LoginListener {
    private FacebookLoginHelper loginHelper;
    private ImageView loginButton;
    private TextView loggedInAsView, loggedInTextView;
    private ImageView profilePicView;

    @Override
    protected String getScreenName() {
        return "Facebook Linked Account Screen";
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.facebook);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_facebook;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The click listener registered in initViews calls this helper, so it has to exist before
        // the user can tap the button.
        loginHelper = new FacebookLoginHelper(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImageView fbLogo = (ImageView) findViewById(R.id.af_image);
        fbLogo.setImageResource(R.drawable.facebook_logo_300);
        loginButton = (ImageView) findViewById(R.id.af_login);
        loggedInAsView = (TextView) findViewById(R.id.af_logged_in_as);
        loggedInTextView = (TextView) findViewById(R.id.af_logged_in_text_view);
        profilePicView = (ImageView) findViewById(R.id.af_profile_pic_image_view);

        // In the connected branch no click listener is attached, and showLoggedInUser hides the
        // button anyway; the name is x.a().f(), and a blank name is shown when x.a() returns null.
        if (ApiCredentials.getInstance().isFacebookConnected()) {
            showLoggedInUser(x.a() != null ? x.a().f() : "");
        } else {
            setLoggedInViews(false);
            loginButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loginHelper.logIn(FacebookLinkedAccountsActivity.this);
                    // prevent double tap
                    loginButton.setClickable(false);
                }
            });
        }
        // Default result, so leaving without logging in reports cancellation; onLoginSucceeded
        // replaces it with RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    /**
     * true shows the name, label and picture and removes the button from layout with GONE; false
     * keeps the two text views' space with INVISIBLE while the picture is GONE and the button
     * shows.
     */
    private void setLoggedInViews(boolean hasLoggedIn) {
        if (hasLoggedIn) {
            loggedInAsView.setVisibility(View.VISIBLE);
            loggedInTextView.setVisibility(View.VISIBLE);
            profilePicView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            loggedInAsView.setVisibility(View.INVISIBLE);
            loggedInTextView.setVisibility(View.INVISIBLE);
            profilePicView.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoginSuccess(x profile) {
        onLoginSucceeded(profile.f());
    }

    @Override
    public void onLoginError(Exception exception) {
        Logger.logException(exception);
        // Undoes the double-tap guard set in the click listener so the user can retry.
        loginButton.setClickable(true);
        Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
    }

    public void showLoggedInUser(String userName) {
        setLoggedInViews(true);
        loggedInAsView.setText(userName);

        // The picture URL is built from the user id held in ApiCredentials rather than from
        // userName, so that id has to be set by the time this runs.
        getImageLoader().loadImage(String.format("https://graph.facebook.com/%s/picture?type=large", ApiCredentials.getInstance().getFacebookUserId()), profilePicView);
        loginButton.setClickable(true);
    }

    private void onLoginSucceeded(String userName) {
        showLoggedInUser(userName);
        setResult(RESULT_OK);
        // The Handler posts to the calling thread's Looper; the one-second delay lets the
        // logged-in views show first, and this activity is not finished, so back from the scan
        // screen returns here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(FacebookLinkedAccountsActivity.this, MusicScanActivity.class));
            }
        }, 1000);
    }
}
