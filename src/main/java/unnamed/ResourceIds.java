/*
 * Resource ID constants. The menu and layout IDs come from the generated R class; the others are
 * integer literals written directly.
 */
package unnamed;

import com.elvavik.R;

public abstract class ResourceIds {
    public static final int searchMenu = R.menu.search_menu;

    /**
     * These literal IDs are fixed numbers and are not linked to any R name.
     */
    public static final int resIdFirst = 2131624200;

    public static final int resIdSecond = 2131624202;

    public static final int artist_item_menu = R.menu.artist_item_menu;

    public static final int festivalDetailsLayout = R.layout.festival_details;

    public static final int collapsingHeaderLayout = R.layout.festival_collapsing_header;

    public static final int ID_FIRST = 2131755024;
    public static final int ID_SECOND = 2131755025;
    public static final int ID_THIRD = 2131755026;
}
