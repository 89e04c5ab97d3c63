/*
 * Pairs a zzxf delegate with a lock, a queue, a generation number and a pending flag; getState is
 * answered by the delegate.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbf;
import com.google.android.gms.internal.ads.zzxf;
import com.google.android.gms.internal.ads.zzxm;

import java.util.ArrayList;
import java.util.List;

public final class ResultHolder implements ArtifactSource
{
  public final zzxf delegate;
  public final List queue;
  public final Object lock;
  public int generation;
  public boolean pending;

  public ResultHolder(zzxm source, boolean preloaded) {
    this.delegate = new zzxf(source, preloaded);
    this.queue = new ArrayList();
    this.lock = new Object();
  }

  /**
   * Starts a new generation: stores the number, clears pending and empties the queue.
   */
  public final void reset(int generation) {
    this.generation = generation;
    this.pending = false;
    this.queue.clear();
  }

  @Override
  public final Object getLock() {
    return lock;
  }

  @Override
  public final zzbf getState() {
    return delegate.J();
  }

}
