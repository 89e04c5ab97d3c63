package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DistinctUntilChangedFlow<T>(
    private val upstream: Flow<T>,
    private val keySelector: (T) -> Any?,
    private val areEquivalent: (Any?, Any?) -> Boolean
) : Flow<T> {

    /**
     * Private sentinel, so a null key from keySelector is still compared instead of being mistaken
     * for "nothing emitted yet".
     */
    private object NotSet

    override suspend fun collect(collector: FlowCollector<T>) {
        // State is local to each collect call, so every collector starts fresh and always receives
        // the first value.
        var previousKey: Any? = NotSet
        upstream.collect { value ->
            val key = keySelector(value)
            // Emit only when the key differs from the one of the last emitted value
            if (previousKey === NotSet || !areEquivalent.invoke(previousKey,key)) {
                previousKey = key
                collector.emit(value)
            }
        }
    }
}
