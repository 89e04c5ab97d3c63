/*
 * Persists paging state for the app's lists: expiration times as longs, offsets as ints, "has
 * more" flags, and the newest and oldest stream ids. Callers read and write single values through
 * the accessors. The bulk methods reset groups of values: expireAllConcertsLists resets the
 * concert lists, expireAllListsForDateOrLocationChange adds the cloud expiration, the stream ids
 * and the database event map, and clearAllExpirations wraps both.
 */
package com.elvavik.preferences;

import android.content.Context;

import com.elvavik.database.DatabaseHelper;
import com.elvavik.util.Print;

public class ListData extends AbsPreferences {
	
	/**
	 * PERSISTENT LIST EXPIRATIONS
	 */
	private static final String TRACKED_ARTISTS_EXPIRATION = "tracked_artists_exp";
	private static final String ACTIVITY_FEED_EXPIRATION = "activity_feed_exp";

	/**
	 * EVENT LIST EXPIRATIONS AND LIST OFFSET DATA
	 */
	private static final String MY_RSVPS_EXPIRATION = "my_rsvps_exp";
	
	private static final String CLOUD_EXPIRATION = "cloud_exp";	
	private static final String ALL_LOCAL_EXPIRATION = "all_local_exp";
	/**
	 * This offset pairs with ALL_LOCAL_EXPIRATION, and expireAllConcertsLists resets both
	 * together.
	 */
	private static final String ALL_CONCERTS_OFFSET = "all_concerts_offset";
	
	private static final String ALL_CONCERTS_HAS_MORE = "all_concerts_has_more";

	/**
	 * These five concert-list expiration keys are the set written by both expireAllConcertsLists
	 * and setConcertListExpirations, while NOTIFICATIONS_EXPIRATION is in neither.
	 */
	private static final String FRIENDS_EVENTS_EXPIRATION = "friends_events_exp";
	private static final String POPULAR_EXPIRATION = "popular_exp";
	private static final String NEW_EXPIRATION = "new_exp";
	private static final String RECOMMENDED_EVENTS_EXPIRATION = "recommended_exp";
	private static final String NOTIFICATIONS_EXPIRATION = "notifications_exp";

	private static final String RECOMMENDED_OFFSET = "recommended_offset";
	private static final String FRIENDS_OFFSET = "friends_offset";
	private static final String POPULAR_OFFSET = "popular_offset";
	private static final String NEW_OFFSET = "new_offset";
	/**
	 * Unlike the other four offsets, the recommended-artists offset is never reset by
	 * expireAllConcertsLists.
	 */
	private static final String RECOMMENDED_ARTISTS_OFFSET = "recommended_artists_offset";

	private static final String ACTIVITY_FEED_HAS_MORE = "activity_feed_has_more";

	/**
	 * Both stream ids are strings and are removed with clearPref instead of being set to a value.
	 */
	private static final String OLDEST_EVENTS_STREAM_ID = "oldest_stream_id";

	private static final String LATEST_STREAM_ID = "latest_stream_id";
	
	/**
	 * No bulk method touches this key or CONNECTIONS_UPDATED_AT.
	 */
	private static final String RECOMMENDED_ARTISTS_EXPIRATION = "recommended_artists_exp";
	private static final String CONNECTIONS_UPDATED_AT = "connections_updated_at";

	private static final String LIKES_LIST_SHOULD_EXPIRE_FLAG = "likes_list_should_expire_flag";

	protected ListData(Context context) {
		super(context);
	}
	
	/**
	 * The preference keys are reset first, and then the shared DatabaseHelper instance clears its
	 * event map using the mContext inherited from the base class. Calling it writes 0 to six
	 * expirations (cloud plus the five concert lists), 0 to five offsets, and removes two stream
	 * ids.
	 */
	public void expireAllListsForDateOrLocationChange() {
		Print.log("Expire all lists for change");
		setCloudExpiration(0);
		expireAllConcertsLists();
		clearPref(OLDEST_EVENTS_STREAM_ID);
        clearPref(LATEST_STREAM_ID);
		DatabaseHelper.getInstance(mContext).clearEventMap();		
	}
	
	/**
	 * Only expirations and offsets are written. The concert lists' has-more flags keep whatever
	 * values they held before.
	 */
	public void expireAllConcertsLists() {
		setAllLocalExpiration(0);
		setFriendsEventsExpiration(0);
		setRecommendedEventsExpiration(0);
		setNewEventsExpiration(0);
		setPopularEventsExpiration(0);
		
		setAllConcertsOffset(0);
		setFriendsEventsOffset(0);
		setRecommendedOffset(0);
		setNewOffset(0);
		setPopularOffset(0);
	}
	
