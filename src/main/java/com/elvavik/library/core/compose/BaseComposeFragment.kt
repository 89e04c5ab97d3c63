/*
 * Base for fragments whose UI is built in Compose. The root is a new ComposeView handed to
 * onComposeView for setup, and the layout resource hooks are fixed to empty values.
 */
package com.elvavik.library.core.compose

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.ui.platform.ComposeView

import com.elvavik.library.core.base.BaseKotlinChildFragment

abstract class BaseComposeFragment : BaseKotlinChildFragment() {
    final override fun inflateRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The inflater and container are not used. The subclass fills the view before it is
        // returned.
        return ComposeView(requireContext()).also { onComposeView(it) }
    }

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    abstract fun onComposeView(composeView: ComposeView)

    /**
     * Redeclared as non-null, so every Compose fragment must name its screen.
     */
    abstract override fun getScreenName(): String

    final override fun initLayout(savedInstanceState: Bundle?) {}

    final override fun getToolbarTitle(): String? = null
    final override fun getLayoutResId(): Int = 0

    override fun canHaveToolbar(): Boolean = false
}
