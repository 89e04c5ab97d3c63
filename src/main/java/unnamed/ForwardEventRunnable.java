/*
 * Captures an ad event source and an error so that running later reports the failure to the
 * source's current listener.
 */
package unnamed;

public final class ForwardEventRunnable implements Runnable {
   public final AdEventSource source;
   public final com.google.android.gms.ads.internal.client.zze error;

   public ForwardEventRunnable(AdEventSource source, com.google.android.gms.ads.internal.client.zze error) {
      this.source = source;
      this.error = error;
   }

   @Override
   public final void run() {
      // The listener is looked up when run executes, not when this runnable is created.
      this.source.listenerHolder.getListener().onAdFailed(this.error);
   }
}
