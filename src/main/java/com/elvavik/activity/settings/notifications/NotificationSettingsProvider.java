/*
 * Builds the checkbox rows shown for one notification medium. buildItems reads each row's title
 * and description from string resources and its checked state from the matching
 * NotificationPreferences getter for that medium. It then attaches fixed category and analytic
 * tags. INSTANCE holds no state.
 */
package com.elvavik.activity.settings.notifications;

import android.content.Context;

import com.elvavik.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import unnamed.NotificationMedium;
import unnamed.NotificationPreferences;

public final class NotificationSettingsProvider {
    public static final NotificationSettingsProvider INSTANCE = new NotificationSettingsProvider();

    public final List<NotificationSettingsItem> buildItems(Context context, NotificationPreferences notificationPreferences, NotificationMedium channel) {
        context.getClass();
        notificationPreferences.getClass();
        channel.getClass();
        // Always yields five rows in this order: weekly update, event alerts, artist messages,
        // promotional, and app updates and offers. Each call returns a new mutable ArrayList.
        List result = new ArrayList();
        // requireNonNull throws NullPointerException if getString returns null, before the item is
        // built. The fourth and fifth constructor arguments become category and analyticTag.
        result.add(new NotificationSettingsItem.CheckboxItem(Objects.requireNonNull(context.getString(R.string.notif_weekly_update)), Objects.requireNonNull(context.getString(R.string.notif_weekly_update_desc)), notificationPreferences.getWeeklyUpdates(channel), "weekly_update_alerts", "Weekly Update"));
        result.add(new NotificationSettingsItem.CheckboxItem(Objects.requireNonNull(context.getString(R.string.event_alerts)), Objects.requireNonNull(context.getString(R.string.event_alerts_description)), notificationPreferences.getEventAlerts(channel), "event_alerts", "Event Alerts"));
        result.add(new NotificationSettingsItem.CheckboxItem(Objects.requireNonNull(context.getString(R.string.artist_messages)), Objects.requireNonNull(context.getString(R.string.artist_messages_description)), notificationPreferences.getArtistAlerts(channel), "artist_alerts", "Artist Messages"));
        result.add(new NotificationSettingsItem.CheckboxItem(Objects.requireNonNull(context.getString(R.string.promoted_events)), Objects.requireNonNull(context.getString(R.string.promoted_events_description)), notificationPreferences.getPromotionsNotifications(channel), "promotion_alerts", "Promotional"));
        result.add(new NotificationSettingsItem.CheckboxItem(Objects.requireNonNull(context.getString(R.string.app_updates_and_offers)), Objects.requireNonNull(context.getString(R.string.app_updates_and_offers_description)), notificationPreferences.getUpdateAndOffersNotifications(channel), "update_offer_alerts", "App Updates And Offers"));
        return result;
    }
}
