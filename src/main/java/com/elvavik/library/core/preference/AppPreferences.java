/*
 * Keeps the signed-in user's profile, auth keys, location and assorted app flags as key/value
 * entries through the inherited PreferenceStore accessors. It also owns one instance of each
 * feature store (cache, user, RSVP, calendar, tracking and others), all built from the same
 * Context. One shared instance is created by getInstance(Context) and read afterwards through
 * peekInstance, which Credentials relies on for loading, saving and clearing the auth triple. Auth
 * is stored as three separate string keys that only form Credentials when all are present. Some
 * setters also notify others, through a broadcast, a content-URI change or the analytics
 * initializer.
 */
package com.elvavik.library.core.preference;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elvavik.library.core.database.DatabaseHelper;
import com.elvavik.library.core.model.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSettings;
import unnamed.CacheExpiry;
import unnamed.CacheStore;
import unnamed.CalendarStore;
import unnamed.ChannelPreferences;
import unnamed.CurrentUser;
import unnamed.ErrorLogger;
import unnamed.Log2;
import unnamed.MixPanelInitializer;
import unnamed.NotificationPreferences;
import unnamed.PreferenceStore;
import unnamed.RsvpStore;
import unnamed.SettingsStore;
import unnamed.TrackedGenreEntry;
import unnamed.TrackingStore;
import unnamed.UserStore;

public class AppPreferences extends PreferenceStore implements CurrentUser {
    public static final String TAG = AppPreferences.class.getSimpleName();
    /**
     * Set once by getInstance(Context) and never reset here, so every later caller shares the
     * stores built from the first Context.
     */
    public static AppPreferences instance = null;

    public final CacheStore cache;
    public final UserStore userStore;
    public final AppSettings cloudStore;
    public final CacheExpiry mediaStore;
    public final NotificationPreferences ticketVendorStore;
    public final RsvpStore rsvpStore;
    public final CalendarStore calendarStore;
    public final TrackingStore trackingStore;
    public final SettingsStore calendarSync;
    public final ChannelPreferences channelPreferences;

    /**
     * Each sub-store is built once here from the same Context and exposed through a final field
     * and a getter, so callers always get the same object.
     */
    public AppPreferences(Context context) {
        super(context);

        cache = new CacheStore(context);
        userStore = new UserStore(context);
        cloudStore = new AppSettings(context);
        mediaStore = new CacheExpiry(context);
        ticketVendorStore = new NotificationPreferences(context);
        rsvpStore = new RsvpStore(context);
        calendarStore = new CalendarStore(context);
        trackingStore = new TrackingStore(context);
        calendarSync = new SettingsStore(context, true);
        channelPreferences = new ChannelPreferences(context);
    }

