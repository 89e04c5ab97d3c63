/*
 * Singleton predicate that accepts an object only when it is a zzfv whose field a equals
 * "auxiliary.tracks.map". Any argument that is not a zzfv throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzamc;
import com.google.android.gms.internal.ads.zzfv;
import com.google.android.gms.internal.ads.zzgtk;

public final class AuxiliaryTrackMapFilter implements zzgtk {
    public static final AuxiliaryTrackMapFilter INSTANCE;

    @Override
    public final boolean zza(Object methodName) {
        int i = zzamc.D;
        return ((zzfv) methodName).a.equals("auxiliary.tracks.map");
    }

    static {
        INSTANCE = new AuxiliaryTrackMapFilter();
    }

}
