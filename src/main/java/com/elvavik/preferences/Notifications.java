/*
 * Stores eight on/off notification choices as boolean preferences, one key per kind. Each pair of
 * a setter and a getter touches only its own key, and no method reads or writes several flags at
 * once. Every getter uses the one-argument getBooleanPref, so any value returned for a missing key
 * comes from that base method, the same for every flag.
 */
package com.elvavik.preferences;

import android.content.Context;

public class Notifications extends AbsPreferences {

private static final String JUST_ANNOUNCED = "receive_just_announced_notifications";
	
	private static final String ON_SALE = "receive_on_sale_notifications";
	
	private static final String RSVP_REMINDERS = "receive_rsvp_reminders_notifications";
	
	private static final String RATE_CONCERTS = "receive_rate_concerts_notifications";
	
	private static final String FRIENDS_RSVPS = "receive_friends_rsvps_notifications";
	
	private static final String ARTISTS_MESSAGES = "receive_artists_messages_notifications";
	
	/**
	 * This key lacks the "receive_" prefix the others share. Stored values live under this exact
	 * string, so renaming it would stop earlier saved choices from being read.
	 */
	private static final String LIKES = "likes_notifications";
	
	private static final String PROMOTIONS = "receive_promotions_notifications";
	
	protected Notifications(Context context) {
		super(context);
	}
	
	public void setShouldReceiveJustAnnouncedNotifications(boolean receive) {
		setPref(JUST_ANNOUNCED, receive);
	}
	
	public boolean shouldReceiveJustAnnouncedNotifications() {
		// The getter names mirror their setters, except that the on-sale getter is spelled
		// differently, so callers must use the exact method names.
		return getBooleanPref(JUST_ANNOUNCED);
	}
	
	public void setShouldReceiveOnSaleNotifications(boolean receive) {
		setPref(ON_SALE, receive);
	}
	
	public boolean shouldRecieveOnSaleNotifications() {
		return getBooleanPref(ON_SALE);
	}
	
	public void setShouldReceiveRSVPRemindersNotifications(boolean receive) {
		setPref(RSVP_REMINDERS, receive);
	}
	
	public boolean shouldReceiveRSVPRemindersNotifications() {
		return getBooleanPref(RSVP_REMINDERS);
	}
	
	public void setShouldReceiveRateConcertsNotifications(boolean receive) {
		setPref(RATE_CONCERTS, receive);
	}
	
	public boolean shouldReceiveRateConcertsNotifications() {
		return getBooleanPref(RATE_CONCERTS);
	}
	
	public void setShouldReceiveFriendsRSVPsNotifications(boolean receive) {
		setPref(FRIENDS_RSVPS, receive);
	}
	
	public boolean shouldReceiveFriendsRSVPsNotifications() {
		return getBooleanPref(FRIENDS_RSVPS);
	}
	
	public void setShouldReceiveArtistMessageNotifications(boolean receive) {
		setPref(ARTISTS_MESSAGES, receive);
	}
	
	public boolean shouldReceiveArtistMessageNotifications() {
		return getBooleanPref(ARTISTS_MESSAGES);
	}


	public void setShouldReceivePromotionsNotifications(boolean receive) {
		setPref(PROMOTIONS, receive);
	}
	
	/**
	 * Promotions and likes follow the same pattern as the flags above: a direct write of the
	 * argument and a one-argument read of the same key.
	 */
	public boolean shouldReceivePromotionsNotifications() {
		return getBooleanPref(PROMOTIONS);
	}

	public void setShouldReceiveLikesNotifications(boolean receive) {
		setPref(LIKES, receive);
	}

	public boolean shouldReceiveLikesNotifications() {
		return getBooleanPref(LIKES);
	}
}
