/*
 * Holds a flat set of public string constants and nothing else: no methods, no mutable state and
 * no order in which anything must be called. Each field is a static final String set from a
 * literal, so it is a compile-time constant that the Java compiler copies into every class that
 * reads it; a changed value reaches a caller only after that caller is recompiled. The literals
 * mix capitalisation, wording and punctuation from one field to the next, so text compared against
 * them must match exactly, case and spacing included, through equals rather than a
 * case-insensitive, trimmed or prefix-built match.
 */
package com.elvavik.constant;

/**
 * The class declares no constructor, so Java supplies a public no-argument one. Every member is
 * static, so readers reach the values through the class name, and an instance would carry no data
 * of its own.
 */
public class AnalyticsTags {

    /**
     * Because this and every field below are constant expressions, they can serve as case labels
     * in a switch on a String. Two references to the same field give the same interned object, but
     * a string assembled at run time still needs equals to match.
     */
    public static final String START = "Start";

    /**
     * Blank lines split the fields into single lines and short runs. The compiler gives that
     * grouping no meaning, and a field's position never affects its value.
     */
    public static final String CLOUD_SLIDER = "Cloud Slider";

    public static final String ANDROID_APP = "Android App";
    public static final String MANAGER_APP = "Manager App";

    /**
     * Like most values here, this one is title case with single spaces between words. A caller
     * comparing it with equals against text that differs only in case, such as "event map click",
     * gets false.
     */
    public static final String EVENT_MAP_CLICK = "Event Map Click";

    public static final String EVENT_SCREEN = "Event Screen";

    /**
     * A long unbroken run starts here, mixing names that end in SCREEN or CLICK with plain words.
     * A SCREEN name and a plain name built on the same words hold different strings: SEARCH_SCREEN
     * is "Search Screen" while SEARCH is just "Search".
     */
    public static final String JUST_ANNOUNCED = "Just Announced";
    public static final String ON_SALE = "On Sale";
    public static final String OFFICIAL_TICKETS = "Official Tickets";
    public static final String TOUR_TRAILER_PLAY_BUTTON = "Tour Trailer Play Button";
    public static final String TOUR_TRAILER_VIDEO_SCREEN = "Tour Trailer Video Screen";
    public static final String TOUR_DATES = "Tour Dates";
    public static final String USER_SCREEN = "User Screen";
    public static final String CLOUD_SCREEN = "Cloud Screen";
    public static final String CONCERTS_SCREEN = "Concerts Screen";
    public static final String ARTIST_SCREEN = "Artist Screen";
    public static final String ARTIST_TRACKERS_SCREEN = "Artist Trackers Screen";
    public static final String ARTISTS = "Artists";
    public static final String SOCIAL_TOGGLE = "Social Toggle";
    public static final String TERMS_SCREEN = "Terms Screen";
    public static final String MY_PROFILE_SCREEN = "My Profile Screen";
    public static final String MY_ARTISTS_SCREEN = "My Artists Screen";
    public static final String MY_FRIENDS_SCREEN = "My Friends Screen";
    public static final String MY_RSVPS_SCREEN = "My RSVPs Screen";
    /**
     * SEARCH, ARTIST_SEARCH and VOICE_SEARCH share a last word but are three unequal strings, so a
     * test against one never matches the others.
     */
    public static final String SEARCH_SCREEN = "Search Screen";
    public static final String SEARCH = "Search";
    public static final String ARTIST_SEARCH = "Artist Search";
    public static final String VOICE_SEARCH = "Voice Search";
    public static final String LIST_ITEM_CLICK = "List Item Click";
    public static final String CLOUD_POPUP_MAIN_CLICK = "Cloud Popup Main Click";
    public static final String CLOUD_POPUP_USER_CLICK = "Cloud Popup User Click";
    public static final String CLOUD_POPUP = "Cloud Popup";
    public static final String CLOSE_POPUP = "Close Popup";
    public static final String CLOUD_ARTIST = "Cloud Artist";
    public static final String FRIENDS = "Friends";
    public static final String CALENDAR_SYNC_SCREEN = "Calendar Sync Screen";
    public static final String CALENDAR_SYNC_DIALOG = "Calendar Sync Dialog";
    public static final String FACEBOOK_LINKED_ACCOUNT_SCREEN = "Facebook Linked Account Screen";

    public static final String TWITTER = "Twitter";

