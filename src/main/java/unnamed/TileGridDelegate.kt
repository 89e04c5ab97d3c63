package unnamed

import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.elvavik.R
import com.elvavik.library.core.screen.search.model.Tile
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.Observable

/**
 * Lays the search tab's tiles out in the container by their phone grid bounds (tablet bounds when
 * a tile has none), scaled so that the widest row fills the display width, and reports which tile
 * positions the scroll view shows.
 */
class TileGridDelegate(
    private val container: ConstraintLayout,
    private val boundsLayoutHelper: BoundsLayoutHelper
) {
    private val displaySize = Point()
    private val tileViews = ArrayList<View?>()
    private val visiblePositions = BehaviorRelay.create<List<Int>>()
    private var onTileClickListener: ((Tile) -> Unit)? = null

    fun setDisplaySize(size: Point) {
        displaySize.set(size.x, size.y)
    }

    fun setOnTileClickListener(listener: (Tile) -> Unit) {
        onTileClickListener = listener
    }

    /** Replaces the tile views; a tile without bounds gets no view. */
    fun setTiles(tiles: List<Tile>, clearOld: Boolean) {
        if (clearOld) {
            boundsLayoutHelper.clear()
            tileViews.clear()
        }
        val columns = tiles.mapNotNull { boundsOf(it)?.end() }.maxOrNull() ?: return
        val width = if (displaySize.x > 0) displaySize.x else container.width
        if (columns <= 0 || width <= 0) {
            return
        }
        val unitSize = width / columns
        val context = container.context
        for (tile in tiles) {
            val bounds = boundsOf(tile)
            if (bounds == null || bounds.width() <= 0 || bounds.height() <= 0) {
                tileViews.add(null)
                continue
            }
            val view = TextView(context)
            view.text = tile.getFormattedTitle(context)
            view.gravity = Gravity.CENTER
            view.setTextColor(ContextCompat.getColor(context, R.color.search_grid_tile_text))
            view.setBackgroundColor(ContextCompat.getColor(context, R.color.search_grid_tile_background))
            view.setOnClickListener { onTileClickListener?.invoke(tile) }
            boundsLayoutHelper.place(view, bounds, unitSize)
            tileViews.add(view)
        }
    }

    /**
     * Emits the positions of the tiles that lie at least partly inside the scroll view's visible
     * area at the given scroll offset.
     */
    fun updateVisibleTiles(scrollView: View, scrollX: Int, scrollY: Int) {
        val visible = Rect(scrollX, scrollY, scrollX + scrollView.width, scrollY + scrollView.height)
        val positions = ArrayList<Int>()
        tileViews.forEachIndexed { position, view ->
            if (view != null && view.height > 0
                && Rect.intersects(visible, Rect(view.left, view.top, view.right, view.bottom))) {
                positions.add(position)
            }
        }
        visiblePositions.accept(positions)
    }

    fun visibleTilePositions(): Observable<List<Int>> = visiblePositions

    private fun boundsOf(tile: Tile) =
        tile.layouts?.phone ?: tile.layouts?.tabletPortrait ?: tile.layouts?.tabletLandscape
}
