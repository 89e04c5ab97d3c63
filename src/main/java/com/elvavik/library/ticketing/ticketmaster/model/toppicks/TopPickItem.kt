package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import android.content.Context
import com.elvavik.library.ticketing.R

/**
 * One top pick as its row shows it: the seats' place, the area, the quantity and the price of one
 * ticket of the offer that allows the quantity.
 */
class TopPickItem private constructor(
    val topPick: TopPick,
    val offer: TopPickOffer,
    val title: String,
    val description: String?,
    val subtitle: String,
    val formattedPrice: String,
    val formattedSnapshotUrl: String?
) {
    fun isResale(): Boolean = offer.isResale()

    override fun toString(): String = "TopPickItem($title, ${offer.offerId})"

    companion object {
        /**
         * The snapshot URL asks for an image of the row's width with the seat pin's top offset.
         */
        @JvmStatic
        fun create(context: Context, topPick: TopPick, offer: TopPickOffer, imageWidth: Int, imagePinTopOffset: Int, quantity: Int): TopPickItem {
            val place = listOfNotNull(
                topPick.section?.let { context.getString(R.string.section) + " " + it },
                topPick.row?.let { context.getString(R.string.row) + " " + it }
            ).joinToString(" · ")
            val url = topPick.snapshotImageUrl?.let { "$it?width=$imageWidth&pinTop=$imagePinTopOffset" }
            return TopPickItem(
                topPick,
                offer,
                place,
                topPick.area?.name,
                context.resources.getQuantityString(R.plurals.tickets_count, quantity, quantity),
                offer.faceValueFormatted(),
                url
            )
        }
    }
}
