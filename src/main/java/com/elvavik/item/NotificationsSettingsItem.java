/*
 * Holds one notification setting row with a title, a checked state and a type constant, and maps
 * that type to the string key that getFieldName returns.
 */
package com.elvavik.item;

public class NotificationsSettingsItem {

	private String mTitle;
	private boolean mIsChecked;
	private int mType;
	
	/**
	 * These values select the key in getFieldName, so changing one changes which key a stored type
	 * maps to.
	 */
	public static final int JUST_ANNOUNCED = 0;
	public static final int ON_SALE = 1;
	public static final int RSVPS_REMINDER = 2;
	public static final int RATE_PAST_CONCERTS = 3;
	public static final int FRIEND_RSVPS = 4;
	public static final int ARTIST_DIRECT_MESSAGES = 5;
	public static final int LIKES = 6;
	public static final int PROMOTIONS = 7;
	
	public NotificationsSettingsItem(String title, boolean state, int type) {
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
	 * Each of the eight type constants maps to one key, for example ON_SALE (1) gives on_sale and
	 * LIKES (6) gives liked; any other type value matches no case and returns null, so callers
	 * must handle a null key.
	 */
	public String getFieldName() {
		
		String fieldName = null;
		
		switch (mType) {
		case JUST_ANNOUNCED: {
			fieldName = "just_announced";
			break;
		}
		case ON_SALE: {
			fieldName = "on_sale";
			break;
		}
		case RSVPS_REMINDER: {
			fieldName = "rsvp_reminders";
			break;
		}
		case RATE_PAST_CONCERTS: {
			fieldName = "rate_concerts";
			break;
		}
		case FRIEND_RSVPS: {
			fieldName = "friends_rsvps";
			break;
		}
		case ARTIST_DIRECT_MESSAGES: {
			fieldName = "artist_alerts";
			break;
		}
		case LIKES: {
			fieldName = "liked";
			break;
		}
		case PROMOTIONS: {
			fieldName = "promotions";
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
