/*
 * Holds mutable indexing settings whose enabled flag, level and tag start from values read through
 * zzfw.q(), plus an extras Bundle, and build() packs all four into a new zzac.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.icing.zzfw;
import com.google.firebase.appindexing.internal.zzac;

public final class AppIndexingParams {
    public boolean enabled = zzfw.q().n();
    public int level = zzfw.q().o();
    public String tag = zzfw.q().p();
    public final Bundle extras = new Bundle();

    public final zzac build() {
        return new zzac(this.enabled, this.level, this.tag, this.extras, null);
    }
}
