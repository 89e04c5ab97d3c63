/*
 * Renders one label-and-value line of a purchase receipt. applyAttributes inflates the two text
 * views and gives the row its height, padding, list background and elevation. It then applies XML
 * attributes: the label text, one font family for both texts, and a value text color. setLabel and
 * setValue change the texts afterwards.
 */
package com.elvavik.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.attrs.Styleables;

public class PurchaseReceiptDetailsRow extends RelativeLayout {

    private TextView titleView;
    private TextView valueView;

    public PurchaseReceiptDetailsRow(Context context) {
        this(context, null);
    }

    public PurchaseReceiptDetailsRow(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurchaseReceiptDetailsRow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_purchase_receipt_row, this, true);
        titleView = (TextView)findViewById(R.id.wprr_title);
        valueView = (TextView)findViewById(R.id.wprr_value);
        setMinimumHeight((int) getResources().getDimension(R.dimen.purchase_receipt_details_row_height));
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_listitem));
        // The list-item background stays for its look, while the row itself does not respond to
        // taps.
        setClickable(false);

        int padding = (int) getResources().getDimension(R.dimen.list_item_padding);
        setPadding(padding, padding, padding, padding);

        // Elevation exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(getResources().getDimensionPixelSize(R.dimen.list_item_elevation));
        }

        if (attrs != null) {
            // Positions in Styleables.PurchaseDetailsRow: 0 is the label text, 2 the font family
            // name and 3 the value color.
            TypedArray obtainStyledAttributes = getContext().obtainStyledAttributes(attrs, Styleables.PurchaseDetailsRow);
            CharSequence labelText = obtainStyledAttributes.getText(0);
            titleView.setText(labelText);

            // With a family given, the label is bold and the value normal in that family. Without
            // one, only the label changes, to bold in the family named by the roboto_light string,
            // and the value keeps the layout's typeface.
            if (obtainStyledAttributes.hasValue(2)) {
                String fontString = obtainStyledAttributes.getText(2).toString();
                titleView.setTypeface(Typeface.create(fontString, Typeface.BOLD));
                valueView.setTypeface(Typeface.create(fontString, Typeface.NORMAL));
            } else {
                titleView.setTypeface(Typeface.create(getResources().getString(R.string.roboto_light), Typeface.BOLD));
            }

            // A missing color falls back to black.
            int valueTextColor = obtainStyledAttributes.getColor(3, ContextCompat.getColor(getContext(), android.R.color.black));
            valueView.setTextColor(valueTextColor);
            obtainStyledAttributes.recycle();
        }
    }


    public void setLabel(String tmpString) {
        titleView.setText(tmpString);
    }

    public void setValue(String tmpString) {
        valueView.setText(tmpString);
    }
}
