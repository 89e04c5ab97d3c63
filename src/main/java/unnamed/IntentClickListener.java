/*
 * Dialog click handler that takes an Intent from source.i(), calls zzt.zzc(), then passes
 * source.j() and the Intent to zzs.zzY; the button index is not used.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.gms.ads.internal.util.zzs;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbxx;

import java.util.Objects;

public final class IntentClickListener implements DialogInterface.OnClickListener {
    public final zzbxx source;

    public IntentClickListener(zzbxx source) {
        Objects.requireNonNull(source);
        this.source = source;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        zzbxx source = this.source;
        Intent intent = source.i();
        zzt.zzc();
        zzs.zzY(source.j(), intent);
    }
}
