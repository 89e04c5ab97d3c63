/*
 * Runs the action on each value before emitting it downstream, so a throwing action blocks that
 * emission.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class OnEachCollector<T>(
    private val collector: FlowCollector<T>,
    private val action: suspend (T) -> Unit,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        action.invoke(value)
        collector.emit(value)
    }
}
