package unnamed;

import com.elvavik.R;

/**
 * The views and menu items of an artist row, named as ArtistViewHolder7 names them.
 */
public final class ArtistViewIds {
    public static final int label = R.id.search_type_label;
    public static final int loading_text = R.id.loading_text;
    public static final int loading_progress = R.id.loading_progress;
    public static final int artistImage = R.id.search_artist_image;
    public static final int artistName = R.id.search_artist_name;
    public static final int trackerCount = R.id.search_artist_tracker_count;
    public static final int followButton = R.id.search_artist_following;
    public static final int menuButton = R.id.search_artist_menu;
    public static final int onTourBadge = R.id.search_artist_on_tour;
    public static final int verifiedBadge = R.id.search_artist_verified;
    public static final int friendAttendees = R.id.search_artist_friends;
    public static final int trackItem = R.id.search_artist_track;
    public static final int untrackItem = R.id.search_artist_untrack;
    public static final int optionItem = R.id.search_artist_option;
    public static final int recycler_view = R.id.recycler_view;
    public static final int done_button = R.id.done_button;
    public static final int title = R.id.title;
    public static final int skip_button = R.id.skip_button;
    public static final int progress_bar = R.id.progress_bar;
    public static final int action_skip = R.id.action_skip;

    private ArtistViewIds() {
    }
}
