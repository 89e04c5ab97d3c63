/*
 * Lists the app's push notification channel kinds. Each constant holds a fixed channel id string,
 * string resource ids for its name and description, and a vibrate flag. Name and description are
 * looked up through a Context when asked for.
 */
package unnamed;

import android.content.Context;

import com.elvavik.R;

import java.util.Arrays;
import java.util.List;

/**
 * The app's push notification channels, one per kind of mobile notification setting. Types that
 * do not vibrate are made silent channels.
 */
public enum NotificationChannelType {
    EVENT_ALERTS("event_alerts", R.string.notification_channel_event_alerts, R.string.notification_channel_event_alerts_description, true),
    ARTIST_ALERTS("artist_alerts", R.string.notification_channel_artist_alerts, R.string.notification_channel_artist_alerts_description, true),
    PROMOTION_ALERTS("promotion_alerts", R.string.notification_channel_promotion_alerts, R.string.notification_channel_promotion_alerts_description, false),
    UPDATE_OFFER_ALERTS("update_offer_alerts", R.string.notification_channel_update_offer_alerts, R.string.notification_channel_update_offer_alerts_description, false),
    WEEKLY_UPDATE_ALERTS("weekly_update_alerts", R.string.notification_channel_weekly_update_alerts, R.string.notification_channel_weekly_update_alerts_description, false);

    /**
     * Arrays.asList over a fresh values() copy gives a fixed-size list in declaration order, so
     * entries can't be added or removed through it.
     */
    public static final List<NotificationChannelType> ALL = Arrays.asList(values());

    /**
     * The channel id that NotificationHandler passes to NotificationCompat.Builder; Android keys
     * channels by this string, so changing it names a different channel.
     */
    private final String id;
    private final int nameRes;
    private final int descriptionRes;
    private final boolean vibrate;

    NotificationChannelType(String id, int nameRes, int descriptionRes, boolean vibrate) {
        this.id = id;
        this.nameRes = nameRes;
        this.descriptionRes = descriptionRes;
        this.vibrate = vibrate;
    }

    public String getId() {
        return id;
    }

    /**
     * The text is read from resources on each call rather than stored, so it follows the given
     * Context's current configuration, such as its locale.
     */
    public String getName(Context context) {
        return context.getString(nameRes);
    }

    public String getDescription(Context context) {
        return context.getString(descriptionRes);
    }

    public boolean isVibrate() {
        return vibrate;
    }
}
