/*
 * Holds a user's notification opt-ins for email and mobile, each flag mapped by Gson to its
 * snake_case JSON key.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every flag defaults to false except the two plus-alert flags, which are nullable and default to
 * null, so a missing value can be told apart from an explicit false.
 */
data class NotificationSettings(
    @SerializedName("email_weekly_update") val emailWeeklyUpdate: Boolean = false,
    @SerializedName("email_event_alerts") val emailEventAlerts: Boolean = false,
    @SerializedName("email_artist_alerts") val emailArtistAlerts: Boolean = false,
    @SerializedName("email_friend_activity") val emailFriendActivity: Boolean = false,
    @SerializedName("email_updates_offers") val emailUpdatesAndOffers: Boolean = false,
    @SerializedName("email_promoted_events") val emailPromotedEvents: Boolean = false,
    @SerializedName("email_elvavik_plus_alerts") val emailElvavikPlusAlerts: Boolean? = null,
    @SerializedName("mobile_weekly_update") val mobileWeeklyUpdate: Boolean = false,
    @SerializedName("mobile_event_alerts") val mobileEventAlerts: Boolean = false,
    @SerializedName("mobile_artist_alerts") val mobileArtistAlerts: Boolean = false,
    @SerializedName("mobile_friend_activity") val mobileFriendActivity: Boolean = false,
    @SerializedName("mobile_updates_offers") val mobileUpdatesAndOffers: Boolean = false,
    @SerializedName("mobile_promoted_events") val mobilePromotedEvents: Boolean = false,
    @SerializedName("mobile_elvavik_plus_alerts") val mobileElvavikPlusAlerts: Boolean? = null
)
