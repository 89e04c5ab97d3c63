/*
 * Binds one suggested-artist row. The constructor caches the row's views, and loadView fills in
 * the name, tracker count and thumbnail from an ArtistStub and then wires clicks to a listener
 * supplied by the caller. The track button reports onTrackButtonClicked, while the image and the
 * text block both report onArtistClicked. loadView does nothing when the artist or the activity is
 * null.
 */
package com.elvavik.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elvavik.R;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ArtistStub;

import java.text.NumberFormat;

public class TrackSuggestedArtistsViewHolder extends RecyclerView.ViewHolder
{
	/**
	 * Callbacks passed to loadView; each click handler captures the stub that loadView was called
	 * with and passes it on.
	 */
	public interface OnTrackArtistClickedListener
	{
		public void onTrackButtonClicked (ArtistStub artistStub);
		public void onArtistClicked (ArtistStub artistStub);
	}
	
	private TextView mArtistsName, mArtistTrackersCount;
	private ImageView mArtistImage;
	private Button mTrackButton;
	private View mBreakline;
	private LinearLayout mLinearLayout;
	
	public TrackSuggestedArtistsViewHolder (View itemView)
	{
		super(itemView);
		
		// Views
		mArtistsName = (TextView)itemView.findViewById(R.id.ltsa_artist_name);
		mArtistTrackersCount = (TextView)itemView.findViewById(R.id.ltsa_artist_trackers_count);
		mArtistImage = (ImageView)itemView.findViewById(R.id.ltsa_artist_image);
		mTrackButton = (Button)itemView.findViewById(R.id.ltsa_track_button);
		mBreakline = (View)itemView.findViewById(R.id.breakline);
		mLinearLayout = (LinearLayout)itemView.findViewById(R.id.ltsa_text_layout);
	}
	
	/**
	 * The tracker count is formatted with the default locale's grouping before it goes into the
	 * number_of_trackers template, e.g. 12345 becomes "12,345" in an English locale. The thumbnail
	 * URL is built from the stub's image id.
	 */
	public void loadView (BaseActivity mActivity, final ArtistStub artistStub, final OnTrackArtistClickedListener listener)
	{
		if (artistStub == null || mActivity == null)
			return;
		
		// Name
		mArtistsName.setText(artistStub.getName());
		
		// Number of Trackers
		mArtistTrackersCount.setText(String.format(mActivity.getString(R.string.number_of_trackers), 
				NumberFormat.getInstance().format(artistStub.getTrackerCount())));
		
		// Image
		mActivity.displayPersonImage(String.format("http://photos.elvavik.com/thumb/%s.jpeg", artistStub.getImageId()), 
				R.drawable.placeholder_artist_small_square, mArtistImage);
		
		// Track button
		mTrackButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				// The listener is checked when the click happens, so with a null listener the
				// views stay clickable but nothing is reported.
				if (listener != null)
					listener.onTrackButtonClicked(artistStub);
			}
		});
		
		// Go to artist when artist image is clicked
		mArtistImage.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				if (listener != null)
					listener.onArtistClicked(artistStub);
			}
		});
		
		// Go to artist when text layout is clicked
		mLinearLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View view)
			{
				if (listener != null)
					listener.onArtistClicked(artistStub);
			}
		});
		
		// Hide breakline for the first item
		if (mBreakline != null)
		{
			// Position 0 gets INVISIBLE rather than GONE, so the divider still takes up its space.
			// The adapter position is read at bind time and is NO_POSITION (-1) when the holder is
			// not bound to a position.
			mBreakline.setVisibility(getAdapterPosition() == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
