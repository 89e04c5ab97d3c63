/*
 * Hosts the web view in which GoogleMusicLoginHelper runs the Google Music sign-in for the email
 * that newIntent passes in. The result starts as RESULT_CANCELED and changes to RESULT_OK only
 * when the helper calls onLoginDone, after which the activity finishes.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.elvavik.base.BaseActivity;
import com.elvavik.linking.googlemusic.GoogleMusicLoginHelper;

public class GoogleMusicDialogActivity extends BaseActivity implements GoogleMusicLoginHelper.LoginCallback {

    private WebView webView;
    private GoogleMusicLoginHelper loginHelper;
    private String accountEmail;

    public static Intent newIntent(Context context, String email) {
        Intent intent = new Intent(context, GoogleMusicDialogActivity.class);
        intent.putExtra("email", email);
        return intent;
    }

    @Override
    protected String getScreenName() {
        return null;
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected int[] getLoginFlowFlags() {
        return getResources().getIntArray(R.array.login_flow_flags);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_google_music_dialog;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initViews relies on both the email and the helper set here, so both are read or built
        // before the views exist.
        accountEmail = getIntent().getStringExtra("email");
        setTitle(R.string.google_music);
        loginHelper = new GoogleMusicLoginHelper(this);
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.agmd_webview);
        // The web view and callback are attached before login starts, so the helper has a place to
        // load the sign-in page and a target for onLoginDone.
        loginHelper.attach(webView, this, this);
        loginHelper.login(accountEmail);

    }

    @Override
    public void onLoginDone() {
        setResult(RESULT_OK);
        // The web view is paused before finishing so it stops its work while the activity closes.
        webView.onPause();
        finish();
    }
}
