/*
 * Runs the action against a SafeCollector wrapping downstream, then runs the next action when
 * downstream is also a StartActionCollector. This chains the actions through the stack of
 * wrappers, while emit forwards values unchanged.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class StartActionCollector<T>(
    val downstream: FlowCollector<T>,
    val action: suspend FlowCollector<T>.() -> Unit
) : FlowCollector<T> {
    suspend fun collect() {
        // 在安全收集器上执行动作，结束后释放
        val safeCollector = SafeCollector(downstream, coroutineContext)
        try {
            action.invoke(safeCollector)
        } finally {
            // This runs even if the action throws, but a throw skips the chained collect below.
            safeCollector.releaseIntercepted()
        }

        // 下游若同为此类，则继续执行它的动作
        val next = downstream
        if (next is StartActionCollector<*>) next.collect()
    }

    override suspend fun emit(value: T) {
        downstream.emit(value)
    }
}
