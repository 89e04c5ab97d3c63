/*
 * Builds a dialog whose number picker offers only the values of a stepped quantity range and
 * reports the chosen value, not its index. The picker's positions 0 to size-1 map one-to-one onto
 * the range list, which the displayed strings mirror, and the default quantity is snapped to the
 * nearest stepped value before it is selected.
 */
package com.elvavik.library.ticketing.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.elvavik.library.ticketing.R;
import com.elvavik.library.ticketing.ticketmaster.util.SteppedRangeFitter;

import java.util.ArrayList;
import java.util.List;

import unnamed.OnValueChangedListener;

import unnamed.Log2;

public class TicketQuantityDialogHelper {

    public static AlertDialog createBuilder(Context context, SteppedRangeFitter steppedRangeFitter, int defaultValue, final OnValueChangedListener callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.select_num_tickets);
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_number_picker, null);
        final NumberPicker numberInputPicker = content.findViewById(R.id.dnp_picker);
        // Blocks focus on the picker's inner text field so no keyboard opens and values can only
        // be scrolled to.
        numberInputPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        final List<Integer> range = steppedRangeFitter.getSteppedRange();

        List<String> displayStrings = new ArrayList<>();
        for (Integer integer : range) {
            displayStrings.add(integer.toString());
        }

        // One label per index, so the picker's bounds run from 0 to size-1.
        numberInputPicker.setDisplayedValues(displayStrings.toArray(new String[]{}));
        numberInputPicker.setMinValue(0);
        numberInputPicker.setMaxValue(range.size() - 1);

        numberInputPicker.setValue(steppedRangeFitter.getSteppedRangeIndexOf(steppedRangeFitter.getClosestValueRound(defaultValue)));

        builder.setView(content);

        // On OK the index is mapped back through the same list: with a range of 2, 4, 6, index 1
        // reports 4. Dismissing the dialog reports nothing.
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Log2.logDebug("picker count", numberInputPicker.getValue());
            if (callback != null) {
                callback.onChanged(range.get(numberInputPicker.getValue()));
            }
        });

        return builder.create();
    }

}
