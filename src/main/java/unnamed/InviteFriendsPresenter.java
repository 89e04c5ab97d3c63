/*
 * Drives an invite-friends screen built on FriendInviteBase. The adapter is filled from a "users"
 * list passed in the launching intent or, without one, from contacts fetched through
 * getContactsUsingBit. Invites are sent as emails for the users selected in the adapter, and an
 * empty passed list finishes the activity through onEmptyList.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.elvavik.library.core.base.BaseActivity;

public class InviteFriendsPresenter extends FriendInviteBase {
    public InviteFriendsPresenter(BaseActivity baseActivity, RecyclerView recyclerView, Button button, ProgressBar progressBar, TextView textView) {
        super(baseActivity, recyclerView, button, progressBar, textView);
        // An intent "users" list replaces mEmailFriends and hides the spinner.
        // Without it, contacts are fetched in loadAdapter.
        if (this.mActivity.getIntent().getParcelableArrayListExtra("users") != null) {
            this.mEmailFriends = this.mActivity.getIntent().getParcelableArrayListExtra("users");
            this.mSpinner.setVisibility(View.GONE);
        }
    }

    public void sendInvite(ApiCallback callback) {
        this.mActivity.getAnalyticsHelper().trackEvent("Button Click", "Invite");
        // The check is on the whole mEmailFriends list, not on the selection, so a non-empty list
        // with nothing selected still calls sendInviteEmails. The analytics click event is tracked
        // in both branches.
        if (this.mEmailFriends.size() > 0) {
            BitApiClient.fromContext(this.mActivity).sendInviteEmails(this.mAdapter.getSelectedUsers(), callback);
        } else {
            Toast.makeText(this.mActivity, DialogStrings.noFriendsToInvite, Toast.LENGTH_SHORT).show();
        }
    }

    public void loadAdapter() {
        // Same intent check as the constructor, so mEmailFriends here is the passed list.
        if (this.mActivity.getIntent().getParcelableArrayListExtra("users") != null) {
            if (!this.mEmailFriends.isEmpty()) {
                this.mAdapter.setUsers(this.mEmailFriends);
                animateViews();
                return;
            }
            onEmptyList();
            return;
        }
        // loadAdapterWithGetContactsRequest returns true in this class, so the contacts fetch is
        // always asked for with true.
        getContactsUsingBit(loadAdapterWithGetContactsRequest());
    }

    @Override
    public boolean loadAdapterWithGetContactsRequest() {
        return true;
    }

    @Override
    public void onEmptyList() {
        this.mActivity.finish();
    }
}
