package unnamed;

import android.content.Context;

public class RsvpStore extends PreferenceStore {

    private static final String NEEDS_SYNC = "rsvp_needs_sync";
    private static final String FACEBOOK_SHARING = "rsvp_facebook_sharing";
    private static final String TWITTER_SHARING = "rsvp_twitter_sharing";

    public RsvpStore(Context context) {
        super(context);
    }

    public void setNeedsSync(boolean needsSync) {
        putBoolean(NEEDS_SYNC, needsSync);
    }

    public boolean isFacebookSharingEnabled() {
        return getBoolean(FACEBOOK_SHARING, false);
    }

    public boolean isTwitterSharingEnabled() {
        return getBoolean(TWITTER_SHARING, false);
    }

    /**
     * Records that the user answered the live chat prompt of this event, so it is not offered
     * again.
     */
    public void markRsvp(int eventId, int userId) {
        putBoolean("rsvp_checked_" + userId + "_" + eventId, true);
    }

    public boolean isEventChecked(int eventId, int userId) {
        return getBoolean("rsvp_checked_" + userId + "_" + eventId, false);
    }

    /** When the live chat's RSVP prompt was last shown (ms). */
    public void setLastPromptTime(long time) {
        putLong("rsvp_last_prompt_time", time);
    }
}
