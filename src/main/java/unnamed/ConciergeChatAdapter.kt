/*
 * Renders the concierge chat's FeedItem rows. Each row's view class is chosen from the code of its
 * ChatItemType, and the row is then filled according to the FeedItem subclass. The row views are
 * built in code: a spinner, a header with a title and a see-all link, a horizontal RecyclerView
 * for the carousels, a horizontal scroll of chip buttons, or a TextView for everything else.
 * Carousel rows get a new nested adapter on each bind, so a recycled row drops the cards of its
 * previous item. Each tap is forwarded to the ConciergeChatListener if one is set, and is
 * otherwise ignored.
 */
package unnamed

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.R
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.view.AudioControllerButton

/**
 * The concierge chat's rows: the concierge's and the user's text, the working marker, the error and
 * welcome rows, a carousel header with "see all", the event, artist, festival and venue carousels
 * and the suggested questions. The view type of a row is its ChatItemType's code; taps go to the
 * screen's ConciergeChatListener.
 */
class ConciergeChatAdapter : RecyclerView.Adapter<ConciergeChatAdapter.RowHolder>() {
    /**
     * The list is held by reference, not copied. Callers change the rows by passing a new list to
     * setItems.
     */
    private var items: List<FeedItem> = emptyList()
    private var listener: ConciergeChatListener? = null

    fun setItems(items: List<FeedItem>) {
        this.items = items
        // Every row is rebound, because no diff is made between the old and new lists.
        notifyDataSetChanged()
    }

    fun setListener(listener: ConciergeChatListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int = items.size

    /**
     * The ChatItemType code doubles as the view type, so onCreateViewHolder switches on the same
     * codes.
     */
    override fun getItemViewType(position: Int): Int = items[position].type.type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder {
        val context = parent.context
        val pad = DimensionUtils.dpToPx(12, parent.resources)
        val row: View = when (viewType) {
            ChatItemType.CHAT_THROBBER.type -> ProgressBar(context)
            ChatItemType.CAROUSEL_HEADER.type -> LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                // With zero width and weight 1, the title takes the space left over by the see-all
                // text, which stays at the row's end.
                addView(TextView(context), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(TextView(context).apply { setText(R.string.cc_see_all) })
            }
            // The three carousel types share one horizontal RecyclerView; the bind step decides
            // which adapter it gets.
            ChatItemType.CAROUSEL_ARTIST.type, ChatItemType.CAROUSEL_EVENT.type,
            ChatItemType.CAROUSEL_FESTIVAL.type -> RecyclerView(context).apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            }
            ChatItemType.HINT_UP.type -> HorizontalScrollView(context).apply {
                // The inner LinearLayout is child 0, which the bind step clears and refills with
                // suggestion buttons.
                addView(LinearLayout(context).apply { orientation = LinearLayout.HORIZONTAL })
            }
            else -> TextView(context).apply {
                // Types not matched above fall back to a TextView, and only user messages are
                // aligned to the end edge.
                if (viewType == ChatItemType.USER_MESSAGE.type) gravity = Gravity.END
            }
        }
        row.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The converted 12 dp is used as the side padding, and half of it as the top and bottom
        // padding. For example, a value of 24 gives 24 on the sides and 12 above and below.
        row.setPadding(pad, pad / 2, pad, pad / 2)
        return RowHolder(row)
    }

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val view = holder.itemView
        // Each branch casts the view to the class built for its view type, so an item's subclass
        // must match its type code.
        when (val item = items[position]) {
            is FeedItem.TextItem -> (view as TextView).text = item.text
            is FeedItem.UserMessageItem -> (view as TextView).text = item.text
            is FeedItem.ErrorItem -> (view as TextView).setText(R.string.cc_error)
            is FeedItem.WelcomeItem -> (view as TextView).setText(R.string.cc_welcome)
            is FeedItem.VenueItem -> {
                (view as TextView).text = item.venue.name
                view.setOnClickListener { listener?.onVenueClicked(item.venue) }
            }
            is FeedItem.HeaderItem -> {
                val header = view as LinearLayout
                (header.getChildAt(0) as TextView).text = item.title
                val seeAll = header.getChildAt(1)
                val query = item.nextQuery
                // The link is hidden when there is no next query, and the click handler checks the
                // captured query again before it calls the listener.
                seeAll.visibility = if (query != null) View.VISIBLE else View.GONE
                seeAll.setOnClickListener { if (query != null) listener?.onSeeAllClicked(item.title, query) }
            }
            is FeedItem.ArtistsItem -> (view as RecyclerView).adapter = CarouselAdapter().apply {
                setItems(item.artists)
                setItemClickListener { listener?.onArtistClicked(it as ArtistStub) }
                // A menu listener is requested from the chat listener on every tap rather than
                // kept.
                setItemListener { listener?.createArtistMenuListener()?.onOptionSelected(it as ArtistStub) }
                setPlaybackListener { button: Any?, artist: Any? ->
                    listener?.onArtistPlayClicked(button as AudioControllerButton, artist as ArtistStub)
                }
            }
            is FeedItem.EventsItem -> (view as RecyclerView).adapter = CardAdapter(item.events.size) { card, index ->
                val event = item.events[index]
                // A card with no event title falls back to the event's artist name.
                card.title.text = event.title ?: event.artistName
                card.action.setText(R.string.cc_rsvp)
                card.itemView.setOnClickListener { listener?.onEventClicked(event) }
                card.action.setOnClickListener { listener?.onRsvpClicked(event) }
            }
            is FeedItem.FestivalsItem -> (view as RecyclerView).adapter = CardAdapter(item.festivals.size) { card, index ->
                val festival = item.festivals[index]
                // A missing follower counts as not following. The state before the tap is what is
                // passed to onFollowFestivalClicked.
                val attending = festival.follower?.isFollowing == true
                card.title.text = festival.festival.name
                card.action.setText(if (attending) R.string.cc_following else R.string.cc_follow)
                card.itemView.setOnClickListener { listener?.onFestivalClicked(festival.festival) }
                card.action.setOnClickListener { listener?.onFollowFestivalClicked(festival.festival, attending) }
            }
            is FeedItem.SimilarArtistsItem -> {
                val chips = (view as HorizontalScrollView).getChildAt(0) as LinearLayout
                // The old buttons are removed first, because a recycled row still holds the chips
                // of its previous item.
                chips.removeAllViews()
                item.hints.forEach { hint ->
                    chips.addView(Button(view.context).apply {
                        text = hint
                        isAllCaps = false
                        setOnClickListener { listener?.onSuggestionClicked(hint) }
                    })
                }
            }
            else -> Unit
        }
    }

    /**
     * This is a bare holder: each bind reaches the row's views again through itemView.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /** A carousel card: a title and one action button. */
    class CardHolder(card: LinearLayout, val title: TextView, val action: Button) : RecyclerView.ViewHolder(card)

    /**
     * A card list of fixed size whose contents come from the bind lambda. The lambda closes over
     * the item's list and receives each card along with its index.
     */
    private class CardAdapter(
        private val count: Int,
        private val bind: (CardHolder, Int) -> Unit,
    ) : RecyclerView.Adapter<CardHolder>() {
        override fun getItemCount(): Int = count

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
            // Each card has a fixed width of 160 dp converted to pixels, and it wraps its height.
            val width = DimensionUtils.dpToPx(160, parent.resources)
            val card = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            val title = TextView(parent.context)
            val action = Button(parent.context)
            card.addView(title)
            card.addView(action)
            return CardHolder(card, title, action)
        }

        override fun onBindViewHolder(holder: CardHolder, position: Int) = bind(holder, position)
    }
}
