/*
 * Opens the details step of an event report. createIntent packs the event and a problem type code,
 * and getFragment unpacks both into a FlagEventDetailsFragment.
 */
package com.elvavik.screen.flag_event;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.IntentCompat;

import com.elvavik.library.core.base.BaseFragmentActivity;
import com.elvavik.library.core.model.EventStub;

import unnamed.ScreenTrackingFragment;

public class FlagEventDetailsActivity extends BaseFragmentActivity
{
    public static Intent createIntent(Context context, EventStub eventStub, int type)
    {
        Intent intent = new Intent(context, FlagEventDetailsActivity.class);
        intent.putExtra("event", eventStub);
        intent.putExtra("flag_event_type", type);
        return intent;
    }

    @Override
    public ScreenTrackingFragment getFragment()
    {
        // A missing type extra yields -1, which the fragment treats like any unknown code, as
        // "other problem".
        return FlagEventDetailsFragment.create(IntentCompat.getParcelableExtra(getIntent(), "event", EventStub.class), getIntent().getIntExtra("flag_event_type", -1));
    }
}
