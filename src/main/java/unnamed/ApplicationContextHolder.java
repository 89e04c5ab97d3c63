/*
 * Wraps a Context and either returns it as given or resolves its Application through Hilt's
 * Contexts helper.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class ApplicationContextHolder {
    public final Context context;

    public ApplicationContextHolder(Context context) {
        this.context = context;
    }

    public Application getApplication() {
        return dagger.hilt.android.internal.Contexts.getApplication(context);
    }

    public Context getContext() {
        return context;
    }
}
