/*
 * Dagger provision helper that returns the Context held by an ApplicationContextHolder.
 */
package unnamed;

import javax.inject.Provider;

import android.content.Context;

public abstract class ContextProvider implements Provider {
    public static Context getContext(ApplicationContextHolder applicationContextHolder) {
        // Dagger's check fails the provision if the holder returns null, instead of injecting
        // null.
        return dagger.internal.Preconditions.checkNotNullFromProvides(applicationContextHolder.getContext());
    }
}
