/*
 * Opens FlagEventFragment for the EventStub that newIntent stores under the "event" extra, and
 * plays a custom transition when the user backs out.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.FlagEventFragment;
import com.elvavik.object.EventStub;

public class FlagEventActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, EventStub eventStub) {
        Intent intent = new Intent(context, FlagEventActivity.class);
        intent.putExtra("event", eventStub);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        FlagEventFragment fragment = new FlagEventFragment();
        // Without an event it shows a network error and finishes, but it still returns a fragment
        // with no arguments because a fragment must be returned.
        if (getIntent().getParcelableExtra("event") != null) {
            fragment.setArguments(FlagEventFragment.createBundle((EventStub) getIntent().getParcelableExtra("event")));
        } else {
            Toast.makeText(this, R.string.error_network, Toast.LENGTH_SHORT).show();
            finish();
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the override applies to this activity's closing
        // animation.
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }
}
