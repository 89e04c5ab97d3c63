/*
 * Gathers resource ids under the field names that view code uses. It covers the artist row's views
 * and menu items, plus ids for festival, user and venue rows, a popup, and several screens whose
 * ids carry the prefixes mlv_, fs_, lp_, lpli_ and lpl_. Each field only copies an R.id value. The
 * class holds no state and cannot be instantiated.
 */
package unnamed;

import com.elvavik.R;

/**
 * The views and menu items of an artist row, named as ArtistViewHolder7 names them.
 */
public final class ArtistViewIds {
    /**
     * The label, the list and the loading text and spinner of a search section.
     */
    public static final int label = R.id.search_type_label;
    public static final int recyclerView = R.id.cp_recycler_view;
    public static final int loading_text = R.id.loading_text;
    public static final int loading_progress = R.id.loading_progress;
    /**
     * Views of one artist row: image, name, tracker count, follow and menu buttons, the two badges
     * and the friend attendees row.
     */
    public static final int artistImage = R.id.search_artist_image;
    public static final int artistName = R.id.search_artist_name;
    public static final int trackerCount = R.id.search_artist_tracker_count;
    public static final int followButton = R.id.search_artist_following;
    public static final int menuButton = R.id.search_artist_menu;
    public static final int onTourBadge = R.id.search_artist_on_tour;
    public static final int verifiedBadge = R.id.search_artist_verified;
    public static final int friendAttendees = R.id.search_artist_friends;
    /**
     * Views of a festival row, including its ticket layout and two buttons.
     */
    public static final int festivalImage = R.id.festivalImage;
    public static final int festivalName = R.id.festivalName;
    public static final int festivalLocation = R.id.festivalLocation;
    public static final int festivalDate = R.id.festivalDate;
    public static final int festivalDivider = R.id.festivalDivider;
    public static final int festivalStreamIcon = R.id.festivalStreamIcon;
    public static final int festivalFeatured = R.id.festivalFeatured;
    public static final int festivalTicketLayout = R.id.festivalTicketLayout;
    public static final int festivalBuyButton = R.id.festivalBuyButton;
    public static final int festivalSecondaryButton = R.id.festivalSecondaryButton;
    /**
     * trackItem, untrackItem and optionItem are the artist row's menu items; trackItem sits apart
     * from the other two in this list.
     */
    public static final int trackItem = R.id.search_artist_track;
    /**
     * Views of a user row, all with the iu_ prefix.
     */
    public static final int userName = R.id.iu_name;
    public static final int userImage = R.id.iu_image;
    public static final int userActionButton = R.id.iu_action_button;
    public static final int untrackItem = R.id.search_artist_untrack;
    public static final int optionItem = R.id.search_artist_option;
    /**
     * recycler_view is a separate field from recyclerView: it points at R.id.recycler_view, while
     * recyclerView points at R.id.cp_recycler_view.
     */
    public static final int recycler_view = R.id.recycler_view;
    public static final int done_button = R.id.done_button;
    public static final int title = R.id.title;
    public static final int skip_button = R.id.skip_button;
    public static final int progress_bar = R.id.progress_bar;
    public static final int action_skip = R.id.action_skip;
    /**
     * Ids with the mlv_ prefix. Six buttons each have a progress id with a matching name (google,
     * facebook, apple, microsoft, amazon, passkey).
     */
    public static final int topGuideline = R.id.mlv_top_guideline;
    public static final int subtitle = R.id.mlv_subtitle;
    public static final int logo = R.id.mlv_logo;
    public static final int formSwitcher = R.id.mlv_form_switcher;
    public static final int emailHint = R.id.mlv_email_hint;
    public static final int googleButton = R.id.mlv_google_button;
    public static final int facebookButton = R.id.mlv_facebook_button;
    public static final int appleButton = R.id.mlv_apple_button;
    public static final int microsoftButton = R.id.mlv_microsoft_button;
    public static final int amazonButton = R.id.mlv_amazon_button;
    public static final int passkeyButton = R.id.mlv_passkey_button;
    public static final int googleProgress = R.id.mlv_google_progress;
    public static final int facebookProgress = R.id.mlv_facebook_progress;
    public static final int appleProgress = R.id.mlv_apple_progress;
    public static final int microsoftProgress = R.id.mlv_microsoft_progress;
    public static final int amazonProgress = R.id.mlv_amazon_progress;
    public static final int passkeyProgress = R.id.mlv_passkey_progress;
    public static final int buttonSwitcher = R.id.mlv_button_switcher;
    public static final int emailButton = R.id.mlv_email_button;
    public static final int moreOptionsButton = R.id.mlv_more_options_button;
    public static final int emailField = R.id.mlv_email_field;
    public static final int resendEmailText = R.id.mlv_resend_email_text;
    public static final int resendEmailProgressBar = R.id.mlv_resend_email_progress;
    public static final int bottomText = R.id.mlv_bottom_text;
    public static final int rememberMeCheckBox = R.id.mlv_remember_me;
    public static final int optionsContainer = R.id.mlv_options_container;
    public static final int loadingIndicator = R.id.mlv_loading_indicator;
    public static final int legalText = R.id.mlv_legal_text;
    /**
     * Views of a venue row.
     */
    public static final int venue_image = R.id.venue_image;
    public static final int venue_name = R.id.venue_name;
    public static final int venue_location = R.id.venue_location;
    public static final int venue_subtitle = R.id.venue_subtitle;
    public static final int venue_source = R.id.venue_source;
    /**
     * The container, card, content, pager and close views with the bit_popup and bit_view
     * prefixes.
     */
    public static final int bit_popup_container = R.id.bit_popup_container;
    public static final int bit_popup_card_view = R.id.bit_popup_card_view;
    public static final int bit_popup_content_container = R.id.bit_popup_content_container;
    public static final int bit_view_pager = R.id.bit_view_pager;
    public static final int bit_popup_close = R.id.bit_popup_close;
    public static final int bit_popup_close_icon = R.id.bit_popup_close_icon;
    /**
     * Upper-case field names for the fs_ ids; the names are used as they stand.
     */
    public static final int AVATAR = R.id.fs_avatar;
    public static final int CHECKBOX = R.id.fs_checkbox;
    public static final int NAME = R.id.fs_name;
    public static final int EMAIL = R.id.fs_email;
    public static final int select_all_button = R.id.select_all_button;
    /**
     * Ids with the lp_ prefix.
     */
    public static final int similarArtistsList = R.id.lp_similar_list;
    public static final int continueButton = R.id.lp_continue;
    public static final int hint = R.id.lp_hint;
    /**
     * The lpli_ title and the skip and add buttons, then the lpl_ search input, results and two
     * images.
     */
    public static final int location_intro_title_text = R.id.lpli_title;
    public static final int location_intro_skip_button = R.id.lpli_skip;
    public static final int location_intro_add_button = R.id.lpli_add;
    public static final int login_location_search_input = R.id.lpl_search_input;
    public static final int login_location_results = R.id.lpl_results;
    public static final int login_location_first_image = R.id.lpl_first_image;
    public static final int login_location_second_image = R.id.lpl_second_image;

    private ArtistViewIds() {
    }
}
