/*
 * Implements zzfhu and keeps one mutable zzfky field. The constructor ignores its argument.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfhu;
import com.google.android.gms.internal.ads.zzfky;

public final class ProtoWrapper implements zzfhu {
   public zzfky protoField;

   public ProtoWrapper(byte[] marker) {
   }
}
