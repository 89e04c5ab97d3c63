/*
 * Links a SoundCloud account during install from one field, using PandoraLoginCallback as the
 * result interface for SoundcloudAccountManager.linkAccount. The steps mirror the Pandora screen.
 * While linking, the loading view shows and input is disabled. Success plays the animation and
 * calls goToNextStep after 1.5 seconds, while failure shows invalid credentials plus a network
 * toast.
 */
package com.elvavik;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elvavik.base.BaseConnectActivity;
import com.elvavik.listener.PandoraLoginCallback;
import com.elvavik.util.SoundcloudAccountManager;

public class InstallFlowSoundcloudActivity extends BaseConnectActivity {

    @Override
    protected boolean isButtonOnly() {
        return false;
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.soundcloud_logo;
    }

    @Override
    protected boolean hasPasswordField() {
        return false;
    }

    @Override
    protected void connect(String... credentials) {
        SoundcloudAccountManager soundcloudAccountManager = new SoundcloudAccountManager(this);
        analytics.trackEvent("Connect");
        setLoadingVisibility(View.VISIBLE);
        disableInput();

        // Only credentials[0] is read, since hasPasswordField is false. The false argument is
        // passed to linkAccount unchanged.
        soundcloudAccountManager.linkAccount(credentials[0], false, new PandoraLoginCallback() {
            @Override
            public void onLoginSuccess() {
                markConnected();
                enableInput();
                setLoadingVisibility(View.GONE);
                showSuccessAnimation();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        InstallFlowSoundcloudActivity.this.goToNextStep();
                    }
                }, 1500);
            }

            @Override
            public void onLoginError() {
                // As on the Pandora screen, the error path does not call enableInput itself.
                setLoadingVisibility(View.GONE);
                showInvalidCredentials();
                Toast.makeText(getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected int getFlowStepId() {
        // Matches the id 23 that InstallFlowSourcesActivity maps to this screen.
        return 23;
    }

    @Override
    protected String getScreenName() {
        return "Connect Soundcloud Install Flow Screen";
    }
}
