package com.elvavik.library.subscription.screen.offers

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.elvavik.library.core.model.SubscriptionInfo
import com.elvavik.library.core.model.Ticket
import com.elvavik.library.subscription.R

/**
 * One choice of the offers screen, with the texts that its row and the continue button show.
 */
sealed class Offer {
    abstract val selected: Boolean
    abstract val title: String
    abstract val price: String
    abstract val button: String

    fun isSelected() = selected

    fun buttonText(): CharSequence = button

    /** A plan of the paid subscription as the store sells it; sku holds its offer and plan. */
    data class Subscription(
        val sku: SubscriptionInfo,
        override val selected: Boolean,
        override val title: String,
        override val price: String,
        override val button: String
    ) : Offer()

    /** A pass to the one event: its pay-per-view ticket. */
    data class EventPass(
        val ticket: Ticket,
        override val selected: Boolean,
        override val title: String,
        override val price: String,
        override val button: String
    ) : Offer()
}

/**
 * The offers of the screen: the subscription plans and the event passes.
 */
class Offers(private val subscriptions: List<Offer.Subscription>, private val eventPasses: List<Offer.EventPass>) {
    fun subscriptions(): List<Offer.Subscription> = subscriptions

    fun eventPasses(): List<Offer.EventPass> = eventPasses

    fun findOffer(predicate: (Offer) -> Boolean): Offer? = (subscriptions + eventPasses).firstOrNull(predicate)
}

/** No offers loaded, or none of them a subscription. */
fun Offers?.isEmpty(): Boolean = this == null || subscriptions().isEmpty()

private object SameOffer : DiffUtil.ItemCallback<Offer>() {
    override fun areItemsTheSame(oldItem: Offer, newItem: Offer) = when {
        oldItem is Offer.Subscription && newItem is Offer.Subscription -> oldItem.sku.sku == newItem.sku.sku
        oldItem is Offer.EventPass && newItem is Offer.EventPass -> oldItem.ticket.id == newItem.ticket.id
        else -> false
    }

    override fun areContentsTheSame(oldItem: Offer, newItem: Offer) = oldItem == newItem
}

/**
 * The rows of the offers: a tap picks the offer.
 */
class OfferAdapter : ListAdapter<Offer, OfferAdapter.Holder>(SameOffer) {
    private var onOfferClick: ((Offer) -> Unit)? = null

    fun setOnOfferClickListener(listener: (Offer) -> Unit) {
        onOfferClick = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById<TextView>(R.id.offer_title)!!
        val price: TextView = view.findViewById<TextView>(R.id.offer_price)!!
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.sub_r_viewholder_offer, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val offer = getItem(position)
        holder.title.text = offer.title
        holder.price.text = offer.price
        holder.itemView.isSelected = offer.selected
        holder.itemView.setBackgroundResource(if (offer.selected) R.color.bit_plus_tangerine else android.R.color.transparent)
        holder.itemView.setOnClickListener { onOfferClick?.invoke(offer) }
    }
}

/**
 * A section title of the offers list.
 */
class HeaderAdapter : ListAdapter<String, HeaderAdapter.Holder>(object : DiffUtil.ItemCallback<String>() {
    override fun areItemsTheSame(oldItem: String, newItem: String) = oldItem == newItem

    override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
}) {
    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.sub_r_viewholder_offer_header, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.title.text = getItem(position)
    }
}
