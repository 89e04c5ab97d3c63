/*
 * Holds the user's notification switches as Gson reads them, one boolean per JSON key, each behind
 * a read-only getter. A key missing from the JSON leaves its switch false.
 */
package com.elvavik.object;

import com.google.gson.annotations.SerializedName;

public class MeNotifications
{
    @SerializedName("just_announced")
    private boolean mJustAnnounced;

    @SerializedName("on_sale")
    private boolean mOnSale;

    @SerializedName("rsvp_reminders")
    private boolean mRsvpReminders;

    @SerializedName("friends_rsvps")
    private boolean mFriendRsvps;

    /**
     * The artist_alerts key fills this field, which getArtistAlertSetting() returns.
     */
    @SerializedName("artist_alerts")
    private boolean mArtistDirectMessages;

    @SerializedName("promotions")
    private boolean mPromotions;

    @SerializedName("rate_concerts")
    private boolean mRateConcerts;

    @SerializedName("likes")
    private boolean mLikes;

    @SerializedName("friend_joined")
    private boolean mFriendJoinedSetting;

    @SerializedName("event_invitation")
    private boolean mEventInvites;

    public boolean getJustAnnouncedSetting()
    {
        return mJustAnnounced;
    }

    public boolean getOnSaleSetting()
    {
        return mOnSale;
    }

    public boolean getRsvpRemindersSetting()
    {
        return mRsvpReminders;
    }

    public boolean getFriendRsvpsSetting()
    {
        return mFriendRsvps;
    }

    public boolean getArtistAlertSetting()
    {
        return mArtistDirectMessages;
    }

    public boolean getPromotionsSetting()
    {
        return mPromotions;
    }

    public boolean getRateConcertsSetting()
    {
        return mRateConcerts;
    }

    public boolean getLikesSetting() { return mLikes; }

    public boolean getFriendJoinedSetting() { return mFriendJoinedSetting; }

    public boolean getEventInvites()
    {
        return mEventInvites;
    }
}
