/*
 * Lists six widget content modes as single-choice checkbox rows in a RecyclerView and stores the
 * chosen mode in Preferences. The constructor reads the saved widget type, defaulting to
 * "widget_rsvps", and marks the matching item checked. onBindViewHolder binds each row and
 * registers this adapter as its check listener. When a row reports a check, onCheckChanged makes
 * it the only checked item, saves its mode, asks the RecyclerView to rebind the other rows and
 * then tells the optional OnOptionSelectedListener.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.viewholder.AbsCheckableSettingsListItemViewHolder;

public class WidgetSettingsAdapter extends RecyclerView.Adapter implements AbsCheckableSettingsListItemViewHolder.OnCheckChangedListener {

    private BaseActivity mWidgetActivity;
    private WidgetSettingsItem[] mWidgetModes;
    /**
     * May be null; onCheckChanged tests it before calling.
     */
    private OnOptionSelectedListener mOnOptionSelectedListener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(String widgetMode);
    }


    public WidgetSettingsAdapter(BaseActivity activity, OnOptionSelectedListener listener) {
        mWidgetActivity = activity;
        mOnOptionSelectedListener = listener;

        // A saved value that matches none of the six mode strings leaves every item unchecked
        // until the user picks one.
        String currentType = Preferences.getInstance().getWidgetType();
        if (currentType == null) {
            currentType = "widget_rsvps";
        }

        mWidgetModes = new WidgetSettingsItem[]{
                new WidgetSettingsItem(mWidgetActivity.getString(R.string.rsvps), "widget_rsvps", currentType.equals("widget_rsvps")),
                new WidgetSettingsItem(mWidgetActivity.getString(R.string.all_concerts_tab), "widget_all", currentType.equals("widget_all")),
                new WidgetSettingsItem(mWidgetActivity.getString(R.string.recommended_concerts_tab), "widget_recommended", currentType.equals("widget_recommended")),
                new WidgetSettingsItem(mWidgetActivity.getString(R.string.friends_concerts_tab), "widget_friends", currentType.equals("widget_friends")),
                new WidgetSettingsItem(mWidgetActivity.getString(R.string.popular_concerts_tab), "widget_popular", currentType.equals("widget_popular")),
                new WidgetSettingsItem(mWidgetActivity.getString(R.string.new_concerts_tab), "widget_new", currentType.equals("widget_new"))
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the checkbox layout, and getItemViewType is not overridden, so a single
        // view type covers all rows.
        return new WidgetSettingsItemViewHolder(LayoutInflater.from(mWidgetActivity).inflate(R.layout.listitem_settings_checkbox, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The listener is set again on each bind because recycled holders move between positions.
        if (holder instanceof WidgetSettingsItemViewHolder) {
            ((WidgetSettingsItemViewHolder) holder).buildItem(mWidgetModes[position].getTitle(), mWidgetModes[position].isChecked());
            ((WidgetSettingsItemViewHolder) holder).setOnCheckChangedListener(this);
        }
    }

    @Override
    public int getItemCount() {
        return mWidgetModes.length;
    }

    @Override
    public void onCheckChanged(int position) {
        //Refresh every item except the one at [position], so the other checkboxes get rebound

        String widgetMode = mWidgetModes[position].getWidgetMode();
        for (int i = 0; i < mWidgetModes.length; i++) {
            // Writes every flag, so exactly one item ends up checked whatever the previous state
            // was.
            mWidgetModes[i].mIsChecked = (i == position);
        }
        // The mode is saved before the listener runs, so a listener that reads Preferences sees
        // the new value.
        Preferences.getInstance().setWidgetType(widgetMode);

        int totalItems = mWidgetModes.length;
        // With a single item there is nothing else to refresh. Worked with six items: position 0
        // notifies start 1, count 5 (rows 1–5); position 5 notifies start 0, count 5 (rows 0–4);
        // position 2 notifies start 0, count 2 (rows 0–1) and start 3, count 3 (rows 3–5).
        if (totalItems > 1) {
            if (position == 0) {
                Print.log("notifyRangeChanged", 1, totalItems - 1);
                notifyItemRangeChanged(1, totalItems - 1);
            } else if (position == totalItems - 1) {
                Print.log("notifyRangeChanged", 0, totalItems - 1);
                notifyItemRangeChanged(0, totalItems - 1);
            } else {
                Print.log("notifyRangeChanged", 0, position);
                notifyItemRangeChanged(0, position);
                Print.log("notifyRangeChanged", position + 1, totalItems - (position + 1));
                notifyItemRangeChanged(position + 1, totalItems - (position + 1));
            }

        }
        if (mOnOptionSelectedListener != null) {
            mOnOptionSelectedListener.onOptionSelected(widgetMode);
        }
    }

    /**
     * Uses the shared checkable row behaviour; isNextItemHeader returns false for every row here.
     */
    private class WidgetSettingsItemViewHolder extends AbsCheckableSettingsListItemViewHolder {
        public WidgetSettingsItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected boolean isNextItemHeader() {
            return false;
        }
    }


    /**
     * Holds one mode's display title, its preference string and its checked flag; the outer
     * adapter writes mIsChecked directly in onCheckChanged.
     */
    class WidgetSettingsItem {
        private String mTitle;
        private String mWidgetMode;
        private boolean mIsChecked;


        public WidgetSettingsItem(String widgetTitle, String widgetMode, boolean isChecked) {
            mTitle = widgetTitle;
            mWidgetMode = widgetMode;
            mIsChecked = isChecked;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getWidgetMode() {
            return mWidgetMode;
        }

        public boolean isChecked() {
            return mIsChecked;
        }
    }

}
