/*
 * Sorts kotlin Pair values by their integer second component, largest first, by comparing the
 * second argument's value against the first's.
 */
package unnamed;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

/**
 * Highest on top.
 */
public final class ArtistCountComparator implements Comparator {
    public final int compare(Object t, Object t2) {
        return ComparisonsKt.compareValues(((Number)((Pair)t2).getSecond()).intValue(), ((Number)((Pair)t).getSecond()).intValue());
    }
}
