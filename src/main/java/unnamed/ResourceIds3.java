/*
 * Integer resource id constants: four raw string resource values and two menu ids taken from the
 * generated R class.
 */
package unnamed;

import com.elvavik.R;

public abstract class ResourceIds3 {

    public static final int STRING_RES_1 = 2131755010;
    public static final int STRING_RES_2 = 2131755014;
    public static final int STRING_RES_3 = 2131755021;
    public static final int STRING_RES_4 = 2131755031;

    public static final int manageArtistsMenu = R.menu.manage_artists;
    public static final int menu_untrack = R.menu.menu_untrack;
}
