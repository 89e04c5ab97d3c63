package unnamed

/** Maps a list index to the mapped value of the item at that index. */
internal class ListItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Any?) -> Any? {
    operator fun get(index: Int): Any? =
        mapper.invoke(items[index])

    /**
     * A non-Number argument throws ClassCastException; fractions truncate, so 2.7 reads item 2.
     */
    override operator fun invoke(p1: Any?): Any? =
        get((p1 as Number).toInt())
}