    /**
     * The Context is only used on the first call; later calls return the existing instance
     * whatever Context they pass.
     */
    public static AppPreferences getInstance(Context context) {
        if(instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    /**
     * The instance that getInstance(Context) made, as peekInstance gives it.
     */
    public static AppPreferences getInstance() {
        return peekInstance();
    }

    /**
     * Returns null after logging an error when getInstance(Context) has not run yet; callers such
     * as Credentials.getCurrent dereference the result, so the instance must be created first.
     */
    public static AppPreferences peekInstance() {
        if (instance != null) {
            return instance;
        }

        ErrorLogger.logError("instance does not exist");
        return null;
    }

    public int getMaxFileNameLength(int defValue){
        return 260;
    }

    public CacheStore getCache(){
        return cache;
    }

    public AppSettings getNotificationStore(){
        return cloudStore;
    }

    public int getCloudSlidePosition() {
        // 90 is returned when no position has been stored.
        return getInt("cloud_slide_position", 90);
    }

    public CacheExpiry getMediaStore() {
        return mediaStore;
    }

    public NotificationPreferences getTicketVendorStore() {
        return ticketVendorStore;
    }

    public RsvpStore getRsvpStore() {
        return rsvpStore;
    }

    public CalendarStore getCalendarStore() { return calendarStore; }

    public TrackingStore getTrackingStore() {
        return trackingStore;
    }

    public SettingsStore getCalendarSync() { return calendarSync; }

    public ChannelPreferences getChannelPreferences() { return channelPreferences; }

    public void setValue(String name, String val){
        putString(name, val);
    }

    public String getValue(String name){
        return getString(name);
    }

    public void setLongValue(String name, long val){
        putLong(name, val);
    }

    public Long getLongValue(String name){
        return getLong(name);
    }

    // -------- Auth Preferences ---------

    public boolean isAuthIdMissing() {
        // Only the id key is checked, so a stored id with no token or method still counts as
        // present here, while getCredentials would return null.
        return getAuthId() == null;
    }

    /**
     * All three keys must be set; with any missing this returns null, and
     * Credentials.fromPreferences turns that into EMPTY. The method name is mapped back through
     * AuthMethod.getFromJsonName, and a stored "NONE" name yields the shared EMPTY instance.
     */
    public Credentials getCredentials() {
        String authMethodJsonName = getAuthMethodName();
        String id = getAuthId();
        String token = getAuthToken();

        if (authMethodJsonName != null && id != null && token != null) {
            return Credentials.create(Credentials.AuthMethod.getFromJsonName(authMethodJsonName), id, token);
        } else {
            return null;
        }
    }

    /**
     * Writes the three keys that getCredentials reads back; the credentials' auth method must be
     * non-null, since its json name is read. Saving alone emits nothing: Credentials.saveAndReset
     * does the notifying.
     */
    public void saveCredentials(Credentials credentials) {
        setAuthId(credentials.getId());
        setAuthToken(credentials.getToken());
        setAuthMethod(credentials.getAuthMethod().getJsonName());
    }

    /**
     * Also clears the temporary token keys and the whole cache, so data cached for the previous
     * account is not served to the next one. Listeners are not told here;
     * Credentials.clearCredentials calls this and then emits.
     */
    public void clearAuth() {
        remove("auth_id");
        remove("auth_method");
        remove("auth_token");
        remove("auth_web_token_expiration");
        clearStoredToken();

        getCache().clear();
    }

    public final void setAuthId(String authId) {
        putString("auth_id", authId);
    }

    public final String getAuthId() {
        return getString("auth_id");
    }

    public final void setAuthMethod(String authMethod) {
        putString("auth_method", authMethod);
    }

    public final String getAuthMethodName() {
        return getString("auth_method");
    }

    public final void setAuthToken(String authToken) {
        putString("auth_token", authToken);
    }

    public final String getAuthToken() {
        return getString("auth_token");
    }

    // ------- Temp Auth Preferences -------

    public void clearStoredToken() {
        remove("bit_auth_token_token");
        remove("bit_auth_token_type");
        remove("bit_auth_token_expires_at");
    }

    // -------- User Preferences -------

    @Override
    public int getUserId() {
        return getInt("user_id");
    }

    public void setUserId(int userId) {
        putInt("user_id", userId);
    }

    public String getEmail() {
        return getString("email");
    }

    public void setEmail(String email) {
        putString("email", email);
    }

    /**
     * The email that ticket purchases go to (the ticketing screens ask for it when it is missing).
     */
    public String getPurchaseEmail() {
        return getString("purchase_email");
    }

    public void setPurchaseEmail(String purchaseEmail) {
        putString("purchase_email", purchaseEmail);
    }

    public DevSettings getDevSettings() {
        return new DevSettings(this);
    }

    public void clearCameFrom() {
        remove("came_from");
    }

    public void setCameFrom(int camefrom) {
        putInt("came_from", camefrom);
    }

    public void setCustomerSupportRouting(String customerSupportRouting) {
        putString("customer_support_routing", customerSupportRouting);
    }

    /**
     * Falls back to a new empty list when nothing is stored, and the setter stores an empty list
     * in place of null, so readers get a list either way.
     */
    public List getBannedEmailDomains() {
        return getList("banned_email_domains", new ArrayList());
    }

    public void setBannedEmailDomains(List bannedEmailDomains) {
        if (bannedEmailDomains != null) {
            putList("banned_email_domains", bannedEmailDomains);
        } else {
            putList("banned_email_domains", new ArrayList());
        }
    }

    public void setIsElvavikManager(boolean isElvavikManager) {
        putBoolean("is_elvavik_manager", isElvavikManager);
    }

    public String getLocation() {
        return getString("location");
    }

    public void setLocation(String loc){
        putString("location", loc);
    }

    public boolean hasLocation() {
        // Counts as having a location when either coordinate is non-zero; a point at exactly
        // latitude 0 and longitude 0 therefore reads as unset.
        return (getFloat("longitude") != 0.0f || getFloat("latitude") != 0.0f);
    }

    public double getLatitude() {
        return getFloat("latitude");
    }

    public void setLatitude(double latitude) {
        // Stored as a float, so only about seven significant digits survive: 51.5074456 reads back
        // close to that value but not exactly.
        putFloat("latitude", (float)latitude);
    }

    public double getLongitude() {
        return getFloat("longitude");
    }

    public void setLongitude(double longitude) {
        putFloat("longitude", (float)longitude);
    }

    public int getRadius() {
        return getInt("radius");
    }


    public int getRadiusOrDefault() {
        // A stored 0 is treated as unset: 0 becomes 75, while 20 is returned as is.
        int radius = getInt("radius");
        if (radius == 0) {
            // Default user radius when one doesn't exist. Should match web.
            radius = 75;
        }

        return radius;
    }

    public void setRadius(int radius) {
        putInt("radius", radius);
    }

    public void clearCampaignName() {
        remove("campaign_name");
    }

    public String getCampaignName() {
        // "unknown" is returned when no campaign has been stored or after clearCampaignName.
        return getString("campaign_name", "unknown");
    }

    public void setCampaignName(String campaignName) {
        putString("campaign_name", campaignName);
    }

    public boolean hasAskedToAddRsvpsToCal() {
        return getBoolean("have_asked_to_add_rsvps_to_cal");
    }

    public void setHaveAskedToAddRsvpsToCal(boolean hasAskedToAddRsvpsToCal) {
        putBoolean("have_asked_to_add_rsvps_to_cal", hasAskedToAddRsvpsToCal);
    }

    public boolean shouldAddGoingRsvpsToCal() {
        return getBoolean("should_add_going_rsvps_to_cal");
    }

    public void setShouldAddGoingRsvpsToCal(boolean shouldSetGoingRsvpsToCal) {
        putBoolean("should_add_going_rsvps_to_cal", shouldSetGoingRsvpsToCal);
    }

    public String getWidgetType() {
        // When no type is stored, "widget_rsvps" is the type used.
        String result = getString("widget_type");
        if (result != null) {
            return result;
        }
        return "widget_rsvps";
    }

    public void setWidgetType(String widgetType) {
        putString("widget_type", widgetType);
    }

    public void setWidgetEnabled(boolean isWidgetRolledOut) {
        putBoolean("widget_enabled", isWidgetRolledOut);
    }

    /**
     * Builds a User only from stored keys, with no network call. The credentials' id becomes the
     * facebookId only for FACEBOOK auth; for other methods it stays null. When media_id is 0 the
     * music DNA media id is used in its place.
     */
    public User getUser() {
        Credentials credentials = getCredentials();
        int mediaId = getMediaId();

        String facebookId = null;
        if (credentials != null &&
                credentials.isFacebookAuth()) {
            facebookId = credentials.getId();
        }

        if (mediaId == 0) {
            mediaId = getMusicDnaMediaId();
        }

        return new User(getUserId(), getFirstName(), getLastName(), facebookId,
                mediaId,
                null,
                0,
                null,
                null,
                null,
                null);
    }

    public String getVisitorId() {
        return getString("visitor_id");
    }

    public String getVisitorIdOrDefault(String currentVisitorId) {
        return getString("visitor_id", currentVisitorId);
    }

    public void setVisitorId(String visitorId) {
        putString("visitor_id", visitorId);
    }

    public void setMeLastUpdatedAt(long time) {
        putLong("me_last_updated_at", time);
    }

    /**
     * Strictly greater: a stored time equal to the timestamp returns false.
     */
    public boolean isMeUpdatedAfter(long timestamp) {
        Long updatedAt = getLong("me_last_updated_at");
        return updatedAt > timestamp;
    }

    public void setAmexArtists(List mbids) {
        saveList("amex_artists", mbids);
    }

    /**
     * The artists whose ticket presales are for the card's members, as setAmexArtists stored them.
     */
    public List getAmexArtistIds() {
        // Reads the key that setAmexArtists writes, with a new empty list as the fallback.
        return loadList("amex_artists", new ArrayList<>(), true);
    }

    public void clearAll() {
        // Clears the whole "BIT_Prefs_5" file. apply() writes asynchronously.
        context.getSharedPreferences("BIT_Prefs_5", Context.MODE_PRIVATE).edit().clear().apply();
    }

    public String getAdvertisingId() {
        return getString("advertising_id");
    }

    public void setAdvertisingId(String advertisingId) {
        putString("advertising_id", advertisingId);
    }

    public String getLatestVersionOfApp() {
        return getString("latest_version_of_app");
    }

    public void setLatestVersionOfApp(String newVersion) {
        // The old value is read before the new one is stored, because the comparison below needs
        // it. The new value is stored even when null, and the broadcast only goes out when it is
        // non-null and differs: storing "Y" over "X" broadcasts, while storing "Y" again does not.
        String currentVersion = getLatestVersionOfApp();

        putString("latest_version_of_app", newVersion);

        // Don't bother with the broadcast if version is null or not updated
        if (newVersion == null || newVersion.equals(currentVersion)) {
            return;
        }

        Intent intent = new Intent("latest_app_version_updated");
        context.sendBroadcast(intent);
        Log2.logWarning(TAG, "send broadcast that latest app version updated");
    }

    public void setLatestNotificationId(int notificationId) {
        putInt("latest_notification_id", notificationId);
    }

    public void setProfileImageLocalUri(String localPathUri) {
        putString("profile_image_local_uri", localPathUri);
    }

    public String getProfileImageLocalUri() {
        return getString("profile_image_local_uri");
    }

    public String getNewEmailPendingVerification() {
        return getString("new_email_pending_verification");
    }

    public void setNewEmailPendingVerification(String email) {
        putString("new_email_pending_verification", email);
    }

    public String getFirstName() {
        return getString("first_name");
    }

    public String getLastName() {
        return getString("last_name");
    }

    /**
     * Nulls are treated as empty, so a missing part still leaves the single space: first name
     * "Ana" with no last name returns "Ana ". With both empty, it returns the fallback "user" plus
     * the id, such as "user42" for id 42.
     */
    public String getFullName() {
        String firstName = getFirstName();
        String lastName = getLastName();

        if (firstName == null) {
            firstName = "";
        }

        if (lastName == null) {
            lastName = "";
        }

        if (firstName.length() > 0 || lastName.length() > 0) {
            return firstName + " " + lastName;
        } else {
            //no names
            return getFallbackName();
        }
    }

    public final String getFallbackName() {
        return "user" + getUserId();
    }

    public void setFirstName(String name) {
        putString("first_name", name);
    }

    /**
     * Uses the first name, else the last name. The fallback form "user42" for id 42 returns null,
     * and so does any name ending in those digits, such as "Ana42"; callers must handle null.
     */
    public String getUsableName() {
        String name = getFirstName();

        if (TextUtils.isEmpty(name)) {
            name = getLastName();
        }

        // A name ending with the user id is treated as no usable name
        if (TextUtils.isEmpty(name) || name.endsWith(String.valueOf(getUserId()))) {
            return null;
        }

        return name;
    }

    public void setLastName(String name) {
        putString("last_name", name);
    }

    /**
     * Only the first name is used; with none stored, the result is the fallback "user" plus the
     * id, so it is never null or empty.
     */
    public String getDisplayName() {
        String name = getFirstName();

        if (TextUtils.isEmpty(name)) {
            name = getFallbackName();
        }

        return name;
    }

    public void setOnboardingStep(String step) {
        putString("onboarding_step", step);
    }

    public String getOnboardingStep() {
        return getString("onboarding_step", null);
    }

    /**
     * This and getManagedArtistsList read the same key with the same fallback, so they return the
     * same contents.
     */
    public List getManagedArtists() {
        return loadList("managed_artists", new ArrayList(), true);
    }

    public List getManagedArtistsList() {
        return loadList("managed_artists", new ArrayList(), true);
    }

    /**
     * Besides storing the list, passes it to MixPanelInitializer so that analytics sees the same
     * managed artists.
     */
    public void setManagedArtists(List managedArtists) {
        saveList("managed_artists", managedArtists);
        MixPanelInitializer.updateManagedArtists(managedArtists);
    }

    public void setMediaId(int mediaId) {
        putInt("media_id", mediaId);
    }

    public int getMediaId() {
        return getInt("media_id");
    }

    public void setMusicDnaMediaId(int musicDnaMediaId) {
        putInt("music_dna_media_id", musicDnaMediaId);
    }

    public int getMusicDnaMediaId() {
        return getInt("music_dna_media_id");
    }

    public int getCurrentCalendarId() {
        // Calendar id 1 is used when none has been stored.
        return getInt("current_calendar_id", 1);
    }

    public void setCurrentCalendarId(int id) {
        putInt("current_calendar_id", id);
    }

    public void setCurrentCalendarName(String name) {
        putString("current_calendar_name", name);
    }

    public String getNotificationToken() {
        return getString("notification_token");
    }

    public void setUnreadNotifications(int unreadNotifications) {
        putInt("unread_notifications", unreadNotifications);
    }

    /**
     * The name that the user goes by in the live chat; null until one is chosen.
     */
    public String getChatName() {
        return getString("chat_name", null);
    }

    public void setChatName(String chatName) {
        putString("chat_name", chatName);
    }

    /**
     * True when no registered user is signed in.
     */
    public boolean isLoggedOut() {
        // With no stored credentials the result is EMPTY, whose method NONE is not registered, so
        // this returns true. A visitor counts as registered and so is not logged out.
        return !Credentials.fromPreferences(this).isRegistered();
    }

    public int getUnreadNotifications() {
        // -1 when never set, so callers can tell an unknown count from a stored 0.
        return getInt("unread_notifications", -1);
    }

    public void setNoFeeTicketVendors(List noFeeTicketVendors) {
        putList("no_fee_ticket_vendors", noFeeTicketVendors);
    }

    public List getNoFeeTicketVendors() {
        return getList("no_fee_ticket_vendors", new ArrayList());
    }

    /**
     * After storing, notifies the TrackedGenreEntry content URI so that observers of that URI
     * reload the genres.
     */
    public void setTrackedGenres(List trackedGenres) {
        putList("tracked_genres", trackedGenres);
        DatabaseHelper.get().getContentResolver(context).notifyChange(TrackedGenreEntry.CONTENT_URI);
    }

    public List getTrackedGenres() {
        return getList("tracked_genres", new ArrayList());
    }

    public void setShowAdsInNotifScreen(boolean showAdsInNotifScreen) {
        putBoolean("show_ads_in_notif_screen", showAdsInNotifScreen);
    }

    public String getChatUserName() {
        return getString("chat_user_name");
    }

    public void setChatUserName(String chatUserName) {
        putString("chat_user_name", chatUserName);
    }
}
