/*
 * Shows a vertical list of checkable filter options, supplied by a subclass through items, and
 * reports taps back through onItemSelected. onCreateView inflates the layout and wraps items in a
 * FilterAdapter. The adapter creates one FilterViewHolder per row and hands it the click listener.
 * Each holder passes its row position to that listener, and the adapter's item click callback then
 * delivers the clicked item to the fragment.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.search.results.filter.SearchQueryFilterViewData

abstract class SearchFilterFragment<T : SearchQueryFilterViewData> : ScreenTrackingFragment() {

    /**
     * Assigned only in onCreateView, so reading it before the view exists throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ListLayoutBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = ListLayoutBinding.inflate(inflater, container, false)

        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // items is read once, when the view is created, so subclasses must have it ready by then.
        binding.recyclerView.adapter = FilterAdapter<T>(items).apply {
            setItemClickListener { item, _ ->
                @Suppress("UNCHECKED_CAST")
                onItemSelected(item as T)
            }
        }

        return binding.root
    }

    abstract val items: List<T>

    abstract fun onItemSelected(item: T)

    class FilterViewHolder private constructor(private val binding: FilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object Factory {
            fun create(parent: ViewGroup) = FilterViewHolder(
                FilterItemBinding.inflate(parent.inflaterFor(), parent, false)
            )
        }

        private var listener: OnItemClickListener? = null

        init {
            itemView.setOnClickListener {
                // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the holder is no
                // longer bound, and it is passed on unchanged.
                listener?.onClick(bindingAdapterPosition)
            }
        }

        fun bind(text: String, checked: Boolean) {
            binding.apply {
                checkBox.isChecked = checked
                label.text = text
            }
        }

        fun setClickListener(listener: OnItemClickListener) {
            this.listener = listener
        }
    }

    class FilterAdapter<T : SearchQueryFilterViewData>(list: List<T>) : BaseItemAdapter() {

        init {
            setItems(list, false, false)
        }

        override fun createItemViewHolder(
            group: ViewGroup,
            clickListener: OnItemClickListener,
            longClickListener: OnItemLongClickListener
        ) =
            FilterViewHolder.create(group).apply {
                setClickListener(clickListener)
            }

        override fun bindItemViewHolder(holder: RecyclerView.ViewHolder, t: Any?, position: Int) {
            // Relies on every stored item being a T and on every holder coming from
            // createItemViewHolder.
            @Suppress("UNCHECKED_CAST")
            (holder as FilterViewHolder).bind(
                (t as T).text,
                t.isChecked
            )
        }
    }
}
