/*
 * Lists RSVP events as rows, each with a checkbox, a title and a start date, and keeps at most one
 * of them selected, for picking a show to tag in a post. The selection lives in the adapter as
 * mSelectedItem. Each row's click handler either clears the selection or moves it: it sets the
 * clicked row's checkbox directly and asks the adapter to rebind the previously selected row, so
 * that buildItem clears that row's box. getSelectedItem gives the result, or null when nothing is
 * picked.
 */
package com.elvavik.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.constant.Constants;
import com.elvavik.object.EventStub;
import com.elvavik.util.HelpBot;

import java.util.ArrayList;

public class TagShowAdapter extends RecyclerView.Adapter<TagShowAdapter.TagShowItemHolder> {

    private ArrayList<EventStub> mRsvps;
    private BaseActivity mActivity;
    /**
     * The one selected event, or null; rows compare against it with equals.
     */
    private EventStub mSelectedItem;

    public TagShowAdapter(BaseActivity activity) {
        mRsvps = new ArrayList<>();
        mActivity = activity;
    }

    public void setItems(@NonNull ArrayList<EventStub> rsvps) {
        // The list is kept as passed, and the current selection is not reset when the items are
        // replaced.
        mRsvps = rsvps;
        notifyDataSetChanged();
    }

    @Override
    public TagShowItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View view = inflater.inflate(R.layout.listitem_tag_rsvp, parent, false);
        TagShowItemHolder tagShowItemHolder = new TagShowItemHolder(view);
        return tagShowItemHolder;
    }

    @Override
    public void onBindViewHolder(TagShowItemHolder holder, int position) {
        // buildItem reads the holder's own adapter position instead of the position argument.
        holder.buildItem();
    }

    @Override
    public int getItemCount() {
        return mRsvps.size();
    }

    public EventStub getSelectedItem() {
        return mSelectedItem;
    }

    public class TagShowItemHolder extends RecyclerView.ViewHolder {

        private CheckBox mCheckBox;
        private TextView mTitle;
        private TextView mSubtitle;

        public TagShowItemHolder(View itemView) {
            super(itemView);

            mCheckBox = (CheckBox) itemView.findViewById(R.id.ltr_checkbox);
            mTitle = (TextView) itemView.findViewById(R.id.ltr_title);
            mSubtitle = (TextView) itemView.findViewById(R.id.ltr_subtitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mActivity.getAnalyticsHelper().trackEvent("Post To Activity", "Select show to tag");
                    // The adapter position at click time picks the event.
                    EventStub eventStub = mRsvps.get(getAdapterPosition());

                    // Clicking the row that is already selected clears the selection.
                    if (mSelectedItem != null && mSelectedItem.equals(eventStub)) {
                        mSelectedItem = null;
                        mCheckBox.setChecked(false);
                    }
                    else {
                        int index = -1;

                        if (mSelectedItem != null) {
                            // The old selection's index is looked up before mSelectedItem is
                            // overwritten, so that row can be rebound and its checkbox cleared.
                            index = mRsvps.indexOf(mSelectedItem);
                        }

                        mSelectedItem = eventStub;
                        mCheckBox.setChecked(true);
                        notifyItemChanged(index);
                    }
                }
            });
        }

        public void buildItem() {
            EventStub eventStub = mRsvps.get(getAdapterPosition());

            // The checkbox is only updated while a selection exists; it is checked just for the
            // row whose event equals the selection.
            if (mSelectedItem != null) {
                mCheckBox.setChecked(mSelectedItem.equals(eventStub));
            }

            mTitle.setText(eventStub.getFormattedTitle(mActivity));
            // The subtitle is the event's start time, formatted by HelpBot with the day-of-week
            // pattern.
            mSubtitle.setText(HelpBot.formatDatetime(eventStub.getStartsAt(), Constants.DATE_FORMAT_DAY_OF_WEEK));
        }

    }

}
