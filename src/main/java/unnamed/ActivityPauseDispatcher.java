/*
 * Holds an Activity and, when handed a lifecycle callback through a, reports that activity to it
 * as paused; the component argument is only checked for null.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzbbg;

import java.util.Objects;

public final class ActivityPauseDispatcher implements zzbbg {
  public final Activity
    activity;
  public ActivityPauseDispatcher(ActivityComponent component, Activity activity) {
    this.activity = activity;
    Objects.requireNonNull(component);
  }
  @Override
  public final void a(Application.ActivityLifecycleCallbacks lifecycleCallback) {
    lifecycleCallback.onActivityPaused(activity);
  }
}
