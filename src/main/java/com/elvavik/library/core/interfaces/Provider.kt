package com.elvavik.library.core.interfaces

/**
 * Gives an object on each call; whether it is a new one is the implementation's choice.
 */
fun interface Provider<T> {
    fun get(): T
}