    public static final String TWITTER_LINKED_ACCOUNT_SCREEN = "Twitter Linked Account Screen";
    public static final String PANDORA_LINKED_ACCOUNT_SCREEN = "Pandora Linked Account Screen";
    public static final String SOUNDCLOUD_LINKED_ACCOUNT_SCREEN = "Soundcloud Linked Account Screen";
    public static final String SPOTIFY_LINKED_ACCOUNT_SCREEN = "Spotify Linked Account Screen";
    /**
     * This value writes the service name dotted and in lower case, while LAST_FM further down
     * holds the capitalised, space-separated form "Last Fm". The two spellings are unequal, so
     * text built from one will not match the other.
     */
    public static final String LAST_FM_LINKED_ACCOUNT_SCREEN = "last.fm Linked Account Screen";
    public static final String GOOGLE_MUSIC_LINKED_ACCOUNT_SCREEN = "Google Music Linked Account Screen";
    public static final String ADD_FACEBOOK_WRITE_PERMISSION_DIALOG = "Add Facebook Write Permission Dialog";
    public static final String SYNC_FACEBOOK_DIALOG = "Sync Facebook Dialog";
    public static final String WIDGET_SETTINGS_SCREEN = "Widget Settings Screen";
    public static final String EVENT_ATTENDEES_SCREEN = "Event Attendees Screen";
    public static final String BUTTON_CLICK = "Button Click";
    /**
     * Every name from here through SET_LOCATION_INSTALL_FLOW_SCREEN ends in INSTALL_FLOW_SCREEN,
     * and every value in that run ends in "Install Flow Screen", so an endsWith test on that
     * suffix picks out all thirteen. The SET_LOCATION_BUTTON that follows breaks the pattern and
     * ends in "Button".
     */
    public static final String FIND_FRIENDS_INSTALL_FLOW_SCREEN = "Find Friends Install Flow Screen";
    public static final String CONNECT_PANDORA_INSTALL_FLOW_SCREEN = "Connect Pandora Install Flow Screen";
    public static final String CONNECT_FACEBOOK_INSTALL_FLOW_SCREEN = "Connect Facebook Install Flow Screen";
    public static final String CONNECT_GOOGLE_MUSIC_INSTALL_FLOW_SCREEN = "Connect Google Music Install Flow Screen";
    public static final String CONNECT_SOUNDCLOUD_INSTALL_FLOW_SCREEN = "Connect Soundcloud Install Flow Screen";
    public static final String CONNECT_SPOTIFY_INSTALL_FLOW_SCREEN = "Connect Spotify Install Flow Screen";
    public static final String CONNECT_LAST_FM_INSTALL_FLOW_SCREEN = "Connect last.fm Install Flow Screen";
    public static final String INVITE_FRIENDS_INSTALL_FLOW_SCREEN = "Invite Friends Install Flow Screen";
    public static final String ADD_FRIENDS_SPLASH_INSTALL_FLOW_SCREEN = "Add Friends Splash Install Flow Screen";
    public static final String TRACK_ARTISTS_INSTALL_FLOW_SCREEN = "Track Artists Install Flow Screen";
    public static final String SELECT_MUSIC_SOURCES_INSTALL_FLOW_SCREEN = "Select Music Sources Install Flow Screen";
    public static final String SCAN_MUSIC_INSTALL_FLOW_SCREEN = "Scan Music Install Flow Screen";
    public static final String SET_LOCATION_INSTALL_FLOW_SCREEN = "Set Location Install Flow Screen";
    public static final String SET_LOCATION_BUTTON = "Set Location Button";
    public static final String LOG_IN_SCREEN = "Log In Screen";
    public static final String LOG_IN = "Log In";
    public static final String NOTIFICATIONS_SETTINGS_SCREEN = "Notifications Settings Screen";
    public static final String NOTIFICATIONS_SCREEN = "Notifications Screen";
    public static final String SHARING_SETTINGS_SCREEN = "Sharing Settings Screen";
    public static final String SHARING = "Sharing";
    public static final String TICKETS_MORE_OPTIONS_SCREEN = "Tickets More Options Screen";
    public static final String ADJUST_DATE_RANGE_SCREEN = "Adjust Date Range Screen";
    public static final String SET_DATE_RANGE = "Set Date Range";
    public static final String FIND_FRIENDS_SCREEN = "Find Friends Screen";
    public static final String INVITE_FRIENDS_SCREEN = "Invite Friends Screen";
    public static final String FILTER_CLICK = "Filter Click";
    public static final String MENU_ITEM_CLICK = "Menu Item Click";
    public static final String CONCERTS_FRIENDS_SCREEN = "Concerts Friends Screen";
    public static final String RATE_CONCERT_SCREEN = "Rate Concert Screen";
    public static final String RATE_APP_DIALOG = "Rate App Dialog";
    public static final String RESCAN_MUSIC_SCREEN = "Rescan Music Screen";
    public static final String TAG_SHOW_SCREEN = "Tag Show Screen";
    /**
     * This value capitalises only its first word, "Select show to tag". Title-case text built from
     * the same words, "Select Show To Tag", would not equal it. INVITE_FRIENDS_AFTER_RSVPING and
     * VIEW_MORE_EVENTS follow the same sentence-case style.
     */
    public static final String SELECT_SHOW_TO_TAG = "Select show to tag";
    public static final String POST_ACTIVITY_SCREEN = "Post Activity Screen";
    public static final String REPORT_ACTIVITY_FEED_SCREEN = "Report Activity Feed Screen";
    public static final String CHANGE_LOCATION_SCREEN = "Change Location Screen";
    public static final String SHARE_SCREEN = "Share Screen";
    public static final String SETTINGS_SCREEN = "Settings Screen";
    /**
     * WIDGET_ENABLED and WIDGET_DISABLED differ by two letters inside the value. Choosing the
     * wrong one yields a valid but opposite string, and no check in this class would catch the
     * swap.
     */
    public static final String WIDGET_ENABLED = "Widget Enabled";
    public static final String WIDGET_DISABLED = "Widget Disabled";
    public static final String WIDGET_TITLE_CLICK = "Widget Title Click";
    public static final String DISCONNECT_ACCOUNT = "Disconnect Account";
    public static final String CONNECT_ACCOUNT = "Connect Account";
    public static final String REMOVE_FRIEND = "Remove Friend";
    public static final String SHARE_VIA_MESSAGE = "Share Via Message";
    public static final String SHARE_TO_FACEBOOK = "Share to Facebook";
    public static final String SHARE_TO_TWITTER = "Share to Twitter";
    public static final String INVITE_FRIENDS_AFTER_RSVPING = "Invite friends after RSVPing";
    public static final String INVITE_FRIENDS = "Invite Friends";
    public static final String FIND_FRIENDS = "Find Friends";
    public static final String ADD_FRIENDS = "Add Friends";
    /**
     * PHOTO_UPLOAD and UPLOAD_PHOTO hold the same two words in opposite order, "Photo Upload" and
     * "Upload Photo". These are unequal strings, so swapping one field for the other changes the
     * text a caller receives.
     */
    public static final String PHOTO_UPLOAD = "Photo Upload";
    public static final String UPLOAD_PHOTO = "Upload Photo";
    public static final String BIG_IMAGE_CLICK = "Big Image Click";
    public static final String ADD_PHOTO = "Add Photo";
    public static final String MORE_OPTIONS_ICON = "More Options Icon";
    public static final String REMOVE_ARTIST = "Remove Artist";
    public static final String GO_TO_ARTIST_PAGE = "Go To Artist Page";
    public static final String ARTIST_DIRECT_MESSAGE = "Artist Direct Message";
    /**
     * The value is singular, "Similar Artist Click", although the name is plural. The next field
     * likewise holds "Recommended Artists" under the name RECOMMEND_ARTISTS, so matching code has
     * to use the literal, not text derived from the name.
     */
    public static final String SIMILAR_ARTISTS_CLICK = "Similar Artist Click";
    public static final String RECOMMEND_ARTISTS = "Recommended Artists";
    public static final String CONCERTS_ALL_SCREEN = "Concerts All Screen";
    public static final String CONCERTS_NEW_SCREEN = "Concerts New Screen";
    public static final String CONCERTS_POPULAR_SCREEN = "Concerts Popular Screen";
    public static final String CONCERTS_RECOMMENDED_SCREEN = "Concerts Recommended Screen";
    public static final String POPULAR = "Popular";
    public static final String RECOMMENDED = "Recommended";
    public static final String NEW = "New";
    public static final String ALL = "All";
    public static final String LOG_IN_WITH_FACEBOOK = "Log in with Facebook";
    /**
     * The acronym stays in capitals inside values, as in "RSVP", "RSVP Users" and "RSVP Click".
     * RSVPS further down adds a lower-case s, "RSVPs", which does not equal "RSVP" or "RSVPS".
     */
    public static final String RSVP = "RSVP";
    public static final String RSVP_USERS = "RSVP Users";
    public static final String COMMENT_ON_EVENT = "Comment on Event";
    public static final String ADD_COMMENT = "Add Comment";
    public static final String LIKE = "Like";
    public static final String INTERESTED = "Interested";
    public static final String GOING = "Going";
    public static final String NO = "No";
    /**
     * The value is "My Tracked Artists", without the word Search that ends the name. The
     * neighbouring fields from MY_RSVPS_SEARCH to TONIGHT_SEARCH do end in "Search", so
     * endsWith("Search") over this group leaves this one out.
     */
    public static final String MY_TRACKED_ARTISTS_SEARCH = "My Tracked Artists";
    public static final String MY_RSVPS_SEARCH = "My RSVPs Search";
    public static final String NEXT_WEEK_SEARCH = "Next Week Search";
    public static final String WEEKEND_SEARCH = "Weekend Search";
    public static final String TOMORROW_SEARCH = "Tomorrow Search";
    public static final String TONIGHT_SEARCH = "Tonight Search";
    public static final String EVENT_CLICK = "Event Click";
    public static final String EVENT_LINEUP = "Event Lineup";
    public static final String VIEW_MORE_EVENTS = "View more events";
    public static final String ATTENDEE_CLICK = "Attendee Click";
    public static final String RSVP_CLICK = "RSVP Click";
    public static final String ACTIVITY_LIKES = "Activity Likes";
    public static final String LOG_IN_WITH_EMAIL = "Log in with Email";
    public static final String TAG_A_SHOW = "Tag a Show";
    public static final String NOTIFICATIONS_ISOLATED_FEED_POST = "Notifications Isolated Feed Post";
    public static final String TICKET_CLICK = "Ticket Click";
    public static final String TICKETS_SEARCH = "Tickets Search";
    public static final String PLAY_TOUR_TRAILER = "Play Tour Trailer";
    public static final String TICKETS_MORE_OPTIONS = "Tickets More Options";
    public static final String RSVPS = "RSVPs";
    public static final String SHARE = "Share";
    public static final String RATE_EVENT = "Rate Event";
    public static final String CHANGE_LOCATION = "Change Location";
    public static final String SEARCH_ITEM = "Search Item";
    public static final String REPORT_EVENT_ERROR_SCREEN = "Report Event Error Screen";
    public static final String RSVPS_REMINDER = "RSVPs Reminder";
    public static final String NOTIFICATIONS = "Notifications";
    public static final String TRACK_ARTIST = "Track Artist";
    public static final String TRACK_FRIEND = "Track Friend";
    public static final String REPORT_AN_ERROR = "Report an Error";
    public static final String ACTIVITY_FEED_SCREEN = "Activity Feed Screen";
    public static final String ACTIVITY_FEED_ITEM_CLICK = "Activity Feed Item Click";
    public static final String ADJUST_DISTANCE = "Adjust Distance";
    public static final String CHANGE_RADIUS_DIALOG = "Change Radius Dialog";
    public static final String FRIEND_RSVP = "Friend RSVP";
    public static final String FRIENDS_CLICK = "Friends Click";
    public static final String EDIT_PROFILE = "Edit Profile";
    public static final String EDIT_PROFILE_SCREEN = "Edit Profile Screen";
    public static final String RATE_PAST_CONCERTS = "Rate Past Concerts";
    public static final String ACTIVITY_FEED_ALL_SCREEN = "Activity Feed All Screen";
    public static final String ACTIVITY_FEED_FRIENDS_SCREEN = "Activity Feed Friends Screen";
    public static final String ACTIVITY_FEED_ARTISTS_SCREEN = "Activity Feed Artists Screen";
    public static final String POST_TO_ACTIVITY = "Post To Activity";
    public static final String UPDATE_PROFILE_DIALOG = "Update Profile Dialog";
    public static final String FACEBOOK = "Facebook";
    public static final String SPOTIFY = "Spotify";
    /**
     * TRACKERS_CLICK and TRACKER_CLICK differ by a single letter in both name and value, "Trackers
     * Click" against "Tracker Click". Either one compiles in place of the other, so the choice has
     * to be checked by eye.
     */
    public static final String TRACKERS_CLICK = "Trackers Click";
    public static final String TRACKER_CLICK = "Tracker Click";
    public static final String ARTIST_CLICK = "Artist Click";
    public static final String CALENDAR_SYNC = "Calendar Sync";
    public static final String CONNECT = "Connect";
    /**
     * This value, "Last Fm", is capitalised and split by a space. It differs from the dotted
     * lower-case form used by LAST_FM_LINKED_ACCOUNT_SCREEN and
     * CONNECT_LAST_FM_INSTALL_FLOW_SCREEN.
     */
    public static final String LAST_FM = "Last Fm";
    public static final String LISTEN = "Listen";
    public static final String NOTIFICATION_CLICK = "Notification Click";
    public static final String CANCEL = "Cancel";
    public static final String BACK = "Back";
    public static final String HELP = "Help";
    public static final String ADD_TO_CALENDAR = "Add to Calendar";
    public static final String ADD_MISSING_DATE = "Add Missing Date";
    public static final String ADD_MISSING_DATE_SCREEN = "Add Missing Date Screen";
    /**
     * YES, OK, CANCEL and similar single-word fields hold short, common strings. Text from
     * elsewhere that happens to read "Yes" or "OK" is equal to them under equals.
     */
    public static final String YES = "Yes";
    public static final String OK = "OK";
    public static final String RESCAN_MUSIC = "Rescan Music";
    public static final String RESEND_CONFIRMATION_EMAIL = "Resend Confirmation Email";
    public static final String UPDATE_ELVAVIK = "Update Elvavik";
    public static final String SHARE_YOUR_CONCERT_RSVPS_FACEBOOK = "Share your concert RSVPs Facebook";
    public static final String SHARE_YOUR_TRACKED_ARTISTS_FACEBOOK = "Share your tracked artists Facebook";
    public static final String SHARE_YOUR_ARTIST_LISTENS_FACEBOOK = "Share your artist listens Facebook";
    public static final String SHARE_YOUR_CONCERT_RSVPS_TWITTER = "Share your concert RSVPs Twitter";
    public static final String TERMS = "Terms";
    /**
     * The value is fully upper case, "POST", so it does not equal "Post". It is also unrelated to
     * POST_TO_ACTIVITY, which holds "Post To Activity".
     */
    public static final String POST = "POST";
    public static final String LOG_OUT = "Log Out";
    public static final String SKIP = "Skip";
    public static final String DONE = "Done";
    public static final String CONTINUE = "Continue";
    public static final String PLAY_YOUR_CITY = "Play Your City";

