/*
 * Keeps only tracker ids above zero, which drops the -1 that TrackerUriIdParser returns for
 * unparsable URIs.
 */
package unnamed

import io.reactivex.rxjava3.functions.Predicate

internal object TrackerIdFilter : Predicate<Int> {
    override fun test(trackerId: Int): Boolean {
        return trackerId > 0
    }
}
