/*
 * Fixed-height section row that shows a ticket quantity as text. The number is written with
 * setQuantity and read back by parsing the text, so the TextView holds the only copy of the value.
 * getQuantityView gives callers the TextView itself for any further wiring.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.library.ticketing.R;

public class TicketQuantitySection extends RelativeLayout {

    private TextView mQuantity;

    public TicketQuantitySection(Context context) {
        this(context, null);
    }

    public TicketQuantitySection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketQuantitySection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticket_quantity_selection, this, true);

        int minHeight = (int) getResources().getDimension(R.dimen.ticket_filter_section_height);
        setMinimumHeight(minHeight);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_listitem));
        int padding = (int) getResources().getDimension(R.dimen.ticket_filter_padding);
        setPadding(padding, padding, padding, padding);

        // The view has no separate quantity field; the displayed text is the stored state.
        mQuantity = (TextView) findViewById(R.id.wtcs_quantity);
    }

    /**
     * Parses the shown text, so setQuantity(4) writes "4" and this returns 4. If the text is not a
     * decimal integer, such as an empty string, Integer.valueOf throws NumberFormatException.
     */
    public int getQuantity() {
        return Integer.valueOf(mQuantity.getText().toString());
    }

    /**
     * Anything a caller writes to this view directly is what getQuantity will later parse.
     */
    public TextView getQuantityView() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        mQuantity.setText(String.valueOf(quantity));
    }
}
