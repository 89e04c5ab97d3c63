package unnamed;

import java.util.Collections;
import java.util.Set;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The ids of the live events whose channels the user has joined, as a flow that always holds the
 * current set (empty until one is joined).
 */
public final class EventsSource {
    public final MutableStateFlow<Set<Integer>> events = StateFlowKt.MutableStateFlow(Collections.emptySet());

    public StateFlow<Set<Integer>> getEvents() {
        return events;
    }
}
