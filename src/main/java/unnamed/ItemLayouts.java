package unnamed;

import com.elvavik.R;

/**
 * The list rows' layouts, named as their view holders name them.
 */
public final class ItemLayouts {
    public static final int artistItem = R.layout.search_artist_row;

    private ItemLayouts() {
    }
}
