/*
 * Re-exports the view and menu ids that the event screen's views and cards look up, copying each
 * one from the generated R.id class under the same name. The class holds only constants and cannot
 * be instantiated. The fields are sorted alphabetically, and a new id belongs at its alphabetical
 * place.
 */
package unnamed;

import com.elvavik.R;

/**
 * The view and menu ids that the views and screens find, named as their callers name them.
 */
public final class Ids {
    /**
     * The values are read from R.id when the class loads, so they always match the ids in the
     * layouts. A layout that drops an id makes the matching R.id field disappear, and this line
     * then fails to compile.
     */
    public static final int accommodationImage = R.id.accommodationImage;
    public static final int accommodationName = R.id.accommodationName;
    public static final int accommodationProgress = R.id.accommodationProgress;
    public static final int actionButton = R.id.actionButton;
    public static final int actionCard = R.id.actionCard;
    public static final int askFriendsList = R.id.askFriendsList;
    /**
     * The date ids (calendarIcon, dateCard, dateTime, dateTitle) are grouped by their shared
     * prefixes, as are the other card ids that follow.
     */
    public static final int calendarIcon = R.id.calendarIcon;
    public static final int createReviewRatingBar = R.id.createReviewRatingBar;
    public static final int createReviewSection = R.id.createReviewSection;
    public static final int dateCard = R.id.dateCard;
    public static final int dateTime = R.id.dateTime;
    public static final int dateTitle = R.id.dateTitle;
    public static final int descriptionCard = R.id.descriptionCard;
    public static final int descriptionShowMore = R.id.descriptionShowMore;
    public static final int descriptionText = R.id.descriptionText;
    public static final int festivalBanner = R.id.festivalBanner;
    public static final int festivalButton = R.id.festivalButton;
    public static final int festivalCard = R.id.festivalCard;
    /**
     * The figtp_ ids keep their prefix exactly as it is in R.id, since the field name must equal
     * the resource name.
     */
    public static final int figtp_image = R.id.figtp_image;
    public static final int figtp_message = R.id.figtp_message;
    public static final int figtp_music_preview_view = R.id.figtp_music_preview_view;
    public static final int fma_simple_list = R.id.fma_simple_list;
    public static final int friendAttendees = R.id.friendAttendees;
    public static final int friendsCard = R.id.friendsCard;
    public static final int infoCard = R.id.infoCard;
    public static final int infoLeft = R.id.infoLeft;
    public static final int infoRight = R.id.infoRight;
    public static final int infoTitle = R.id.infoTitle;
    /**
     * The ld_, ll_ and lm_ fields are copied under their R.id names without any change, like every
     * other field here.
     */
    public static final int ld_checkbox = R.id.ld_checkbox;
    public static final int ld_date_range = R.id.ld_date_range;
    public static final int ld_date_title = R.id.ld_date_title;
    public static final int lineupCard = R.id.lineupCard;
    public static final int lineupRecycler = R.id.lineupRecycler;
    public static final int ll_checkbox = R.id.ll_checkbox;
    public static final int ll_delete = R.id.ll_delete;
    public static final int ll_location_title = R.id.ll_location_title;
    public static final int ll_near_me_icon = R.id.ll_near_me_icon;
    public static final int lm_delete = R.id.lm_delete;
    /**
     * The menu_ ids belong to menu items and not to views. They go through the same lookup as the
     * view ids.
     */
    public static final int menu_artist = R.id.menu_artist;
    public static final int menu_report = R.id.menu_report;
    public static final int menu_share = R.id.menu_share;
    public static final int menu_stream = R.id.menu_stream;
    public static final int menu_tickets = R.id.menu_tickets;
    public static final int menu_track = R.id.menu_track;
    /**
     * The notify ids cover the notify-me card: its container, its two rows and the divider between
     * those rows.
     */
    public static final int notifyFirstDivider = R.id.notifyFirstDivider;
    public static final int notifyFirstRow = R.id.notifyFirstRow;
    public static final int notifyMe = R.id.notifyMe;
    public static final int notifyMeCard = R.id.notifyMeCard;
    public static final int notifyMeContainer = R.id.notifyMeContainer;
    public static final int notifySecondRow = R.id.notifySecondRow;
    /**
     * The review ids cover both review sections: the prompt and rating bar used to write a new
     * review, and the date and rating bar of the user's own review.
     */
    public static final int reviewCard = R.id.reviewCard;
    public static final int reviewImage = R.id.reviewImage;
    public static final int reviewMediaHolder = R.id.reviewMediaHolder;
    public static final int reviewMessage = R.id.reviewMessage;
    public static final int reviewPrompt = R.id.reviewPrompt;
    public static final int rideView = R.id.rideView;
    public static final int shareTargetsRecycler = R.id.shareTargetsRecycler;
    public static final int streamingCard = R.id.streamingCard;
    public static final int streamingLogo = R.id.streamingLogo;
    public static final int streamingTitle = R.id.streamingTitle;
    public static final int textRowCard = R.id.textRowCard;
    public static final int textRowText = R.id.textRowText;
    public static final int tourTrailerCard = R.id.tourTrailerCard;
    public static final int tourTrailerTitle = R.id.tourTrailerTitle;
    /**
     * The try-again ids name the card and the button, and the button's click handler lives with
     * the screen that looks it up.
     */
    public static final int tryAgainButton = R.id.tryAgainButton;
    public static final int tryAgainCard = R.id.tryAgainCard;
    public static final int userPostCard = R.id.userPostCard;
    public static final int userPostView = R.id.userPostView;
    public static final int writeReviewButton = R.id.writeReviewButton;
    public static final int yourReviewDate = R.id.yourReviewDate;
    public static final int yourReviewRatingBar = R.id.yourReviewRatingBar;
    public static final int yourReviewSection = R.id.yourReviewSection;

    /**
     * A private constructor means the class is only a holder for constants.
     */
    private Ids() {
    }
}
