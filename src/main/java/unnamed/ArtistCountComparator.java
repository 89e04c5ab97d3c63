package unnamed;

import java.util.Comparator;

/**
 * Highest on top.
 */
public final class ArtistCountComparator implements Comparator {
    /**
     * Arguments are compared in swapped order (t2 before t), so pairs with larger second values
     * sort first.
     */
    public final int compare(Object t, Object t2) {
        return ComparisonUtils.compare(((Number)((Pair2)t2).getSecond()).intValue(), ((Number)((Pair2)t).getSecond()).intValue());
    }
}
