/*
 * Base for binding fragments used as ViewPager pages, which switches off the toolbar, options menu
 * and status bar hooks and leaves them to the host.
 */
package com.elvavik.library.core.base

import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding

abstract class BasePageBindingFragment<T : ViewBinding> : BaseKotlinChildBindingFragment<T>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the flag is already in place while the base onCreate runs.
        setEmbeddedInViewPager(true)

        super.onCreate(savedInstanceState)
    }

    override fun canHaveOptionsMenu(): Boolean = false
    override fun canHaveToolbar(): Boolean = false
    override fun canSetStatusBarColor(): Boolean = false
    override fun configureToolbar(toolbar: Toolbar) {}
    override fun getMenuResId(): Int = 0
    override fun getToolbarTitle(): String? = null
    override fun setHasOptionsMenu(hasMenu: Boolean) {}
}
