/*
 * Hosts a child fragment stack whose root is a new NotificationsComposeFragment, identified by the
 * fixed container tag "fourth_fragment" and index 3.
 */
package com.elvavik.screen.notifications

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.elvavik.library.core.base.BaseChildFragment

import unnamed.ChildFragmentNavigation

class NotificationsContainerFragmentWrapper(
    context: Context,
    fm: FragmentManager,
    frameId: Int,
    listener: ChildFragmentNavigation.WillShowFragmentListener
) : ChildFragmentNavigation(fm, frameId, listener) {

    override fun createFirstFragment(): BaseChildFragment {
        return NotificationsComposeFragment.create()
    }

    override fun getContainerTag(): String {
        return "fourth_fragment"
    }

    override fun getContainerIndex(): Int {
        return 3
    }
}
