/*
 * Gives fragment activities a helper that reads a boolean intent extra lazily, on first access,
 * and can remove the extra once it has been read.
 */
package com.elvavik.base

import com.elvavik.library.core.base.BaseFragmentActivity

open abstract class BaseKotlinFragmentActivity : BaseFragmentActivity() {
    fun lazyIntentExtraBool(
        key: String, defaultValue: Boolean = false,
        remove: Boolean = false
    ): Lazy<Boolean> {
        // Nothing is read here. The first access to value reads the intent and caches the result,
        // so later accesses return that value even after the extra has been removed.
        return lazy { readBooleanExtra(this, key, defaultValue, remove) }
    }

    companion object {

        private fun readBooleanExtra(
            activity: BaseKotlinFragmentActivity,
            name: String,
            defaultValue: Boolean,
            remove: Boolean
        ): Boolean {
            // A missing extra yields defaultValue.
            val result = activity.getIntent().getBooleanExtra(name, defaultValue)

            if (remove) {
                activity.getIntent().removeExtra(name)
            }

            return result
        }
    }
}
