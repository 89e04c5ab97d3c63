/*
 * Describes profile progress: the profile counts as complete with a synced source or more tracked
 * artists than the feature-flag minimum.
 */
package com.elvavik.screen.concerts

import unnamed.Analytics

data class ProfileStatus(
    val hasSyncedSource: Boolean,
    val trackedArtistCount: Int,
    val remindersDisabled: Boolean,
    val minRequiredArtists: Int = Analytics.getInstance().featureFlags.getInt("min_tracked_artists_onboarding", 0),
) {
    /**
     * The comparison is strict: with a minimum of 3, exactly 3 tracked artists are not enough, and
     * with the default 0, one artist is.
     */
    fun isCompete() = hasSyncedSource || trackedArtistCount > minRequiredArtists
    fun shouldShowReminder() = !remindersDisabled && !isCompete()
}
