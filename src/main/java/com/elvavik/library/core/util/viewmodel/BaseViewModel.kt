/*
 * Adds three outgoing streams to StateViewModel. A loading message is held as the latest value,
 * while toasts and navigation events queue in channels of capacity 16. receiveAsFlow hands each
 * channel item to a single collector. trySend does not suspend, and it drops the event when the
 * buffer is full. The navigation flow counts its collectors as they start and complete, and
 * navigationEventsSubscriptionCount exposes that count.
 */
package com.elvavik.library.core.util.viewmodel

import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * A single-state view model that also sends its screen loading messages, toasts and navigation
 * events (what BaseSingleStateComposeActivity observes). Events sent while no screen collects wait
 * in a buffer; navigationEventsSubscriptionCount tells when a screen collects the navigation.
 */
abstract class BaseViewModel<State, NavEvent>(initialState: State) : StateViewModel<State>(initialState),
    unnamed.StateViewModel<State, NavEvent> {

    private val loading = MutableStateFlow<LoadingProgressMessage?>(null)
    private val toasts = Channel<ToastMessage?>(capacity = 16)
    private val navigation = Channel<NavEvent>(capacity = 16)
    private val navigationSubscribers = MutableStateFlow(0)

    /**
     * filterNotNull hides the initial null, so a collector sees nothing until a message is set.
     * Because the source is a StateFlow, a late collector gets only the latest message.
     */
    override val loadingMessages: Flow<LoadingProgressMessage> = loading.filterNotNull()
    override val toastMessages: Flow<ToastMessage?> = toasts.receiveAsFlow()
    override val navigationEvents: Flow<NavEvent> = navigation.receiveAsFlow()
        .onStart { navigationSubscribers.update { it + 1 } }
        .onCompletion { navigationSubscribers.update { it - 1 } }

    val navigationEventsSubscriptionCount: StateFlow<Int> get() = navigationSubscribers

    protected val state: State get() = stateFlow.value

    protected fun setLoadingMessage(message: LoadingProgressMessage) {
        loading.value = message
    }

    protected fun hideLoadingMessage() {
        // This sends a hide message rather than null, because a null would be filtered out and the
        // screen would never be told to hide.
        loading.value = LoadingProgressMessage.hide()
    }

    protected fun showToast(message: ToastMessage?) {
        toasts.trySend(message)
    }

    protected fun navigateTo(event: NavEvent) {
        navigation.trySend(event)
    }
}
