/*
 * Shows a fixed first row for using the current location, then one row per stored
 * SearchLocationFilter, and reports taps and removals to an optional Listener. Adapter position 0
 * is that fixed row, so the list item at index i sits at adapter position i + 1. Tapping remove
 * only tells the listener; the row goes away when removeItem is called.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.model.SearchLocationFilter

/**
 * The location list: a first row for the current location, then the places; a past location (not
 * a search result) can be removed from its row.
 */
class LocationSearchAdapter(context: Context) : RecyclerView.Adapter<LocationSearchAdapter.Holder>() {

    interface Listener {
        fun onLocationClicked(location: SearchLocationFilter)

        fun onCurrentLocationClicked()

        fun onLocationRemoved(itemToRemove: SearchLocationFilter)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Both views must exist in location_search_item; the !! makes a layout missing either one
         * fail as soon as the holder is built.
         */
        val name: TextView = view.findViewById(R.id.lsi_name)!!
        val remove: View = view.findViewById(R.id.lsi_remove)!!
    }

    private val inflater = LayoutInflater.from(context)
    private val items = ArrayList<SearchLocationFilter>()
    private var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    /**
     * A null list empties the adapter, which leaves only the current-location row.
     */
    fun setItems(locations: List<SearchLocationFilter>?) {
        items.clear()
        locations?.let { items.addAll(it) }
        notifyDataSetChanged()
    }

    /**
     * Matches by equals, and an item not in the list is ignored. The notified position is shifted
     * past the fixed row: removing items[0] notifies position 1.
     */
    fun removeItem(item: SearchLocationFilter) {
        val index = items.indexOf(item)
        if (index >= 0) {
            items.removeAt(index)
            notifyItemRemoved(index + 1)
        }
    }

    /**
     * Never less than 1, so the current-location row shows even with no items.
     */
    override fun getItemCount(): Int = items.size + 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.location_search_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Rows are recycled, so the remove view's visibility is set on every bind. The listener is
        // read at click time, so one set after binding still gets the taps.
        if (position == 0) {
            holder.name.setText(R.string.location_use_current)
            holder.remove.visibility = View.GONE
            holder.itemView.setOnClickListener { listener?.onCurrentLocationClicked() }
            return
        }
        val location = items[position - 1]
        holder.name.text = location.formattedName
        holder.remove.visibility = if (location.type == LocationSearch.TYPE_SEARCH_RESULT) View.GONE else View.VISIBLE
        holder.remove.setOnClickListener { listener?.onLocationRemoved(location) }
        holder.itemView.setOnClickListener { listener?.onLocationClicked(location) }
    }
}
