/*
 * Install-flow step 19 offers a Facebook connect button and an underlined skip link. The button
 * starts FacebookLoginHelper, which reports back through LoginListener. Success fades out the skip
 * link and then calls goToNextStep one second later. Skip advances at once. An error logs and
 * shows a network toast, leaving the screen in place so the user can try again.
 */
package com.elvavik;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.base.BaseInstallFlowActivity;
import com.elvavik.util.FacebookLoginHelper;
import com.elvavik.util.Logger;
import com.facebook.x;

public class InstallFlowFacebookActivity extends BaseInstallFlowActivity implements FacebookLoginHelper.LoginListener {

    private TextView skipButton;

    private FacebookLoginHelper facebookLoginHelper;

    @Override
    protected int getFlowStepId() {
        // Step id this screen reports to BaseInstallFlowActivity.
        return 19;
    }

    @Override
    protected String getScreenName() {
        return "Connect Facebook Install Flow Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_facebook_music_source;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        ImageView loginButton = (ImageView) findViewById(R.id.aifmsf_login);
        ImageView logoView = (ImageView) findViewById(R.id.aifmsf_logo);
        skipButton = (TextView) findViewById(R.id.aifmsf_skip);

        // The localized skip text is wrapped in an HTML <u> tag so it renders underlined.
        skipButton.setText(Html.fromHtml("<u>" + getString(R.string.skip) + "</u>"));

        facebookLoginHelper = new FacebookLoginHelper(this);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                facebookLoginHelper.logIn(InstallFlowFacebookActivity.this);
            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNextStep();
            }
        });
    }

    @Override
    public void onLoginSuccess(x loginResult) {
        fadeOutSkipButton();
        // The 400 ms fade ends before this 1000 ms delay, so the skip link is already gone when
        // the flow advances.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InstallFlowFacebookActivity.this.goToNextStep();
            }
        }, 1000);
    }

    @Override
    public void onLoginError(Exception e) {
        Logger.log("Error Connecting to facebook", e.toString());
        Toast.makeText(getApplicationContext(), getString(R.string.error_network), Toast.LENGTH_SHORT).show();
    }

    private void fadeOutSkipButton() {
        // Alpha goes from 1 to 0 over 400 ms; a view at alpha 0 still takes taps and space, so the
        // end listener sets it to GONE.
        Animator fadeOut = ObjectAnimator.ofFloat(skipButton, "alpha", 1f, 0).setDuration(400);
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                skipButton.setVisibility(View.GONE);
            }
        });
        fadeOut.start();
    }
}
