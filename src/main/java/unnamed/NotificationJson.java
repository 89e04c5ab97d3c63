package unnamed;

import com.google.gson.JsonObject;

/**
 * The bodies of me/settings: each setting is the channel's prefix and the server's name of the
 * alert, e.g. "mobile_event_alerts".
 */
public final class NotificationJson {
    private static final String[] SERVER_NAMES = {"event_alerts", "friend_activity", "artist_alerts",
            "promoted_events", "updates_offers", "weekly_update", "elvavik_plus_alerts"};

    private NotificationJson() {
    }

    /**
     * The app's alert names (as NotificationPreferences.setAlertByKey takes them) in the server's
     * words; an unknown name is sent as it is.
     */
    static String serverName(String category) {
        switch (category) {
            case "friend_alerts":
                return "friend_activity";
            case "promotion_alerts":
                return "promoted_events";
            case "update_offer_alerts":
                return "updates_offers";
            case "weekly_update_alerts":
                return "weekly_update";
            default:
                return category;
        }
    }

    public static JsonObject settingJson(String category, NotificationMedium channel, Boolean value) {
        JsonObject json = new JsonObject();
        String prefix = channel == NotificationMedium.EMAIL ? "email_" : "mobile_";
        json.addProperty(prefix + serverName(category), value);
        return json;
    }

    public static JsonObject allNotificationsJson() {
        JsonObject json = new JsonObject();
        for (String name : SERVER_NAMES) {
            json.addProperty("mobile_" + name, true);
            json.addProperty("email_" + name, true);
        }
        return json;
    }
}
