/*
 * Holds an animated float offset plus observable open and busy flags for an expandable element.
 * Animations and drags both go through one MutatorMutex, so only one of them changes the offset at
 * a time.
 */
package unnamed

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.MutatePriority
import androidx.compose.foundation.MutatorMutex
import androidx.compose.runtime.mutableStateOf

internal class ExpandableState(initiallyOpen: Boolean) {
    private val offsetAnimatable = Animatable(0f)
    private val mutatorMutex = MutatorMutex()
    private val isOpenState = mutableStateOf(initiallyOpen)
    private val isBusyState = mutableStateOf(false)

    var isOpen: Boolean
        get() = isOpenState.value
        set(value) {
            isOpenState.value = value
        }
    var isBusy: Boolean
        get() = isBusyState.value
        set(value) {
            isBusyState.value = value
        }
    val offset: Float
        get() = offsetAnimatable.value

    suspend fun animateTo(offset: Float) {
        mutatorMutex.mutate {
            offsetAnimatable.animateTo(offset)
        }
    }

    /**
     * Runs at UserInput priority, which outranks the Default priority that animateTo uses, so a
     * drag cancels a running animation; the offset snaps by the amount, e.g. 40f plus -15f gives
     * 25f.
     */
    suspend fun dragBy(dragAmount: Float) = mutatorMutex.mutate(
        MutatePriority.UserInput) {
        offsetAnimatable.snapTo(offsetAnimatable.value + dragAmount)
    }
}
