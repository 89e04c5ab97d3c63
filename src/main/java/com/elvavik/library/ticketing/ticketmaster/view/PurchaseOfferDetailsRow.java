/*
 * Custom row view that shows a label and a value side by side in a horizontal LinearLayout,
 * inflated from a shared row layout. The label text and a single text color shared by both views
 * can come from XML attributes. Callers can change the value, label and color at runtime through
 * the setters.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.library.ticketing.R;

public class PurchaseOfferDetailsRow extends LinearLayout {

    private TextView mLabel;
    private TextView mValue;

    /**
     * The one- and two-argument constructors pass a null attribute set and a zero default style
     * down, so init runs exactly once whichever constructor inflates the view.
     */
    public PurchaseOfferDetailsRow(Context context) {
        this(context, null);
    }

    public PurchaseOfferDetailsRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseOfferDetailsRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticket_summary_row, this, true);

        mLabel = (TextView) findViewById(R.id.wtsr_label);
        mValue = (TextView) findViewById(R.id.wtsr_value);

        // With no attributes, as from the one-argument constructor, the label text and colors are
        // left as the inflated layout sets them.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PurchaseDetailsRow);

            CharSequence labelValue = a.getText(R.styleable.PurchaseDetailsRow_label);
            mLabel.setText(labelValue);

            // The same color goes to both label and value; it falls back to the high-contrast text
            // color when the attribute is absent.
            int textColor = a.getColor(R.styleable.PurchaseDetailsRow_textColor, getResources().getColor(R.color.high_contrast_text_color));
            mLabel.setTextColor(textColor);
            mValue.setTextColor(textColor);

            // The TypedArray must be recycled once the attributes are read.
            a.recycle();
        }
    }

    public void setLabel(String labelValue) {
        mLabel.setText(labelValue);
    }

    /**
     * Keeps label and value in one color, matching what the XML textColor attribute does.
     */
    public void setTextColor(int textColor) {
        mValue.setTextColor(textColor);
        mLabel.setTextColor(textColor);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
