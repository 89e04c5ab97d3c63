/*
 * Keeps a child fragment's ViewBinding for the lifetime of its view. inflateRootView creates and
 * stores the binding, initLayout hands it to the subclass, and onDestroyView releases it.
 */
package com.elvavik.library.core.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import unnamed.throwIllegalState

/**
 * Class for view binding in a child fragment
 */
abstract class BaseKotlinChildBindingFragment<T : ViewBinding> : BaseKotlinChildFragment() {

    /**
     * Null before inflateRootView and after onDestroyView; use requireBinding where a view must
     * exist.
     */
    val viewBinding: T?
        get() = _viewBinding

    private var _viewBinding: T? = null

    /**
     * @see [ViewBinding]
     */
    abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): T

    /**
     * Completely initialize the layout and logic.
     */
    abstract fun initLayout(
        binding: T,
        savedInstanceState: Bundle?,
    )

    /**
     * @see [ViewBinding]
     */
    open fun onDestroyViewBinding(binding: T) = Unit

    // Public methods

    fun requireBinding(): T =
        viewBinding ?: throwIllegalState("Fragment view has been destroyed")

    // BaseFragment

    final override fun getLayoutResId(): Int = -1

    final override fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        val binding = inflateBinding(inflater, container)
        _viewBinding = binding
        return binding.root
    }

    final override fun initLayout(savedInstanceState: Bundle?) {
        initLayout(requireBinding(), savedInstanceState)
    }

    /**
     * The subclass hook gets the binding before super runs and before the field is cleared, so it
     * can still reach the views.
     */
    override fun onDestroyView() {
        viewBinding?.let { onDestroyViewBinding(it) }
        super.onDestroyView()
        _viewBinding = null
    }
}
