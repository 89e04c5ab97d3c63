/*
 * Reports one stored Activity as started to any ActivityLifecycleCallbacks it is handed;
 * activityComponent is only null-checked and not kept.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzbbg;

import java.util.Objects;

public final class ActivityStartedNotifier implements zzbbg {
    public final Activity activity;

    public ActivityStartedNotifier(ActivityComponent activityComponent, Activity activity) {
        super();
        this.activity = activity;
        Objects.requireNonNull(activityComponent);
    }

    @Override
    public final void a(Application.ActivityLifecycleCallbacks callbacks) {
        callbacks.onActivityStarted(this.activity);
    }
}
