package unnamed;

import com.elvavik.R;

/**
 * The views and menu items of an artist row, named as ArtistViewHolder7 names them.
 */
public final class ArtistViewIds {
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

    private ArtistViewIds() {
    }
}
