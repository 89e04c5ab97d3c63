/*
 * Runs against a SQLiteDatabase and returns null in every case. It does nothing when the checker's
 * a() is true. Otherwise it builds a message holding the cutoff time, serializes it to bytes, and
 * passes the database, the cutoff and those bytes to zzejo.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.internal.ads.zzbhv$zzaf$zza;
import com.google.android.gms.internal.ads.zzbhv$zzaf$zza$zza;
import com.google.android.gms.internal.ads.zzejh;
import com.google.android.gms.internal.ads.zzejo;
import com.google.android.gms.internal.ads.zzfok;

public final class ClearStateTask implements zzfok {
    public final zzejh checker;
    public final long cutoffTime;

    public ClearStateTask(zzejh checker, long cutoffTime) {
        this.checker = checker;
        this.cutoffTime = cutoffTime;
    }

    @Override
    public final Object zza(Object input) {
        SQLiteDatabase db = (SQLiteDatabase) input;

        if (checker.a()) {
            return null;
        }

        long cutoffTime = this.cutoffTime;
        zzbhv$zzaf$zza$zza builder = zzbhv$zzaf$zza.J0();
        builder.L(cutoffTime);

        // The cutoff is encoded before the zzejo calls so the same bytes go to e() after f() has
        // run on the database.
        byte[] encodedParams = ((zzbhv$zzaf$zza) builder.A()).f();
        zzejo.f(db, false, false);
        zzejo.e(db, cutoffTime, encodedParams);

        return null;
    }
}
