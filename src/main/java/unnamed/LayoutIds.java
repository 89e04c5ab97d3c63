/*
 * Layout resource ids held as int constants: four are set to fixed literals in the static
 * initializer, and the rest are copied from the app's R.layout fields.
 */
package unnamed;

public abstract class LayoutIds {
    public static final int LAYOUT_ONE;
    public static final int LAYOUT_TWO;
    public static final int LAYOUT_THREE;
    public static final int LAYOUT_FOUR;
    public static final int fragmentSearchSingleEntity = com.elvavik.R.layout.fragment_search_single_entity;
    public static final int fragmentSearchSponsorSection = com.elvavik.R.layout.fragment_search_sponsor_section;
    public static final int search_sponsor = com.elvavik.R.layout.search_sponsor;
    public static final int fragment_location_filter = com.elvavik.R.layout.fragment_location_filter;

    static {
        LAYOUT_ONE = 2131624152;
        LAYOUT_TWO = 2131624153;
        LAYOUT_THREE = 2131624154;
        LAYOUT_FOUR = 2131624155;
    }
}
