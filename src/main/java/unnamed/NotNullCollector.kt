/*
 * Forwards each non-null value to the wrapped collector and drops nulls, so downstream sees only
 * T.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

internal class NotNullCollector<in T: Any>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        if (value != null) {
            collector.emit(value)
        }
    }
}
