/*
 * Replaces the navigator's current fragment with a CloudFragment; the bundle defaults to null, and
 * info is nullable, so callers may pass null options.
 */
package com.elvavik.screen

import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.concerts.CloudFragment
import unnamed.FragmentTransactionOptions
import unnamed.FeedSource

object CloudLauncher {
    fun openCloud(
            navigator: FeedSource,
            bitBundle: BitBundle? = null,
            info: FragmentTransactionOptions? = FragmentTransactionOptions.defaults()
    ) {
          navigator.tryToReplaceSelfWithFragment(CloudFragment.create(bitBundle), info)
    }
}
