/*
 * Layout ids under the names the screens use. filter_item and search_filter name the same layout,
 * so both hold one id.
 */
package unnamed;

import com.elvavik.R;

/**
 * The layouts that the screens inflate, named as their callers name them.
 */
public final class LayoutResources {
    public static final int FRAGMENT_ACCOUNT_PROFILE = R.layout.fragment_account_profile;
    public static final int fragmentManageArtists = R.layout.fragment_manage_artists;
    public static final int fragment_manage_venues = R.layout.fragment_manage_venues;
    public static final int fragment_your_venues = R.layout.fragment_your_venues;
    public static final int artist_item = R.layout.artist_item;
    public static final int venue_list_item = R.layout.venue_list_item;
    public static final int filter_item = R.layout.filter_item;
    public static final int search_filter = R.layout.filter_item;
    public static final int item_preview = R.layout.item_preview;

    /**
     * Private, so the class only holds constants.
     */
    private LayoutResources() {
    }
}
