package com.elvavik.library.core.model

import unnamed.c0b

/**
 * Each flag defaults to false, except the two plus-alert flags, which are nullable and default to
 * null, so an absent value stays distinct from an explicit false.
 */
data class NotificationSettings(
    @c0b("email_weekly_update") val emailWeeklyUpdate: Boolean = false,
    @c0b("email_event_alerts") val emailEventAlerts: Boolean = false,
    @c0b("email_artist_alerts") val emailArtistAlerts: Boolean = false,
    @c0b("email_friend_activity") val emailFriendActivity: Boolean = false,
    @c0b("email_updates_offers") val emailUpdatesAndOffers: Boolean = false,
    @c0b("email_promoted_events") val emailPromotedEvents: Boolean = false,
    @c0b("email_elvavik_plus_alerts") val emailElvavikPlusAlerts: Boolean? = null,
    @c0b("mobile_weekly_update") val mobileWeeklyUpdate: Boolean = false,
    @c0b("mobile_event_alerts") val mobileEventAlerts: Boolean = false,
    @c0b("mobile_artist_alerts") val mobileArtistAlerts: Boolean = false,
    @c0b("mobile_friend_activity") val mobileFriendActivity: Boolean = false,
    @c0b("mobile_updates_offers") val mobileUpdatesAndOffers: Boolean = false,
    @c0b("mobile_promoted_events") val mobilePromotedEvents: Boolean = false,
    @c0b("mobile_elvavik_plus_alerts") val mobileElvavikPlusAlerts: Boolean? = null
)
