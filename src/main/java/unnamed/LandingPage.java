/*
 * Wraps the name of the page to open first. The companion builds one from an arguments reader.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LandingPage {
    public static final Companion factory = new Companion(null);

    public LandingPage(String landingPage) {
        this.landingPage = landingPage;
    }

    public final String getLandingPage() {
        return this.landingPage;
    }

    public final String landingPage;

    /**
     * The marker is ignored; this only delegates to the one-argument constructor.
     */
    public LandingPage(String landingPage, DefaultConstructorMarker marker) {
        this(landingPage);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Reads the "landing_page" key. When it is absent the reader returns null and "discover"
         * is used, so the result never holds null from this path.
         */
        public final LandingPage fromArguments(ArgumentsReader arguments) {
            String string;
            String it = arguments.getString("landing_page");
            if (it == null) {
                string = "discover";
            } else {
                string = it;
            }
            return new LandingPage(string, null);
        }

        public Companion() {
        }
    }
}
