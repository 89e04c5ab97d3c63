/*
 * List row for a date filter showing a title, a date range and a checkbox. User toggles of the
 * checkbox are forwarded to the row's click listener with the row as the clicked view, so tapping
 * the box and tapping the row look the same to the caller. The forwarding listener is attached
 * only by setChecked, so user toggles reach the click listener only after setChecked has run.
 * setOnClickListener must be called by then, because the forwarder calls the stored listener
 * without a null check.
 */
package com.elvavik.library.search.results.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.elvavik.R;

public class DateItemView extends RelativeLayout {

    private TextView dateRangeView;
    private TextView titleView;
    private CheckBox checkBox;
    private View.OnClickListener clickListener;

    private final CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Passes the whole row, not the checkbox, as the clicked view.
            clickListener.onClick(DateItemView.this);
        }
    };

    public DateItemView(Context context, int minimumHeight) {
        super(context);
        initViews(minimumHeight);
    }

    private void initViews(int minimumHeight) {
        LayoutInflater.from(getContext()).inflate(R.layout.search_r_widget_listitem_date, this, true);

        titleView = findViewById(R.id.ld_date_title);
        dateRangeView = findViewById(R.id.ld_date_range);
        checkBox = findViewById(R.id.ld_checkbox);

        int paddingSize = (int) getResources().getDimension(R.dimen.listitem_padding);
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        // Zero or a negative value means use the default filter item height.
        if (minimumHeight <= 0) {
            minimumHeight = (int) getResources().getDimension(R.dimen.filter_item_height);
        }
        setMinimumHeight(minimumHeight);

        ViewCompat.setElevation(this, getResources().getDimension(R.dimen.one_dp));

        setBackgroundResource(R.drawable.clickable_listitem_background);
    }

    public void setChecked(boolean isChecked) {
        // Detaching first keeps this programmatic change from firing the click listener;
        // reattaching restores forwarding for later user toggles.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(isChecked);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    public void setDateRangeText(String dateRangeText) {
        dateRangeView.setText(dateRangeText);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        // The stored copy serves the checkbox forwarding; the super call also makes the row itself
        // clickable with the same listener.
        super.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
