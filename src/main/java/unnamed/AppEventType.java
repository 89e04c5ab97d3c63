package unnamed;

public enum AppEventType {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    public static final AppEventType.Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        /**
         * Matches the exact wire strings; CUSTOM_APP_EVENTS maps to CUSTOM, and anything
         * unrecognised falls back to OTHER.
         */
        public final AppEventType fromValue(String value) {
            if (tb6.e(value, "MOBILE_APP_INSTALL")) {
                return AppEventType.MOBILE_APP_INSTALL;
            }
            if (tb6.e(value, "CUSTOM_APP_EVENTS")) {
                return AppEventType.CUSTOM;
            }
            return AppEventType.OTHER;
        }
    }
}
