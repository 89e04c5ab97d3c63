/*
 * Lists ticket concierge options through an adapter and logs analytics when the user toggles one.
 * A menu item acts as a hidden switch: several quick taps in a row flip a debug mode that is
 * stored in preferences. The new state is pushed through the debugEnabled LiveData, whose observer
 * hands it to the adapter. The time of each tap is also kept in preferences, so the tap timing
 * carries over between instances of the screen.
 */
package com.elvavik.activity.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;

import unnamed.AnalyticsEvents;
import unnamed.TicketConciergeAdapter;

public class TicketConciergeSyncActivity extends BaseActivity implements TicketConciergeAdapter.Listener
{
    public TicketConciergeAdapter adapter;

    /**
     * Counts consecutive quick taps in this instance only; a slow tap resets it to 0.
     */
    public int tapCount = 0;
    public MutableLiveData<Boolean> debugEnabled = new MutableLiveData<>(false);

    @Override
    public void prepareActivity(Bundle savedInstanceState)
    {
    }

    @Override
    public int getLayoutResId()
    {
        return R.layout.activity_calendar;
    }

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        RecyclerView recyclerView = findViewById(R.id.ac_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is assigned inline so setListener on the next line has it.
        recyclerView.setAdapter(adapter = new TicketConciergeAdapter());
        adapter.setListener(this);

        // Pushes each debug state change to the adapter. The value starts false rather than being
        // read from the concierge's preferences.
        debugEnabled.observe(this, b -> {
            adapter.setDebugMode(b);
        });
    }

    @Override
    public void onConciergeToggled(String ticketConciergeExperience, boolean enabled)
    {
        mAnalyticsHelper.logEvent(AnalyticsEvents.TicketConciergeEvents.ticketConciergeToggle(ticketConciergeExperience, enabled));

        // The toggle event is always logged; the extra action is tracked only when going RSVPs are
        // not being added to the calendar.
        if (!AppPreferences.peekInstance().shouldAddGoingRsvpsToCal())
        {
            mAnalyticsHelper.trackAction("Button Click", "TICKET_CONCIERGE");
        }
    }

    @Override
    public int getMenuResId()
    {
        return R.menu.ticket_menu;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == R.id.NO_DEBUG) {
            long tapTime = System.currentTimeMillis();

            // The last tap time is kept in the concierge's preferences, so a tap is measured against the
            // previous tap even across screen instances.
            long tapDiff = tapTime - unnamed.AppPreferences.Companion.requireInstance().getDebugModeTickCount();

            // Example: a tap 3 s or more after the previous one resets the count to 0; three more
            // taps, each under 3000 ms apart, raise it to 3 and flip the mode. The count is not
            // reset after a flip, so each further quick tap flips it again.
            if (tapDiff < 3000)
            {
                tapCount++;
            }
            else
            {
                tapCount = 0;
            }

            // Stored on every tap, so each gap is measured from the previous tap, not from the
            // first one in the run.
            unnamed.AppPreferences.Companion.requireInstance().setDebugModeTickCount(tapTime);

            if (tapCount > 2 ) {
                boolean enabled = unnamed.AppPreferences.Companion.requireInstance().isDebugModeEnable();
                unnamed.AppPreferences.Companion.requireInstance().setDebugModeEnable(!enabled);
                // setValue notifies the observer set up in initLayout, which passes the new state
                // to the adapter.
                debugEnabled.setValue(!enabled);
            }
            return true;
        }
        // Any other menu item falls through to the base handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName()
    {
        return "Ticket Concierge";
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.ticket_concierge_text);
    }

}
