/*
 * Shows calendar accounts as checkbox rows where only one account can be selected at a time.
 * loadItems replaces the rows and the id of the selected calendar. A row's checkbox is ticked when
 * its account id equals that stored id. When a row is checked, onCheckChanged stores the new id,
 * refreshes every other row so its old tick clears, and reports the account to the listener.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.CalendarAccount;
import com.elvavik.util.Print;
import com.elvavik.viewholder.AbsCheckableSettingsListItemViewHolder;

import java.util.ArrayList;

public class CalendarAccountsAdapter extends RecyclerView.Adapter implements AbsCheckableSettingsListItemViewHolder.OnCheckChangedListener
{
    private BaseActivity mActivity;

    private ArrayList<CalendarAccount> mItems = new ArrayList<>();

    /**
     * Id, not position, of the chosen account, so the selection still holds after the list is
     * reloaded in another order.
     */
    private int mCurrentlySelectedCalId;

    private OnItemSelectedListener mOnItemSelectedListener;

    public interface OnItemSelectedListener
    {
        void onItemSelected(CalendarAccount calendarAccount);
    }

    public CalendarAccountsAdapter(BaseActivity activity, OnItemSelectedListener onItemSelectedListener)
    {
        mActivity = activity;
        mOnItemSelectedListener = onItemSelectedListener;
    }

    /**
     * Replaces all rows, so the call works for both the first load and later refreshes.
     */
    public void loadItems(ArrayList<CalendarAccount> calendarAccounts, int currentlySelectedId)
    {
        mItems.clear();
        mItems.addAll(calendarAccounts);

        mCurrentlySelectedCalId = currentlySelectedId;

        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new CalendarAccountViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.listitem_settings_checkbox_alert, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The checked state is computed on every bind by comparing ids, and the adapter is set
        // again as the check listener for this holder.
        if(holder instanceof CalendarAccountViewHolder) {
            CalendarAccount calendarAccount = mItems.get(position);

            ((CalendarAccountViewHolder) holder).buildItem(calendarAccount.getDisplayName(),
                    mCurrentlySelectedCalId == calendarAccount.getId());

            ((CalendarAccountViewHolder) holder).setOnCheckChangedListener(this);
        }
    }

    @Override
    public int getItemCount()
    {
        return mItems.size();
    }

    /**
     * The tapped row itself is not notified; only the others are redrawn. With 5 rows, position 0
     * refreshes 1 to 4, position 4 refreshes 0 to 3, and position 2 refreshes 0 to 1 and 3 to 4. A
     * single row needs no refresh. The position must be a valid index into mItems.
     */
    @Override
    public void onCheckChanged(int position)
    {
        CalendarAccount calendarAccount = mItems.get(position);

        int itemsSize = mItems.size();

        mCurrentlySelectedCalId = calendarAccount.getId();

        Print.log("Position", position, "Item size", itemsSize);

        if(itemsSize > 1) {
            if(position == 0) {
                notifyItemRangeChanged(1, itemsSize - 1);
            }
            else if(position == itemsSize - 1) {
                notifyItemRangeChanged(0, itemsSize - 1);
            }
            else {
                notifyItemRangeChanged(0, position);
                notifyItemRangeChanged(position + 1, itemsSize - (position + 1));
            }
        }

        if(mOnItemSelectedListener != null) {
            mOnItemSelectedListener.onItemSelected(calendarAccount);
        }
    }

    class CalendarAccountViewHolder extends AbsCheckableSettingsListItemViewHolder
    {

        public CalendarAccountViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        protected boolean isNextItemHeader()
        {
            return false;
        }

        @Override
        public boolean shouldEnableSingleSelection()
        {
            return true;
        }
    }
}
