package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

/**
 * A JobIntentService whose subclasses handle each queued intent in onHandleIntent, as an
 * IntentService does; the name tells the worker apart.
 */
public abstract class NamedJobIntentService extends JobIntentService {

    public final String name;

    public NamedJobIntentService(String name) {
        this.name = name;
    }

    public abstract void onHandleIntent(Intent intent);

    public Context getContext() {
        return this;
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        onHandleIntent(intent);
    }
}
