/*
 * Opens FlagEventDetailsFragment for an EventStub and an int flag type, both carried by the intent
 * that newIntent builds, and uses the same back transition as the other flag screens.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.FlagEventDetailsFragment;
import com.elvavik.object.EventStub;

public class FlagEventDetailsActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, EventStub event, int id) {
        Intent intent = new Intent(context, FlagEventDetailsActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("flag_event_type", id);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        FlagEventDetailsFragment fragment = new FlagEventDetailsFragment();
        // There is no null check here: a missing event passes null to createBundle, and a missing
        // type arrives as -1.
        fragment.setArguments(FlagEventDetailsFragment.createBundle((EventStub) getIntent().getParcelableExtra("event"), getIntent().getIntExtra("flag_event_type", -1)));
        return fragment;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }
}
