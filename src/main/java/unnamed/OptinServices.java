package unnamed;

import android.content.Context;

/**
 * Partner opt-ins offered at sign-up. A partner opt-in is a service of another maker, which this
 * build does not have: no session brings one, so there is nothing to offer.
 */
public final class OptinServices {

    private OptinServices() {
    }

    /**
     * @return the opt-in that the session's attribution brings, or null when there is none
     */
    public static OptinItem create(Context context, SessionSourceAttribution attribution) {
        return null;
    }
}
