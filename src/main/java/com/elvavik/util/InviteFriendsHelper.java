package com.elvavik.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;

import java.util.ArrayList;

/**
 * The friend list for sending invite emails. It can start from a list passed in the intent's
 * "users" extra.
 */
public class InviteFriendsHelper extends AbsFriendListHelper {
    /**
     * Constructor that passes the data to the super constructor
     * @param activity <p>The parent activity</p>
     * @param emailListRecyclerView <p>The recyclerview where the emails will be shown</p>
     * @param selectAllButton <p>The button the user can press to select all emails</p>
     * @param spinner <p>The spinner progressbar that shows while the emails are loading</p>
     * @param emptyList <p>The textview that is shown if no emails were found</p>
     */
    public InviteFriendsHelper(BaseActivity activity, RecyclerView emailListRecyclerView, Button selectAllButton, ProgressBar spinner, TextView emptyList) {
        super(activity, emailListRecyclerView, selectAllButton, spinner, emptyList);
        // A passed list replaces mEmailFriends and hides the spinner at once, since nothing has to
        // load.
        if(mActivity.getIntent().getParcelableArrayListExtra("users") != null) {
            mEmailFriends = mActivity.getIntent().getParcelableArrayListExtra("users");
            mSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Used during loadAdapter to test for loading contacts. In this case, the method
     * always returns true.
     * @return true
     */
    @Override
    public boolean loadAdapterWithGetContactsRequest() {
        return true;
    }

    /**
     * The initial function called to load the list into the recyclerview. If the email list
     * is null, it asks to get the emails again. Otherwise, it sets the items into the adapter.
     */
    public void loadAdapter() {
        ArrayList emailList = mActivity.getIntent().getParcelableArrayListExtra("users");
        // The extra's presence picks the preloaded list over a contacts request. An empty
        // preloaded list finishes the activity.
        if (emailList != null) {
            if (!mEmailFriends.isEmpty()) {
                mAdapter.setAdapterData(mEmailFriends);
                animateViews();
            } else {
                onEmptyList();
            }
        } else {
            getContactsUsingBit(loadAdapterWithGetContactsRequest());
        }
    }

    /**
     * Tracks the click and sends invite emails to the selected friends.
     * @param volleyRequestListener <p>The listener for handling response objects</p>
     */
    public void makeInviteFriendsRequest(VolleyRequestListener volleyRequestListener) {
        // The count is tracked even when it is zero and no request follows.
        mActivity.getAnalyticsHelper().trackEvent("Button Click", "Invite Friends",
                null, (long) mEmailFriends.size());
        if (mEmailFriends.size() > 0) {
            ApiHelper apiHelper = new ApiHelper(mActivity);
            // The emails sent come from the adapter, while the check above uses mEmailFriends.
            apiHelper.sendInviteEmails(mAdapter.getEmails(), volleyRequestListener);
        } else {
            Toast.makeText(mActivity, R.string.please_select_at_least_one_friend, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called automatically when the email list is null or empty.
     */
    @Override
    protected void onEmptyList() {
        mActivity.finish();
    }

}
