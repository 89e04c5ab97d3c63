/*
 * Turns vertical user drags into an overscroll offset on an ExpandableState while it is closed.
 * Scroll callbacks feed animateOverscroll, which moves the offset through a coroutine, and the
 * fling that ends the gesture decides whether onRelease fires and clears the busy flag. threshold
 * and enabled are set from outside and checked on each callback.
 */
package unnamed

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.abs

internal class OverscrollNestedScrollConnection(private val state: ExpandableState,  private val scope: CoroutineScope, private val onRelease: () -> Unit) :
    NestedScrollConnection {

    var threshold: Float = 0f
    var enabled: Boolean = false

    /**
     * Runs when a drag ends: if the closed state was pulled to at least threshold it calls
     * onRelease, and it never consumes any velocity.
     */
    override suspend fun onPreFling(available: Velocity): Velocity {
        if(!state.isOpen && state.offset>=threshold){
            onRelease()
        }
        state.isBusy = false
        return Velocity.Zero
    }

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (!enabled) return Offset.Zero
        if(state.isOpen) {
            return Offset.Zero
        }
        if(source == NestedScrollSource.UserInput){
            // Upward drags are taken before the child scrolls, so a pulled-out offset shrinks back
            // first.
            if(available.y<0) return animateOverscroll(available)
        }
        return Offset.Zero
    }

    suspend override fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        return super.onPostFling(consumed, available)
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (!enabled) return Offset.Zero
        if(state.isOpen) {
            return Offset.Zero
        }
        if(source == NestedScrollSource.UserInput){
            // Downward movement arrives here only as what the child left unconsumed.
            if(available.y>0){
                return animateOverscroll(available)
            }
        }
        return Offset.Zero
    }

    private fun animateOverscroll(delta: Offset): Offset {
        state.isBusy = true
        // Applies half the finger movement as resistance and never goes below zero. Example:
        // offset 10 and delta.y -30 give newOffset 0 and dragFactor -10, and the method reports y
        // -20 as consumed.
        val newOffset = (state.offset+delta.y*.5f).coerceAtLeast(0f)
        val dragFactor = newOffset-state.offset
        // Changes under half a pixel are ignored and nothing is consumed, though isBusy has
        // already been set.
        if (abs(dragFactor) < 0.5f) return Offset.Zero
        scope.launch {  state.dragBy(dragFactor) }
        return Offset(0f,dragFactor/0.5f)
    }
}
