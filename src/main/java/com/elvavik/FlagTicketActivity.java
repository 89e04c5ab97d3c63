/*
 * newIntent stores a Ticket and an Event under "ticket" and "event", yet createFragment builds
 * FlagTicketFragment without arguments, and this activity itself never reads those extras. Back
 * plays the shared flag-screen transition.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.FlagTicketFragment;
import com.elvavik.object.Event;
import com.elvavik.object.Ticket;

public class FlagTicketActivity extends SingleFragmentActivity {

    public static Intent newIntent(Context context, Ticket ticket, Event event) {
        Intent intent = new Intent(context, FlagTicketActivity.class);
        intent.putExtra("event", event);
        intent.putExtra("ticket", ticket);
        return intent;
    }

    @Override
    protected BaseFragment2 createFragment() {
        return new FlagTicketFragment();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.expand_into_foreground, R.anim.slide_from_top);
    }

}
