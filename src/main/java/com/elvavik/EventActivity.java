/*
 * Single-fragment screen that shows an EventFragment, with a static factory that builds its launch
 * intent from an event id and an optional EventStub.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.EventFragment;
import com.elvavik.object.EventStub;
import com.elvavik.util.Logger;

public class EventActivity extends SingleFragmentActivity {

    /**
     * The id goes under "event_id" and the stub under "event"; a null stub is still put but skips
     * the logging.
     */
    public static Intent createIntent(Context packageContext, int eventId, EventStub eventStub) {

        Intent intent = new Intent(packageContext, EventActivity.class);
        intent.putExtra("event_id", eventId);
        intent.putExtra("event", eventStub);

        if (eventStub != null)
            Logger.logValues("Event Stub", eventStub.getArtistName(), eventStub.getArtistId(),
                    eventStub.getVenueName(), eventStub.getVenueId());

        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        return new EventFragment();
    }

    @Override
    protected int[] getCredentialFlags() {
        // Passes the parent's flags and the backup_credentials_flags array resource to a_2.a and
        // returns its result.
        return org.a.a.c.a_2.a(super.getCredentialFlags(), getResources().getIntArray(R.array.backup_credentials_flags));
    }

}
