package unnamed

/**
 * Counts the event screens opened one from another; the event screen sets it back to 0 when it
 * starts.
 */
class EventNavigationCounter private constructor() {
    private var count: Int = 0

    fun setCount(count: Int) {
        this.count = count
    }

    fun getCount(): Int = count

    companion object {
        private val instance = EventNavigationCounter()

        @JvmStatic
        fun getInstance(): EventNavigationCounter = instance
    }
}
