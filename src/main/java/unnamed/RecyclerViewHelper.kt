package unnamed

import androidx.recyclerview.widget.RecyclerView

/**
 * Settings that every section list shares: its size does not follow its content.
 */
object RecyclerViewHelper {
    @JvmStatic
    fun attachDefaults(recyclerView: RecyclerView) {
        recyclerView.setHasFixedSize(true)
    }
}
