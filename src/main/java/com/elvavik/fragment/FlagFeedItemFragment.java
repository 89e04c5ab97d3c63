/*
 * Shows the first step of reporting an activity-feed item. The feed id arrives through the bundle
 * built by createBundle and is read in prepareFragment, and initLayout wires four issue rows to
 * this fragment's click handler. A click records an analytics event and maps the row to an issue
 * code (20, 21, 22 or 24). launchNextStep then opens the details activity with the feed id and
 * that code. The toolbar shows a close icon and the screen is not top level.
 */
package com.elvavik.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.b.h;
import android.view.View;
import android.widget.Toast;

import com.elvavik.FlagFeedItemDetailsActivity;
import com.elvavik.R;
import com.elvavik.base.BaseFragment2;

public class FlagFeedItemFragment extends BaseFragment2 implements View.OnClickListener {

    private int mFeedId;

    /**
     * prepareFragment reads the id back under the same "activity_id" key, and a bundle without
     * that key yields 0, which prepareFragment treats as invalid.
     */
    public static Bundle createBundle(int feedId) {
        Bundle args = new Bundle();
        args.putInt("activity_id", feedId);

        return args;
    }

    @Override
    protected String getToolbarTitle() {
        return mActivity.getString(R.string.report_issue);
    }

    @Override
    public boolean isTopLevel() {
        return false;
    }

    @Override
    protected int getHomeAsUpIndicator() {
        return R.drawable.ic_close_white_24dp;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_flag_feed_item;
    }

    @Override
    protected void prepareFragment(Bundle savedInstanceState) {
        mFeedId = getArguments().getInt("activity_id");

        // Ids of zero or below count as invalid, including the 0 that getInt returns for a missing
        // key. The error toast and the back navigation happen only while the fragment is visible;
        // otherwise mFeedId simply keeps the value read.
        if (mFeedId <= 0 && isVisible()) {
            Toast.makeText(mActivity, getString(R.string.unfortunately_an_error_has_occurred), Toast.LENGTH_SHORT).show();
            mActivity.onBackPressed();
        }
    }

    @Override
    protected String getScreenName() {
        return "Report Activity Feed Screen";
    }

    @Override
    protected void initLayout(Bundle savedInstanceState) {
        View notInteresting = mRoot.findViewById(R.id.fffi_not_interesting);
        View abusiveOrOffensive = mRoot.findViewById(R.id.fffi_offensive);
        View incorrectInfo = mRoot.findViewById(R.id.fffi_incorrect_info);
        View other = mRoot.findViewById(R.id.fffi_other);

        notInteresting.setOnClickListener(this);
        abusiveOrOffensive.setOnClickListener(this);
        incorrectInfo.setOnClickListener(this);
        other.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A view id that matches none of the four rows does nothing. The codes skip 23, so the
        // Other row sends 24.
        switch (v.getId()) {
            case R.id.fffi_not_interesting:
                mAnalyticsHelper.trackEvent("List Item Click", "Annoying or not interesting");
                launchNextStep(20);
                break;
            case R.id.fffi_offensive:
                mAnalyticsHelper.trackEvent("List Item Click", "Abusive or offensive");
                launchNextStep(21);
                break;
            case R.id.fffi_incorrect_info:
                mAnalyticsHelper.trackEvent("List Item Click", "Incorrect information");
                launchNextStep(22);
                break;
            case R.id.fffi_other:
                mAnalyticsHelper.trackEvent("List Item Click", "Other kind of issue");
                launchNextStep(24);
                break;
        }
    }

    /**
     * Starts the details screen with a custom enter/exit animation pair and then finishes the host
     * activity, so going back from the details screen does not return to this list.
     */
    private void launchNextStep(int selectedIssue) {
        Intent intent = FlagFeedItemDetailsActivity.createIntent(mActivity, mFeedId, selectedIssue);
        Bundle options = h.a(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).a();
        mActivity.startActivity(intent, options);
        mActivity.finish();
    }
}
