/*
 * Configures a ChildFragmentNavigation whose root screen is a DiscoverHomeFragment, placed in the
 * given frame at container index zero under a fixed tag.
 */
package com.elvavik.screen.home

import androidx.fragment.app.FragmentManager
import com.elvavik.library.core.base.BaseChildFragment
import com.elvavik.library.search.discover.DiscoverHomeFragment
import unnamed.ChildFragmentNavigation

class DiscoverHomeContainerFragmentWrapper(
    fm: FragmentManager,
    frameId: Int,
    listener: ChildFragmentNavigation.WillShowFragmentListener,
    val promoteUrl: String? = null,
) : ChildFragmentNavigation(fm, frameId, listener) {

    /**
     * Both leading factory arguments are null; only promoteUrl, which may itself be null, is
     * passed through.
     */
    override fun createFirstFragment(): BaseChildFragment =
        DiscoverHomeFragment.Factory.newInstance(null, null, promoteUrl)

    override fun getContainerIndex(): Int = 0

    override fun getContainerTag(): String = "first_fragment"

}
