/*
 * Lets subclasses set row offsets by adapter position instead of by view.
 */
package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * An item decoration that hands each row's adapter position to getOffsetsForPosition.
 */
abstract class PositionItemDecoration : RecyclerView.ItemDecoration() {
    abstract fun getOffsetsForPosition(position: Int, rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A row with no adapter position, such as one being removed, gets no call and keeps the
        // rectangle as RecyclerView passed it.
        if (position != RecyclerView.NO_POSITION) {
            getOffsetsForPosition(position, outRect, view, parent, state)
        }
    }
}
