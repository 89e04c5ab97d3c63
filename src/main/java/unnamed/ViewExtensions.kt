package unnamed

import android.view.View

/**
 * Clicks within disableDuration of the last handled one are dropped.
 */
fun View.setDebouncedClickListener(disableDuration: Long = 600L, onClick: (View) -> Unit) {
    ViewUtils.setThrottledClickListener(this, disableDuration, onClick)
}
