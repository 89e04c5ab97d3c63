package unnamed;

import com.elvavik.R;

/**
 * The plurals that the screens read, named as their callers name them.
 */
public final class PluralResources {
    public static final int artists_on_tour = R.plurals.artists_on_tour;
    public static final int items_checked = R.plurals.items_checked;
    public static final int managed_venues = R.plurals.managed_venues;
    public static final int selected_venues = R.plurals.selected_venues;

    private PluralResources() {
    }
}
