/*
 * Builds the dialog but does not show it; the caller must call show(). create seeds two
 * NumberPickers from the entered text or from today, and only the OK button hands the picked
 * values to the listener.
 */
package com.elvavik.library.ticketing.util;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/**
 * The dialog in which the user picks a card's expiration month and year (this year and the next
 * 20), starting at the value already entered ("MM/YY") or at this month.
 */
public final class ExpirationDatePicker {

    public interface OnExpirationSetListener {
        void onExpirationSet(int month, int year);
    }

    private ExpirationDatePicker() {
    }

    public static AlertDialog create(Context context, String current, OnExpirationSetListener listener) {
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 makes the default month fall in the picker's 1
        // to 12 range.
        int month = now.get(Calendar.MONTH) + 1;
        int year = thisYear;
        // Only text such as "7/26" or "07/26" is parsed; any other form, such as a four-digit
        // year, keeps today's month and year.
        if (current != null && current.matches("\\d{1,2}/\\d{2}")) {
            String[] parts = current.split("/");
            // Both parts are clamped so setValue never falls outside the pickers' ranges: month 0
            // becomes 1, month 13 becomes 12, a past year becomes this year, and a year beyond
            // thisYear + 20 becomes that limit.
            month = Math.max(1, Math.min(12, Integer.parseInt(parts[0])));
            // The two digits are read as 2000 + YY, so "09/31" gives 2031.
            year = Math.max(thisYear, Math.min(thisYear + 20, 2000 + Integer.parseInt(parts[1])));
        }

        NumberPicker monthPicker = new NumberPicker(context);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        monthPicker.setValue(month);
        NumberPicker yearPicker = new NumberPicker(context);
        yearPicker.setMinValue(thisYear);
        yearPicker.setMaxValue(thisYear + 20);
        yearPicker.setValue(year);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.addView(monthPicker);
        layout.addView(yearPicker);

        // The listener gets the full four-digit year, not YY, and Cancel has no listener, so it
        // only dismisses the dialog.
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        listener.onExpirationSet(monthPicker.getValue(), yearPicker.getValue()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
