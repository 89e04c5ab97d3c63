package unnamed;

import com.google.android.gms.internal.ads.zzea;
import com.google.android.gms.internal.ads.zznn;
import com.google.android.gms.internal.ads.zznp;

public final class NoOpConsumer implements zzea {

  /**
   * Both arguments are ignored, and instances hold no state.
   */
  public NoOpConsumer(zznn source, boolean logIfNoHandler) {
  }

  // Only checks the type of the value; nothing else is done with it
  @Override
  public final void zza(Object _attachment) {
    zznp attachment = (zznp) _attachment;
  }
}
