/*
 * Keeps the signed-in user's settings as key/value preferences and exposes them through typed
 * getters and setters, with one shared instance. Call initialize(Context) before getInstance(),
 * and call it once: each call builds a new instance along with its sub-stores for synced accounts,
 * list data, notifications, sharing and reminders. Credentials are saved as three separate entries
 * and rebuilt only when all three are present. Location, up to three earlier locations, and the
 * date filter feed list expiry: changing any of them calls
 * ListData.expireAllListsForDateOrLocationChange(). Legacy helpers read or wipe an older
 * preferences file so that old logins can be carried over.
 */
package com.elvavik.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.elvavik.util.Print;
import com.crashlytics.android.core.CrashlyticsCore;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class Preferences extends AbsPreferences{
    public static final String FIRST_OLD_LOCATION_SET = "first_old_location_set";
    public static final String SECOND_OLD_LOCATION_SET = "second_old_location_set";
    public static final String THIRD_OLD_LOCATION_SET = "third_old_location_set";
    public static final String OLD_LOCATIONS_SET = "old_locations_set";
    private static final String AUTH_ID = "auth_id";
	private static final String AUTH_TOKEN = "auth_token";
    private static final String AUTH_METHOD = "auth_method";
	private static final String USER_ID = "user_id";
	private Sharing mSharing;
	private SyncedAccounts mSyncedAccounts;
    private ListData mListData;
    private Notifications mNotifications;
    private Reminders mReminders;
    public static final String IS_ELVAVIK_MANAGER = "is_elvavik_manager";
    private static final String UNVERIFIED_EMAIL = "unverified_email";
	private static final String OLD_SHARED_PREFS = "BIT_Prefs";
    private static final String OLD_FACEBOOK_UID = "user_id_new";
    private static final String OLD_FACEBOOK_TOKEN = "access_token_new";
    private static final String OLD_EMAIL_LOGIN = "user_email_address";
    private static String HELPDESK_ID = "helpdesk_id";
    private static final String MEDIA_ID = "media_id";
    private static final String PROFILE_IMAGE_LOCAL_URI = "profile_image_local_uri";
    private static final String CLOUD_SLIDE_POSITION = "cloud_slide_position";
    private static final String HAVE_ASKED_TO_ADD_RSVPS_TO_CAL = "have_asked_to_add_rsvps_to_cal";
    private static final String SHOULD_ADD_RSVPS_TO_CAL = "should_add_rsvps_to_cal";
    private static final String ASKED_ABOUT_FACEBOOK = "asked_about_facebook";
    private static final String CURRENT_CALENDAR_ID = "current_calendar_id";
    private static final String HAVE_ASKED_TO_INVITE_FRIENDS_POST_RSVP = "have_asked_to_invite_friends_post_rsvp";
    private static final String SHOULD_INVITE_FRIENDS_POST_RSVP = "should_invite_friends_post_rsvp";
    private static final String CURRENT_CALENDAR_NAME = "current_calendar_name";
    private static final String LATEST_VERSION_OF_APP = "latest_version_of_app";
    private static final String LATEST_MIN_SDK = "latest_min_sdk";
    private static final String UNREAD_NOTIFICATIONS = "unread_notifications";
    private static final String GCM_TOKEN = "gcm_token";
    private static final String EXPLICIT_SHARE_FACEBOOK = "explicit_share_fb";
    private static final String EXPLICIT_SHARE_TWITTER = "explicit_share_twitter";

    private static String PENDING_AUTOMATED_ACTION = "pending_automated_action";
    private static String PENDING_AUTOMATED_ACTION_EXTRA = "pending_automated_action_extra";

    private static String WIDGET_TYPE = "widget_type";
    private static String WIDGET_ENABLED = "widget_enabled";

    /**
     * The single shared instance; it stays null until initialize runs.
     */
    private static Preferences instance;
	
    public static void initialize(Context context) {
    	instance = new Preferences(context);
    }

    /**
     * Throws NullPointerException instead of returning null, so a missing initialize call shows up
     * at the first access.
     */
    public static Preferences getInstance() {
    	if (instance == null) {
    		throw new NullPointerException("instance does not exist");
    	}
    	return instance;
    }

    /**
     * All five sub-stores get the same context, so they are built together and share the life of
     * this instance.
     */
    protected Preferences(Context context) {
    	super(context);
    	mSyncedAccounts = new SyncedAccounts(context);
        mListData = new ListData(context);
        mNotifications = new Notifications(context);
        mSharing = new Sharing(context);
        mReminders = new Reminders(context);
    }

    public SyncedAccounts getSyncedAccounts() {
    	return mSyncedAccounts;
    }

    public ListData getListData() {
        return mListData;
    }

    public Notifications getNotifications() {
        return mNotifications;
    }

    public Sharing getSharing() {
        return mSharing;
    }

    public Reminders getReminders() {
        return mReminders;
    }

    /**
     * Writes the id, the token and the method's JSON name as three separate entries;
     * getCredentials reads them back.
     */
    public void setCredentials(Credentials credentials) {
        setAuthId(credentials.getAuthId());
        setAuthToken(credentials.getAuthToken());
        setAuthMethod(credentials.getAuthMethod().getJsonName());
    }

    /**
     * Returns null unless the method, id and token are all non-null, so a half-written login never
     * gives a Credentials object. The method string is turned back into an enum with
     * getFromJsonName, the reverse of getJsonName in setCredentials.
     */
    public Credentials getCredentials() {
        Credentials credentials = null;
        String authMethodString = getAuthMethod();
        String authId = getAuthId();
        String authToken = getAuthToken();
        if (authMethodString != null && authId != null && authToken != null) {
            Credentials.AuthMethod authMethod = Credentials.AuthMethod.getFromJsonName(authMethodString);
            credentials = new Credentials(authMethod, authId, authToken);
        }
        return credentials;
    }

    private void setAuthId(String authId) {
        setPref(AUTH_ID, authId);
    }

    private void setAuthToken(String authToken) {
        setPref(AUTH_TOKEN, authToken);
    }

    private void setAuthMethod(String authMethod) {
        setPref(AUTH_METHOD, authMethod);
    }

    private String getAuthId() {
        return getStringPref(AUTH_ID);
    }

    private String getAuthToken() {
        return getStringPref(AUTH_TOKEN);
    }

    private String getAuthMethod() {
        return getStringPref(AUTH_METHOD);
    }

    public void setUserId(int userId) {
        setPref(USER_ID, userId);
    }

    public int getUserId() {
        return getIntPref(USER_ID);
    }

    public void setLocationName(String locationName) {
        setPref("location", locationName);
    }

    public String getLocationName() {
        return getStringPref("location");
    }

    /**
     * The value is stored as a float, so only about seven significant digits survive a round trip
     * through getLatitude.
     */
    public void setLatitude(double latitude) {
        setPref("latitude", (float) latitude);
    }

    public double getLatitude() {
        return getFloatPref("latitude");
    }

    /**
     * Like latitude, longitude is narrowed to a float when it is stored.
     */
    public void setLongitude(double longitude) {
        setPref("longitude", (float) longitude);
    }

    public double getLongitude() {
        return getFloatPref("longitude");
    }
    /**
     * Sets a previous location to be accessible.
     * @param name
     * @param lat
     * @param lon
     */
    public void setOldLocation(String name, double lat, double lon) {
    	// The current location name is compared with the first and second slot names to decide how
    	// far the earlier slots move down.
    	String currentLocation = getLocationName();
    	String firstOLName = getFirstOldLocationName();
    	String secondOLName = getSecondOldLocationName();
    	
    	// Each field gets a five-character tag such as "name:" so it can be found in an unordered
    	// string set; for example, name "Home" at 1.5, 2.5 is stored as {"name:Home", "lati:1.5",
    	// "long:2.5"}.
    	String locationName = "name:"+name;
    	String locationLat = "lati:"+String.valueOf(lat);
    	String locationLong = "long:"+String.valueOf(lon);
    	
    	Set<String> toAdd = new LinkedHashSet<String>();
		toAdd.add(locationName);
		toAdd.add(locationLat);
		toAdd.add(locationLong);
    	
    	// Nothing is stored and no list is expired when the new name is the same as the current
    	// location.
    	if (!currentLocation.equals(name)) {
			// The current location already sits in the first slot, so only that slot is replaced
			// and the second and third stay as they are.
			if (currentLocation.equals(firstOLName)) {
				// No need to change old locations
				setPref(FIRST_OLD_LOCATION_SET, toAdd);
			} else if (currentLocation.equals(secondOLName)) {
				// The first slot moves to the second before it is overwritten. The order matters:
				// writing the first slot before copying it would lose the entry.
				setPref(SECOND_OLD_LOCATION_SET, getStringSetPref(FIRST_OLD_LOCATION_SET));
				setPref(FIRST_OLD_LOCATION_SET, toAdd);
			} else {
				// Full shift: the second slot moves to the third, the first to the second, and the
				// new entry goes in the first. The old third entry is dropped. The copies run from
				// the bottom up so that no slot is overwritten before it has been copied.
				setPref(THIRD_OLD_LOCATION_SET, getStringSetPref(SECOND_OLD_LOCATION_SET));
				setPref(SECOND_OLD_LOCATION_SET, getStringSetPref(FIRST_OLD_LOCATION_SET));
				setPref(FIRST_OLD_LOCATION_SET, toAdd);
			}
			// Cached lists depend on location, so they are expired once after any slot change.
			getInstance().getListData().expireAllListsForDateOrLocationChange();
		}
    }
    /**
     * Get an old location stored as a string set and return it as a Hash to be used like a normal field
     * @param preference Name of the location field, it should be one of the three:
     * FIRST_OLD_LOCATION_SET
     * SECOND_OLD_LOCATION_SET
     * THIRD_OLD_LOCATION_SET
     * @return Hash containing
     * Location name with the key "location"
     * Latitude with the key "latitude"
     * Longitude with the key "longitude"
     */

    public HashMap<String, String> getAnOldLocation(String preference) {
    	// Reads one slot's string set and looks at the prefix of each entry. substring(5) removes
    	// the five-character tag, so "lati:1.5" becomes "1.5". A field whose tag is missing stays
    	// as "" in the returned map.
    	String theHeader = preference;

        Set<String> preferencesToGet = getStringSetPref(theHeader);
    	Object[] preferencesArray = preferencesToGet.toArray();
    	String theName = "";
    	String theLatitude = "";
    	String theLongitude = "";
    	
        int size = preferencesArray.length;
        for(int i=0; i < size; i+=1) {
        	String curr = String.valueOf(preferencesArray[i]);
        	if(curr.contains("name:")) {
        		theName = curr.substring(5);
        	}
        	else if(curr.contains("lati:")) {
        		theLatitude = curr.substring(5);
        	}
        	else if(curr.contains("long:")) {
        		theLongitude = curr.substring(5);
        	}
        }
        
        HashMap<String, String> toReturn = new HashMap<String, String>();
        toReturn.put("location", theName);
        toReturn.put("latitude", theLatitude);
        toReturn.put("longitude", theLongitude);
        
        return toReturn;
    }

    public String getFirstOldLocationName() {
        return getAnOldLocation(FIRST_OLD_LOCATION_SET).get("location");
    }

    /**
     * Double.parseDouble needs the slot to hold a number; an empty string from an unwritten slot
     * makes it throw NumberFormatException. The same holds for every Lat and Long getter below.
     */
    public double getFirstOldLocationLat() {
        HashMap<String, String> oldLocation = getAnOldLocation(FIRST_OLD_LOCATION_SET);
        return Double.parseDouble(oldLocation.get("latitude"));
    }

    public double getFirstOldLocationLong() {
        HashMap<String, String> oldLocation = getAnOldLocation(FIRST_OLD_LOCATION_SET);
        return Double.parseDouble(oldLocation.get("longitude"));
    }

    public String getSecondOldLocationName() {
        return getAnOldLocation(SECOND_OLD_LOCATION_SET).get("location");
    }

    public double getSecondOldLocationLat() {
        HashMap<String, String> oldLocation = getAnOldLocation(SECOND_OLD_LOCATION_SET);
        return Double.parseDouble(oldLocation.get("latitude"));
    }

    public double getSecondOldLocationLong() {
        HashMap<String, String> oldLocation = getAnOldLocation(SECOND_OLD_LOCATION_SET);
        return Double.parseDouble(oldLocation.get("longitude"));
    }

    public String getThirdOldLocationName() {
        return getAnOldLocation(THIRD_OLD_LOCATION_SET).get("location");
    }

    public double getThirdOldLocationLat() {
        HashMap<String, String> oldLocation = getAnOldLocation(THIRD_OLD_LOCATION_SET);
        return Double.parseDouble(oldLocation.get("latitude"));
    }

    public double getThirdOldLocationLong() {
        HashMap<String, String> oldLocation = getAnOldLocation(THIRD_OLD_LOCATION_SET);
        return Double.parseDouble(oldLocation.get("longitude"));
    }

    public void setRadius(int radius) {
        setPref("radius", radius);
    }

    public int getRadius() {
        return getIntPref("radius");
    }

    public void setUnverifiedEmail(String email) {
        setPref("unverified_email", email);
    }

    public String getUnverifiedEmail() {
        return getStringPref("unverified_email");
    }

    public void setEmail(String email) {
        setPref("email", email);
    }

    public String getEmail() {
        return getStringPref("email");
    }

    public void setFirstName(String firstName) {
        setPref("first_name", firstName);
        // setUserName runs after the write so that getFullName already sees the new first name.
        CrashlyticsCore.getInstance().setUserName(getFullName());
    }

    public String getFirstName() {
        return getStringPref("first_name");
    }

    public void setLastName(String lastName) {
        setPref("last_name", lastName);
        // Same order as setFirstName: store the value first, then pass the updated full name to
        // Crashlytics.
        CrashlyticsCore.getInstance().setUserName(getFullName());
    }

    public String getLastName() {
        return getStringPref("last_name");
    }

    /**
     * Clearing means writing 0, which goes through setDateFilterStart and expires the lists if a
     * non-zero start was stored.
     */
    public void clearDateFilterStart() {
        setDateFilterStart(0);
    }

    public void clearDateFilterEnd() {
        setDateFilterEnd(0);
    }

    /**
     * Does nothing when the value has not changed, so lists are not expired without need.
     * Otherwise the lists are expired and then the new start is written.
     */
    public void setDateFilterStart(long date) {
        long lastMillis = getLongPref("start_date");
        if (lastMillis == date) {
    		return;
    	}
        getInstance().getListData().expireAllListsForDateOrLocationChange();
    	setPref("start_date", date);
    }

    public long getDateFilterStart() {
        return getLongPref("start_date");
    }

    public void setDateFilterEnd(long date) {
        long lastMillis = getLongPref("end_date");
        if (lastMillis == date) {
    		return;
    	}
        getInstance().getListData().expireAllListsForDateOrLocationChange();
    	setPref("end_date", date);
    }

    public long getDateFilterEnd() {
        return getLongPref("end_date");
    }

    public void setMediaId(int mediaId) {
        setPref(MEDIA_ID, mediaId);
    }

    public int getMediaId() {
        return getIntPref(MEDIA_ID);
    }

    public void setProfileImageLocalUri(String localUri) {
        setPref(PROFILE_IMAGE_LOCAL_URI, localUri);
    }

    public String getProfileImageLocalUri() {
        return getStringPref(PROFILE_IMAGE_LOCAL_URI);
    }

    /**
     * A null name part counts as "". If both parts are empty the result is "user" plus the user
     * id, for example "user42". Otherwise the parts are joined with a space, so a first name "Ann"
     * with no last name gives "Ann " with a trailing space.
     */
    public String getFullName() {
        String firstName = getFirstName() == null ? "" : getFirstName();
        String lastName = getLastName() == null ? "" : getLastName();
        if (firstName.length() <= 0 && lastName.length() <= 0) {
            return "user"+getUserId();
        } else {
            return firstName+" "+lastName;
        }
    }
    public void setGcmToken(String token) {
        setPref(GCM_TOKEN, token);
    }

    public String getGcmToken() {
        return getStringPref(GCM_TOKEN);
    }

    public void setUnreadNotificationCount(int count) {
        setPref(UNREAD_NOTIFICATIONS, count);
    }

    public int getUnreadNotificationCount() {
        // Uses -1 as the default so that a count never stored can be told apart from a stored
        // count of zero.
        return getIntPref(UNREAD_NOTIFICATIONS, -1);
    }

    public void setIsElvavikManager(boolean value) {
        setPref(IS_ELVAVIK_MANAGER, value);
    }

    public boolean isElvavikManager() {
        return getBooleanPref(IS_ELVAVIK_MANAGER);
    }

    /**
     * Reads login data from the legacy preferences file. A Facebook id and token pair is
     * preferred. If there is no such pair, a stored email is used with the device's ANDROID_ID as
     * the token. Returns null when neither is present.
     */
    public Credentials getOldCredentials() {
    	
    	Credentials credentials = null;
    	SharedPreferences oldPrefs = mContext.getSharedPreferences(Preferences.OLD_SHARED_PREFS, Context.MODE_PRIVATE);
    	String theUserId = oldPrefs.getString(OLD_FACEBOOK_UID, null);
    	String theToken = oldPrefs.getString(OLD_FACEBOOK_TOKEN, null);
    	if (theUserId != null && theToken != null) {
    		// Facebook connection
            credentials = new Credentials(Credentials.AuthMethod.FACEBOOK, theUserId, theToken);
    	} else {
            String oldEmail = oldPrefs.getString(OLD_EMAIL_LOGIN, null);
    		if (oldEmail != null) {
				// Email connection
                String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
				credentials = new Credentials(Credentials.AuthMethod.EMAIL, oldEmail, androidId);
    		}
    	}
    	return credentials;
    }

    public void clearAllPrefs() {
        // Clears every entry in the file named here. apply() updates the in-memory copy at once
        // and writes to disk in the background.
        SharedPreferences.Editor editor = mContext.getSharedPreferences("BIT_Prefs_5", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Wipes the legacy file. Any migration through getOldCredentials must run before this call,
     * because the old login is gone afterwards.
     */
    public void clearOldPrefs() {
    	SharedPreferences sharedPrefs = mContext.getSharedPreferences(Preferences.OLD_SHARED_PREFS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.clear().apply();
    }

    public void setHasAskedAboutFacebook(boolean hasBeenAsked) {
        setPref(ASKED_ABOUT_FACEBOOK, hasBeenAsked);
    }

    public boolean hasAskedAboutFacebook() {
        return getBooleanPref(ASKED_ABOUT_FACEBOOK);
    }

    public void setCloudSliderPosition(int position) {
        setPref(CLOUD_SLIDE_POSITION, position);
    }

    public int getCloudSlidePosition() {
        return getIntPref(CLOUD_SLIDE_POSITION);
    }
    public boolean haveRequestedToAddToCalendar() {
        return getBooleanPref(HAVE_ASKED_TO_ADD_RSVPS_TO_CAL);
    }
    public void setHaveAskedToAddRsvpsToCal(boolean haveAsked) {
        setPref(HAVE_ASKED_TO_ADD_RSVPS_TO_CAL, haveAsked);
    }
    public boolean shouldAddRSVPSToCal() {
        return getBooleanPref(SHOULD_ADD_RSVPS_TO_CAL);
    }
    public void setShouldAddRsvpsToCal(boolean shouldAdd) {
        setPref(SHOULD_ADD_RSVPS_TO_CAL, shouldAdd);
    }
    public void setCurrentCalendarId(int id) {
        setPref(CURRENT_CALENDAR_ID, id);
    }
    public int getCurrentCalendarId() {
        int defaultValue = 1;
        // Returns calendar id 1 when none has been stored.
        return getIntPref(CURRENT_CALENDAR_ID, defaultValue);
    }
    public void setCurrentCalendarName(String calName) {
        setPref(CURRENT_CALENDAR_NAME, calName);
    }
    public String getCurrentCalendarName() {
        return getStringPref(CURRENT_CALENDAR_NAME);
    }

    public boolean haveRequestedToInviteFriendsPostRsvp() {
        return getBooleanPref(HAVE_ASKED_TO_INVITE_FRIENDS_POST_RSVP);
    }

    public void setHaveRequestedToInviteFriendsPostRsvp(boolean hasAsked) {
        setPref(HAVE_ASKED_TO_INVITE_FRIENDS_POST_RSVP, hasAsked);
    }
    public void setHelpdeskId(int userId) {
        setPref(HELPDESK_ID, userId);
    }
    public int getHelpdeskId() {
        return getIntPref(HELPDESK_ID);
    }

    public void setWidgetType(String widgetType) {
        setPref(WIDGET_TYPE, widgetType);
    }
    /**
     * Returns "widget_rsvps" when no widget type has been stored.
     */
    public String getWidgetType() {
        String widgetType = "widget_rsvps";

        if (getStringPref(WIDGET_TYPE) != null) {
            widgetType = getStringPref(WIDGET_TYPE);
        }
        return widgetType;
    }

    public void setIsWidgetEnabled(boolean widgetEnabled) {
        setPref(WIDGET_ENABLED, widgetEnabled);
    }
    public boolean isWidgetEnabled() {
        return getBooleanPref(WIDGET_ENABLED);
    }



    public void setPendingAutomatedAction(String action) {
        setPref(PENDING_AUTOMATED_ACTION, action);
    }
    public String getPendingAutomatedAction() {
        return getStringPref(PENDING_AUTOMATED_ACTION);
    }

    public void setPendingAutomatedActionExtra(int extra) {
        setPref(PENDING_AUTOMATED_ACTION_EXTRA, extra);
    }
    public int getPendingAutomatedActionExtra() {
        return getIntPref(PENDING_AUTOMATED_ACTION_EXTRA);
    }

    public void setCameFromCode(int cameFromCode) {
        setPref("came_from", cameFromCode);
    }
    public int getCameFromCode() {
        return getIntPref("came_from");
    }
    /**
     * Removes the entry instead of writing a value, so the next getCameFromCode returns the
     * store's default for a missing key.
     */
    public void clearCameFromCode() {
        clearPref("came_from");
    }

    public String getLatestVersionOfApp() {
        return getStringPref(LATEST_VERSION_OF_APP);
    }

    public void setLatestVersionOfApp(String minimumAppVersion) {
        // The previous value is read before the write so the two can be compared afterwards.
        String prevMinVersion = getLatestVersionOfApp();
        setPref(LATEST_VERSION_OF_APP, minimumAppVersion);
        // Sends the "latest_app_version_updated" broadcast only when the new value is non-null and
        // differs from the old one. A null value is still stored, but no broadcast is sent.
        if (minimumAppVersion != null && !minimumAppVersion.equals(prevMinVersion)) {
            Intent latestVersionIntent = new Intent("latest_app_version_updated");
            mContext.sendBroadcast(latestVersionIntent);
            Print.log("send broadcast that latest app version updated");
        }
    }

    public int getLatestMinSdk() {
        return getIntPref(LATEST_MIN_SDK);
    }

    public void setLatestMinSdk(int latestMinSdk) {
        setPref(LATEST_MIN_SDK, latestMinSdk);
    }
}
