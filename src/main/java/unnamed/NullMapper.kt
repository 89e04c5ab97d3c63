/*
 * A singleton function that ignores its argument and always returns null.
 */
package unnamed

internal object NullMapper : (Any?) -> Nothing? {
    override operator fun invoke(p1: Any?): Nothing? = null
}
