/*
 * A list row that shows one delivery option's title, description and cost. Construction inflates
 * the layout, applies background, padding, elevation and minimum height, and caches the three text
 * views. Passing null to the description or cost setter hides that line, and a non-null value
 * shows it again. setEmptyDeliveryMethod turns the row into a red prompt with only the title
 * visible. setTitle switches the colour back to normal text, so the same view can move between the
 * two states.
 */
package com.elvavik.library.ticketing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.elvavik.library.ticketing.R;

public class DeliveryListItem extends ConstraintLayout {

    private TextView mTitle;
    private TextView mDescription;
    private TextView mCost;

    public DeliveryListItem(Context context) {
        this(context, null);
    }

    public DeliveryListItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.widget_delivery_method, this, true);

        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_listitem));

        int listItemPadding = (int) getResources().getDimension(R.dimen.list_item_padding);
        setPadding(listItemPadding, listItemPadding, listItemPadding, listItemPadding);

        setElevation(getResources().getDimension(R.dimen.list_item_elevation));

        setMinimumHeight((int) getResources().getDimension(R.dimen.list_item_no_image_height));

        mTitle = findViewById(R.id.ldm_title);
        mDescription = findViewById(R.id.ldm_description);
        mCost = findViewById(R.id.ldm_cost);
    }

    /**
     * A null cost hides the cost line; any other value, including an empty string, shows it. The
     * text is set in both cases.
     */
    public void setCost(String cost) {
        if (cost != null) {
            mCost.setVisibility(VISIBLE);
        } else {
            mCost.setVisibility(GONE);
        }

        mCost.setText(cost);
    }

    /**
     * Uses the same null-hides rule as setCost.
     */
    public void setDescription(String description) {
        if (description != null) {
            mDescription.setVisibility(VISIBLE);
        } else {
            mDescription.setVisibility(GONE);
        }

        mDescription.setText(description);
    }

    /**
     * The title is set from a string resource and coloured red, and the other two lines are
     * hidden. A later non-null setDescription or setCost makes those lines visible again.
     */
    public void setEmptyDeliveryMethod() {
        mTitle.setText(R.string.please_choose_delivery_option);
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        mDescription.setVisibility(GONE);
        mCost.setVisibility(GONE);
    }

    /**
     * The colour is reset here because setEmptyDeliveryMethod may have turned the title red
     * earlier.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.high_contrast_text_color));
    }
}
