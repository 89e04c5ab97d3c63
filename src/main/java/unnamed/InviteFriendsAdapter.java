/*
 * Shows friends and contacts that can be invited to an event, grouped under header rows. setItems
 * replaces the rows and shows or hides the empty view. Tapping Invite sends one invite to the
 * server. When it succeeds, the item is added to mInvited, its row is rebound as disabled, and the
 * listener is told. The mInvited set outlives setItems, so a row that returns keeps its invited
 * state.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.Event;
import com.elvavik.library.core.model.InviteUserItem;
import com.elvavik.library.core.view.EmptyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The friends who may be invited to an event, under their section headers (type 0); each friend
 * row (type 1) has an Invite button that sends the invite to the server. The empty view shows
 * while there is no row.
 */
public class InviteFriendsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnFriendInvitedListener {
        void onFriendInvited(InviteUserItem item);
    }

    private final BaseActivity mActivity;
    private final Event mEvent;
    private final EmptyListView mEmptyListView;
    /**
     * The rows in display order, with headers and friends mixed. The view type of each position
     * comes from the item's getType.
     */
    private final List<InviteUserItem> mItems = new ArrayList<>();
    /**
     * The items invited during this adapter's lifetime. Lookups use InviteUserItem's equals and
     * hashCode, and the set is never cleared.
     */
    private final Set<InviteUserItem> mInvited = new HashSet<>();
    private OnFriendInvitedListener mListener;

    public InviteFriendsAdapter(BaseActivity activity, Event event, EmptyListView emptyListView) {
        mActivity = activity;
        mEvent = event;
        mEmptyListView = emptyListView;
    }

    public void setOnFriendInvitedListener(OnFriendInvitedListener listener) {
        mListener = listener;
    }

    public void setItems(List<InviteUserItem> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // The empty view is updated on every setItems call, so an empty or null list shows it and
        // any rows hide it.
        mEmptyListView.setVisibility(mItems.isEmpty() ? View.VISIBLE : View.GONE);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only HEADER gets the header layout. Every other type gets a friend row with an Invite
        // button.
        if (viewType == InviteUserItem.HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.invite_friend_header_row, parent, false)) {
            };
        }
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.invite_friend_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        InviteUserItem item = mItems.get(position);
        if (item.getType() == InviteUserItem.HEADER) {
            ((TextView) holder.itemView).setText(item.getHeader());
            return;
        }
        ((TextView) holder.itemView.findViewById(R.id.ifr_name)).setText(item.getName());
        ((TextView) holder.itemView.findViewById(R.id.ifr_subtitle)).setText(item.getSubtitle());
        Button invite = holder.itemView.findViewById(R.id.ifr_invite);
        // Holders are reused, so the enabled state and the label are reset on every bind from
        // mInvited. Otherwise an invited row's state would carry over to another friend.
        boolean invited = mInvited.contains(item);
        invite.setEnabled(!invited);
        invite.setText(invited ? R.string.invited_friend_button : R.string.invite_friend_button);
        invite.setOnClickListener(v -> invite(item));
    }

    /**
     * A friend with an account is invited by user id, a contact by email.
     */
    private void invite(InviteUserItem item) {
        // A positive user id means the friend has an account and is invited by id. Otherwise the
        // email is sent instead. For example, id 42 gives userIds [42] and emails null, while id 0
        // gives userIds null and emails [that email].
        List<Integer> userIds = item.getUser().getId() > 0 ? Collections.singletonList(item.getUser().getId()) : null;
        List<String> emails = userIds == null ? Collections.singletonList(item.getUser().getEmail()) : null;
        BitApiClient.fromContext(mActivity).inviteToEvent(mEvent.getId(), userIds, emails, new ApiCallback() {
            @Override
            public void onSuccess(Call call, Response response) {
                // The item is marked only after the server accepts the invite, and
                // notifyItemChanged then rebinds that row with the disabled "invited" button.
                mInvited.add(item);
                notifyItemChanged(mItems.indexOf(item));
                if (mListener != null) {
                    mListener.onFriendInvited(item);
                }
            }

            @Override
            public void onError(Call call, ApiError error) {
                // On an error the item stays unmarked, so the button remains enabled and the user
                // can tap it again.
                ToastUtils.show(mActivity, R.string.unfortunately_an_error_has_occurred);
            }
        });
    }
}
