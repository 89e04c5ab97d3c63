package unnamed

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.elvavik.library.core.screen.search.model.Bounds

/**
 * Places child views of a ConstraintLayout by grid bounds: each grid unit is unitSize pixels, and
 * a view is pinned to the parent's start and top with margins of start and top units.
 */
class BoundsLayoutHelper(private val container: ConstraintLayout) {

    fun place(view: View, bounds: Bounds, unitSize: Int) {
        val params = ConstraintLayout.LayoutParams(bounds.width() * unitSize, bounds.height() * unitSize)
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.marginStart = bounds.start() * unitSize
        params.topMargin = bounds.top() * unitSize
        if (view.parent == container) {
            view.layoutParams = params
        } else {
            container.addView(view, params)
        }
    }

    fun clear() {
        container.removeAllViews()
    }
}
