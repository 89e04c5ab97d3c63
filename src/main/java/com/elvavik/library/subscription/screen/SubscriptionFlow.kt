package com.elvavik.library.subscription.screen

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * A move of the subscription flow: its action in the flow's graph and the arguments of the screen
 * that it opens.
 */
class ActionNavDirections(override val actionId: Int, override val arguments: Bundle) : NavDirections

/**
 * Moves between the screens of the subscription flow.
 */
interface FlowPresenter {
    fun navigate(directions: NavDirections)

    /** Leaves the current screen. */
    fun popBackStack()

    /** Leaves every screen of the flow, so the next one is the only one. */
    fun reset()
}

/** A screen that moves through the flow with its presenter. */
interface FlowPresenterOwner {
    val presenter: FlowPresenter
}

/** A screen that moves through the flow with its navigator. */
interface NavigatorOwner {
    fun getNavigator(): FlowPresenter
}

/**
 * The flow's moves from a screen of its navigation host.
 */
class FragmentFlowPresenter(private val fragment: Fragment) : FlowPresenter {
    override fun navigate(directions: NavDirections) = fragment.findNavController().navigate(directions)

    override fun popBackStack() {
        fragment.findNavController().popBackStack()
    }

    override fun reset() {
        val controller = fragment.findNavController()
        while (controller.popBackStack()) {
            // pops every screen of the flow
        }
    }
}

/**
 * Keeps the view clear of the status bar (top) and the navigation bar (bottom): their insets are
 * added to the view's own padding.
 */
fun View.applyInsetsToPadding(top: Boolean = false, bottom: Boolean = false) {
    val initialTop = paddingTop
    val initialBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(view.paddingLeft, initialTop + if (top) bars.top else 0,
            view.paddingRight, initialBottom + if (bottom) bars.bottom else 0)
        insets
    }
}

/** Shows the HTML text, its links included. */
fun TextView.setHtmlText(html: String) {
    text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}

/**
 * Collects the flow while the owner is at least started.
 */
fun <T> Flow<T>.collectWhenStarted(owner: LifecycleOwner, action: suspend (T) -> Unit) {
    owner.lifecycleScope.launch {
        owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            collect { action(it) }
        }
    }
}
