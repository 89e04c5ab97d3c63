/*
 * Shows recommended artists as a three-column grid of square thumbnails and lets the user pick
 * them by tapping. A tapped artist leaves the grid and its id joins mSelectedArtistsIds. loadData
 * seeds the selection and filters the incoming list. Each holder's click calls removeArtist with
 * its adapter position, and removeArtist passes the new selection count to the listener set
 * through setOnArtistsSelectedListener.
 */
package com.elvavik.adapter;

import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ArtistStub;
import com.elvavik.object.RecommendedArtistStub;
import com.elvavik.util.Print;

import java.util.ArrayList;

public class TrackArtistsGridAdapter extends RecyclerView.Adapter<TrackArtistsGridAdapter.ArtistGridItemViewHolder> {

	private ArrayList<RecommendedArtistStub> mArtistStubs = new ArrayList<>();
	/**
	 * loadData adds ids here without duplicates. Ids added by taps stay across later loadData
	 * calls, so artists picked earlier remain filtered out.
	 */
	private ArrayList<Integer> mSelectedArtistsIds = new ArrayList<>();
	private BaseActivity mActivity;
	private OnArtistSelectedListener mArtistSelectedListener;

	public TrackArtistsGridAdapter(BaseActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * Changes the caller's list in place and keeps it as the adapter's data. Example: with
	 * selected ids {5, 9} and incoming artists with ids 5, 7 and 9, only the artist with id 7 is
	 * shown.
	 */
	public void loadData(final ArrayList<RecommendedArtistStub> artistStubs, ArrayList<Integer> alreadySelectedArtists) {
		ArrayList<RecommendedArtistStub> toDelete = new ArrayList<>();

		for (int id : alreadySelectedArtists) {
			if (! mSelectedArtistsIds.contains(id)) {
				mSelectedArtistsIds.add(id);
			}
		}

		// Drop artists that are already selected
		for (RecommendedArtistStub artist : artistStubs) {
			for (int id : mSelectedArtistsIds) {
				if (id == artist.getArtistStub().getId()) {
					toDelete.add(artist);
				}
			}
		}
		// Matches are collected first and removed after the loops, because removing from
		// artistStubs while iterating over it would throw ConcurrentModificationException.
		artistStubs.removeAll(toDelete);
		this.mArtistStubs = artistStubs;

		notifyDataSetChanged();
	}

	/**
	 * Runs in order: record the id, drop the row, animate the removal, then notify the listener.
	 * If getAdapterPosition gave -1, get throws before anything changes and the exception is
	 * logged. If only the listener call throws, the selection and the removal already stand.
	 */
	public void removeArtist(int position) {
		try {
			this.mSelectedArtistsIds.add(mArtistStubs.get(position).getArtistStub().getId());
			this.mArtistStubs.remove(position);
			notifyItemRemoved(position);
			mArtistSelectedListener.onArtistSelected(mSelectedArtistsIds.size());
		} catch (Exception e) {
			Print.exception(e);
		}
	}

	public ArrayList<Integer> getSelectedArtistsIds() {
		return mSelectedArtistsIds;
	}

	@Override
	public ArtistGridItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
		return new ArtistGridItemViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.griditem_artist_to_track, parent, false));
	}

	@Override
	public void onBindViewHolder(ArtistGridItemViewHolder holder, int position) {
		holder.buildItem(mArtistStubs.get(position).getArtistStub());
	}

	@Override
	public int getItemCount() {
		return mArtistStubs.size();
	}

	public class ArtistGridItemViewHolder extends RecyclerView.ViewHolder {

		private ImageView mImageView;
		private TextView mArtistName;
		private RelativeLayout mRelativeLayout;
		private int mImageSize;

		public ArtistGridItemViewHolder(View itemView) {
			super(itemView);

			mImageView = (ImageView) itemView.findViewById(R.id.gta_image_view);
			mArtistName = (TextView) itemView.findViewById(R.id.gta_title);
			mRelativeLayout = (RelativeLayout) itemView.findViewById(R.id.gta_relative_layout);

			// Square cells, three per screen width
			WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			// Integer division truncates: a display 1080 pixels wide gives 360-pixel cells, and so
			// does one 1081 pixels wide.
			mImageSize = size.x / 3;

			// The cast requires the RelativeLayout to be the item root laid out by a
			// GridLayoutManager; the new width and height apply when the item is laid out.
			GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) mRelativeLayout.getLayoutParams();
			params.height = mImageSize;
			params.width = mImageSize;

			mImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onArtistClicked();
				}
			});
		}

		private void onArtistClicked() {
			removeArtist(getAdapterPosition());
		}

		public void buildItem(ArtistStub artistStub) {
			// Clearing the bitmap first keeps a recycled holder from showing the previous artist
			// while the new thumbnail loads at the cell size.
			mImageView.setImageBitmap(null);
			mActivity.displayImage(String.format("http://photos.elvavik.com/thumb/%s.jpeg", artistStub.getImageId()), mImageView, mImageSize, mImageSize);
			mArtistName.setText(artistStub.getName());
		}

	}

	public void setOnArtistsSelectedListener(OnArtistSelectedListener listener) {
		this.mArtistSelectedListener = listener;
	}

	public interface OnArtistSelectedListener {
		void onArtistSelected(int selectedArtistsCount);
	}
}
