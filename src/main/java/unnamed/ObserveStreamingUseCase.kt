package unnamed

import kotlinx.coroutines.flow.StateFlow

/** Whether the concierge is still answering. */
class ObserveStreamingUseCase(private val repository: ConnectivityMonitor) {
    fun observe(): StateFlow<Boolean> = repository.getLoading()
}
