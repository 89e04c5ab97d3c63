/*
 * When a() receives a set of activity lifecycle callbacks, it reports the activity captured at
 * construction to them as destroyed. The component argument is only null-checked and is never
 * stored.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

import com.google.android.gms.internal.ads.zzbbg;

import java.util.Objects;

public final class ActivityDestroyedCallback implements zzbbg {
   public final Activity activity;

   public ActivityDestroyedCallback(ActivityComponent component, Activity activity) {
      this.activity = activity;
      Objects.requireNonNull(component);
   }

   @Override
   public final void a(Application.ActivityLifecycleCallbacks callbacks) {
      callbacks.onActivityDestroyed(this.activity);
   }
}
