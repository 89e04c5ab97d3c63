/*
 * Provides filterNotNull and onEach as plain Flow objects: each wraps the downstream collector in
 * NotNullCollector or OnEachCollector, then collects the upstream flow through that wrapper.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

public fun <T: Any> Flow<T?>.filterNotNull(): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        return this@filterNotNull.collect(NotNullCollector(collector))
    }
}
public fun <T> Flow<T>.onEach(action: suspend (T) -> Unit): Flow<T> = object : Flow<T> {
    override suspend fun collect(collector: FlowCollector<T>) {
        return this@onEach.collect(OnEachCollector(collector, action))
    }
}
