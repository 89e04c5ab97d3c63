/*
 * Returns null for every prefetch strategy, so no PrefetchScheduler comes from this helper.
 */
package unnamed;

import androidx.compose.foundation.lazy.LazyListPrefetchStrategy;
import androidx.compose.foundation.lazy.layout.PrefetchScheduler;

public abstract class PrefetchSchedulerKt {
    public static PrefetchScheduler createPrefetchScheduler(LazyListPrefetchStrategy lazyListPrefetchStrategy) {
        return null;
    }
}
