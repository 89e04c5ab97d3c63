/*
 * Binds a DateRanged built in the test, with only millis and time zone set, while the default
 * locale is US, then checks the start's weekday, day and month labels and that the end group is
 * gone.
 */
package com.elvavik.library.core.view;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.elvavik.R;
import com.elvavik.library.core.model.DateRanged;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/**
 * The date card shows an event's start as weekday, day and month in the event's own time zone,
 * and keeps the end date hidden on the event path.
 */
@RunWith(RobolectricTestRunner.class)
public class DateCardViewTest {

    /**
     * String forms and display rule are null and isActualRange is false, so the card has only
     * millis and the time zone to go by.
     */
    private static DateRanged event(long startsAt, long endsAt, String timezone) {
        return new DateRanged() {
            @Override public String getStartsAt() { return null; }
            @Override public Long getStartsAtMillis() { return startsAt; }
            @Override public String getEndsAt() { return null; }
            @Override public Long getEndsAtMillis() { return endsAt; }
            @Override public String getTimezone() { return timezone; }
            @Override public String getDatetimeDisplayRule() { return null; }
            @Override public boolean isActualRange() { return false; }
        };
    }

    @Test
    public void showsTheStartInTheEventsTimeZone() {
        Locale locale = Locale.getDefault();
        // The US locale gives the English short names "Sat" and "Mar"; the finally restores it so
        // other tests keep theirs.
        Locale.setDefault(Locale.US);
        try {
            bindAndCheck();
        } finally {
            Locale.setDefault(locale);
        }
    }

    private static void bindAndCheck() {
        DateCardView card = new DateCardView(ApplicationProvider.getApplicationContext());
        // 2026-03-15 02:00 UTC is still Saturday the 14th in New York.
        long start = 1773540000000L;
        // The end is two days after the start, 2 × 86,400,000 ms, so it differs from the start
        // date.
        card.bindDateRanged(event(start, start + 2 * 86_400_000L, "America/New_York"), false);

        assertEquals("Sat", ((TextView) card.findViewById(R.id.startDayOfWeek)).getText().toString());
        assertEquals("14", ((TextView) card.findViewById(R.id.startDayOfMonth)).getText().toString());
        assertEquals("Mar", ((TextView) card.findViewById(R.id.startMonth)).getText().toString());
        // The end group stays hidden even though the end falls on another day.
        assertEquals(View.GONE, card.findViewById(R.id.endDateGroup).getVisibility());
    }
}
