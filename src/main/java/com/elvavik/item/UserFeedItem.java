/*
 * Feed row that adds a track-friend button type and sets its type either directly or from an
 * activity item's verb.
 */
package com.elvavik.item;

import com.elvavik.object.ActivityFeedItem;
import com.elvavik.util.HelpBot;

public class UserFeedItem extends FeedListItem {

	public static final int TRACK_FRIEND_BUTTON = 21;

	public UserFeedItem(int type) {
		setType(type);
	}

	public UserFeedItem(ActivityFeedItem item) {
		this.mItem = item;
		setType(HelpBot.getTypeFromVerb(mItem));
	}

}
