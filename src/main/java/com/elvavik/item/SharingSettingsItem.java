/*
 * Holds one sharing setting row with a title, a checked state and a type constant, and maps three
 * of the types to string keys.
 */
package com.elvavik.item;

public class SharingSettingsItem {

	private String mTitle;
	private boolean mIsChecked;
	private int mType;
	
	public static final int HEADER = 0;
	public static final int SHARE_RSVPS = 1;
	public static final int SHARE_TRACKS = 2;
	public static final int SHARE_LISTENS = 3;
	public static final int TWITTER_SHARE_RSVPS = 4;
	public static final int INVITE_FRIENDS = 5;

	/**
	 * Leaves the title null, the type at 0, which is HEADER, and the row unchecked; the
	 * two-argument constructor also leaves it unchecked.
	 */
	public SharingSettingsItem() {		
	}
	
	public SharingSettingsItem(String title, int type) {
		this.mTitle = title;
		this.mType = type;
	}
	
	public SharingSettingsItem(String title, int type, boolean state) {
		this.mTitle = title;
		this.mIsChecked = state;
		this.mType = type;
	}
	
	public void setTitle(String title) {
		this.mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}
	
	public void setType(int notificationSettingsItemType) {
		this.mType = notificationSettingsItemType;
	}
	
	public int getType(){
		return mType;
	}
	
	/**
	 * Only SHARE_RSVPS, SHARE_TRACKS and SHARE_LISTENS have keys, for example SHARE_TRACKS (2)
	 * gives publish_track_actions; HEADER, TWITTER_SHARE_RSVPS, INVITE_FRIENDS and any other value
	 * return null.
	 */
	public String getFieldName() {
		
		String fieldName = null;
		
		switch (mType) {
		case SHARE_RSVPS: {
			fieldName = "publish_rsvp_actions";
			break;
		}
		case SHARE_TRACKS: {
			fieldName = "publish_track_actions";
			break;
		}
		case SHARE_LISTENS: {
			fieldName = "publish_preview_actions";
			break;
		}
		}
		return fieldName;
	}
	
	public void setChecked(boolean isChecked) {
		this.mIsChecked = isChecked;
	}
	
	public boolean isChecked() {
		return mIsChecked;
	}

}
