package unnamed

import android.net.Uri
import com.elvavik.library.core.database.ElvavikDao
import com.elvavik.library.core.database.Tables
import com.elvavik.library.core.model.Purchase
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.ObservableTransformer

/**
 * Turns changes of the purchases table into the stored purchases of one event; with
 * emitOnSubscribe the current purchases come first, before any change.
 */
class PurchaseTransformer(
    private val dao: ElvavikDao,
    private val eventId: Int,
    private val emitOnSubscribe: Boolean
) : ObservableTransformer<Uri, List<Purchase>> {

    override fun apply(upstream: Observable<Uri>): ObservableSource<List<Purchase>> {
        val changes = if (emitOnSubscribe) upstream.startWithItem(Tables.Purchases.CONTENT_URI) else upstream
        return changes.map { dao.getPurchasesForEvent(eventId) ?: emptyList() }
    }
}
