/*
 * Steps the install flow from one music-source screen to the next. Each subclass reports its own
 * source code, and nextStep looks that code up in the ordered list passed along in the
 * "synced_sources" intent extra. If more sources follow, it opens the next source's screen and
 * forwards the same list. After the last source, it opens the scan or find-friends screen,
 * depending on stored account state. prepareActivity must fill the list before nextStep runs.
 */
package com.elvavik.base;

import android.content.Intent;
import android.os.Bundle;

import com.elvavik.InstallFlowFacebookActivity;
import com.elvavik.InstallFlowFindFriendsSplashActivity;
import com.elvavik.InstallFlowGoogleMusicActivity;
import com.elvavik.InstallFlowLastFmActivity;
import com.elvavik.InstallFlowMusicScanActivity;
import com.elvavik.InstallFlowPandoraActivity;
import com.elvavik.InstallFlowSoundcloudActivity;
import com.elvavik.InstallFlowSpotifyActivity;
import com.elvavik.preferences.Preferences;

import java.util.ArrayList;

/**
 * Base activity for logic for moving between music sources in the install flow.
 * Keeps track of the list of music sources that have been synced. After reaching the
 * end of the list, it shows the music scan screen if any music accounts are synced,
 * otherwise the find friends screen.
 */
public abstract class AbsInstallFlowMusicSourceActivity extends BaseInstallActivity {

    /**
     * Ordered codes of the sources to visit, read from the launching intent; if the extra is
     * absent it stays null and nextStep throws a NullPointerException.
     */
    protected ArrayList<Integer> mTotalSources;

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {
        mTotalSources = getIntent().getIntegerArrayListExtra("synced_sources");
    }

    protected void nextStep() {
        Intent intent;
        // This is also true for an empty list, because indexOf gives -1 and size() - 1 is -1. With
        // duplicate codes, only the first occurrence counts.
        if (mTotalSources.indexOf(getSourceIntCode()) == mTotalSources.size() - 1) {
            if(shouldScanMusicSources()){
                intent = new Intent(this, InstallFlowMusicScanActivity.class);
            } else {
                intent = new Intent(this, InstallFlowFindFriendsSplashActivity.class);
            }
        } else {
            // If the current code is missing from a non-empty list, indexOf gives -1, so this
            // index is 0 and the flow restarts at the first source.
            int index = mTotalSources.indexOf(getSourceIntCode()) + 1;
            switch (mTotalSources.get(index)) {
                case 22:
                    intent = new Intent(this, InstallFlowGoogleMusicActivity.class);
                    break;
                case 23:
                    intent = new Intent(this, InstallFlowSoundcloudActivity.class);
                    break;
                case 19:
                    intent = new Intent(this, InstallFlowFacebookActivity.class);
                    break;
                case 24:
                    intent = new Intent(this, InstallFlowPandoraActivity.class);
                    break;
                case 21:
                    intent = new Intent(this, InstallFlowSpotifyActivity.class);
                    break;
                case 20:
                    intent = new Intent(this, InstallFlowLastFmActivity.class);
                    break;
                default:
                    throw new IllegalArgumentException("source not recognized");
            }
            // The list is forwarded so the next screen can find its own position; the end-of-list
            // intents above do not carry it.
            intent.putIntegerArrayListExtra("synced_sources", mTotalSources);
        }
        startActivity(intent);
        // Finishing removes this screen, so Back does not return to a source already handled.
        finish();
    }

    private boolean shouldScanMusicSources(){
        // The decision comes from the stored synced music accounts, not from mTotalSources.
        return !Preferences.getInstance().getSyncedAccounts().syncedMusicAccountsIsEmpty();
    }

    protected abstract int getSourceIntCode();

}
