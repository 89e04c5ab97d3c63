/*
 * Shows a local notification when a venue is detected nearby, at most once an hour per venue.
 * showVenueNearby reads the venue's last shown time from VenueCache and returns early inside the
 * window. Otherwise it records the new time, builds the title and message, and hands a
 * NotificationPayload to FloatingBadgeCustomizer.
 */
package com.elvavik.screen.beacon

import android.content.Context
import android.util.Log
import com.elvavik.R
import com.elvavik.library.core.model.NotificationPayload
import com.elvavik.library.core.model.venue.VenueStub
import unnamed.FloatingBadgeCustomizer
import unnamed.SettingsStore
import unnamed.VenueCache
import unnamed.VenueNavigator

class AppBeaconActions(val devSettings: SettingsStore) : VenueNavigator {
    override fun showVenueNearby(context: android.content.Context, venue: VenueStub) {
        with(venue) {
            val cache = VenueCache.Companion
            val lastTime = cache.store().lastShownTime(id)
            // Milliseconds since this venue was last shown; a venue shown 30 minutes ago gives
            // 1800000, which is below 3600000, so the method returns.
            val delta = System.currentTimeMillis() - lastTime
            Log.d(TAG, "showVenueNearby venue=$id delta=$delta lastTime=$lastTime")
            // Notify about the same venue at most once an hour
            if (delta < 3600000L) {
                return
            }
            // The time is recorded before the notification is built, so a failure further down
            // still starts a new hour window.
            cache.store().markShown(id)

            // Uses the app name when the venue has no name; with beaconShowId on, name "Blue Room"
            // and id 7 become "Blue Room(VenueId=7)".
            var titleCore = name ?: context.getString(R.string.app_name)
            if (devSettings.beaconShowId) {
                titleCore += "(VenueId=$id)"
            }
            val ts = System.currentTimeMillis()
            val title = context.getString(R.string.beacon_r_hey_music_fan)
            val message = context.getString(R.string.beacon_r_chat_with_nearby_fans, titleCore)
            // The venue stub and the "venue_details" value travel with the payload alongside the
            // text.
            val payload = NotificationPayload(
                title = title,
                content = message,
                promotionUrl = "venue_details",
                venueStub = this,
                sentTime =  ts,
            )

            FloatingBadgeCustomizer(context).showNotification(payload)
        }
    }

    companion object {
        private const val TAG = "AppBeaconActions"
    }
}