	/**
	 * Writes the same expiration to the five keys that expireAllConcertsLists zeroes. For example,
	 * passing 5000 sets all five to 5000 but leaves the offsets and the cloud expiration
	 * unchanged.
	 */
	public void setConcertListExpirations(long exp) {
        setAllLocalExpiration(exp);
        setFriendsEventsExpiration(exp);
        setRecommendedEventsExpiration(exp);
        setNewEventsExpiration(exp);
        setPopularEventsExpiration(exp);
    }
	
	/**
	 * With fromUpgrade true, only the tracked-artists and activity-feed expirations become 0. With
	 * false, the full date or location reset also runs, including clearing the database event map.
	 */
	public void clearAllExpirations(boolean fromUpgrade) {
		setTrackedArtistsExpiration(0);
		setActivityFeedExpiration(0);
		
		if (!fromUpgrade) {
			expireAllListsForDateOrLocationChange();
		}
	}
	
	public long getTrackedArtistsExpiration() {
		return getLongPref(TRACKED_ARTISTS_EXPIRATION);
	}

	public void setTrackedArtistsExpiration(long expiration) {
		setPref(TRACKED_ARTISTS_EXPIRATION, expiration);
	}
	
	public long getActivityFeedExpiration() {
		return getLongPref(ACTIVITY_FEED_EXPIRATION);
	}
	
	public void setActivityFeedExpiration(long expiration) {
		setPref(ACTIVITY_FEED_EXPIRATION, expiration);
	}
	
	public long getMyRsvpsExpiration() {
		return getLongPref(MY_RSVPS_EXPIRATION);
	}
	
	public void setMyRsvpsExpiration(long expiration) {
		setPref(MY_RSVPS_EXPIRATION, expiration);
	}
	
	public long getCloudExpiration() {
		return getLongPref(CLOUD_EXPIRATION);
	}
	
	public void setCloudExpiration(long expiration) {
		setPref(CLOUD_EXPIRATION, expiration);
	}
	
	public long getAllLocalExpiration() {
		return getLongPref(ALL_LOCAL_EXPIRATION);
	}
	
	public void setAllLocalExpiration(long expiration) {
		setPref(ALL_LOCAL_EXPIRATION, expiration);
	}

	public void setAllConcertsOffset(int offset) {
		setPref(ALL_CONCERTS_OFFSET, offset);
	}
	
	public int getAllConcertsOffset() {
		return getIntPref(ALL_CONCERTS_OFFSET);
	}
	
	public void setAllConcertsHasMore(boolean hasMore) {
		setPref(ALL_CONCERTS_HAS_MORE, hasMore);
	}
	
	/**
	 * Read with the two-argument getBooleanPref and true, like the other has-more getters here.
	 * The likes flag uses the one-argument form instead.
	 */
	public boolean doesAllConcertsHaveMore() {
		return getBooleanPref(ALL_CONCERTS_HAS_MORE, true);
	}
	
	public long getFriendsEventsExpiration() {
		return getLongPref(FRIENDS_EVENTS_EXPIRATION);
	}
	
	public void setFriendsEventsExpiration(long expiration) {
		setPref(FRIENDS_EVENTS_EXPIRATION, expiration);
	}
	
	public long getPopularEventsExpiration() {
		return getLongPref(POPULAR_EXPIRATION);
	}
	
	public void setPopularEventsExpiration(long expiration) {
		setPref(POPULAR_EXPIRATION, expiration);
	}
	
	public long getNewEventsExpiration() {
		return getLongPref(NEW_EXPIRATION);
	}
	
	public void setNewEventsExpiration(long expiration) {
		setPref(NEW_EXPIRATION, expiration);
	}
	
	public long getRecommendedEventsExpiration() {
		return getLongPref(RECOMMENDED_EVENTS_EXPIRATION);
	}
	
	public void setRecommendedEventsExpiration(long expiration) {
		setPref(RECOMMENDED_EVENTS_EXPIRATION, expiration);
	}
	
	public long getNotificationsExpiration() {
		return getLongPref(NOTIFICATIONS_EXPIRATION);
	}
	
	public void setNotificationsExpiration(long expiration) {
		setPref(NOTIFICATIONS_EXPIRATION, expiration);
	}
	
	
	/**
	 * These has-more keys are declared mid-class, but they are used the same way as the earlier
	 * ones and no bulk method resets them.
	 */
	private static final String RECOMMENDED_CONCERTS_HAS_MORE = "recommended_has_more";
	private static final String FRIENDS_CONCERTS_HAS_MORE = "friends_concerts_has_more";
	private static final String POPULAR_HAS_MORE = "popular_has_more";
	private static final String NEW_HAS_MORE = "new_has_more";
	private static final String RECOMMENDED_ARTISTS_HAS_MORE = "recommended_artists_has_more";

