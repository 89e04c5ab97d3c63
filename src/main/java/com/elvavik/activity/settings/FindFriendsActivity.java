/*
 * Lets the user pick contacts to follow and then sends them on to the invite screen. The base
 * class supplies the list views, which initLayout hands to FindFriendsHelper to load the list and
 * animate the views in. The done button starts trackFriends. A successful request, like a skip,
 * ends in onSkip, which passes the helper's contacts to InviteFriendsActivity and finishes this
 * screen.
 */
package com.elvavik.activity.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.elvavik.R;
import com.elvavik.activity.InviteFriendsActivity;
import com.elvavik.library.core.BaseSettingsFriendsListActivity;
import com.elvavik.screen.settings.FindFriendsHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ApiCallback;
import unnamed.ApiError;
import unnamed.Log2;

public class FindFriendsActivity extends BaseSettingsFriendsListActivity {

	public FindFriendsHelper findFriendsHelper;

	public static Intent createIntent(Context context) {
		return new Intent(context, FindFriendsActivity.class);
	}

	@Override
	public String getScreenName() {
		return "Find Friends Screen";
	}

	@Override
	public String getToolbarTitle() {
		return getString(R.string.add_friends);
	}

	@Override
	public void initLayout(Bundle savedInstanceState) {
		super.initLayout(savedInstanceState);
		doneButton.setText(R.string.add_friends);
		// The click is tracked before the request is sent.
		doneButton.setOnClickListener(v -> {
			getAnalyticsHelper().trackEvent("Button Click", "Continue");
			trackFriends();
		});

		findFriendsHelper = new FindFriendsHelper(this, recyclerView, selectAllButton, progressBar, titleView);
		findFriendsHelper.addViewsToAnimateIn(doneButton);
		findFriendsHelper.loadAdapter();
	}

	@Override
	public String getTitleText() {
		return "";
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The helper receives the result after the base class, with the request code and grant
		// results but not the permission names.
		findFriendsHelper.onActivityRequestPermissionsResult(requestCode, grantResults);
	}

	/**
	 * The progress dialog is hidden on both error and success. Only success continues to the
	 * invite screen (onSkip).
	 */
	public final void trackFriends() {
		showProgressDialog(R.string.adding_friends);
		findFriendsHelper.makeTrackFriendsRequest(new ApiCallback() {
			@Override
			public void onError(Call call, ApiError error) {
				FindFriendsActivity.this.hideProgressDialog();
				Log2.logTrace("Track Friends error", error.getThrowable().getMessage());
				Toast.makeText(getApplicationContext(), getString(R.string.error_try_again_later), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(Call call, Response response) {
				FindFriendsActivity.this.hideProgressDialog();
				onSkip();
			}
		});
	}

	@Override
	public void onSkip() {
		// The count comes from the adapter's tracked friends and is reported with a second value
		// of 0.
		int numTracked = findFriendsHelper.getAdapter().getTrackedFriends().size();
		mAnalyticsHelper.trackFindFriends(this, numTracked, 0);

		Intent intent = new Intent(this, InviteFriendsActivity.class);
		ArrayList untrackedFriends = findFriendsHelper.getContacts();

		// Lists over 1000 are cut to the first 999 entries because subList's end index is
		// exclusive; 1500 contacts pass 999, while exactly 1000 pass in full.
		if (untrackedFriends.size() > 1000) {
			intent.putParcelableArrayListExtra("users", new ArrayList<>(untrackedFriends.subList(0, 999)));
		} else {
			intent.putParcelableArrayListExtra("users", untrackedFriends);
		}
		startActivity(intent);
		// finish removes this screen, so going back from the invite screen does not return here.
		finish();
	}

}
