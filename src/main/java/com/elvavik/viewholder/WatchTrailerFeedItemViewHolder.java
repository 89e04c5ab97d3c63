/*
 * Binds an activity-feed entry shown as a trailer card: it fills the card's image and, if the feed
 * object has overlay text, its title and description, then wires two taps. Tapping the image opens
 * the intent that the feed object builds, and tapping play opens the video screen for the object's
 * trailer media. Both taps record the same analytics event and use the same slide-in animation.
 */
package com.elvavik.viewholder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;

import com.elvavik.R;
import com.elvavik.VideoViewActivity;
import com.elvavik.base.BaseActivity;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.preferences.Preferences;
import com.elvavik.util.Print;
import com.elvavik.view.FeedItemWatchTrailer;

public class WatchTrailerFeedItemViewHolder extends AbsActivityFeedViewHolder {
	
	private FeedItemWatchTrailer mItem;

	public WatchTrailerFeedItemViewHolder(BaseActivity activity, View itemView) {
		super(activity, itemView);
		
		// When the view is not this card type, mItem stays null and buildItem only does the base
		// binding.
		if (itemView instanceof FeedItemWatchTrailer) {
			mItem = (FeedItemWatchTrailer) itemView;
		}
	}
	
	@Override
	public void buildItem(final ActivityFeedItem feedItem, boolean lastItem, OnLikeClickedListener onLikeClickListener, OnFeedMenuItemAdapterClickListener feedMenuItemClickListener) {
		super.buildItem(feedItem, lastItem, onLikeClickListener, feedMenuItemClickListener);
		
		if (mItem != null) {
			String imageUrl = feedItem.getObject().getObjectImageUrl();

			if (imageUrl != null) {
				mItem.setImage(mActivity, imageUrl);
			}

			if (feedItem.getObject().hasImageOverlayTitleAndDesc()) {
				mItem.setObjectTitle(feedItem.getObject().getObjectTitle(mActivity));
				mItem.setObjectDescription(feedItem.getObject().getObjectDescription(mActivity));
				
				// The placeholder is set only when overlay text is shown and there is no URL;
				// without overlay text, a missing URL leaves the image as it was.
				if (imageUrl == null) {
					mItem.setDefaultImage(R.drawable.placeholder_big_image);
				}
			}
			
			mItem.setOnImageClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getAnalyticsHelper().trackEvent("Activity Feed Item Click", "Object");

					Intent intent = feedItem.getObject().buildOnClickIntent(mActivity);
					Bundle options = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();

					// When the object builds no intent, the tap only records the analytics event.
					if (intent != null) {
						mActivity.startActivity(intent, options);
					}
				}
			});
			
			mItem.setOnPlayButtonClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mActivity.getAnalyticsHelper().trackEvent("Activity Feed Item Click", "Object");
					
					// All three checks must pass; for example, media id 0 with an artist stub goes
					// to the else branch and starts nothing.
					if (feedItem.getObject() != null && feedItem.getObject().getTourTrailerMediaId() > 0 && feedItem.getObject().getArtistStub() != null) {
						boolean isMyFeedItem = false;

						// The last createIntent argument becomes false only when the actor's user
						// id equals the stored user id.
						if (feedItem.getActor().getUser() != null && feedItem.getActor().getUser().getId() == Preferences.getInstance().getUserId()) {
							isMyFeedItem = true;
						}
						
						Intent intent = VideoViewActivity.createIntent(mActivity, feedItem.getObject().getTourTrailerMediaId(), feedItem.getObject().getArtistStub().getId(), !isMyFeedItem);
						Bundle options = ActivityOptionsCompat.makeCustomAnimation(mActivity, R.anim.slide_from_right, R.anim.shrink_into_background).toBundle();

						if (intent != null) {
							mActivity.startActivity(intent, options);
						}
					} else if (feedItem.getObject() != null) {
						// Reached when the media id is 0 or less, or when the artist stub is null;
						// it only logs.
						Print.log("Tour trailer media id was < 0", feedItem.getObject().getTourTrailerMediaId());
					}
				}
			});
		}
	}
}
