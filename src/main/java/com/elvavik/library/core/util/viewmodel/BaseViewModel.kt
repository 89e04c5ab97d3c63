package com.elvavik.library.core.util.viewmodel

import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull

/**
 * A single-state view model that also sends its screen loading messages, toasts and navigation
 * events (what BaseSingleStateComposeActivity observes). Events sent while no screen collects wait
 * in a buffer; navigationEventsSubscriptionCount tells when a screen collects the navigation.
 */
abstract class BaseViewModel<State, NavEvent>(initialState: State) : StateViewModel<State>(initialState),
    unnamed.StateViewModel<State, NavEvent> {

    private val loading = MutableStateFlow<LoadingProgressMessage?>(null)
    private val toasts = MutableSharedFlow<ToastMessage?>(extraBufferCapacity = 16)
    private val navigation = MutableSharedFlow<NavEvent>(extraBufferCapacity = 16)

    override val loadingMessages: Flow<LoadingProgressMessage> = loading.filterNotNull()
    override val toastMessages: Flow<ToastMessage?> = toasts
    override val navigationEvents: Flow<NavEvent> = navigation

    val navigationEventsSubscriptionCount: StateFlow<Int> get() = navigation.subscriptionCount

    protected val state: State get() = stateFlow.value

    protected fun setLoadingMessage(message: LoadingProgressMessage) {
        loading.value = message
    }

    protected fun hideLoadingMessage() {
        loading.value = LoadingProgressMessage.hide()
    }

    protected fun showToast(message: ToastMessage?) {
        toasts.tryEmit(message)
    }

    protected fun navigateTo(event: NavEvent) {
        navigation.tryEmit(event)
    }
}
