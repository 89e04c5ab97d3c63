/*
 * Base screen for settings friend lists: it supplies the shared layout, binds its views once in
 * initLayout, and leaves the title text and the skip action to subclasses through getTitleText and
 * onSkip. Skipping is offered from the options menu, with an analytics event logged before onSkip
 * runs.
 */
package com.elvavik.library.core;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;

import unnamed.ArtistViewIds;
import unnamed.ItemLayouts;
import unnamed.MenuResources;

public abstract class BaseSettingsFriendsListActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public Button doneButton;
    public TextView titleView;
    public Button skipButton;
    public ProgressBar progressBar;
    public Button selectAllButton;

    @Override
    public int getLayoutResId() {
        return ItemLayouts.settings_friends_list;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        recyclerView = findViewById(ArtistViewIds.recycler_view);
        doneButton = findViewById(ArtistViewIds.done_button);
        titleView = findViewById(ArtistViewIds.title);
        skipButton = findViewById(ArtistViewIds.skip_button);
        progressBar = findViewById(ArtistViewIds.progress_bar);
        selectAllButton = findViewById(ArtistViewIds.select_all_button);

        // The skip button inside the layout is hidden because skipping is reached through the
        // options menu item instead.
        skipButton.setVisibility(View.GONE);
        titleView.setText(getTitleText());
    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.skip_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == ArtistViewIds.action_skip) {
            mAnalyticsHelper.trackEvent("Button Click", "Skip");
            onSkip();
        }
        // Super still runs after onSkip, so the base class's handling and return value are kept
        // for the skip item too.
        return super.onOptionsItemSelected(item);
    }

    public abstract String getTitleText();
    public abstract void onSkip();

}
