/*
 * Opens FlagFeedItemDetailsFragment for a feed activity id and a flag type, both passed by
 * newIntent as int extras, with the same back transition as the other flag screens.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.FlagFeedItemDetailsFragment;

public class FlagFeedItemDetailsActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, int activityId, int id) {
        Intent intent = new Intent(context, FlagFeedItemDetailsActivity.class);
        intent.putExtra("activity_id", activityId);
        intent.putExtra("flag_feed_item_type", id);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        FlagFeedItemDetailsFragment fragment = new FlagFeedItemDetailsFragment();
        // Either extra that is missing is passed to createBundle as -1.
        fragment.setArguments(FlagFeedItemDetailsFragment.createBundle(getIntent().getIntExtra("activity_id", -1), getIntent().getIntExtra("flag_feed_item_type", -1)));
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }
}
