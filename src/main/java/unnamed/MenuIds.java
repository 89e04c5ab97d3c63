package unnamed;

import com.elvavik.R;

/**
 * Menus of the festival screen, named as their callers name them.
 */
public final class MenuIds {
    public static final int festivalMenu = R.menu.festival_menu;

    private MenuIds() {
    }
}
