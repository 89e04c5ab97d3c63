/*
 * Fragment version of the single-state base. On each onViewCreated it calls createViewModel and
 * registers the result with StateObserver. Loading messages go to the host activity, toasts go to
 * the fragment's context, and navigation events go to onNavigationEvent.
 */
package com.elvavik.library.core.compose

import android.os.Bundle
import android.view.View

import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.core.model.showOrHide

import unnamed.StateObserver
import unnamed.StateViewModel
import unnamed.ToastPresenter

abstract class BaseSingleStateComposeFragment<State, NavEvent> : BaseComposeFragment() {
    abstract fun createViewModel(): StateViewModel<State, NavEvent>

    abstract fun onNavigationEvent(destination: NavEvent)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // createViewModel runs on every onViewCreated. The view's lifecycle owner, not the
        // fragment, is passed as the owner.
        StateObserver.addObserver(
            createViewModel(),
            viewLifecycleOwner,
            { showLoadingOrHide(it) },
            { showToast(it) },
            ::onNavigationEvent,
        )
    }

    private fun showLoadingOrHide(message: LoadingProgressMessage) {
        // The loading indicator is shown on the host activity rather than in the fragment's view.
        message.showOrHide(baseActivity)
    }

    private fun showToast(message: ToastMessage?) {
        message?.let {
            ToastPresenter.show(it, context)
        }
    }
}
