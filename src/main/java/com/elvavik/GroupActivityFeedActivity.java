/*
 * Opens GroupActivityFeedFragment for one ActivityFeedGroup plus the position of the group and of
 * the event inside it, all carried as intent extras. When the group is missing, it shows an error
 * and backs out.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.GroupActivityFeedFragment;
import com.elvavik.object.ActivityFeedGroup;

public class GroupActivityFeedActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, ActivityFeedGroup group, int groupIndex, int eventIndex) {
        // The short form fills in the aggregation type with the fixed value 984.
        return newIntent(context, group, groupIndex, eventIndex, 984);
    }

    public static Intent newIntent(Context context, ActivityFeedGroup group, int groupIndex, int eventIndex, int aggregationType) {
        Intent intent = new Intent(context, GroupActivityFeedActivity.class);
        // "index" holds eventIndex and "index_of_group" holds groupIndex, so createInstance
        // receives the event index before the group index.
        intent.putExtra("index", eventIndex);
        intent.putExtra("index_of_group", groupIndex);
        intent.putExtra("activity_feed_group", group);
        intent.putExtra("aggregation", aggregationType);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        ActivityFeedGroup group = getIntent().getParcelableExtra("activity_feed_group");
        GroupActivityFeedFragment fragment;
        if (group != null) {
            fragment = GroupActivityFeedFragment.createInstance(group, getIntent().getIntExtra("index", 0), getIntent().getIntExtra("index_of_group", 0), getIntent().getIntExtra("aggregation", -1));
        } else {
            Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            // When the group is missing, it backs out after the toast but still returns an empty
            // fragment, since a fragment must be returned.
            onBackPressed();
            fragment = new GroupActivityFeedFragment();
        }
        return fragment;
    }
}
