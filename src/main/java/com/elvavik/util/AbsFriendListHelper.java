/*
 * Fills a find-friends RecyclerView with either phone contacts that have emails, read from the
 * local database, or the users the server matches from those emails plus Facebook friend ids.
 * getContactsUsingBit starts the flow. On API 23 and above it may first ask for the contacts
 * permission, and the activity must forward the answer to onActivityRequestPermissionsResult. When
 * data arrives, animateViews fades in the list, count text and select-all button and fades out the
 * spinner. Subclasses decide what an empty result does and whether a granted permission fills the
 * adapter directly.
 */
package com.elvavik.util;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.elvavik.R;
import com.elvavik.adapter.FindFriendsAdapter;
import com.elvavik.base.BaseActivity;
import com.elvavik.database.DatabaseHelper;
import com.elvavik.net.ApiHelper;
import com.elvavik.net.VolleyRequestListener;
import com.elvavik.object.FacebookFriend;
import com.elvavik.object.User;
import com.elvavik.object.UsersMatchingResponse;

import java.util.ArrayList;
import java.util.Collections;

public abstract class AbsFriendListHelper implements FindFriendsAdapter.OnSelectedCountChangedListener {

	protected FindFriendsAdapter mAdapter;

	protected BaseActivity mActivity;

	/**
	 * Filled from the contacts database by GetBitContactsTask. Results are appended rather than
	 * replacing what is already there.
	 */
	protected ArrayList<User> mEmailFriends = new ArrayList<>();
	/**
	 * Nothing in this class adds to it, so only subclasses can fill it. Its ids are sent by
	 * makeGetIdsRequest.
	 */
	protected ArrayList<FacebookFriend> mFacebookFriends = new ArrayList<>();

	protected RecyclerView mRecyclerView;
	protected Button mSelectAllButton;
	protected ProgressBar mSpinner;
	protected TextView mFriendCountTextView;

	/**
	 * Views faded from 0 to 1 and set VISIBLE when the animation starts. By default these are the
	 * select-all button, the count text and the list.
	 */
	private ArrayList<View> mViewsToAnimateIn = new ArrayList<>();
	/**
	 * Views faded from 1 to 0. By default this is only the spinner, which animateViews also sets
	 * GONE when the animation ends.
	 */
	private ArrayList<View> mViewsToAnimateOut = new ArrayList<>();

	/**
	 * Read only after a permission grant. True shows the contacts directly, and false sends them
	 * to the server for matching.
	 */
	public abstract boolean loadAdapterWithGetContactsRequest();
	protected abstract void onEmptyList();

