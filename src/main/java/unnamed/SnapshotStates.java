/*
 * pickRecord ignores all four arguments and returns null on every call.
 */
package unnamed;

import androidx.compose.runtime.snapshots.StateObject;
import androidx.compose.runtime.snapshots.StateRecord;

public abstract class SnapshotStates {

    public static StateRecord pickRecord(StateObject stateObject, StateRecord stateRecord, StateRecord current, StateRecord stateRecord2) {
        return null;
    }
}
