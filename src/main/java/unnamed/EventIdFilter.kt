/*
 * Keeps only event ids above zero, which drops the -1 that EventUriIdParser returns for unparsable
 * URIs.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

internal object EventIdFilter : Predicate<Int> {
    override fun test(eventId: Int): Boolean {
        return eventId > 0
    }
}
