/*
 * Subclass of a Play services ads base type; its constructor only rejects a null argument.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzetq;
import com.google.android.gms.internal.ads.zzfgm;

import java.util.Objects;

public final class AdResponseHolder extends zzetq {
    public AdResponseHolder(zzfgm rotatorRedirector) {
        Objects.requireNonNull(rotatorRedirector);
    }
}
