/*
 * Minimal activity that only supplies the activity_test layout; it reads no extras, sets up no
 * views and returns null for both the analytics name and the toolbar title.
 */
package com.elvavik.ticketmaster.activity;

import android.os.Bundle;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;

public class TestActivity extends BaseActivity {
    @Override
    protected String getAnalyticsScreenName() {
        return null;
    }

    @Override
    protected String getToolbarTitle() {
        return null;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_test;
    }

    @Override
    protected void readIntentExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void setUpViews(Bundle savedInstanceState) {

    }
}
