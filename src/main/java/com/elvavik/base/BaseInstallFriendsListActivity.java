/*
 * Base screen for an install-flow step that shows a list of friends, with subclasses supplying the
 * title text, subtitle text and what happens when the step ends. initLayout binds the views, puts
 * the subclass text into the title and subtitle, and sets a starting state in which continue, skip
 * and the break line are hidden. The skip button and the skip menu item both end in nextStep(),
 * but only the button logs an analytics event first.
 */
package com.elvavik.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;

public abstract class BaseInstallFriendsListActivity extends BaseInstallActivity {

    /**
     * Assigned in initLayout and null before it runs; this class attaches no adapter to
     * mRecyclerView.
     */
    protected Button mContinueButton;
    protected Button mSkipButton;
    protected Button mSelectAllButton;
    protected TextView mTitle;
    protected TextView mSubtitle;
    protected RecyclerView mRecyclerView;
    protected ProgressBar mSpinner;
    protected View mBreakLine;

    /**
     * Despite the "set" names, these only return text, which initLayout puts into the title and
     * subtitle views.
     */
    protected abstract String setFriendListTitle();
    protected abstract String setFriendListSubtitle();


    /**
     * Reached from both the skip button and the skip menu item, so the subclass alone decides
     * where the flow goes next.
     */
    protected abstract void nextStep();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_install_flow_add_friends;
    }

    @Override
    protected void prepareActivity(Bundle savedInstanceState) {

    }

    @Override
    protected int[] buildFlags() {
        return super.buildFlags();
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {

        mContinueButton = (Button) findViewById(R.id.aif_af_continue_button);
        mSkipButton = (Button) findViewById(R.id.aif_af_skip_button);
        mSelectAllButton = (Button)findViewById(R.id.aif_af_select_all_button);
        mSubtitle = (TextView) findViewById(R.id.aif_af_subtitle);
        mTitle = (TextView) findViewById(R.id.aif_af_title);
        mSpinner = (ProgressBar) findViewById(R.id.aif_af_loading_spinner);
        mBreakLine = findViewById(R.id.breakline);


        // The bottom margin comes from getBottomMargin(), and the changed params are set back on
        // the button afterwards so the layout applies them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mContinueButton.getLayoutParams();
        params.bottomMargin = getBottomMargin();
        // INVISIBLE keeps the skip button and break line in the layout, while GONE removes the
        // continue button entirely; a subclass must make them visible itself.
        mSkipButton.setVisibility(View.INVISIBLE);
        mBreakLine.setVisibility(View.INVISIBLE);
        mContinueButton.setVisibility(View.GONE);
        mContinueButton.setLayoutParams(params);

        mTitle.setText(setFriendListTitle());
        mSubtitle.setText(setFriendListSubtitle());
        mRecyclerView = (RecyclerView) findViewById(R.id.aif_af_recycler_view);

        mSkipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skip();
            }
        });
    }




    private void skip(){
        // The "Skip" click is tracked only on this button path, not on the menu item path.
        mAnalyticsHelper.trackButtonClick("Skip");
        nextStep();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.skip) {
            nextStep();
        }
        // The menu item is still passed to super, so the return value comes from the base
        // implementation even after nextStep() has run.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.skip_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


}
