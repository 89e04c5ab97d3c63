/*
 * Links a Last.fm account during install using the value of a single field. connect shows the
 * loading view, disables input and calls LastfmAuthenticator.authenticate. The listener then
 * either shows invalid credentials, shows a network toast, or marks the step connected and
 * advances after 1.5 seconds.
 */
package com.elvavik;

import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.a.a.s;
import com.elvavik.base.BaseConnectActivity;
import com.elvavik.api.ResponseListener;
import com.elvavik.sources.lastfm.LastfmAuthenticator;
import com.google.b.o;

public class InstallFlowLastFmActivity extends BaseConnectActivity {

    @Override
    protected boolean isButtonOnly() {
        return false;
    }

    @Override
    protected int getLogoResId() {
        return R.drawable.logo_lastfm;
    }

    @Override
    protected boolean hasPasswordField() {
        return false;
    }

    @Override
    protected void connect(String... credentials) {
        analytics.trackEvent("Connect");
        // The branch where the value is 6 is the only listener path that does not call enableInput
        // directly.
        setLoadingVisibility(View.VISIBLE);
        disableInput();

        LastfmAuthenticator.authenticate(this, credentials[0], new ResponseListener() {
                            @Override
                            public void onResponse(Object response) {
                                handleResponse((o) response);
                            }

                            public void handleResponse(o response) {
                                // When b("error") is true, the value read through c("error").f()
                                // decides the outcome. A value of 6 hides the loading view and
                                // shows invalid credentials. Any other value shows a network toast
                                // and re-enables input, leaving the loading view as it was.
                                if (response.b("error")) {
                                    if (response.c("error").f() == 6) {
                                        setLoadingVisibility(View.GONE);
                                        showInvalidCredentials();
                                    } else {
                                        Toast.makeText(getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                                        enableInput();
                                    }
                                } else {
                                    // The step is marked connected before the animation starts,
                                    // and goToNextStep is posted 1500 ms later on a new Handler.
                                    markConnected();
                                    enableInput();
                                    setLoadingVisibility(View.GONE);
                                    showSuccessAnimation();
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            InstallFlowLastFmActivity.this.goToNextStep();
                                        }
                                    }, 1500);
                                }
                            }

                            @Override
                            public void onErrorResponse(s error) {
                                // The loading view is not hidden on this path; only input is
                                // re-enabled.
                                Toast.makeText(getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
                                enableInput();
                            }
                        });
    }

    @Override
    protected int getFlowStepId() {
        // Matches the id 20 that InstallFlowSourcesActivity maps to this screen.
        return 20;
    }

    @Override
    protected String getScreenName() {
        return "Connect last.fm Install Flow Screen";
    }
}
