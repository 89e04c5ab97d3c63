/*
 * Hosts the install-flow music scan. A MusicScanner is created and prepared in onPrepareContent,
 * then initViews asks it to set up its views with the white colour resource, so scanner must
 * already exist when initViews runs.
 */
package com.elvavik;

import android.os.Bundle;

import com.elvavik.base.BaseActivity2;
import com.elvavik.util.MusicScanner;

public class InstallFlowMusicScanActivity extends BaseActivity2 {

    private MusicScanner scanner;

    @Override
    protected String getScreenName() {
        return "Scan Music Install Flow Screen";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_music_scan;
    }

    @Override
    protected void onPrepareContent(Bundle savedInstanceState) {
        scanner = new MusicScanner(this);
        scanner.prepare();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        scanner.initViews(R.color.white);
    }

}
