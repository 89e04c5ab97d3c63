/*
 * Lists the app event kinds, and the companion's fromValue maps incoming strings to them.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public enum AppEventType {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    public static final AppEventType.Companion Companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

        /**
         * Only the exact strings "MOBILE_APP_INSTALL" and "CUSTOM_APP_EVENTS" match, the second
         * giving CUSTOM; any other value, including null, yields OTHER.
         */
        public final AppEventType fromValue(String value) {
            if (Intrinsics.areEqual(value, "MOBILE_APP_INSTALL")) {
                return AppEventType.MOBILE_APP_INSTALL;
            }
            if (Intrinsics.areEqual(value, "CUSTOM_APP_EVENTS")) {
                return AppEventType.CUSTOM;
            }
            return AppEventType.OTHER;
        }
    }
}
