package com.elvavik.preferences;

import android.content.Context;

/**
 * Stores the user's sharing choices as yes/no flags, each under its own key through the inherited
 * preference helpers. The flags cover sharing RSVPs, tracks and listens, RSVPs to Twitter, and
 * inviting friends after an RSVP. Preferences creates the instance and returns it from
 * getSharing().
 */
public class Sharing extends AbsPreferences {
    private static final String RSVPS = "share_rsvps";
    private static final String TRACKS = "share_tracks";
    private static final String LISTENS = "share_listens";
    private static final String TWITTER_RSVPS = "twitter_share_rsvps";
    private static final String INVITE_FRIENDS_AFTER_RSVP = "invite_after_rsvp";

    protected Sharing(Context context) {
        super(context);
    }

    public void setShareRsvps(boolean shareRsvps) {
        setPref(RSVPS, shareRsvps);
    }

    public boolean shouldShareRsvps() {
        return getBooleanPref(RSVPS);
    }

    public void setShareTracks(boolean shareTracks) {
        setPref(TRACKS, shareTracks);
    }

    public boolean shouldShareTracks() {
        return getBooleanPref(TRACKS);
    }

    public void setShareListens(boolean shareListens) {
        setPref(LISTENS, shareListens);
    }

    public boolean shouldShareListens() {
        return getBooleanPref(LISTENS);
    }

    public void setShareRsvpsToTwitter(boolean shareRsvps) {
        setPref(TWITTER_RSVPS, shareRsvps);
    }

    public boolean shouldShareRsvpsToTwitter() {
        return getBooleanPref(TWITTER_RSVPS);
    }

    public void setInviteFriendsAfterRsvp(boolean inviteFriends) {
        setPref(INVITE_FRIENDS_AFTER_RSVP, inviteFriends);
    }

    public boolean shouldInviteFriendsAfterRsvp() {
        return getBooleanPref(INVITE_FRIENDS_AFTER_RSVP);
    }

    /**
     * Sets only the RSVP, listen and track flags. The Twitter RSVP flag and the invite-after-RSVP
     * flag keep their current values.
     */
    public void setAllFacebookSharing(boolean shouldShare) {
        setShareRsvps(shouldShare);
        setShareListens(shouldShare);
        setShareTracks(shouldShare);
    }
}
