/*
 * Strips configured parameter names from event bundles and records which ones were removed.
 * initialize loads the names once from the fetched app settings and turns filtering on only if at
 * least one name was found; until then filterBundle does nothing. Every entry point checks
 * CrashGuard first and hands any throwable to it rather than letting it propagate.
 */
package unnamed;

import android.os.Bundle;

import java.util.HashSet;

import org.json.JSONArray;

public final class BannedParamsFilter {

    /**
     * Shared mutable state that loadBannedParams replaces wholesale and filterBundle reads.
     */
    public static HashSet<String> bannedParams = new HashSet<String>();

    public static final BannedParamsFilter instance = new BannedParamsFilter();

    /**
     * Set only by initialize, and it stays false when the loaded set is empty, so filterBundle
     * then skips all work.
     */
    public static boolean enabled;

    public static final void filterBundle(Bundle param0) {
        if(!CrashGuard.isDisabled(BannedParamsFilter.class))
        {
            try {
                // Removal changes the caller's bundle in place.
                if (enabled && param0 != null)
                {
                    JSONArray array = new JSONArray();
                    for(String key : bannedParams)
                    {
                        if(param0.containsKey(key))
                        {
                            param0.remove(key);
                            array.put(key);
                        }
                    }
                    // The marker key is added only when something was removed. For example, a
                    // bundle with "a" and "b" and banned set {"b"} ends up with "a" plus
                    // _bannedParams = ["b"].
                    if(array.length() > 0)
                    {
                        param0.putString("_bannedParams", array.toString());
                    }
                }
            } catch (Throwable e) {
                CrashGuard.handleThrowable(e, BannedParamsFilter.class);
                return;
            }
        }
        return;
    }

    public static final void initialize() {
        boolean disabled = CrashGuard.isDisabled(BannedParamsFilter.class);
        try {
            // Once enabled, further calls return early. If loading found no names, enabled stays
            // false and a later call loads again.
            if (disabled || enabled) {
                return;
            }
            instance.loadBannedParams();
            enabled = !bannedParams.isEmpty();
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, BannedParamsFilter.class);
        }
        return;
    }

    public final void loadBannedParams() {
        boolean disabled = CrashGuard.isDisabled(this);
        try {
            if (!disabled) {
                FetchedAppSettings settings = AppSettingsManager.getAppSettings(com.facebook.c.m(), false);
                // When no settings are available, the previous set is kept, which is empty at
                // startup.
                if (settings != null) {
                    bannedParams = parseBannedParams(settings.getAppEventBindings());
                }
            }
        } catch (Throwable e) {
            CrashGuard.handleThrowable(e, this);
        }
        return;
    }

    public final HashSet<String> parseBannedParams(JSONArray param0) {
        if(CrashGuard.isDisabled(this)) {
            return null;
        }
        try {
            try {
                HashSet<String> set = CollectionUtils.toHashSet(param0);
                // A null result or a parsing exception both give an empty set, which leaves
                // filtering off.
                return set != null ? set : new HashSet<String>();
            } catch (Exception e) {
                return new HashSet<String>();
            }
        } catch (Throwable e2){
            CrashGuard.handleThrowable(e2, this);
            return null;
        }
    }
}
