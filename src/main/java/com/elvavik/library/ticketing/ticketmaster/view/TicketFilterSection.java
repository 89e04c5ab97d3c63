/*
 * Section row pairing a title with a Spinner whose width is half the display width. A caller first
 * loads the list of choices, optionally with a starting selection; that call also makes a tap
 * anywhere on the row open the spinner's dropdown. The selected position is read back with
 * getSelectedIndex, reset to the first entry, or observed through a listener forwarded to the
 * spinner. The list passed in is held in mValues and handed to the adapter.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.elvavik.library.ticketing.R;

import java.util.ArrayList;

public class TicketFilterSection extends RelativeLayout {

    private TextView mTitle;
    private Spinner mSpinner;
    private ArrayList<String> mValues;

    public TicketFilterSection(Context context) {
        this(context, null);
    }

    public TicketFilterSection(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketFilterSection(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticket_chooser_section, this, true);

        int minHeight = (int) getResources().getDimension(R.dimen.ticket_filter_section_height);
        setMinimumHeight(minHeight);
        setBackground(getResources().getDrawable(R.drawable.clickable_listitem));
        int padding = (int) getResources().getDimension(R.dimen.ticket_filter_padding);
        setPadding(padding, padding, padding, padding);

        mTitle = (TextView) findViewById(R.id.wtcs_title);
        mSpinner = (Spinner) findViewById(R.id.wtcs_spinner);
        // The pixel width is half the full display width; for a 1440px display the spinner gets
        // 720px.
        mSpinner.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels / 2;
        mSpinner.requestLayout();
        setClickable(true);
    }

    /**
     * Returns the spinner's selected position, which is AdapterView.INVALID_POSITION (-1) before
     * any adapter with items is loaded.
     */
    public int getSelectedIndex() {
        return mSpinner.getSelectedItemPosition();
    }

    /**
     * Loads the list and selects the first entry.
     */
    public void loadSpinner(ArrayList<String> elements) {
        loadSpinner(elements, 0);
    }

    public void loadSpinner(ArrayList<String> elements, int selectionIndex) {
        mValues = elements;
        // The collapsed spinner shows items with the custom filter item layout, while the open
        // dropdown uses the platform's simple dropdown item layout.
        ArrayAdapter<String> sectionRowAdapter = new ArrayAdapter<>(getContext(), R.layout.ticket_filter_spinner_item, mValues);
        sectionRowAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSpinner.setAdapter(sectionRowAdapter);
        // The index must fall inside the list; for a three-item list, valid indices are 0 to 2.
        mSpinner.setSelection(selectionIndex);

        // The row-wide click listener is only attached here, so before the first load, taps on the
        // row do not open the spinner. Each later load replaces the listener with an equivalent
        // one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mSpinner != null) {
                    mSpinner.performClick();
                }

            }
        });
    }

    /**
     * Returns to the first entry; it assumes a list has already been loaded.
     */
    public void resetSelection() {
        mSpinner.setSelection(0);
    }

    public void setSpinnerItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        mSpinner.setOnItemSelectedListener(listener);
    }

    public void setTitle(String titleText) {
        mTitle.setText(titleText);
    }
}
