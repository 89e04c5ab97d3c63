/*
 * Its single static method ignores all of its arguments and always returns null.
 */
package unnamed;

import androidx.compose.runtime.SnapshotMutationPolicy;

public abstract class SnapshotStateHelper {
    public static Object createStateRecord(SnapshotMutationPolicy snapshotMutationPolicy, Object value, Object previous, Object next) {
        return null;
    }
}
