/*
 * Shows a RecyclerView of music sources, each a logo with a check state, and reports how many are
 * checked. setItems either copies a given list or builds a default one from the synced-account
 * preferences and installed apps. Each row's view holder forwards check changes to the adapter
 * through OnCheckChangedAtPositionListener. onCheckChangedAtPosition then updates the item and
 * passes the new checked count to the OnSelectedRowsCountChangedListener.
 */
package com.elvavik.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.interfaces.OnCheckChangedAtPositionListener;
import com.elvavik.interfaces.OnSelectedRowsCountChangedListener;
import com.elvavik.object.MusicSourceItem;
import com.elvavik.preferences.Preferences;
import com.elvavik.preferences.SyncedAccounts;
import com.elvavik.util.HelpBot;
import com.elvavik.util.Print;
import com.elvavik.view.MusicSourceListItemView;

import java.util.ArrayList;

public class MusicSourcesAdapter extends RecyclerView.Adapter implements OnCheckChangedAtPositionListener {

	private BaseActivity mActivity;
	private OnSelectedRowsCountChangedListener mCountChangedListener;
	private ArrayList<MusicSourceItem> mItems = new ArrayList<MusicSourceItem>();

	public MusicSourcesAdapter(BaseActivity activity,
			OnSelectedRowsCountChangedListener countChangedListener) {
		super();
		mActivity = activity;
		mCountChangedListener = countChangedListener;
	}

	/**
	 * A null list falls back to the defaults instead of clearing the adapter.
	 */
	public void setItems(ArrayList<MusicSourceItem> items) {
		if (items != null) {
			mItems.clear();
			mItems.addAll(items);
			notifyDataSetChanged();
		} else {
			loadDefaultItems();
		}
	}

	/**
	 * The first source (id 19) is always shown and checked. Sources 20 and 23 are shown when their
	 * account is enabled, and checked only if their app is installed. Source 21 is shown only when
	 * it is enabled and its app is installed, and starts unchecked. Source 22 is shown unchecked
	 * when enabled. Rows appear in that order.
	 */
	public void loadDefaultItems() {
		mItems.clear();
		MusicSourceItem item = new MusicSourceItem(
				19,
				R.drawable.facebook_logo_white_114);
		MusicSourceItem item2 = new MusicSourceItem(
				21, R.drawable.logo_spotify);
		MusicSourceItem item3 = new MusicSourceItem(
				20, R.drawable.logo_lastfm);
		MusicSourceItem item4 = new MusicSourceItem(
				24, R.drawable.pandora_logo);
		MusicSourceItem item5 = new MusicSourceItem(
				22, R.drawable.google_music_logo);
		MusicSourceItem item6 = new MusicSourceItem(
				23, R.drawable.soundcloud_logo);
		item.setIsChecked(true);
		mItems.add(item);
		SyncedAccounts accounts = Preferences.getInstance()
				.getSyncedAccounts();
		if (accounts.getLastFm().isEnabled()) {
			if (HelpBot.isAppInstalled(mActivity, "fm.last.android")) {
				item3.setIsChecked(true);
			}
			mItems.add(item3);
		}
		if(accounts.getSoundcloud().isEnabled()) {
			if (HelpBot.isAppInstalled(mActivity, "com.soundcloud.android")) {
				item6.setIsChecked(true);
			}
			mItems.add(item6);
		}
		if (accounts.getSpotify().isEnabled()
				&& HelpBot.isAppInstalled(mActivity, "com.spotify.music")) {
			mItems.add(item2);
		}
		if (accounts.getGoogleMusic().isEnabled()) {
			mItems.add(item5);
		}
		notifyDataSetChanged();
		// The checked count is reported right away, because defaults can start with several rows
		// checked without any user action.
		if (mCountChangedListener != null) {
			mCountChangedListener.onSelectedRowsCountChanged(getSelectedItems()
					.size());
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new MusicSourceItemViewHolder(
				LayoutInflater
						.from(mActivity)
						.inflate(
								R.layout.listitem_music_source_viewholder,
								parent, false), this);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		// Passes whether this is the last row, so that only the last row draws a bottom separator.
		if (holder instanceof MusicSourceItemViewHolder) {
			((MusicSourceItemViewHolder) holder).loadView(mItems.get(position),
					mItems.size() - 1 == position);
		}
	}

	@Override
	public int getItemCount() {
		return mItems.size();
	}
	
	/**
	 * Returns the source ids of checked items, in list order, so the list size is the count given
	 * to the listener.
	 */
	public ArrayList<Integer> getSelectedItems() {
		ArrayList<Integer> selected = new ArrayList<Integer>();
		for (MusicSourceItem item : mItems) {
			if (item.isChecked()) {
				selected.add(item.getSourceId());
			}
		}
		return selected;
	}

	private class MusicSourceItemViewHolder extends RecyclerView.ViewHolder
			implements MusicSourceListItemView.OnSelectedStatusChangedListener {
		
		private MusicSourceListItemView mMusicSource;
		private View mTopBreakline;
		private View mBottomBreakline;
		private OnCheckChangedAtPositionListener mCheckChangedAtPositionListener;

		public MusicSourceItemViewHolder(View v,
				OnCheckChangedAtPositionListener checkChanged) {
			super(v);
			mCheckChangedAtPositionListener = checkChanged;
			mMusicSource = (MusicSourceListItemView) v
					.findViewById(R.id.limsvh_music_source_list_item);
			mTopBreakline = v.findViewById(R.id.limsvh_top_breakline);
			mBottomBreakline = v.findViewById(R.id.limsvh_bottom_breakline);
		}

		/**
		 * The top separator is always shown. The bottom one is shown only on the last row, so
		 * adjacent rows share a line. The listener is set again on each bind, so a recycled view
		 * reports for its new row.
		 */
		public void loadView(MusicSourceItem musicSourceItem, boolean isBottom) {
			mMusicSource.setLogo(musicSourceItem.getImageId());
			mMusicSource.setLogoColor(R.color.white);
			mMusicSource.setIsChecked(musicSourceItem.isChecked());
			mMusicSource.setSelectedStatusChangedListener(this);
			mTopBreakline.setVisibility(View.VISIBLE);
			mBottomBreakline.setVisibility(isBottom ? View.VISIBLE : View.GONE);
		}

		@Override
		public void onSelectedStatusChanged(boolean isSelected) {
			if (mCheckChangedAtPositionListener != null) {
				mCheckChangedAtPositionListener.onCheckChangedAtPosition(isSelected, getAdapterPosition());
			} else {
				Print.log("error with check changed at position");
			}
		}
	}

	@Override
	public void onCheckChangedAtPosition(boolean isChecked, int position) {
		mItems.get(position).setIsChecked(isChecked);
		Print.log("set selected at this position", position, isChecked);
		if (mCountChangedListener != null) {
			mCountChangedListener.onSelectedRowsCountChanged(getSelectedItems().size());
		}
	}

}
