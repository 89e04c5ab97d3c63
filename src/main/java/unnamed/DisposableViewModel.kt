/*
 * Ties work to the view model's lifetime in two ways: Flow collectors are launched in
 * viewModelScope, and RxJava Disposables are gathered into a bag that onCleared disposes. The bag
 * is created on first access, so onCleared disposes it only if it was ever read.
 */
package unnamed

import io.reactivex.rxjava3.disposables.Disposable

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

open class DisposableViewModel : ViewModel() {
    private var _disposablesForOnClear: DisposableBag? = null
    val disposablesForOnClear: DisposableBag
        get() {
            if (_disposablesForOnClear == null) {
                _disposablesForOnClear = DisposableBag()
            }
            return _disposablesForOnClear!!
        }

    fun <T : Any> StateFlow<T>.collectInViewModelScope(onNext: (T) -> Unit): Job {
        return onEach { onNext(it) }.launchIn(viewModelScope)
    }

    fun <T : Any> StateFlow<T>.collectInViewModelScope(
        onError: (Throwable) -> Unit,
        onNext: (T) -> Unit
    ): Job {
        // catch sits after onEach, so it handles exceptions thrown by onNext as well as upstream
        // ones, and the collection ends once onError runs.
        return onEach { onNext(it) }.catch { onError(it) }.launchIn(viewModelScope)
    }

    fun <T : Any> Flow<T>.collectInViewModelScope(onError: (Throwable) -> Unit, onNext: (T) -> Unit): Job {
        return onEach { onNext(it) }.catch { onError(it) }.launchIn(viewModelScope)
    }

    fun Disposable.disposeOnCleared(): Disposable {
        disposablesForOnClear.add(this)
        return this
    }

    /**
     * Renamed for the JVM because the extension above compiles to the same
     * disposeOnCleared(Disposable) signature.
     */
    @JvmName("addOnCleared")
    fun disposeOnCleared(disposable: Disposable): Disposable = disposable.disposeOnCleared()

    override fun onCleared() {
        super.onCleared()
        _disposablesForOnClear?.dispose()
    }
}
