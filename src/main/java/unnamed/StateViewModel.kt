package unnamed

import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model that holds one screen state and sends the screen its loading, toast and
 * navigation events; the single-state compose bases observe it through StateObserver.
 */
interface StateViewModel<State, NavEvent> {
    val stateFlow: StateFlow<State>

    val loadingMessages: Flow<LoadingProgressMessage>

    val toastMessages: Flow<ToastMessage?>

    val navigationEvents: Flow<NavEvent>
}
