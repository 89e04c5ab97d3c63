/*
 * When zza receives a zzbsp engine, it logs a message, takes the engine's zzl() result and hands
 * it to sessionListener.b.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbsp;
import com.google.android.gms.internal.ads.zzbto;
import com.google.android.gms.internal.ads.zzbtt;
import com.google.android.gms.internal.ads.zzbtw;
import com.google.android.gms.internal.ads.zzcga;

import java.util.Objects;

/** Callback which hands a new JS engine session to a zzbto. */
public final class JsEngineSessionCallback implements zzcga {
  /** Receives the new session. */
  public final zzbto sessionListener;

  public JsEngineSessionCallback(zzbtt engine, zzbto listener) {
    sessionListener = listener;
    // The engine is null-checked but not kept, so a null engine throws NullPointerException.
    Objects.requireNonNull(engine);
  }

  @Override
  public final void zza(Object session) {
    // A session that is not a zzbsp throws ClassCastException.
    zzbsp jsEngine = (zzbsp) session;
    com.google.android.gms.ads.internal.util.zze.zza("Getting a new session for JS Engine.");
    final zzbtw sessionData = jsEngine.zzl();
    sessionListener.b(sessionData);
  }
}
