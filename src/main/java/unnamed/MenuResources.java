package unnamed;

import com.elvavik.R;

/**
 * The menus that the screens inflate, named as their callers name them.
 */
public final class MenuResources {
    public static final int ACCOUNT_PROFILE = R.menu.account_profile;
    public static final int artist_overflow = R.menu.artist_overflow;
    public static final int artistMenu = R.menu.search_artist_menu;
    public static final int skip_menu = R.menu.skip_menu;

    private MenuResources() {
    }
}
