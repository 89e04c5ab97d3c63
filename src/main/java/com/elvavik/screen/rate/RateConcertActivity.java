/*
 * Runs the rating screen as its own activity. createIntent stores the event id, stub and rating as
 * extras, and getFragment reads them back under the same keys to build a RateConcertFragment.
 */
package com.elvavik.screen.rate;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.IntentCompat;

import com.elvavik.library.core.base.BaseFragmentActivity;
import com.elvavik.library.core.model.EventStub;

import unnamed.ScreenTrackingFragment;

public class RateConcertActivity extends BaseFragmentActivity {

    public static Intent createIntent(Context context, int eventId, EventStub eventStub, float rating) {
        Intent i = new Intent(context, RateConcertActivity.class);
        i.putExtra("event_id", eventId);
        i.putExtra("rating", rating);
        i.putExtra("event", eventStub);
        return i;
    }

    @Override
    public ScreenTrackingFragment getFragment() {
        Intent intent = getIntent();
        int eventId = intent.getIntExtra("event_id", 0);
        float rating = intent.getFloatExtra("rating", 0);
        // The listener ignores its result flag, so both a successful post and an early abort for
        // missing event data close the activity.
        return RateConcertFragment.create(eventId, IntentCompat.getParcelableExtra(intent, "event", EventStub.class), rating,
            (result) -> {
                finish();
            });
    }
}
