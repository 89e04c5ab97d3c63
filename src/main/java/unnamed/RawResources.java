package unnamed;

import com.elvavik.R;

/**
 * The raw files that seed the database.
 */
public final class RawResources {
    public static final int STATES_CSV = R.raw.states;
    public static final int COUNTRIES_CSV = R.raw.countries;

    private RawResources() {
    }
}
