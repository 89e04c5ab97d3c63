/*
 * Links a Pandora account during install from two fields, the second being a password. connect
 * shows the loading view, disables input and passes both values to PandoraLinkManager.linkAccount.
 * On success the values are stored in the session's Pandora account, the step is marked connected
 * and the flow advances 1.5 seconds later. On error, invalid credentials and a network toast are
 * shown.
 */
package com.elvavik;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elvavik.base.BaseConnectActivity;
import com.elvavik.listener.PandoraLoginCallback;
import com.elvavik.session.AppSession;
import com.elvavik.sources.pandora.PandoraLinkManager;

public class InstallFlowPandoraActivity extends BaseConnectActivity {

    @Override
    protected boolean isButtonOnly() {
        return false;
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.pandora_logo;
    }

    @Override
    protected boolean hasPasswordField() {
        return true;
    }

    /**
     * credentials is final so the callback can read it. Two entries are read, which matches
     * hasPasswordField returning true.
     */
    @Override
    protected void connect(final String... credentials) {
        PandoraLinkManager pandoraLinkManager = new PandoraLinkManager(this);
        analytics.trackEvent("Connect");
        setLoadingVisibility(View.VISIBLE);
        disableInput();
        pandoraLinkManager.linkAccount(credentials[0], credentials[1], new PandoraLoginCallback() {
                    @Override
                    public void onLoginSuccess() {
                        // The session is updated before markConnected, so both values are stored
                        // by the time the step counts as connected.
                        AppSession.getInstance().getLinkedAccounts().getPandoraAccount().setPandoraEmail(credentials[0]);
                        AppSession.getInstance().getLinkedAccounts().getPandoraAccount().setPandoraPassword(credentials[1]);
                        markConnected();
                        enableInput();
                        setLoadingVisibility(View.GONE);
                        showSuccessAnimation();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                InstallFlowPandoraActivity.this.goToNextStep();
                            }
                        }, 1500);
                    }

                    @Override
                    public void onLoginError() {
                        setLoadingVisibility(View.GONE);
                        showInvalidCredentials();
                        Toast.makeText(getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getFlowStepId() {
        // Matches the id 24 that InstallFlowSourcesActivity maps to this screen.
        return 24;
    }

    @Override
    protected String getScreenName() {
        return "Connect Pandora Install Flow Screen";
    }
}
