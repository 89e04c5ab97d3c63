/*
 * Hosts a UserFragment in a single-fragment activity; createIntent puts the given user id under
 * the user_id extra.
 */
package com.elvavik;

import android.content.Context;
import android.content.Intent;

import com.elvavik.base.BaseFragment2;
import com.elvavik.base.SingleFragmentActivity;
import com.elvavik.fragment.UserFragment;

public class UserActivity extends SingleFragmentActivity {

	public static Intent createIntent(Context context, int userId) {
		Intent intent = new Intent(context, UserActivity.class);
		intent.putExtra("user_id", userId);
		return intent;
	}
	
	@Override
	protected BaseFragment2 createFragment() {
		return new UserFragment();
	}
}
