/*
 * Shows the venues the user tracks as a list sorted by distance and opens a venue when its row is
 * tapped. initLayout wires everything: the row click handler, the SimpleList with pull-to-refresh,
 * and a subscription to the fetcher's update stream. It then starts the first load. Each
 * successful result goes into VenueAdapter, which sorts it nearest-first before display, and the
 * screen switches between the empty state and the list based on the adapter's count. The adapter
 * is released when the view is destroyed.
 */
package com.elvavik.library.profile.venue

import android.os.Bundle
import android.view.ViewGroup
import androidx.core.util.ObjectsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.view.SimpleList
import java.util.Comparator
import unnamed.AnalyticsEvents
import unnamed.BaseItemAdapter
import unnamed.DistanceFormatter
import unnamed.ErrorConsumer
import unnamed.IdResources2
import unnamed.LayoutIds2
import unnamed.LayoutResources
import unnamed.OnItemClickListener
import unnamed.OnItemLongClickListener
import unnamed.StringResources
import unnamed.TrackedVenuesFetcher
import unnamed.VenueOpener
import unnamed.VenueViewHolder2

class YourVenuesFragment : Hilt_YourVenuesFragment() {

    /**
     * Lazy, so the fetcher is built on first use in initLayout; the lambda reads mActivity at call
     * time rather than at construction.
     */
    private val fetcher by lazy { TrackedVenuesFetcher({ mActivity }, this) }

    /**
     * Must be assigned before the first row click, or the click handler throws
     * UninitializedPropertyAccessException.
     */
    lateinit var manageVenueActions: VenueOpener

    override fun getScreenName() = "Your Venues"

    override fun getLayoutResId(): Int = LayoutResources.fragment_your_venues

    override fun getToolbarTitle() = getString(StringResources.your_venues_title)

    override fun initLayout(savedInstanceState: Bundle?) {
        adapter.setItemClickListener { item, _ ->
            val venueStub = item as VenueStub
            analyticsHelper.track(AnalyticsEvents.ClickEvents.selectVenue())
            manageVenueActions.openVenue(
                fragmentNavigator, venueStub.id, venueStub, generateBitBundle()
            )
        }

        val simpleList = requireViewById(IdResources2.simple_list) as SimpleList

        simpleList.setUp(
            SimpleList.newBuilder()
                .setRefreshCheck {
                    // Pull-to-refresh repeats the same request as the initial load.
                    fetcher.fetch(1, true)
                    true
                }
                .setTitle(getString(StringResources.you_are_tracking_no_venues))
                .setAdapter(adapter)
                .setLayoutManager(LinearLayoutManager(context))
                .build()
        )

        disposeOnDestroy(
            fetcher.updateObservable.subscribe({
                // Unsuccessful results are ignored, so the list keeps its previous items; stream
                // errors go to ErrorConsumer tagged with this class name.
                if (it.isSuccessful) {
                    val tracked = it.response() as List<VenueStub>
                    adapter.setItems(tracked, false, true)
                    // Checked after setItems, so the empty state reflects the list the adapter
                    // actually holds.
                    if (adapter.itemCount == 0) {
                        simpleList.showEmptyState()
                    } else {
                        simpleList.showRecyclerView()
                    }
                }
            }, ErrorConsumer("YourVenuesFragment"))
        )

        // Called after subscribing, so the handler is in place before the first load starts.
        fetcher.fetch(1, true)
    }

    override fun isBackButtonVisible(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        adapter.release()
    }

    class VenueAdapter : BaseItemAdapter<VenueStub, VenueViewHolder2>() {

        /**
         * Diffing uses full equality, so a venue whose fields changed counts as a different item
         * rather than an updated one.
         */
        override fun areItemsTheSameForDiffing(oldItem: VenueStub, newItem: VenueStub) =
            areVenuesTheSame(oldItem, newItem)

        fun areVenuesTheSame(old: VenueStub, new: VenueStub) = ObjectsCompat.equals(old, new)

        override fun bindItemViewHolder(holder: VenueViewHolder2, item: VenueStub, position: Int) {
            bindVenue(holder, item, position)
        }

        fun bindVenue(holder: VenueViewHolder2, item: VenueStub, position: Int) {
            holder.bind(
                item,
                DistanceFormatter.formatDistance(item.latitude, item.longitude)
            )
        }

        /**
         * Sorts nearest-first before handing over, e.g. venues at 3.2 km and 0.5 km are shown 0.5
         * km first.
         */
        override fun setItems(items: List<VenueStub>, animate: Boolean, notifyChanged: Boolean) {
            super.setItems(
                items.toMutableList().sortedWith(DistanceComparator()),
                animate,
                notifyChanged
            )
        }

        override fun createItemViewHolder(
            parent: ViewGroup,
            onClick: OnItemClickListener,
            onLongClick: OnItemLongClickListener
        ) = VenueViewHolder2.createWithLayout(parent, LayoutIds2.item_venue).setClickListener(onClick)

        private class DistanceComparator : Comparator<VenueStub> {
            override fun compare(first: VenueStub, second: VenueStub) =
                compareValues(
                    DistanceFormatter.distanceKm(first.latitude, first.longitude),
                    DistanceFormatter.distanceKm(
                        second.latitude,
                        second.longitude
                    )
                )
        }
    }

    companion object {

        /**
         * The arguments bundle is attached as given and may be null.
         */
        fun newInstance(args: Bundle?): YourVenuesFragment {
            val fragment = YourVenuesFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Although declared last, it is initialized at construction, before initLayout can run.
     */
    private val adapter = VenueAdapter()
}
