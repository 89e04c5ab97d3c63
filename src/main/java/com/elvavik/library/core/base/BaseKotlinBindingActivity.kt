/*
 * Lets subclasses supply a ViewBinding instead of a layout id. setUpLayout inflates it and sets
 * its root as the content view, then initLayout passes it to initBindingLayout.
 */
package com.elvavik.library.core.base

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

abstract class BaseKotlinBindingActivity<T : ViewBinding> : BaseKotlinActivity() {

    private lateinit var _viewBinding: ViewBinding

    /**
     * Before setUpLayout has run, the lateinit field is unset and this throws.
     */
    fun requireViewBinding(): T = _viewBinding as T

    abstract fun inflateViewBinding(inflater: LayoutInflater): T

    abstract fun initBindingLayout(binding: T, savedInstanceState: Bundle?)

    // BaseActivity

    final override fun getLayoutResId(): Int = -1

    override fun prepareActivity(savedInstanceState: Bundle?) {
        // ignored
    }

    final override fun setUpLayout() {
        _viewBinding = inflateViewBinding(layoutInflater)
        setContentView(requireViewBinding().root)
    }

    final override fun initLayout(savedInstanceState: Bundle?) {
        initBindingLayout(requireViewBinding(), savedInstanceState)
    }
}
