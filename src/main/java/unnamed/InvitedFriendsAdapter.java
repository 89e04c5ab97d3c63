/*
 * Lists the friends already invited to an event. It reuses the invite row layout with its Invite
 * button hidden, and a tap on a row passes the row's user and current position to the listener.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.InviteUserItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends invited to an event, one row each; a tap hands the row's user to the listener.
 */
public class InvitedFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnUserClickListener {
        /**
         * The clicked value is the InviteUserItem's user, not the InviteUserItem itself.
         */
        void onUserClick(Object clicked, int position);
    }

    private final BaseActivity mActivity;
    private final List<InviteUserItem> mItems = new ArrayList<>();
    private OnUserClickListener mListener;

    public InvitedFriendsAdapter(BaseActivity activity) {
        mActivity = activity;
    }

    public void setItems(List<InviteUserItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // setItems copies the list it is given, and null leaves the adapter empty.
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(mActivity).inflate(R.layout.invite_friend_row, parent, false);
        // The button is hidden once, when the holder is created. Bind never shows it again, so it
        // stays hidden on every reused row.
        row.findViewById(R.id.ifr_invite).setVisibility(View.GONE);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteUserItem item = mItems.get(position);
        ((TextView) holder.itemView.findViewById(R.id.ifr_name)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.ifr_subtitle)).setText(item.getSubtitle());
        // The listener is read when the click happens, so a listener set after binding still
        // receives the click.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                // The position is read at click time rather than captured at bind time, so it
                // follows moves. RecyclerView returns NO_POSITION (-1) while an update to the row
                // is still pending.
                mListener.onUserClick(item.getUser(), holder.getAdapterPosition());
            }
        });
    }
}
