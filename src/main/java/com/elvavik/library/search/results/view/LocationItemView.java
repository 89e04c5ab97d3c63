/*
 * List row for a location filter with a title, a checkbox, a near-me icon and a delete button. The
 * public methods switch display modes by changing visibilities: a saved location shows the delete
 * button, the current location hides the controls and shows the icon, and a checked row hides
 * delete and ticks the box. Taps on the delete button go to an optional OnLocationDeletedListener.
 * That callback carries no location, so the caller must track which row it registered on.
 */
package com.elvavik.library.search.results.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.elvavik.R;

public class LocationItemView extends RelativeLayout {

    private CheckBox checkBox;
    private TextView titleView;
    private ImageView nearMeIcon;

    private View deleteButton;
    /**
     * Null until set; delete taps do nothing while it is null.
     */
    private OnLocationDeletedListener deletedListener;

    /**
     * Takes no arguments, so the row does not say which location was deleted.
     */
    public interface OnLocationDeletedListener {
        void onDelete();
    }

    public LocationItemView(Context context) {
        this(context, null);
    }

    public LocationItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_r_widget_location_item, this, true);

        int paddingSize = (int) getResources().getDimension(R.dimen.listitem_padding);
        setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

        setBackgroundResource(R.drawable.clickable_listitem_background);

        // Starts at the current-location height; resetMinimumHeight switches it to the filter item
        // height.
        setMinimumHeight((int) getResources().getDimension(R.dimen.current_location_item_height));

        ViewCompat.setElevation(this, getResources().getDimension(R.dimen.one_dp));

        deleteButton = findViewById(R.id.ll_delete);
        titleView = findViewById(R.id.ll_location_title);
        checkBox = findViewById(R.id.ll_checkbox);
        nearMeIcon = findViewById(R.id.ll_near_me_icon);

        // The listener field is read at tap time, so a listener set after construction still
        // receives taps.
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));
    }

    private void onDeleteClicked(View v) {
        if (deletedListener != null) {
            deletedListener.onDelete();
        }
    }

    public void resetMinimumHeight() {
        setMinimumHeight((int) getResources().getDimension(R.dimen.filter_item_height));
    }

    public void showChecked() {
        deleteButton.setVisibility(GONE);
        // Only hides delete and ticks the box; the checkbox's own visibility is not touched, so
        // after hideControls it stays hidden.
        checkBox.setChecked(true);
    }

    public void hideControls() {
        deleteButton.setVisibility(GONE);
        checkBox.setVisibility(GONE);
    }

    public void showCurrentLocation() {
        deleteButton.setVisibility(GONE);
        checkBox.setVisibility(GONE);
        nearMeIcon.setVisibility(VISIBLE);
        // Uses a fixed string resource, overwriting any title set by setLocation.
        titleView.setText(R.string.current_location);
    }

    public void setWhiteStyle() {
        // Replaces the background set in initViews; only the near-me icon and title are recolored.
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.clickable_white_transparent));
        int color = ContextCompat.getColor(getContext(), R.color.white);
        nearMeIcon.setColorFilter(color);
        titleView.setTextColor(color);
    }

    public void setLocation(String title) {
        // Makes delete visible again after showChecked or hideControls hid it; the checkbox and
        // near-me icon keep their current visibility.
        deleteButton.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    public void setOnLocationDeletedListener(OnLocationDeletedListener deletedListener) {
        this.deletedListener = deletedListener;
    }
}
