/*
 * Lets the user link or unlink a Soundcloud username. setupViews checks the session's
 * linked-account state and shows either the logged-in section or the connect form. Each of those
 * two methods replaces the single button's click listener, so the button switches between connect
 * and disconnect. Connecting goes through SoundcloudAccountManager with a callback. Success sets
 * RESULT_OK and moves on to MusicScanActivity; failure clears the input. Disconnecting updates the
 * session and the manager and then shows the form again.
 */
package com.elvavik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseActivity;
import com.elvavik.interfaces.PandoraLoginCallback;
import com.elvavik.session.AppSession;
import com.elvavik.util.SoundcloudAccountManager;

public class SoundcloudSyncActivity extends BaseActivity {

    private EditText usernameInput;
    private Button connectButton;
    private LinearLayout loggedInSection;
    private TextView loggedInAsText;
    private ImageView avatarImage;
    private SoundcloudAccountManager accountManager;

    @Override
    protected String getAnalyticsScreenName()
    {
        return "Soundcloud Linked Account Screen";
    }

    @Override
    protected String getTitleText()
    {
        return getString(R.string.soundcloud);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_soundcloud;
    }

    @Override
    protected void initContent(Bundle savedInstanceState)
    {
        // Created before setupViews runs, so connectAccount and disconnectAccount can use it.
        accountManager = new SoundcloudAccountManager(this);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState)
    {
        loggedInSection = (LinearLayout) findViewById(R.id.as_logged_in_section);
        usernameInput = (EditText) findViewById(R.id.as_edittext);
        connectButton = (Button) findViewById(R.id.as_button);
        loggedInAsText = (TextView) findViewById(R.id.as_logged_in_as);
        avatarImage = (ImageView) findViewById(R.id.as_imageview);
        // The session's stored link state decides which view is shown first; no network check is
        // made here.
        if (AppSession.getInstance().getLinkedAccounts().getSoundcloud().isLinked()) {
            showLoggedIn();
        }
        else {
            showConnectForm();
        }
    }

    private void showLoggedIn() {
        loggedInSection.setVisibility(View.VISIBLE);
        usernameInput.setVisibility(View.GONE);
        loggedInAsText.setText(AppSession.getInstance().getLinkedAccounts().getSoundcloud().getUsername());
        connectButton.setText(R.string.disconnect);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent("List Item Click", "Disconnect Account");
                disconnectAccount();
            }
        });
    }

    private void disconnectAccount() {
        // The session entry is unlinked and the manager's stored account is cleared. RESULT_OK
        // tells the caller the link state changed even though the screen stays open.
        AppSession.getInstance().getLinkedAccounts().getSoundcloud().unlink();
        accountManager.clearAccount();
        setResult(Activity.RESULT_OK);
        showConnectForm();
    }

    private void showConnectForm() {
        loggedInSection.setVisibility(View.GONE);
        usernameInput.setVisibility(View.VISIBLE);
        connectButton.setText(R.string.connect);
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectAccount();
            }
        });
        usernameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Because && binds tighter than ||, IME_ACTION_DONE triggers a connect on its own.
                // IME_ACTION_UNSPECIFIED triggers one only with a non-null key-down event, for
                // example Enter on a hardware keyboard, so the matching key-up does not connect
                // twice.
                if (actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        && event != null
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    connectAccount();
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void connectAccount() {
        String username = usernameInput.getText().toString();
        // An empty field shows a prompt and sends no request, so the progress indicator is never
        // shown for it.
        if (username == null || username.length() == 0) {
            Toast.makeText(SoundcloudSyncActivity.this, R.string.pls_enter_a_username, Toast.LENGTH_SHORT).show();
        }
        else {
            analytics.trackEvent("List Item Click", "Connect Account");
            showProgress(R.string.verifying_information);
            accountManager.connect(username, false, new PandoraLoginCallback() {
                @Override
                public void onSuccess(){
                    hideProgress();
                    hideKeyboard(usernameInput);
                    // After the progress and keyboard are hidden, leaving the screen waits 500 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            onConnectSucceeded();
                        }
                    }, 500);
                }
                @Override
                public void onFailure(){
                    onConnectFailed();
                }
            });
        }
    }

    /**
     * Hides the progress shown in connectAccount and empties the field so the user can type again;
     * the link state is left untouched.
     */
    private void onConnectFailed(){
        hideProgress();
        Toast.makeText(this, R.string.invalid_username_try_again, Toast.LENGTH_SHORT).show();
        usernameInput.setText("");
    }

    /**
     * The result is set before finish so the caller receives RESULT_OK, and the music scan screen
     * replaces this one.
     */
    private void onConnectSucceeded(){
        setResult(Activity.RESULT_OK);
        startActivity(new Intent(this, MusicScanActivity.class));
        finish();
    }
}
