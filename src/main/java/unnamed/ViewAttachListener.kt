package unnamed

import android.view.View
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class ViewAttachListener(private val view: View) : View.OnAttachStateChangeListener {
    private var renderer: Renderer? = null
    private var attached: Boolean = false
    private var job: Job? = null
    private var callback: AttachCallback? = null

    // Cancels any pending job, clears the callback on the main thread and drops the current renderer.
    @Synchronized
    fun resetJob() {
        job?.cancel()
        // setCallback(null) tells the previous callback it was detached; on the immediate main
        // dispatcher it runs inline when already on the main thread.
        job = GlobalScope.launch(Dispatchers.Main.immediate) {
            setCallback(null)
        }
        renderer = null
    }

    // Reuses the current renderer when called on the main thread after the view was re-attached,
    // otherwise cancels the pending job and creates a new renderer.
    @Synchronized
    fun acquire(processor: Processor): Renderer {
        // Reuse happens at most once per attach: the flag is cleared here, so a second call before
        // the next attach builds a new Renderer.
        if (renderer != null && isMainThread() && attached) {
            attached = false
            renderer!!.rebind(processor)
            return renderer!!
        }

        if (job != null) {
            job!!.cancel()
            job = null
        }

        renderer = Renderer(view, processor)

        return renderer!!
    }

    fun setCallback(callback: AttachCallback?) {
        this.callback?.onDetached()
        this.callback = callback
    }

    override fun onViewAttachedToWindow(view: View) {
        val callback = this.callback ?: return
        attached = true
        callback.onAttached()
    }

    override fun onViewDetachedFromWindow(view: View) {
        val callback = this.callback ?: return
        callback.onDetached()
    }
}
