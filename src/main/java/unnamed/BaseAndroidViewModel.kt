package unnamed

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import io.reactivex.rxjava3.disposables.Disposable

/**
 * An AndroidViewModel that gives its subclasses the application context and disposes their
 * subscriptions when it is cleared.
 */
open class BaseAndroidViewModel(application: Application) : AndroidViewModel(application) {
    private val disposables = DisposableBag()

    val context: Context
        get() = getApplication()

    fun disposeOnCleared(disposable: Disposable): Disposable {
        disposables.add(disposable)
        return disposable
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
