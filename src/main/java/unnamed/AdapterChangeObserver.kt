package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * An adapter observer that reacts the same way to every kind of change.
 */
abstract class AdapterChangeObserver : RecyclerView.AdapterDataObserver() {
    abstract fun onAnyChange()

    override fun onChanged() = onAnyChange()

    override fun onItemRangeChanged(positionStart: Int, itemCount: Int) = onAnyChange()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = onAnyChange()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = onAnyChange()

    override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) = onAnyChange()
}
