/*
 * Creates threads that run the given task, every one of them carrying the single name fixed at
 * construction.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfl;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
  public final String name;

  public NamedThreadFactory(String name) {
    this.name = name;
  }

  @Override
  public Thread newThread(Runnable r) {
    String unused = zzfl.a;
    return new Thread(r, name);
  }
}
