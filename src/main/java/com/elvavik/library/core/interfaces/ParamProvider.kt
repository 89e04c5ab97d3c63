package com.elvavik.library.core.interfaces

/**
 * Gives the object that belongs to a parameter (a DAO for a context, a flow for an event id).
 */
interface ParamProvider<P, T> {
    fun get(param: P): T
}
