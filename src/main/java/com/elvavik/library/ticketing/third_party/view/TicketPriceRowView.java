/*
 * Shows a label and a price side by side, inflated from a layout, with equal padding on all four
 * sides taken from a dimension resource. When XML attributes are present, the PurchaseDetailsRow
 * styleable supplies the label text and one text color for both views, black by default. It also
 * supplies a font family for both views, with the font named by the roboto_light string as the
 * default. setLabel and setPriceText change the two texts after construction.
 */
package com.elvavik.library.ticketing.third_party.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elvavik.library.ticketing.R;

public class TicketPriceRowView extends RelativeLayout {

    private TextView mLabel;
    private TextView mPrice;

    /**
     * Chains to the three-argument constructor, so init runs exactly once however the view is
     * built.
     */
    public TicketPriceRowView(Context context) {
        this(context, null);
    }

    public TicketPriceRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TicketPriceRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attaching to this layout makes the inflated views its children, so the findViewById
        // calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_ticketing_price_row, this, true);

        mLabel = findViewById(R.id.wtpr_label);
        mPrice = findViewById(R.id.wtpr_price);

        setClickable(false);

        int padding = (int) getResources().getDimension(R.dimen.list_item_padding);
        setPadding(padding, padding, padding, padding);

        // Rows built in code, as TicketPriceSummaryView does, pass null attrs and keep the
        // layout's own label, color and font.
        if (attrs != null) {
            TypedArray typedArray = getContext()
                    .obtainStyledAttributes(attrs, R.styleable.PurchaseDetailsRow);

            if (typedArray.hasValue(R.styleable.PurchaseDetailsRow_label)) {
                CharSequence label = typedArray.getText(R.styleable.PurchaseDetailsRow_label);
                mLabel.setText(label);
            }

            int textColor = typedArray.getColor(R.styleable.PurchaseDetailsRow_textColor,
                    ContextCompat.getColor(getContext(), R.color.black));
            mLabel.setTextColor(textColor);
            mPrice.setTextColor(textColor);

            if (typedArray.hasValue(R.styleable.PurchaseDetailsRow_fontFamily)) {
                // getText returns a CharSequence, so it is converted to the String that
                // Typeface.create needs.
                String familyName = typedArray.getText(R.styleable.PurchaseDetailsRow_fontFamily)
                        .toString();
                Typeface typeface = Typeface.create(familyName, Typeface.NORMAL);
                mLabel.setTypeface(typeface);
                mPrice.setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.create(getResources().getString(R.string.roboto_light), Typeface.NORMAL);
                mLabel.setTypeface(typeface);
                mPrice.setTypeface(typeface);
            }

            // Recycling after the last read returns the TypedArray to the framework, so it must
            // not be read afterwards.
            typedArray.recycle();
        }
    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    public void setPriceText(String text) {
        mPrice.setText(text);
    }
}
