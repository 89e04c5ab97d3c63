package unnamed

import androidx.lifecycle.LifecycleOwner

import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage

/**
 * Hands a StateViewModel's loading, toast and navigation events to a screen's handlers while its
 * lifecycle owner is started.
 */
object StateObserver {
    @JvmStatic
    fun <State, NavEvent> addObserver(
        viewModel: StateViewModel<State, NavEvent>,
        owner: LifecycleOwner,
        onLoading: (LoadingProgressMessage) -> Unit,
        onToast: (ToastMessage?) -> Unit,
        onNavigationEvent: (NavEvent) -> Unit,
    ) {
        viewModel.loadingMessages.collectWhenStarted(owner) { onLoading(it) }
        viewModel.toastMessages.collectWhenStarted(owner) { onToast(it) }
        viewModel.navigationEvents.collectWhenStarted(owner) { onNavigationEvent(it) }
    }
}
