/*
 * Thread factory that delegates to Executors.defaultThreadFactory and renames each thread it makes
 * to "ScionFrontendApi", so all its threads share one name.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzfb;

import java.util.Objects;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** ThreadFactory to handle worker thread creation. */
public final class ScionThreadFactory implements ThreadFactory {

  public final ThreadFactory defaultFactory;

  public ScionThreadFactory(zzfb appContext) {
    // The argument is only null-checked; it is not kept.
    Objects.requireNonNull(appContext);
    defaultFactory = Executors.defaultThreadFactory();
  }

  @Override
  public final Thread newThread(Runnable r) {
    Thread thread = defaultFactory.newThread(r);
    thread.setName("ScionFrontendApi");
    return thread;
  }
}
