/*
 * Clickable section row with a title and a value, used as a fixed-height list item. The value
 * view's width is set to half the display width at construction, so the value column lines up
 * across sections whatever the text length. Callers fill both texts through the setters and attach
 * their own click listener.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.library.ticketing.R;

public class TicketAreaGroupSection extends RelativeLayout {

    private TextView mTitle;
    private TextView mValue;

    public TicketAreaGroupSection(Context context) {
        this(context, null);
    }

    public TicketAreaGroupSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketAreaGroupSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Takes no attributes; title and value come only through the setters after construction.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticket_area_section, this, true);

        int minHeight = (int) getResources().getDimension(R.dimen.ticket_filter_section_height);
        setMinimumHeight(minHeight);
        setBackground(getResources().getDrawable(R.drawable.clickable_listitem));
        int padding = (int) getResources().getDimension(R.dimen.ticket_filter_padding);
        setPadding(padding, padding, padding, padding);

        mTitle = (TextView) findViewById(R.id.wtcs_title);
        mValue = (TextView) findViewById(R.id.wtcs_value);
        // The width is in pixels: a display 1080px wide gives the value 540px. It uses the whole
        // display width, not the parent's width, so padding and margins are not subtracted.
        mValue.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 2;
        // Changing the layout params object in place does not trigger a layout pass by itself, so
        // one is requested.
        mValue.requestLayout();
        // No click listener is set here; a caller must add one for taps to do anything.
        setClickable(true);
    }

    public void setTitle(String titleText) {
        mTitle.setText(titleText);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
