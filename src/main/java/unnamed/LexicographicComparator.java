/*
 * Comparator over zzld values: it walks a ByteCursor across each value and returns the first
 * nonzero zzkv.a result on masked bytes, else zzkv.a on their e() values. Arguments that are not
 * zzld fail the cast.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zzkv;
import com.google.android.gms.internal.contextmanager.zzld;

import java.util.Comparator;

public final class LexicographicComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        zzld e13 = (zzld) obj;
        zzld e12 = (zzld) obj2;
        ByteCursor saCursor = new ByteCursor(e13);
        ByteCursor saCursor2 = new ByteCursor(e12);
        // Compare byte by byte as unsigned values; the shorter sequence wins on a common prefix.
        while (saCursor.hasNext() && saCursor2.hasNext()) {
            // Masking with 255 turns byte -1 into 255, so it ranks above byte 1 instead of below.
            int idHash = zzkv.a(saCursor.zza() & 255, saCursor2.zza() & 255);
            if (idHash != 0) {
                return idHash;
            }
        }
        return zzkv.a(e13.e(), e12.e());
    }
}