	public boolean doesRecommendedEventsHaveMore() {
		return getBooleanPref(RECOMMENDED_CONCERTS_HAS_MORE, true);
	}
	
	public void setRecommendedEventsHasMore(boolean more) {
		setPref(RECOMMENDED_CONCERTS_HAS_MORE, more);
	}
	
	public boolean doesFriendsEventsHaveMore() {
		return getBooleanPref(FRIENDS_CONCERTS_HAS_MORE, true);
	}
	
	public void setFriendsEventsHasMore(boolean more) {
		setPref(FRIENDS_CONCERTS_HAS_MORE, more);
	}
	
	public boolean doesPopularEventsHaveMore() {
		return getBooleanPref(POPULAR_HAS_MORE, true);
	}
	
	public void setPopularEventsHasMore(boolean more) {
		setPref(POPULAR_HAS_MORE, more);
	}
	
	public boolean doesNewEventsHaveMore() {
		return getBooleanPref(NEW_HAS_MORE, true);
	}
	
	public void setNewEventsHasMore(boolean more) {
		setPref(NEW_HAS_MORE, more);
	}
	
	public boolean doesRecommendedArtistsHaveMore() {
		return getBooleanPref(RECOMMENDED_ARTISTS_HAS_MORE, true);
	}
	
	public void setRecommendedArtistsHasMore(boolean more) {
		setPref(RECOMMENDED_ARTISTS_HAS_MORE, more);
	}
	
	public void setRecommendedOffset(int offset) {
		setPref(RECOMMENDED_OFFSET, offset);
	}
	
	public int getRecommendedOffset() {
		return getIntPref(RECOMMENDED_OFFSET);
	}
	
	/**
	 * The setter and getFriendsOffset share the FRIENDS_OFFSET key even though their names differ.
	 */
	public void setFriendsEventsOffset(int offset) {
		setPref(FRIENDS_OFFSET, offset);
	}
	
	public int getFriendsOffset() {
		return getIntPref(FRIENDS_OFFSET);
	}
	
	public void setPopularOffset(int offset) {
		setPref(POPULAR_OFFSET, offset);
	}
	
	public int getPopularOffset() {
		return getIntPref(POPULAR_OFFSET);
	}
	
	public void setNewOffset(int offset) {
		setPref(NEW_OFFSET, offset);
	}
	
	public int getNewOffset() {
		return getIntPref(NEW_OFFSET);
	}
	
	public int getRecommendedArtistsOffset() {
		return getIntPref(RECOMMENDED_ARTISTS_OFFSET);
	}
	
	public void setRecommendedArtistsOffset(int offset) {
		setPref(RECOMMENDED_ARTISTS_OFFSET, offset);
	}
	
	public void setLatestStreamId(String streamId) {
		setPref(LATEST_STREAM_ID, streamId);
	}
	
	public String getLatestStreamId() {
		return getStringPref(LATEST_STREAM_ID);
	}
	
	public void setOldestStreamId(String streamId) {
		setPref(OLDEST_EVENTS_STREAM_ID, streamId);
	}
	
	public String getOldestStreamId() {
		return getStringPref(OLDEST_EVENTS_STREAM_ID);
	}
	
	public void setActivityFeedHasMore(boolean hasMore) {
		setPref(ACTIVITY_FEED_HAS_MORE, hasMore);
	}
	
	public boolean getActivityFeedHasMore() {
		return getBooleanPref(ACTIVITY_FEED_HAS_MORE, true);
	}
	
	public void setRecommendedArtistsExpiration(long expiration) {
		setPref(RECOMMENDED_ARTISTS_EXPIRATION, expiration);
	}
	
	public long getRecommendedArtistsExpiration() {
		return getLongPref(RECOMMENDED_ARTISTS_EXPIRATION);
	}

	public void setConnectionsUpdatedAt(long time) {
		setPref(CONNECTIONS_UPDATED_AT, time);
	}
	
	public long getConnectionsUpdatedAt() {
		return getLongPref(CONNECTIONS_UPDATED_AT);
	}

	/**
	 * Shares one key with setLikesListShouldBeExpired and reads it with the one-argument
	 * getBooleanPref, unlike the has-more flags.
	 */
	public boolean getLikesListShouldExpire() {
		return getBooleanPref(LIKES_LIST_SHOULD_EXPIRE_FLAG);
	}

	public void setLikesListShouldBeExpired(boolean shouldExpire) {
		setPref(LIKES_LIST_SHOULD_EXPIRE_FLAG, shouldExpire);
	}
	
}
