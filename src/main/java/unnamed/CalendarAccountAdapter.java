/*
 * Drives a single-choice RecyclerView list of calendar accounts. The selection is kept as an
 * account id, not a position. Each bound holder reports taps back through selectAccount. That
 * method records the new id, asks RecyclerView to rebind every other row so the old highlight
 * disappears, and informs the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.CalendarAccount;

import java.util.ArrayList;

public class CalendarAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SelectableItemViewHolder.SelectionListener {

    public BaseActivity activity;

    public OnAccountSelectedListener listener;

    /**
     * The adapter owns this list; setAccounts copies into it, so later changes to the caller's
     * list are not seen until the next setAccounts.
     */
    public ArrayList<CalendarAccount> accounts = new ArrayList<>();

    /**
     * Selection is matched by id, so it survives reordering; if two accounts share an id, both
     * rows show as selected.
     */
    public int selectedId;

    public CalendarAccountAdapter(BaseActivity activity, OnAccountSelectedListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void selectAccount(int position) {
        // position must be a valid index, or get throws IndexOutOfBoundsException.
        CalendarAccount account = accounts.get(position);
        int count = accounts.size();
        this.selectedId = account.getId();
        Log2.logTrace("Position", position, "Item size", count);
        // Rebinds every row except the tapped one; with a single row nothing is notified. Example:
        // count 5, position 2 gives ranges (0,2) for rows 0–1 and (3,2) for rows 3–4.
        if (count > 1) {
            if (position == 0) {
                // First row tapped: rows 1 through count-1.
                notifyItemRangeChanged(1, count - 1);
            } else if (position == count - 1) {
                // Last row tapped: rows 0 through count-2.
                notifyItemRangeChanged(0, count - 1);
            } else {
                notifyItemRangeChanged(0, position);
                notifyItemRangeChanged(position + 1, count - position - 1);
            }
        }
        if (listener != null) {
            listener.onAccountSelected(account);
        }
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    public void setAccounts(ArrayList<CalendarAccount> accounts, int selectedId) {
        this.accounts.clear();
        this.accounts.addAll(accounts);
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AccountViewHolder) {
            CalendarAccount account = accounts.get(position);
            final AccountViewHolder itemHolder = (AccountViewHolder) holder;
            // The checked state comes from comparing ids; the listener is set again on every bind
            // because holders are recycled across positions.
            itemHolder.bind(account.getDisplayName(), this.selectedId == account.getId());
            itemHolder.setSelectionListener(this);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parent is passed only for layout parameters; attachToRoot is false because
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_calendar_account_select, parent, false);
        return new AccountViewHolder(view);
    }

    public interface OnAccountSelectedListener {
        void onAccountSelected(CalendarAccount account);
    }

    public class AccountViewHolder extends SelectableItemViewHolder {

        public AccountViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public boolean allowsMultipleSelection() {
            return false;
        }

        @Override
        public boolean isSingleChoice() {
            return true;
        }
    }
}
