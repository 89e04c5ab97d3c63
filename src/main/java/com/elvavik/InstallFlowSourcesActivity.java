/*
 * Lets the user pick music sources during install and routes to the connect screen for the first
 * chosen one. The adapter loads the sources and reports every selection change, which switches the
 * bottom button between Next and Skip. Pressing the button logs a Skip event in either case and
 * opens the next screen. The full list of selected ids is attached to that screen as the
 * synced_sources extra.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.elvavik.adapter.SourcesAdapter;
import com.elvavik.base.BaseActivity2;
import com.elvavik.listener.SourceSelectionListener;

import java.util.ArrayList;

public class InstallFlowSourcesActivity extends BaseActivity2 {

    private Button nextButton;
    private RecyclerView recyclerView;
    private SourcesAdapter sourcesAdapter;

    @Override
    protected String getScreenName() {
        return "Select Music Sources Install Flow Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_sources;
    }

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {}

    @Override
    protected void initViews(Bundle savedInstanceState) {
        nextButton = (Button)findViewById(R.id.aifs_next_skip);
        recyclerView = (RecyclerView)findViewById(R.id.aifs_recycler_view);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.trackEvent("Skip");
                openNextScreen();
            }
        });

        sourcesAdapter = new SourcesAdapter(this, new SourceSelectionListener() {
            @Override
            public void onSelectionChanged(int selectedSourcesCount) {
                // The adapter reports the current selection count, not a change in it, so the
                // label always reflects the latest total.
                updateNextButton(selectedSourcesCount);
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(sourcesAdapter);

        sourcesAdapter.loadSources();
    }

    private void updateNextButton(int count) {
        // Any count of one or more labels the button Next, and zero labels it Skip. Only the text
        // changes; a click always runs openNextScreen.
        if (count > 0) {
            nextButton.setText(R.string.next);
        } else {
            nextButton.setText(R.string.skip);
        }
    }

    private void openNextScreen() {
        Intent intent;
        if (!sourcesAdapter.getSelectedSourceIds().isEmpty()) {
            ArrayList<Integer> connectIds = sourcesAdapter.getSelectedSourceIds();
            // Only the first selected id picks the screen, so with ids [22, 20] the Google Music
            // screen opens. Ids 20 to 24 match the getFlowStepId of each connect screen and 19
            // opens the Facebook screen. Any other id falls back to the friends splash, which
            // still receives the extra.
            switch (connectIds.get(0)) {
                case 20:
                    intent = new Intent(this, InstallFlowLastFmActivity.class);
                    break;

                case 21:
                    intent = new Intent(this, InstallFlowSpotifyActivity.class);
                    break;

                case 22:
                    intent = new Intent(this, InstallFlowGoogleMusicActivity.class);
                    break;

                case 23:
                    intent = new Intent(this, InstallFlowSoundcloudActivity.class);
                    break;

                case 24:
                    intent = new Intent(this, InstallFlowPandoraActivity.class);
                    break;

                case 19:
                    intent  = new Intent(this, InstallFlowFacebookActivity.class);
                    break;

                default:
                    intent = new Intent(this, InstallFlowFindFriendsSplashActivity.class);
                    break;
            }

            intent.putIntegerArrayListExtra("synced_sources", connectIds);
        } else {
           // With nothing selected, the source screens are skipped and no synced_sources extra is
           // added.
           intent = new Intent(this, InstallFlowFindFriendsSplashActivity.class);
        }

        startActivity(intent);
        // finish removes this screen, so it is not left behind the next step on the back stack.
        finish();
    }
}
