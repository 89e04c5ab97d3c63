/*
 * Binds a feed row for a user post. The base holder first fills the shared feed parts, then the
 * post's message is set. The image is loaded from a URL built from the media id, or hidden when
 * that id is zero or negative.
 */
package com.elvavik.viewholder;

import android.view.View;

import com.elvavik.base.BaseActivity;
import com.elvavik.object.ActivityFeedItem;
import com.elvavik.view.FeedItemPost;

public class PostFeedItemViewHolder extends AbsActivityFeedViewHolder
{
	private FeedItemPost mItem;
	
	public PostFeedItemViewHolder (BaseActivity activity, View itemView)
	{
		super(activity, itemView);
		
		// Views
		mItem = (FeedItemPost) mView;
	}
	
	@Override
	public void buildItem (ActivityFeedItem item, boolean isLastItem, OnLikeClickedListener myLikeClickedListener, OnFeedMenuItemAdapterClickListener myFeedMenuItemListener)
	{
		// Build base feed item
		super.buildItem(item, isLastItem, myLikeClickedListener, myFeedMenuItemListener);
		
		// Set Message
		mItem.setMessage(item.getObject().getPost().getMessage());
		
		// Set Image
		if (item.getObject().getPost().getMediaId() > 0)
		{
			mItem.setImage(mActivity, String.format("http://photos.elvavik.com/large/%s.jpeg", item.getObject().getPost().getMediaId()));
		}
		else
		{
			mItem.setImageGone();
		}
	}
}
