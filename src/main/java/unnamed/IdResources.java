/*
 * Gives the row and menu view ids from the generated R.id class short static names that Java code
 * can refer to without importing R; the class only holds constants and cannot be instantiated.
 */
package unnamed;

import com.elvavik.R;

/**
 * The ids of list rows and their menus, named as their callers name them.
 */
public final class IdResources {
    /**
     * Each field keeps exactly the name of the R.id entry it copies, so renaming an id in a layout
     * or menu means renaming its field here as well.
     */
    public static final int artist_checkbox = R.id.artist_checkbox;
    public static final int artist_image = R.id.artist_image;
    public static final int artist_menu = R.id.artist_menu;
    public static final int artist_name = R.id.artist_name;
    public static final int artist_on_tour = R.id.artist_on_tour;
    public static final int artist_source = R.id.artist_source;
    public static final int check_box = R.id.check_box;
    public static final int menu_artist_action = R.id.menu_artist_action;
    public static final int menu_hidden_action = R.id.menu_hidden_action;
    public static final int menu_remove_artist = R.id.menu_remove_artist;
    public static final int overflow_button = R.id.overflow_button;
    public static final int remove_artist = R.id.remove_artist;
    public static final int share_artist = R.id.share_artist;
    public static final int venue_details = R.id.venue_details;
    public static final int venue_image = R.id.venue_image;
    public static final int venue_location = R.id.venue_location;
    public static final int venue_name = R.id.venue_name;

    /**
     * A private constructor means the class is only a holder for constants.
     */
    private IdResources() {
    }
}
