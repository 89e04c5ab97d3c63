/*
 * Gives callers one class through which to name the app's string resources for dialogs, the feed,
 * search, festivals, the login view and popup, friend invites and the location pages. Each field
 * holds an R.string ID, and the private constructor keeps the class from being instantiated.
 */
package unnamed;

import com.elvavik.R;

/**
 * The string resources that the feed's texts are built from.
 */
public final class DialogStrings {

    /**
     * Feed texts: the review activity label and the event description.
     */
    public static final int ACTIVITY_TYPE_REVIEW = R.string.activity_type_review;
    public static final int EVENT_DESCRIPTION = R.string.feed_object_event_description;
    /**
     * Search result texts: the trackers count, then one label per result type, with unknownType as
     * a separate label.
     */
    public static final int trackersCount = R.string.search_artist_trackers;
    /**
     * A progress message, the calendar picker title and the RSVP failure message.
     */
    public static final int progressMessage = R.string.progress_message;
    public static final int selectCalendar = R.string.select_calendar;
    public static final int rsvpFailed = R.string.rsvp_failed;
    public static final int artistType = R.string.search_type_artist;
    public static final int userType = R.string.search_type_user;
    public static final int eventType = R.string.search_type_event;
    public static final int venueType = R.string.search_type_venue;
    public static final int festivalType = R.string.search_type_festival;
    public static final int unknownType = R.string.search_type_unknown;
    /**
     * Festival texts: the based-on format and the featuring label.
     */
    public static final int basedOnFormat = R.string.festival_based_on_format;
    public static final int featuringLabel = R.string.festival_featuring;
    /**
     * The login view: its legal text, the button format, and one label for each sign-in option
     * from Google to email.
     */
    public static final int legalText = R.string.mlv_legal_text;
    public static final int loginButtonFormat = R.string.mlv_login_button_format;
    public static final int googleLabel = R.string.mlv_google;
    public static final int facebookLabel = R.string.facebook;
    public static final int appleLabel = R.string.mlv_apple;
    public static final int microsoftLabel = R.string.mlv_microsoft;
    public static final int amazonLabel = R.string.amazon;
    public static final int passkeyLabel = R.string.mlv_passkey;
    public static final int emailLabel = R.string.mlv_email;
    /**
     * The login confirmation dialog, and the snackbar text and action for resending the email.
     */
    public static final int confirmDialogTitle = R.string.mlv_confirm_title;
    public static final int confirmDialogMessage = R.string.mlv_confirm_message;
    public static final int resendEmailSnackbarMessage = R.string.mlv_resend_snackbar_message;
    public static final int resendEmailSnackbarAction = R.string.mlv_resend_snackbar_action;
    public static final int venue_source_format = R.string.venue_source;
    /**
     * Facebook login errors, then the login popup's loading, unverified and skip messages.
     */
    public static final int facebookLoginError = R.string.facebook_login_error;
    public static final int facebookLoginErrorDetails = R.string.facebook_login_error_details;
    public static final int loadingProgress = R.string.login_popup_loading;
    public static final int unverifiedLoginMessage = R.string.login_popup_unverified;
    public static final int skipFindUser = R.string.login_popup_skip_find_user;
    public static final int skipUpdateUser = R.string.login_popup_skip_update_user;
    /**
     * Friend invite texts: select all, unselect all, the friend count format, the connected label
     * and the empty-list message.
     */
    public static final int selectAll = R.string.select_all;
    public static final int unselectAll = R.string.unselect_all;
    public static final int friendCountFormat = R.string.friends_count_format;
    public static final int CONNECTED = R.string.connected;
    public static final int noFriendsToInvite = R.string.no_friends_to_invite;
    /**
     * The location pages: the suggested-location prompt and its answers, the intro, the current or
     * manual choice, and the save and fetch messages with their errors.
     */
    public static final int location_suggestion_format = R.string.location_suggestion_format;
    public static final int accept_suggested_location = R.string.accept_suggested_location;
    public static final int decline_suggested_location = R.string.decline_suggested_location;
    public static final int location_intro_title = R.string.location_intro_title;
    public static final int use_current_location = R.string.use_current_location;
    public static final int enter_location_manually = R.string.enter_location_manually;
    public static final int saving_location = R.string.saving_location;
    public static final int location_save_error = R.string.location_save_error;
    public static final int fetching_location = R.string.fetching_location;
    public static final int location_update_error = R.string.location_update_error;

    private DialogStrings() {
    }
}
