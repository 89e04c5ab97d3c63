package com.elvavik.preferences;

import android.content.Context;

/**
 * Stores counters and yes/no flags used to decide when to show one-time prompts and tutorials: app
 * launches, the rating prompt, the Facebook friends permission prompt, the profile update prompt,
 * and tutorial state. Each accessor reads or writes a single key through the inherited preference
 * helpers. The instance is built by Preferences and reached through getReminders().
 */
public class Reminders extends AbsPreferences {
    private static final String LAUNCH_COUNT = "launch_count";
    private static final String ASKED_TO_RATE_APP = "asked_to_rate_app";
    private static final String ASKED_FOR_FACEBOOK_FRIENDS_PERMISSION = "asked_for_facebook_friends_permission";
    private static final String ASKED_TO_UPDATE_PROFILE = "asked_to_update_profile";
    private static final String SHOULD_TRY_AND_SHOW_TUTORIALS_FOR_NEW_USER = "should_try_and_show_tutorials";
    private static final String CLOUD_TUTORIAL_HAS_SHOWN = "cloud_tutorial_has_shown";
    private static final String TUTORIALS_ACTIVATED_BACKEND = "tutorials_activated_backend";

    protected Reminders(Context context) {
        super(context);
    }

    public void setLaunchCount(int launchCount) {
        setPref(LAUNCH_COUNT, launchCount);
    }

    /**
     * Reads, adds one and writes back, so a stored count of 3 becomes 4. The three steps are not
     * done as one operation, so two callers running at the same time can both store the same
     * value.
     */
    public void iterateLaunchCount() {
        int launchCount = getLaunchCount();
        launchCount += 1;
        setLaunchCount(launchCount);
    }

    public int getLaunchCount() {
        return getIntPref(LAUNCH_COUNT);
    }
    public void setAskedToRateApp(boolean hasAsked) {
        setPref(ASKED_TO_RATE_APP, hasAsked);
    }

    public boolean askedToRateApp() {
        return getBooleanPref(ASKED_TO_RATE_APP);
    }

    public void setAskedForFacebookFriendsPermission(boolean askedForFacebookFriendsPermission) {
        setPref(ASKED_FOR_FACEBOOK_FRIENDS_PERMISSION, askedForFacebookFriendsPermission);
    }

    public boolean askedForFacebookFriendPermissions() {
        return getBooleanPref(ASKED_FOR_FACEBOOK_FRIENDS_PERMISSION);
    }

    public void setAskedToUpdateProfile(boolean hasBeenAsked) {
        setPref(ASKED_TO_UPDATE_PROFILE, hasBeenAsked);
    }

    public boolean getAskedToUpdateProfile() {
        return getBooleanPref(ASKED_TO_UPDATE_PROFILE);
    }

    public void setShouldTryAndShowTutorialsForNewUser(boolean shouldTryAndShowTutorialsForNewUser) {
        setPref(SHOULD_TRY_AND_SHOW_TUTORIALS_FOR_NEW_USER, shouldTryAndShowTutorialsForNewUser);
    }
    public boolean getShouldTryAndShowTutorialsForNewUser() {
        return getBooleanPref(SHOULD_TRY_AND_SHOW_TUTORIALS_FOR_NEW_USER);
    }

    public void setCloudTutorialHasShown(boolean hasShown) {
        setPref(CLOUD_TUTORIAL_HAS_SHOWN, hasShown);
    }
    public boolean getCloudTutorialHasShown() {
        // The default is passed as false explicitly, so the cloud tutorial counts as not yet shown
        // until it is set.
        return getBooleanPref(CLOUD_TUTORIAL_HAS_SHOWN, false);
    }

    public void setTutorialsActivatedBackend(boolean tutorialsActivatedBackend) {
        setPref(TUTORIALS_ACTIVATED_BACKEND, tutorialsActivatedBackend);
    }
    public boolean getTutorialsActivatedBackend() {
        return getBooleanPref(TUTORIALS_ACTIVATED_BACKEND);
    }
}
