/*
 * Sorts activity transitions by x() and, when those are equal, by K(), returning only -1, 0 or 1.
 * Both arguments must be non-null, or the precondition check fails.
 */
package unnamed;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.ActivityTransition;

import java.util.Comparator;

public final class ActivityTransitionComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        ActivityTransition activityTransition = (ActivityTransition) obj;
        ActivityTransition activityTransition2 = (ActivityTransition) obj2;
        Preconditions.checkNotNull(activityTransition);
        Preconditions.checkNotNull(activityTransition2);
        int iX = activityTransition.x();
        int iX2 = activityTransition2.x();
        // Example: x() values 3 and 7 give -1 without reading K(). Equal x() values fall through
        // to the K() comparison.
        if (iX != iX2) {
            return iX < iX2 ? -1 : 1;
        }
        int iK = activityTransition.K();
        int iK2 = activityTransition2.K();
        if (iK == iK2) {
            return 0;
        }
        return iK < iK2 ? -1 : 1;
    }
}
