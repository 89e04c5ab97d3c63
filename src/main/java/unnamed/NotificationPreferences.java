/*
 * Stores per-channel notification switches as booleans in a PreferenceStore, one key per alert
 * type and channel. Each key is built as channelPrefix(channel) plus a fixed suffix, so mobile and
 * email values stay under separate keys. applySettings() copies a whole NotificationSettings
 * object through the setters, and setAlertByKey() picks one setter from a short alert name.
 */
package unnamed;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.elvavik.library.core.model.NotificationSettings;

public final class NotificationPreferences extends PreferenceStore {
    public static final Companion Companion = new Companion(null);
    public static final int STABILITY = 8;

    /**
     * Maps a channel to its key prefix: MOBILE gives mobile_ and EMAIL gives email_, while any
     * other value goes to Assertions.unreachable(). A null channel throws NullPointerException, as
     * switching on a null enum does.
     */
    public final String channelPrefix(NotificationMedium channel) {
        switch (channel) {
            case MOBILE:
                return "mobile_";
            case EMAIL:
                return "email_";
            default:
                Assertions.unreachable();
                return null;
        }
    }

    // Setters
    public final void setArtistAlerts(NotificationMedium channel, Boolean value) {
        // Example: setArtistAlerts(EMAIL, true) writes true under email_receive_artist_alerts; the
        // other setters and getters build their keys the same way.
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_artist_alerts";
        // value is a Boolean and is passed to putBoolean unchanged, so a null from
        // NotificationSettings reaches the store as is.
        putBoolean(key, value);
    }

    public final void setElvavikPlusAlerts(NotificationMedium channel, Boolean value) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_elvavik_plus_alerts";
        putBoolean(key, value);
    }

    public final void setEventAlerts(NotificationMedium channel, Boolean value) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_event_alerts";
        putBoolean(key, value);
    }

    public final void setFriendActivity(NotificationMedium channel, Boolean value) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_friend_activity";
        putBoolean(key, value);
    }

    public final void setPromotionsNotifications(NotificationMedium channel, Boolean value) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_promotions_notifications";
        putBoolean(key, value);
    }

    public final void setUpdateAndOffersNotifications(NotificationMedium channel, Boolean value) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_update_and_offers_notifications";
        putBoolean(key, value);
    }

    public final void setWeeklyUpdates(NotificationMedium channel, Boolean value) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_weekly_updates";
        putBoolean(key, value);
    }

    // Getters
    public final boolean getArtistAlerts(NotificationMedium channel) {
        // Read and write use the same prefix and suffix, so a getter reads the key that the
        // matching setter wrote for that channel.
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_artist_alerts";
        return getBoolean(key);
    }

    /**
     * Unlike the other getters this one returns a Boolean from getNullableBoolean, so callers must
     * handle null.
     */
    public final Boolean getElvavikPlusAlerts(NotificationMedium channel) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_elvavik_plus_alerts";
        return getNullableBoolean(key);
    }

    public final boolean getEventAlerts(NotificationMedium channel) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_event_alerts";
        return getBoolean(key);
    }

    public final boolean getFriendActivity(NotificationMedium channel) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_friend_activity";
        return getBoolean(key);
    }

    public final boolean getPromotionsNotifications(NotificationMedium channel) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_promotions_notifications";
        return getBoolean(key);
    }

    public final boolean getUpdateAndOffersNotifications(NotificationMedium channel) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_update_and_offers_notifications";
        return getBoolean(key);
    }

    public final boolean getWeeklyUpdates(NotificationMedium channel) {
        String prefix = channelPrefix(channel);
        String key = prefix + "receive_weekly_updates";
        return getBoolean(key);
    }

    /**
     * Writes all fourteen values, seven per channel; the settings' promoted-events fields feed the
     * promotions keys, and the updates-and-offers fields feed the update_and_offers keys.
     */
    public final void applySettings(NotificationSettings settings) {
        // Mobile
        setEventAlerts(NotificationMedium.MOBILE, settings.getMobileEventAlerts());
        setFriendActivity(NotificationMedium.MOBILE, settings.getMobileFriendActivity());
        setArtistAlerts(NotificationMedium.MOBILE, settings.getMobileArtistAlerts());
        setPromotionsNotifications(NotificationMedium.MOBILE, settings.getMobilePromotedEvents());
        setUpdateAndOffersNotifications(NotificationMedium.MOBILE, settings.getMobileUpdatesAndOffers());
        setWeeklyUpdates(NotificationMedium.MOBILE, settings.getMobileWeeklyUpdate());
        setElvavikPlusAlerts(NotificationMedium.MOBILE, settings.getMobileElvavikPlusAlerts());

        // Email
        setEventAlerts(NotificationMedium.EMAIL, settings.getEmailEventAlerts());
        setFriendActivity(NotificationMedium.EMAIL, settings.getEmailFriendActivity());
        setArtistAlerts(NotificationMedium.EMAIL, settings.getEmailArtistAlerts());
        setPromotionsNotifications(NotificationMedium.EMAIL, settings.getEmailPromotedEvents());
        setUpdateAndOffersNotifications(NotificationMedium.EMAIL, settings.getEmailUpdatesAndOffers());
        setWeeklyUpdates(NotificationMedium.EMAIL, settings.getEmailWeeklyUpdate());
        setElvavikPlusAlerts(NotificationMedium.EMAIL, settings.getEmailElvavikPlusAlerts());
    }

    /**
     * Translates a short alert name into the matching setter; friend_alerts writes the
     * friend_activity key and promotion_alerts the promotions key.
     */
    public final void setAlertByKey(String key, NotificationMedium channel, Boolean value) {
        // An unknown key matches no case and stores nothing; a null key throws
        // NullPointerException from the String switch.
        switch (key) {
            case "event_alerts":
                setEventAlerts(channel, value);
                break;
            case "friend_alerts":
                setFriendActivity(channel, value);
                break;
            case "artist_alerts":
                setArtistAlerts(channel, value);
                break;
            case "promotion_alerts":
                setPromotionsNotifications(channel, value);
                break;
            case "update_offer_alerts":
                setUpdateAndOffersNotifications(channel, value);
                break;
            case "weekly_update_alerts":
                setWeeklyUpdates(channel, value);
                break;
            case "elvavik_plus_alerts":
                setElvavikPlusAlerts(channel, value);
                break;
        }
    }

    public NotificationPreferences(Context context) {
        super(context);
    }

    /**
     * Empty companion; the DefaultConstructorMarker overload only forwards to the no-argument
     * constructor.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
