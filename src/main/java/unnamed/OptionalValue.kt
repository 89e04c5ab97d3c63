package unnamed

/**
 * A value that may be absent, for streams that can't carry null. Two holders are equal when their
 * values are.
 */
data class OptionalValue<T>(val value: T?) {
    companion object {
        @JvmStatic
        fun <T> of(value: T): OptionalValue<T> = OptionalValue(value)

        @JvmStatic
        fun <T> ofNullable(value: T?): OptionalValue<T> = OptionalValue(value)

        @JvmStatic
        fun <T> empty(): OptionalValue<T> = OptionalValue(null)
    }
}
