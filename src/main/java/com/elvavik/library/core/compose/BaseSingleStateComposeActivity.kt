/*
 * Ties one StateViewModel to the activity. When the view is created, it registers the activity
 * with StateObserver along with handlers for loading messages, toasts and navigation events;
 * navigation events go to onNavigationEvent.
 */
package com.elvavik.library.core.compose

import android.os.Bundle

import com.elvavik.library.core.base.BaseComposeActivity
import com.elvavik.library.core.model.LoadingProgressMessage
import com.elvavik.library.core.model.ToastMessage
import com.elvavik.library.core.model.showOrHide

import unnamed.StateObserver
import unnamed.StateViewModel
import unnamed.ToastPresenter

abstract class BaseSingleStateComposeActivity<State, NavEvent> : BaseComposeActivity() {
    abstract val viewModel: StateViewModel<State, NavEvent>

    abstract fun onNavigationEvent(destination: NavEvent)

    override fun onViewCreated(savedInstanceState: Bundle?) {
        // The activity itself is passed as the owner, together with the three handlers.
        StateObserver.addObserver(
            viewModel,
            this,
            { showLoadingOrHide(it) },
            { showToast(it) },
            ::onNavigationEvent,
        )
    }

    private fun showLoadingOrHide(message: LoadingProgressMessage) {
        message.showOrHide(this)
    }

    /**
     * A null message is ignored, so nothing is shown.
     */
    private fun showToast(message: ToastMessage?) {
        message?.let {
            ToastPresenter.show(it, this)
        }
    }
}
