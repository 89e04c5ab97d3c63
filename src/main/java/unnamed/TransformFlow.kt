package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Collects the upstream flow through a collector that applies the transform.
class TransformFlow<T>(
    private val upstream: Flow<T>,
    private val transform: (Any?, Any?) -> Any?,
) : Flow<Any?> {
    /**
     * Each collect call collects upstream anew, wrapping this collector with the transform every
     * time.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        upstream.collect(SafeFlow(collector, transform))
    }
}
