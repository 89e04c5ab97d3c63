package com.elvavik.util;

import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.adapter.FindFriendsAdapter;
import com.elvavik.base.BaseActivity;
import com.elvavik.base.BaseMainActivity;
import com.elvavik.net.VolleyRequestListener;

import java.util.ArrayList;

/**
 * The friend list shown after an RSVP. Selection starts with nothing checked, and the list is
 * filterable.
 */
public class InviteAfterRsvpHelper extends AbsFriendListHelper {
    /**
     * Constructor that passes the data to the super constructor
     *
     * @param activity         <p>The parent activity</p>
     * @param emailListRecyclerView <p>The recyclerview where the emails will be shown</p>
     * @param selectAllButton  <p>The button the user can press to select all emails</p>
     * @param spinner          <p>The spinner progressbar that shows while the emails are loading</p>
     * @param emptyList        <p>The textview that is shown if no emails were found</p>
     */
    public InviteAfterRsvpHelper(BaseActivity activity, RecyclerView emailListRecyclerView, Button selectAllButton, ProgressBar spinner, TextView emptyList) {
        super(activity, emailListRecyclerView, selectAllButton, spinner, emptyList);
    }

    /**
     * Sets the FindFriendsAdapter
     *
     * @param adapter <p>The FindFriendsAdapter that will be set for listening to email changes</p>
     */
    @Override
    protected void setUpAdapter(FindFriendsAdapter adapter) {
        // The base setup runs first, so these settings are applied after it.
        super.setUpAdapter(adapter);
        adapter.setFilterable(true);
        adapter.startWithAllSelected(false);
        mSelectAllButton.setText(mActivity.getString(R.string.select_all));
    }

    /**
     * Used during loadAdapter to test for loading contacts. In this case, the method
     * always returns true.
     *
     * @return true
     */
    @Override
    public boolean loadAdapterWithGetContactsRequest() {
        return true;
    }

    public void loadAdapter() {
        // The "users" extra only picks the branch. The rows shown come from mEmailFriends, not
        // from this extra.
        ArrayList emailList = mActivity.getIntent().getParcelableArrayListExtra("users");
        if (emailList != null) {
            if (!mEmailFriends.isEmpty()) {
                mAdapter.setAdapterData(mEmailFriends);
                animateViews();
            } else {
                onEmptyList();
            }
        } else {
            // Without the extra, contacts are requested instead; the argument is always true here.
            getContactsUsingBit(loadAdapterWithGetContactsRequest());
        }
    }

    public void makeInviteFriendsRequest(VolleyRequestListener volleyRequestListener) {
        if (mEmailFriends.size() <= 0) {
            Toast.makeText(mActivity, R.string.please_select_at_least_one_friend, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called automatically when the email list is null or empty.
     */
    @Override
    protected void onEmptyList() {
        // In a landscape BaseMainActivity this goes back instead of finishing, which would close
        // the whole main activity.
        if (mActivity instanceof BaseMainActivity && mActivity.getResources().getBoolean(R.bool.isLandscape)) {
            mActivity.onBackPressed();
        } else {
            mActivity.finish();
        }
    }

}
