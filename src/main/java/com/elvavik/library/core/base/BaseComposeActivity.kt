/*
 * Base for activities whose whole screen is a Compose function. The layout id and toolbar title
 * are fixed to empty values, and initLayout installs ComposeScreenView as the content.
 */
package com.elvavik.library.core.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.annotation.CallSuper
import androidx.compose.runtime.Composable
import com.elvavik.library.core.util.BitBundle

abstract class BaseComposeActivity : Hilt_BaseComposeActivity() {

    // Public methods

    fun generatedBitBundle(): BitBundle =
        BitBundle.fromIntent(intent)

    @Composable
    abstract fun ComposeScreenView()

    // BaseActivity

    final override fun getLayoutResId(): Int = 0


    final override fun getToolbarTitle(): String? = null

    override fun prepareActivity(savedInstanceState: Bundle?) {
        // ignored
    }

    /**
     * onViewCreated runs after setContent, so subclasses can rely on the content being set.
     */
    final override fun initLayout(savedInstanceState: Bundle?) {
        setContent {
            ComposeScreenView()
        }
        onViewCreated(savedInstanceState)
    }

    @CallSuper
    open fun onViewCreated(savedInstanceState: Bundle?) = Unit

    // Getters

    abstract override fun getScreenName(): String
}
