/*
 * Shows one label and value pair as two text views inflated into this LinearLayout. XML attributes
 * can set the label text and one text color shared by both views, and setters can change the
 * label, value and color later. All constructors lead to the three-argument one, so the views are
 * found before any setter can run.
 */
package com.elvavik.ticketmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.attr.Styleables;

public class PurchaseOfferDetailsRow extends LinearLayout {

    private TextView labelView;
    private TextView valueView;

    public PurchaseOfferDetailsRow(Context context) {
        this(context, null);
    }

    public PurchaseOfferDetailsRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseOfferDetailsRow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs);
    }

    /**
     * Must run before any setter, because it assigns labelView and valueView. Without attrs, as
     * when the row is built in code, the label stays empty and the colors stay as the layout
     * defines them.
     */
    private void initialize(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticket_summary_row, this, true);
        labelView = (TextView) findViewById(R.id.wtsr_label);
        valueView = (TextView) findViewById(R.id.wtsr_value);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.PurchaseDetailsRow);

            // Index 0: label text, index 1: text color
            CharSequence labelText = a.getText(0);
            labelView.setText(labelText);

            // Falls back to black when the color attribute is unset, and applies the same color to
            // both the label and the value.
            int textColor = a.getColor(1, getResources().getColor(android.R.color.black));
            labelView.setTextColor(textColor);
            valueView.setTextColor(textColor);

            // Recycling must follow the last read from the TypedArray.
            a.recycle();
        }
    }

    public void setValue(String value) {
        valueView.setText(value);
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setTextColor(int color) {
        valueView.setTextColor(color);
        labelView.setTextColor(color);
    }
}
