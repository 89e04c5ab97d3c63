/*
 * Deferred call on a zzccq: zza builds a zzccz from the stored zzcbp's zzb and zzc values. It
 * passes that zzccz, with both stored strings, to the target's A method.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzcbp;
import com.google.android.gms.internal.ads.zzccq;
import com.google.android.gms.internal.ads.zzccz;
import com.google.android.gms.internal.ads.zzfhk;

public final class MessageSender implements zzfhk {
  public final zzcbp info;
  public final String first;
  public final String second;

  public MessageSender(zzcbp info, String first, String second) {
    this.info = info;
    this.first = first;
    this.second = second;
  }

  @Override // com.google.android.gms.internal.ads.zzfhk
  public final void zza(Object obj) throws RemoteException {
    zzcbp info = this.info;
    // Any argument that is not a zzccq throws ClassCastException here.
    zzccq target = (zzccq) obj;
    zzccz request =
        new zzccz(info.zzb(), info.zzc());
    target.A(request, this.first, this.second);
  }
}
