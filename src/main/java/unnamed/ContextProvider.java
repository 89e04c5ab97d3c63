package unnamed;

import android.content.Context;

public abstract class ContextProvider implements Provider3 {
    public static Context getContext(ApplicationContextHolder applicationContextHolder) {
        // The holder's context goes through checkNotNull before being cast and returned.
        return (Context)Preconditions4.checkNotNull(applicationContextHolder.getContext());
    }
}
