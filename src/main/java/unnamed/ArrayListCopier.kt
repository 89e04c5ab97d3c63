package unnamed

/**
 * Copies a list into a new ArrayList, for APIs that take only ArrayList.
 */
object ArrayListCopier {
    @JvmStatic
    fun <T> copyOf(list: List<T>): ArrayList<T> = ArrayList(list)
}
