/*
 * Lets the user pick contacts from the inherited friends list and send them invites. initLayout
 * hands the inherited list, button, progress and title views to InviteFriendsPresenter, which
 * loads the adapter and animates in the done button. Pressing that button sends invites through
 * the presenter. On success the activity logs how many users were selected, shows a toast and
 * finishes through onSkip.
 */
package com.elvavik.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.library.core.BaseSettingsFriendsListActivity;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.InviteFriendsPresenter;
import unnamed.ApiError;
import unnamed.ApiCallback;

public class InviteFriendsActivity extends BaseSettingsFriendsListActivity
{
    public InviteFriendsPresenter inviteHelper;

    @Override
    public void initLayout(Bundle savedInstanceState)
    {
        super.initLayout(savedInstanceState);
        // Must come after super.initLayout, which supplies the views passed in here.
        inviteHelper = new InviteFriendsPresenter(this, recyclerView, selectAllButton, progressBar, titleView);
        inviteHelper.addViewsToAnimateIn(doneButton);
        inviteHelper.loadAdapter();
        doneButton.setText(R.string.invite_friends);
        doneButton.setOnClickListener(v -> sendInvites());
    }

    @Override
    public String getScreenName()
    {
        return "Invite Friends Screen";
    }

    @Override
    public String getToolbarTitle()
    {
        return getString(R.string.invite_friends);
    }

    @Override
    public String getTitleText()
    {
        return getString(R.string.invite_your_contacts);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    public final void sendInvites()
    {
        inviteHelper.sendInvite(new ApiCallback()
        {
            @Override
            public void onSuccess(Call call, Response response)
            {
                // The count comes from the adapter's selection as it stands when the response
                // arrives.
                getAnalyticsHelper().trackInvitesSent(InviteFriendsActivity.this, 0, inviteHelper.getAdapter().getSelectedUsers().size());

                Toast.makeText(InviteFriendsActivity.this, R.string.invites_sent_successfully, Toast.LENGTH_SHORT).show();
                onSkip();
            }

            @Override
            public void onError(Call call, ApiError error)
            {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the presenter can react to the permission results it requested.
        inviteHelper.onActivityRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void onSkip()
    {
        finish();
    }
}
