package com.elvavik.library.core.interfaces

/**
 * A ParamProvider that creates the object for a parameter on its first request and gives the same
 * one for that parameter afterwards. Subclasses say how to create one, and may clean one up.
 */
abstract class ParameterizedProvider<P, T> : ParamProvider<P, T> {

    private val instances = HashMap<P, T>()

    protected abstract fun create(dependency: P): T

    protected open fun cleanup(out: T) = Unit

    @Synchronized
    override fun get(param: P): T = instances.getOrPut(param) { create(param) }
}
