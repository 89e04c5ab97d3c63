/*
 * Receipt-style row that shows a label and a value inside a RelativeLayout with a list-item
 * background, padding, elevation and a minimum height taken from dimension resources. XML
 * attributes on the PurchaseDetailsRow styleable can set the label text, a font family and a color
 * for the value only. When a font family is given, the label is drawn bold and the value normal in
 * that family. Without one, only the label switches to a bold light font, and the value keeps the
 * typeface from the layout.
 */
package com.elvavik.library.ticketing.ticketmaster.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.library.ticketing.R;

public class PurchaseReceiptDetailsRow extends RelativeLayout {

    private TextView mLabel;
    private TextView mValue;

    public PurchaseReceiptDetailsRow(Context context) {
        this(context, null);
    }

    public PurchaseReceiptDetailsRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseReceiptDetailsRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_purchase_receipt_row, this, true);

        mLabel = (TextView) findViewById(R.id.wprr_title);
        mValue = (TextView) findViewById(R.id.wprr_value);

        // A cast of getDimension truncates, so 48.75px becomes 48; the elevation below uses
        // getDimensionPixelSize instead, which rounds.
        int minHeight = (int) getResources().getDimension(R.dimen.purchase_receipt_details_row_height);
        setMinimumHeight(minHeight);

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_listitem));
        // The clickable list-item background is applied, but the row itself is set not to take
        // clicks.
        setClickable(false);
        final int padding = (int) getResources().getDimension(R.dimen.list_item_padding);
        setPadding(padding, padding, padding, padding);

        setElevation(getResources().getDimensionPixelSize(R.dimen.list_item_elevation));

        // All attribute styling sits inside this check, so a row built in code without attributes
        // keeps the layout's default label, typeface and value color.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PurchaseDetailsRow);

            CharSequence labelValue = a.getText(R.styleable.PurchaseDetailsRow_label);
            mLabel.setText(labelValue);

            int fontFamilyId = R.styleable.PurchaseDetailsRow_fontFamily;
            // hasValue separates an absent attribute from an empty one, so the fallback font is
            // used only when fontFamily is not set at all.
            if (a.hasValue(fontFamilyId)) {
                String fontFamily = a.getText(fontFamilyId).toString();
                mLabel.setTypeface(Typeface.create(fontFamily, Typeface.BOLD));
                mValue.setTypeface(Typeface.create(fontFamily, Typeface.NORMAL));
            } else {
                mLabel.setTypeface(Typeface.create(getResources().getString(R.string.roboto_light), Typeface.BOLD));
            }

            // Only the value's color is set here; the label keeps the color from the inflated
            // layout.
            int valueColor = a.getColor(R.styleable.PurchaseDetailsRow_valueColor, ContextCompat.getColor(
                    getContext(),
                    R.color.high_contrast_text_color));
            mValue.setTextColor(valueColor);

            a.recycle();
        }
    }

    public void setLabel(String labelValue) {
        mLabel.setText(labelValue);
    }

    public void setValue(String value) {
        mValue.setText(value);
    }
}
