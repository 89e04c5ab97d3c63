/*
 * Runs the Instagram sign-in in a web view through InstagramLoginHelper and returns the signed-in
 * InstagramUser to the caller. The helper reports through ResultCallback2.onResult. Success with a
 * user sets RESULT_OK with the user under "extra_instagram_user"; anything else sets
 * RESULT_CANCELED. Both paths pause the web view and finish. It reuses the Google Music dialog
 * layout and its web view id.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;

import com.elvavik.base.BaseActivity;
import com.elvavik.callback.ResultCallback2;
import com.elvavik.linking.instagram.InstagramLoginHelper;
import com.elvavik.linking.instagram.InstagramUser;

public class InstagramDialogActivity extends BaseActivity implements ResultCallback2<InstagramUser> {

    private WebView webView;
    private InstagramLoginHelper loginHelper;

    public static Intent newIntent(Context context) {
        return new Intent(context, InstagramDialogActivity.class);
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
        // Window features must be requested before content is set, so this call depends on
        // getLayoutResId being called before the layout is inflated.
        requestWindowFeatureCompat(Window.FEATURE_NO_TITLE);
        return R.layout.activity_google_music_dialog;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        loginHelper = new InstagramLoginHelper(this);
        // Default result, so backing out of the web view reports cancellation with no data.
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.agmd_webview);
        // If the view is missing, login never starts and the RESULT_CANCELED set in initData
        // stands.
        if (webView != null) {
            loginHelper.login("YOUR_INSTAGRAM_CLIENT_ID", webView, this);
        }
    }

    @Override
    public void onResult(boolean success, InstagramUser object) {
        if (success && object != null) {
            Intent data = new Intent();
            // This key is the one InstagramLinkedAccountActivity.onActivityResult reads the user
            // from.
            data.putExtra("extra_instagram_user", object);
            setResult(RESULT_OK, data);
            webView.onPause();
            finish();
        } else {
            setResult(RESULT_CANCELED);
            webView.onPause();
            finish();
        }

    }
}
