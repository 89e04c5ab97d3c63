package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.elvavik.library.core.model.SearchLocationFilter
import io.reactivex.rxjava3.core.Observable
import java.util.concurrent.TimeUnit

/**
 * Places for what the user types into a location field: the server's matching cities, or, while
 * the field is empty, the past locations.
 */
object LocationSearch {
    private const val DEBOUNCE_MILLIS = 300L
    const val TYPE_SEARCH_RESULT = 2

    /**
     * Emits on the main thread for the field's current text and each change after it; a failed
     * look-up gives an empty list.
     */
    @JvmStatic
    fun observe(
        editText: EditText,
        showPastWhenEmpty: Boolean,
        pastLocations: () -> List<SearchLocationFilter>
    ): Observable<List<SearchLocationFilter>> {
        val api = BitApiClient.fromContext(editText.context).getApi()
        return texts(editText)
            .debounce(DEBOUNCE_MILLIS, TimeUnit.MILLISECONDS, RxSchedulers.mainThread())
            .switchMap { query ->
                if (query.isBlank()) {
                    Observable.just(if (showPastWhenEmpty) pastLocations() else emptyList())
                } else {
                    api.searchCities(query.trim())
                        .map { response ->
                            (response.results ?: emptyList()).map { SearchLocationFilter.create(it, TYPE_SEARCH_RESULT) }
                        }
                        .subscribeOn(RxSchedulers.io())
                        .onErrorReturnItem(emptyList())
                        .toObservable()
                }
            }
            .observeOn(RxSchedulers.mainThread())
    }

    private fun texts(editText: EditText): Observable<String> = Observable.create { emitter ->
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                emitter.onNext(s?.toString() ?: "")
            }
        }
        emitter.onNext(editText.text?.toString() ?: "")
        editText.addTextChangedListener(watcher)
        emitter.setCancellable { editText.removeTextChangedListener(watcher) }
    }
}
