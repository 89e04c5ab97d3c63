/*
 * Opens FlagFeedItemFragment for the feed activity id that newIntent puts in the intent, and plays
 * the expand and slide transition on back.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.FlagFeedItemFragment;

public class FlagFeedItemActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, int activityId) {
        Intent intent = new Intent(context, FlagFeedItemActivity.class);
        intent.putExtra("activity_id", activityId);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        FlagFeedItemFragment fragment = new FlagFeedItemFragment();
        // A launch without the "activity_id" extra reaches createBundle as -1.
        fragment.setArguments(FlagFeedItemFragment.createBundle(getIntent().getIntExtra("activity_id", -1)));
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }
}
