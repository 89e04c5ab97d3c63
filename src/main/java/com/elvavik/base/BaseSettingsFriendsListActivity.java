/*
 * Base activity for a friends-list settings step. initLayout binds the list, the select-all and
 * continue buttons and the spinner, hides the continue button and shows the subclass's subtitle. A
 * skip item from the skip menu logs the click and advances through the subclass's nextStep.
 */
package com.elvavik.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elvavik.R;

public abstract class BaseSettingsFriendsListActivity extends BaseActivity
{
    protected RecyclerView mRecyclerView;
    protected TextView mSubtitle;
    protected Button mSelectAllButton;
    protected Button mContinue;
    protected ProgressBar mProgressBar;

    @Override
    protected int getLayoutResId()
    {
        return R.layout.activity_settings_add_friends;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initLayout(Bundle savedInstanceState)
    {
        mRecyclerView = (RecyclerView) findViewById(R.id.as_af_recycler_view);
        mSelectAllButton = (Button) findViewById(R.id.as_af_select_all_button);
        mSubtitle = (TextView) findViewById(R.id.as_af_subtitle);
        mContinue = (Button) findViewById(R.id.as_af_continue_button);
        mProgressBar = (ProgressBar) findViewById(R.id.as_af_loading_spinner);
        // Continue starts hidden, and subclasses decide when to show it.
        mContinue.setVisibility(View.GONE);
        // setSubtitle is called for its return value, which is the text shown under the title.
        mSubtitle.setText(setSubtitle());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // After nextStep runs, the skip item still passes to the base handler, whose result is
        // returned.
        if (item.getItemId() == R.id.skip)
        {
            mAnalyticsHelper.trackButtonClick("Skip");
            nextStep();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.skip_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    protected abstract void nextStep();

    protected abstract String setSubtitle();
}
