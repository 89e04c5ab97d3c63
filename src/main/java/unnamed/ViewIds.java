package unnamed;

import com.elvavik.R;

/**
 * The views that the location filter screen looks up.
 */
public final class ViewIds {
    public static final int location_search_input = R.id.location_search_input;
    public static final int location_list = R.id.location_list;

    private ViewIds() {
    }
}
