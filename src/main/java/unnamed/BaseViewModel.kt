package unnamed

import android.app.Application
import android.content.Context
import io.reactivex.rxjava3.disposables.Disposable

/**
 * A view model of the detail screens: it gives its fetchers the application as their context and
 * their lifecycle (through ListenerViewModel), and disposes what it collects when it is cleared.
 */
open class BaseViewModel(private val application: Application) : ListenerViewModel(), FetcherContext {

    val disposablesForOnClear: DisposableBag = DisposableBag()

    override fun getContext(): Context = application

    fun addDisposable(disposable: Disposable) {
        disposablesForOnClear.add(disposable)
    }

    override fun onCleared() {
        disposablesForOnClear.dispose()
        super.onCleared()
    }
}
