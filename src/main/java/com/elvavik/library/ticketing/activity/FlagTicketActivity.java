/*
 * Activity whose only working part is createIntent, which puts the ticket and event into the
 * intent; its layout id is 0, its setup hooks do nothing, and its screen name and toolbar title
 * are null.
 */
package com.elvavik.library.ticketing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.Ticket;

public class FlagTicketActivity extends BaseActivity {

    @Override
    public int getLayoutResId() {
        return 0;
    }

    public static Intent createIntent(Context context, Ticket ticket, Event event) {
        Intent intent = new Intent(context, FlagTicketActivity.class);
        // Stored under the keys "event" and "ticket"; any code reading them must use the same
        // keys.
        intent.putExtra("event", event);
        intent.putExtra("ticket", ticket);
        return intent;
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {

    }

    @Override
    public void prepareActivity(Bundle savedInstanceState) {

    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public String getToolbarTitle() {
        return null;
    }
}
