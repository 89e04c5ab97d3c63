/*
 * Opens the first step of reporting a problem with an event. createIntent stores the EventStub
 * under "event", and getFragment reads it back with a typed lookup to build the FlagEventFragment
 * that this activity hosts.
 */
package com.elvavik.screen.flag_event;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.IntentCompat;

import com.elvavik.library.core.base.BaseFragmentActivity;
import com.elvavik.library.core.model.EventStub;

import unnamed.ScreenTrackingFragment;

public class FlagEventActivity extends BaseFragmentActivity
{

    /**
     * The "event" key must match what getFragment reads below.
     */
    public static Intent createIntent(Context context, EventStub eventStub)
    {
        Intent intent = new Intent(context, FlagEventActivity.class);
        intent.putExtra("event", eventStub);
        return intent;
    }

    @Override
    public ScreenTrackingFragment getFragment()
    {
        EventStub eventStub = IntentCompat.getParcelableExtra(getIntent(), "event", EventStub.class);
        return FlagEventFragment.create(eventStub);
    }
}