    public static final String PROMOTIONAL = "Promotional";

    /**
     * The eight reason strings from here through OTHER_KIND_OF_ISSUE capitalise only their first
     * word, except "Lineup Issue", which also capitalises the second.
     */
    public static final String INCORRECT_INFORMATION = "Incorrect information";
    public static final String ABUSIVE_OR_OFFENSIVE = "Abusive or offensive";
    /**
     * The apostrophe in this value is the plain ASCII character. Text with a typographic
     * apostrophe would differ by that one character and fail an equals test.
     */
    public static final String THIS_EVENT_DOESNT_EXIST = "This event doesn't exist";
    public static final String ANNOYING_OR_NOT_INTERESTING = "Annoying or not interesting";
    public static final String INCORRECT_DATE_OR_TIME = "Incorrect date or time";
    public static final String INCORRECT_VENUE_INFORMATION = "Incorrect venue information";
    public static final String LINEUP_ISSUE = "Lineup Issue";
    public static final String OTHER_KIND_OF_ISSUE = "Other kind of issue";
    public static final String SUBMIT = "Submit";
    /**
     * The Submit strings are separate literals, not the reason strings with a prefix. For example,
     * "Submit " + INCORRECT_VENUE_INFORMATION gives "Submit Incorrect venue information", which
     * differs from SUBMIT_INCORRECT_VENUE ("Submit incorrect venue") in both case and wording.
     * Each Submit value must therefore be taken from its own field.
     */
    public static final String SUBMIT_OTHER_KIND_OF_ISSUE = "Submit other kind of issue";
    public static final String SUBMIT_LINEUP_ISSUE = "Submit Lineup Issue";
    public static final String SUBMIT_INCORRECT_VENUE = "Submit incorrect venue";
    public static final String SUBMIT_INCORRECT_DATE_OR_TIME = "Submit incorrect date or time";
    public static final String SUBMIT_INCORRECT_INFORMATION = "Submit incorrect information";
    public static final String SUBMIT_ANNOYING_OR_NOT_INTERESTING = "Submit annoying or not interesting ";
    public static final String SUBMIT_ABUSIVE_OR_OFFENSIVE = "Submit abusive or offensive";
    public static final String SUBMIT_THIS_EVENT_DOESNT_EXIST = "Submit this event doesn't exist";
    /**
     * OBJECT and ACTOR close the class as single capitalised words, "Object" and "Actor". OBJECT
     * is only text and has no tie to java.lang.Object.
     */
    public static final String OBJECT = "Object";
    public static final String ACTOR = "Actor";
}
