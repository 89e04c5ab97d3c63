/*
 * Shows the settings list inside the fake-toolbar base activity with the real toolbar hidden. When
 * a screen launched from that list finishes with RESULT_OK, individual settings rows are
 * refreshed. The request code of the finished screen selects which adapter positions are redrawn.
 */
package com.elvavik;

import android.content.Intent;
import android.os.Bundle;

import com.elvavik.adapter.FeedSource;
import com.elvavik.base.BaseFragment;
import com.elvavik.base.FakeToolbarActivity;
import com.elvavik.fragment.SettingsFragment;

public class SettingsActivity extends FakeToolbarActivity {

    /**
     * Kept so onActivityResult can reach the adapter; it is set when the base class asks for the
     * content fragment.
     */
    private SettingsFragment settingsFragment;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected BaseFragment createContentFragment() {
        settingsFragment = new SettingsFragment();
        return settingsFragment;
    }

    @Override
    protected FeedSource.ScreenType getScreenType() {
        return FeedSource.ScreenType.SETTINGS;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.settings);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens on cancel or before the fragment's adapter exists. Each request code
        // maps to fixed row positions: code 1 refreshes rows 0 and 1, code 4 rebuilds row 6
        // instead of refreshing it, and codes with no case, such as 2, are ignored. These numbers
        // must follow the adapter's row order.
        if (resultCode == RESULT_OK && settingsFragment.getAdapter() != null) {
            switch (requestCode) {
                case 1:
                    settingsFragment.getAdapter().refreshItem(0);
                    settingsFragment.getAdapter().refreshItem(1);
                    break;
                case 3:
                    settingsFragment.getAdapter().refreshItem(2);
                    break;
                case 4:
                    settingsFragment.getAdapter().rebuildItem(6);
                    break;
                case 5:
                    settingsFragment.getAdapter().refreshItem(7);
                    break;
                case 6:
                    settingsFragment.getAdapter().refreshItem(10);
                    break;
                case 7:
                    settingsFragment.getAdapter().refreshItem(8);
                    break;
                case 8:
                    settingsFragment.getAdapter().refreshItem(20);
                    break;
                case 9:
                    settingsFragment.getAdapter().refreshItem(9);
                    break;
                case 10:
                    settingsFragment.getAdapter().refreshItem(21);
                    break;
                case 14:
                    settingsFragment.getAdapter().refreshItem(19);
                    break;
                case 15:
                    settingsFragment.getAdapter().refreshItem(25);
                    break;
            }
        }
    }
}
