/*
 * Delayed task that, when it fires, calls n on its zzok, passes a message about starting an upload
 * along uploader.a's a().w().a chain, and then calls r on uploader.b.
 */
package unnamed;

import com.google.android.gms.measurement.internal.zzok;

import java.util.Objects;

/**
 * Starts an upload when the delayed task runs.
 */
public final class DelayedUploadTask extends DelayedTask {
  public final zzok uploader;

  public DelayedUploadTask(zzok uploader, Scheduler2 scheduler) {
    super(scheduler);
    // A null uploader throws NullPointerException here, after the DelayedTask constructor has
    // already run.
    Objects.requireNonNull(uploader);
    this.uploader = uploader;
  }

  @Override
  public final void runTask() {
    zzok uploader = this.uploader;
    uploader.n();
    uploader.a.a().w().a("Starting upload from DelayedRunnable");
    uploader.b.r();
  }
}
