/*
 * Starts a music scan as soon as the screen is built. readIntentExtras creates and initialises the
 * scanner, and initViews starts it, so startScan relies on init having run first. A "Start"
 * analytics event is logged just before the scan begins.
 */
package com.elvavik;

import android.os.Bundle;

import com.elvavik.c.BaseActivity;
import com.elvavik.r.MusicScanner;

public class MusicScanActivity extends BaseActivity
{
    private MusicScanner musicScanner;

    @Override
    protected String getScreenName()
    {
        return "Rescan Music Screen";
    }

    @Override
    protected String getToolbarTitle()
    {
        return getString(R.string.scan_music);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_scan_music;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState)
    {
        musicScanner = new MusicScanner(MusicScanActivity.this);
        musicScanner.init();
    }

    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        analytics.trackEvent("Start");
        musicScanner.startScan();
    }
}
