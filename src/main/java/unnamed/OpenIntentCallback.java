/*
 * Handles the result of an asynchronous open-intent attempt only once. The first zza call stores
 * accepted in params under the event_id taken from eventInfo, then passes params to the listener's
 * n0 with the name openIntentAsync. It calls l0 first when accepted and notifyOnOpen are both
 * true. Later zza calls and every zzb call are ignored.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.zzaa;
import com.google.android.gms.internal.ads.zzbqd;
import com.google.android.gms.internal.ads.zzbsm;
import com.google.android.gms.internal.ads.zzdky;

import java.util.Map;
import java.util.Objects;

public final class OpenIntentCallback implements zzaa {
  public final boolean notifyOnOpen;
  public final com.google.android.gms.ads.internal.client.zza listener;
  public final Map params;
  public final Map eventInfo;
  public boolean handled;

  public OpenIntentCallback(zzbqd parent, boolean notifyOnOpen, com.google.android.gms.ads.internal.client.zza listener, Map params, Map eventInfo) {
    this.notifyOnOpen = notifyOnOpen;
    this.listener = listener;
    this.params = params;
    this.eventInfo = eventInfo;
    Objects.requireNonNull(parent);
    handled = false;
  }

  @Override
  public void zzb(int errorCode) {
    // Ignore.
  }

  @Override
  public void zza(boolean accepted) {
    if (handled) {
      return;
    }
    if (accepted && notifyOnOpen) {
      ((zzdky) listener).l0();
    }
    handled = true;
    params.put((String) eventInfo.get("event_id"), accepted);
    ((zzbsm) listener).n0("openIntentAsync", params);
  }
}
