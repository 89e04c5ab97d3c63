/*
 * Shows the screen that precedes contact-based friend finding during install. Continue opens
 * InstallFlowFindFriendsActivity. The skip text jumps past it using the same tracked-artist
 * threshold that InstallFlowFindFriendsActivity.openNextScreen applies. Both paths record an
 * analytics event first and then finish this screen.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.base.BaseActivity2;
import com.elvavik.database.DatabaseHelper;

public class InstallFlowFindFriendsSplashActivity extends BaseActivity2 {

    @Override
    protected String getScreenName() {
        return "Add Friends Splash Install Flow Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_find_contacts_launch;
    }

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        Button continueButton = (Button)findViewById(R.id.aif_fcl_continue_button);
        TextView skipText = (TextView)findViewById(R.id.aif_fcl_skip_text_view);
        TextView bottomText = (TextView)findViewById(R.id.aif_fcl_bottom_text_view);
        RelativeLayout.LayoutParams bottomTextParams = (RelativeLayout.LayoutParams)bottomText.getLayoutParams();
        // The bottom text's margin comes from getBottomMargin at runtime rather than from the
        // layout. The modified params are set back on the view so that the change takes effect.
        bottomTextParams.bottomMargin = getBottomMargin();
        bottomText.setLayoutParams(bottomTextParams);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent("Continue");
                Intent intent = new Intent(InstallFlowFindFriendsSplashActivity.this, InstallFlowFindFriendsActivity.class);
                startActivity(intent);
                finish();
            }
        });

        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent("Skip");
                Intent intent;
                // This is the same rule as InstallFlowFindFriendsActivity.openNextScreen. Nine
                // tracked artists lead to the artist-tracking screen, while ten or more lead to
                // the BaseFragmentActivity intent with from_login_flow set. Changing the threshold
                // in only one of the two places would make skipping and continuing route
                // differently.
                if (DatabaseHelper.getInstance(getApplicationContext()).getMyTrackedArtists().size() < 10) {
                    intent = new Intent(InstallFlowFindFriendsSplashActivity.this, InstallFlowTrackArtistsActivity.class);
                } else {
                    intent = BaseFragmentActivity.createIntent(InstallFlowFindFriendsSplashActivity.this);
                    intent.putExtra("from_login_flow", true);
                }
                startActivity(intent);
                finish();
            }
        });
    }
}
