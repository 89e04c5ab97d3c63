package com.elvavik.library.core.util

/**
 * Lazy values: create and lazy initialise once for all threads, unsynchronized for one thread.
 */
object Lazies {
    fun <T> create(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> lazy(initializer: () -> T): Lazy<T> = kotlin.lazy(initializer)

    fun <T> unsynchronized(initializer: () -> T): Lazy<T> = kotlin.lazy(LazyThreadSafetyMode.NONE, initializer)
}