	public AbsFriendListHelper(BaseActivity activity, RecyclerView recyclerView, Button selectAllButton, ProgressBar spinner, TextView friendCountTextView) {
		mAdapter = new FindFriendsAdapter(activity);
		mActivity = activity;
		mSelectAllButton = selectAllButton;
		mSpinner = spinner;
		mFriendCountTextView = friendCountTextView;
		mRecyclerView = recyclerView;

		// These stay hidden until animateViews makes them visible, so nothing shows before data
		// arrives.
		mFriendCountTextView.setVisibility(View.GONE);
		mSelectAllButton.setVisibility(View.GONE);

		// The helper relabels the select-all button itself each time the adapter's selection count
		// changes.
		mAdapter.setOnSelectedCountChangedListener(this);
		setUpAdapter(mAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(mAdapter);

		setSelectAllButton(selectAllButton);

		addViewsToAnimateIn(mSelectAllButton, mFriendCountTextView, mRecyclerView);
		addViewsToAnimateOut(mSpinner);
	}

	/**
	 * Hook for subclasses to configure the adapter before it is attached to the list. It does
	 * nothing by default.
	 */
	protected void setUpAdapter(FindFriendsAdapter adapter) {

	}

	private void setSelectAllButton(final Button button) {
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The button's current label picks the action: the "select all" text selects
				// everything, and any other label deselects. onSelectedCountChanged keeps the
				// label in step with the selection.
				if (button.getText().toString().equals(mActivity.getString(R.string.select_all))) {
					mAdapter.selectAll();
				} else {
					mAdapter.deselectAll();
				}
			}
		});
	}

	@Override
	public void onSelectedCountChanged(boolean itemsAreAllSelected) {
		if (itemsAreAllSelected) {
			mSelectAllButton.setText(mActivity.getString(R.string.deselect_all));
		} else {
			mSelectAllButton.setText(mActivity.getString(R.string.select_all));
		}
	}

	/**
	 * Sends the emails of all loaded contacts and the ids of all Facebook friends, then shows
	 * whatever users the server matches. Contacts may be empty, for example when permission was
	 * denied, and then only Facebook ids are sent.
	 */
	protected void makeGetIdsRequest() {
		ApiHelper apiHelper = new ApiHelper(mActivity);
		ArrayList<String> emails = new ArrayList<>();
		for (User friend : mEmailFriends) {
			emails.add(friend.getEmail());
		}
		ArrayList<String> fbids = new ArrayList<>();
		for (FacebookFriend friend : mFacebookFriends) {
			fbids.add(friend.getFacebookId());
		}
		apiHelper.getBitIdsForFacebookAndEmailUsers(fbids, emails, new VolleyRequestListener<UsersMatchingResponse>() {

			@Override
			public void onResponse(UsersMatchingResponse usersMatchingResponse) {
				ArrayList<User> bitFriends = usersMatchingResponse.getUsers();
				// Example: 3 matched users fill the adapter and the count text is formatted with
				// 3. Zero matches go to onEmptyList without animating, and so does any error.
				if (bitFriends.size() > 0) {
					mAdapter.setAdapterData(usersMatchingResponse.getUsers());
					animateViews();
					mFriendCountTextView.setText(String.format(mActivity.getString(R.string.you_have_friends_on_bit), mAdapter.getItemCount()));
				} else {
					onEmptyList();
				}
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				onEmptyList();
			}
		});
	}

	protected void getContactsUsingBit ( boolean loadAdapterWithResults ) {
		// From API 23 on, contacts need a runtime grant. If it is missing, request code 34 is used
		// and loading resumes in onActivityRequestPermissionsResult. Below 23 the task runs
		// directly.
		if (Build.VERSION.SDK_INT >= 23) {
			int hasReadContactsPermission = ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_CONTACTS);
			if (hasReadContactsPermission != PackageManager.PERMISSION_GRANTED) {
				// loadAdapterWithResults is not kept on this path. After a grant,
				// loadAdapterWithGetContactsRequest() decides instead.
				mActivity.requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 34);
			} else {
				new GetBitContactsTask().execute(loadAdapterWithResults);
			}
		} else  {
			new GetBitContactsTask().execute(loadAdapterWithResults);
		}
	}

	public void onActivityRequestPermissionsResult(int requestCode, int[] grantResults) {
		switch (requestCode) {
			case 34: {
				// An empty grantResults counts as denied. A denial skips the contacts and matches
				// Facebook ids only.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					new GetBitContactsTask().execute(loadAdapterWithGetContactsRequest());
				} else {
					makeGetIdsRequest();
				}
				break;
			}
		}
	}

	/**
	 * Reads contacts with emails off the main thread. Back on the main thread, it either shows
	 * them directly or sends them to the server for matching.
	 */
	private class GetBitContactsTask extends AsyncTask<Boolean, Void, ArrayList<User>> {

		private boolean mLoadAdapterWithResults;

		@Override
		protected ArrayList<User> doInBackground(Boolean... loadAdapterWithResults) {
			// Only the first argument is read. Every execute call in this class passes exactly
			// one.
			mLoadAdapterWithResults = loadAdapterWithResults[0];
			return DatabaseHelper.getInstance(mActivity).getAllContactWithEmails();
		}

		@Override
		protected void onPostExecute(ArrayList<User> emailFriends) {
			mEmailFriends.addAll(emailFriends);
			if (mLoadAdapterWithResults) {
				mAdapter.setAdapterData(mEmailFriends);
				animateViews();
			} else {
				makeGetIdsRequest();
			}
		}
	}

	public FindFriendsAdapter getAdapter() {
		return mAdapter;
	}

	public ArrayList<User> getContacts() {
		return mEmailFriends;
	}

	/**
	 * Runs all fades together in one 300 ms AnimatorSet. Fade-in views become VISIBLE at the start
	 * so the fade can be seen. The spinner becomes GONE at the end so it stops taking up space.
	 */
	public void animateViews() {
		AnimatorSet set = new AnimatorSet();
		ArrayList<Animator> animList = new ArrayList<>();
		for (View view : mViewsToAnimateIn) {
			ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
			animList.add(alphaAnimation);
		}
		for (View view : mViewsToAnimateOut) {
			ObjectAnimator alphaAnimation = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
			animList.add(alphaAnimation);
		}
		set.playTogether(animList);
		set.setDuration(300);
		set.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				mSpinner.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				for(View view : mViewsToAnimateIn) {
					view.setVisibility(View.VISIBLE);
				}
			}
		});
		set.start();
	}

	/**
	 * Both lists are read when animateViews builds its set, so views must be added before that
	 * call.
	 */
	public void addViewsToAnimateIn(View ... views) {
		Collections.addAll(mViewsToAnimateIn, views);
	}
	public void addViewsToAnimateOut(View ... views){
		Collections.addAll(mViewsToAnimateOut, views);
	}

}
