/*
 * Lets the user link or unlink a music-service account with a username and password. initViews
 * picks the connected or disconnected layout from the stored account state. Each state replaces
 * the single button's listener, so the button switches between connect and disconnect. A
 * successful connect stores the credentials on the session's account, shows the connected state
 * and opens the music scan screen. Pressing back always reports RESULT_OK to the caller.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.c.BaseActivity;
import com.elvavik.j.PandoraLoginCallback;
import com.elvavik.n.AppSession;
import com.elvavik.o.g.PandoraLinkManager;

public class PandoraSyncActivity extends BaseActivity
{
    private EditText usernameInput;
    private EditText passwordInput;
    private TextView loggedInAsText;
    private ImageView avatarImage;
    private Button connectButton;
    private LinearLayout loggedInSection;
    private LinearLayout loggedOutSection;
    /**
     * Created once in initViews and used by both states, for connect and for disconnect.
     */
    private PandoraLinkManager pandoraManager;

    @Override
    protected String getScreenName()
    {
        return "Pandora Linked Account Screen";
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.pandora);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_pandora;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        usernameInput = (EditText) findViewById(R.id.ap_username_edittext);
        passwordInput = (EditText) findViewById(R.id.ap_password_edittext);
        loggedInAsText = (TextView) findViewById(R.id.ap_logged_in_as);
        loggedInSection = (LinearLayout) findViewById(R.id.ap_logged_in_section);
        loggedOutSection = (LinearLayout) findViewById(R.id.ap_logged_out_section);
        avatarImage = (ImageView) findViewById(R.id.ap_imageview);
        connectButton = (Button) findViewById(R.id.ap_button);

        pandoraManager = new PandoraLinkManager(this);

        // initialize state
        if(AppSession.getInstance().getLinkedAccounts().getPandoraAccount().isConnected())
        {
            showConnectedState();
        }
        else
        {
            showDisconnectedState();
        }
    }

    /**
     * Both state methods replace the button's click listener, so whichever ran last decides what
     * the button does.
     */
    private void showConnectedState()
    {
        // update views to show the state
        loggedInSection.setVisibility(View.VISIBLE);
        loggedOutSection.setVisibility(View.GONE);
        loggedInAsText.setText(AppSession.getInstance().getLinkedAccounts().getPandoraAccount().getUsername());
        connectButton.setText(R.string.disconnect);
        connectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The local account is logged out before the manager is told to disconnect, and
                // then the disconnected layout is shown.
                AppSession.getInstance().getLinkedAccounts().getPandoraAccount().logout();
                analytics.trackEvent("List Item Click", "Disconnect Account");
                pandoraManager.disconnect();
                showDisconnectedState();
            }
        });
    }

    private void showDisconnectedState()
    {
        // update views to show the state
        loggedInSection.setVisibility(View.GONE);
        loggedOutSection.setVisibility(View.VISIBLE);
        connectButton.setText(R.string.connect);
        connectButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                attemptConnect();
            }
        });

        // pre-fill the username field
        String username = AppSession.getInstance().getLinkedAccounts().getPandoraAccount().getUsername();
        // A stored username, if any, is put back in the field. A null username leaves the field as
        // it is.
        if(username != null)
        {
            usernameInput.setText(username);
        }

        // Set each time the disconnected state is shown, replacing the previous listener.
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Connects on editor action code 6, or on code 0 when it comes with a key-down
                // event. The null check covers actions that carry no KeyEvent. Returning true
                // consumes the action.
                if(actionId == 6 || ((actionId == 0) && event != null && event.getAction() == KeyEvent.ACTION_DOWN))
                {
                    attemptConnect();
                    return true;
                }
                return false;
            }
        });
    }

    private void attemptConnect()
    {
        // An empty username or password stops here with a toast and no network call. The text is
        // not trimmed, so a field holding only spaces counts as filled in.
        if(usernameInput.getText().toString().isEmpty() || passwordInput.getText().toString().isEmpty())
        {
            Toast.makeText(this, R.string.pls_enter_a_email_and_pass, Toast.LENGTH_SHORT).show();
        }
        else
        {
            analytics.trackEvent("List Item Click", "Connect Account");
            showProgress(R.string.verifying_information);
            pandoraManager.connect(usernameInput.getText().toString(), passwordInput.getText().toString(), new PandoraLoginCallback()
            {
                @Override
                public void onSuccess()
                {
                    hideProgress();
                    // The credentials are read from the fields again when the callback runs, so
                    // they hold whatever the fields contain when the reply arrives.
                    AppSession.getInstance().getLinkedAccounts().getPandoraAccount().setUsername(usernameInput.getText().toString());
                    AppSession.getInstance().getLinkedAccounts().getPandoraAccount().setPassword(passwordInput.getText().toString());
                    showConnectedState();

                    // After connecting, a scan is started in MusicScanActivity.
                    startActivity(new Intent(getApplicationContext(), MusicScanActivity.class));
                }

                @Override
                public void onFailure()
                {
                    hideProgress();
                    // A failed connect shows the same message as the empty-field check.
                    Toast.makeText(PandoraSyncActivity.this, R.string.pls_enter_a_email_and_pass, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onBackPressed()
    {
        // RESULT_OK is set on every back press, whether or not an account was connected.
        setResult(RESULT_OK);
        super.onBackPressed();
    }
}
