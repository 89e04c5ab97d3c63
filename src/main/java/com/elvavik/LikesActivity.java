/*
 * Hosts LikesFragment for one activity item, whose ID arrives as the "activity_id" Intent extra.
 * createIntent builds that Intent.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.LikesFragment;

public class LikesActivity extends SingleFragmentActivity {

    @Override
    protected BaseFragment2 createFragment() {
        BaseFragment2 fragment = new LikesFragment();
        // Only positive IDs are accepted. The default -1 and 0 both lead to an error toast and
        // finish, and the fragment is still returned without arguments.
        if (getIntent() != null && getIntent().getIntExtra("activity_id", -1) > 0) {
            fragment.setArguments(LikesFragment.createBundle(getIntent().getIntExtra("activity_id",-1)));
        } else {
            Toast.makeText(this, R.string.unfortunately_an_error_has_occurred, Toast.LENGTH_SHORT).show();
            finish();
        }
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_single_fragment;
    }

    public static Intent createIntent(Context context, int activityId) {
        Intent intent = new Intent(context, LikesActivity.class);
        intent.putExtra("activity_id", activityId);
        return intent;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the screen's own exit animation after the default back handling.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }
}
