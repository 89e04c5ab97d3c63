/*
 * Opens festival detail screens and forwards follow changes. openFestival logs the id and stub
 * tag, then replaces the navigator's fragment with a FestivalDetailsFragment. toggleFollowFestival
 * only hands its arguments to the given FollowStatusUpdater.
 */
package com.elvavik.screen

import android.content.Context
import com.elvavik.library.core.model.FestivalStub
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.festivals.FestivalDetailsFragment
import unnamed.FollowStatusUpdater
import unnamed.FragmentTransactionOptions
import unnamed.Log2
import unnamed.FeedSource

object FestivalLauncher {

    private val TAG = FestivalLauncher::class.java.simpleName

    @JvmStatic
    @JvmOverloads
    fun openFestival(
            navigator: FeedSource,
            festivalId: Int,
            festivalStub: FestivalStub?,
            bitBundle: BitBundle?,
            trigger: String? = null,
            info: FragmentTransactionOptions = FragmentTransactionOptions.defaults()
    ) {
        // When no stub is given, festivalStub?.tag logs as null.
        Log2.logWarning(TAG, "opening festival", festivalId, festivalStub?.tag)

        navigator.tryToReplaceSelfWithFragment(
                FestivalDetailsFragment.newInstance(festivalId, festivalStub, trigger, bitBundle),
                info
        )
    }

    @JvmStatic
    fun toggleFollowFestival(
            followStatusUpdater: FollowStatusUpdater,
            context: Context,
            festivalId:Int,
            parentId: Int,
            newStatus:Boolean
    ){
        // Nothing is flipped here: newStatus is forwarded as given, so the caller decides the
        // resulting follow state.
        followStatusUpdater.updateFollowStatus(context, festivalId, parentId, newStatus)

    }
}
