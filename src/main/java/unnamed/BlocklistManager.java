/*
 * Keeps a process-wide set of blocked event names taken from fetched app settings and answers
 * membership queries. loadBlocklist fills the static set through fetchBlocklist and sets the
 * enabled flag only when the set is non-empty. Until that happens, isBlocked returns false for
 * every name. Each method first asks CrashGuard whether this class is disabled, and hands any
 * Throwable to CrashGuard instead of letting it propagate.
 */
package unnamed;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class BlocklistManager {
    public static boolean enabled;
    public static Set<String> blocklist = new HashSet<>();
    public static final BlocklistManager INSTANCE = new BlocklistManager();

    public static final void loadBlocklist() {
        if (CrashGuard.isDisabled(BlocklistManager.class)) {
            return;
        }
        try {
            INSTANCE.fetchBlocklist();
            Collection collection = (Collection) blocklist;
            // An empty fetched set does not turn enabled on, but it also never turns a flag that
            // is already on back off.
            if (collection != null && !collection.isEmpty()) {
                enabled = true;
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, BlocklistManager.class);
        }
    }

    public static final boolean isBlocked(String str) {
        if (CrashGuard.isDisabled(BlocklistManager.class)) {
            return false;
        }
        try {
            if (!enabled) {
                return false;
            }
            return blocklist.contains(str);
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, BlocklistManager.class);
            return false;
        }
    }

    public final void fetchBlocklist() {
        if (CrashGuard.isDisabled((Object) this)) {
            return;
        }
        try {
            FetchedAppSettings appSettings = AppSettingsManager.getAppSettings(com.facebook.c.m(), false);
            if (appSettings != null) {
                Set<String> mapToHashSet = CollectionUtils.toHashSet(appSettings.getBlacklistedEvents());
                if (mapToHashSet != null) {
                    // A null conversion result keeps the previous set rather than clearing it.
                    blocklist = mapToHashSet;
                }
            }
        } catch (Throwable th) {
            CrashGuard.handleThrowable(th, (Object) this);
        }
    }
}
