/*
 * Orders zzftm values by e() descending and breaks ties by d() ascending, so e 0.9 sorts before
 * 0.5, and with equal e, d 3 sorts before 7. INSTANCE is a shared singleton with no fields.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzftm;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
    public static final ScoreComparator INSTANCE = new ScoreComparator();

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        zzftm right = (zzftm) obj2;
        zzftm left = (zzftm) obj;
        int result = Double.compare(right.e(), left.e());
        return result == 0 ? Long.compare(left.d(), right.d()) : result;
    }
}
