/*
 * Holds one top-pick offer as Gson parses it and carries it between screens as a Parcelable. It
 * answers whether a quantity may be bought and whether the offer is resale, and it formats the
 * face value or the total in the offer's currency.
 */
package com.elvavik.library.ticketing.ticketmaster.model.toppicks

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.text.NumberFormat
import java.util.Currency

/**
 * One offer of the top-picks answer, which top picks name by offerId. totalPrice is the price of
 * one ticket with its charges; sellableQuantities lists the quantities it may be bought in.
 */
data class TopPickOffer(
    @SerializedName("offerId") val offerId: String?,
    @SerializedName("ticketTypeId") val ticketTypeId: String?,
    @SerializedName("priceLevelId") val priceLevelId: String?,
    @SerializedName("currency") val currency: String?,
    @SerializedName("faceValue") val faceValue: Double,
    @SerializedName("totalPrice") val totalPrice: Double,
    @SerializedName("inventoryType") val inventoryType: String?,
    @SerializedName("sellableQuantities") val sellableQuantities: List<Int>?,
    @SerializedName("charges") val charges: List<Charge>?
) : Parcelable {

    /**
     * A null list allows no quantity; [2, 4] allows 4 but not 3.
     */
    fun isAllowedQuantity(quantity: Int): Boolean = sellableQuantities?.contains(quantity) == true

    /**
     * The check ignores case, so "RESALE" counts, and a null inventory type is not resale.
     */
    fun isResale(): Boolean = inventoryType.equals("resale", ignoreCase = true)

    fun totalFormatted(context: Context): String = format(totalPrice)

    fun faceValueFormatted(): String = format(faceValue)

    /**
     * Uses the default locale's currency format, with the offer's currency code replacing the
     * locale's currency when one is present.
     */
    private fun format(amount: Double): String {
        val formatter = NumberFormat.getCurrencyInstance()
        currency?.let { formatter.currency = Currency.getInstance(it) }
        return formatter.format(amount)
    }

    /**
     * None of the fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Fields are written in the order createFromParcel reads them, so the two methods must change
     * together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(offerId)
        dest.writeString(ticketTypeId)
        dest.writeString(priceLevelId)
        dest.writeString(currency)
        dest.writeDouble(faceValue)
        dest.writeDouble(totalPrice)
        dest.writeString(inventoryType)
        dest.writeList(sellableQuantities)
        dest.writeTypedList(charges)
    }

    companion object CREATOR : Parcelable.Creator<TopPickOffer> {
        override fun createFromParcel(parcel: Parcel): TopPickOffer {
            // Reads the fields in writeToParcel's order. The quantities come back as a new
            // ArrayList, so a list written as null returns empty, which isAllowedQuantity treats
            // the same way.
            return TopPickOffer(
                offerId = parcel.readString(),
                ticketTypeId = parcel.readString(),
                priceLevelId = parcel.readString(),
                currency = parcel.readString(),
                faceValue = parcel.readDouble(),
                totalPrice = parcel.readDouble(),
                inventoryType = parcel.readString(),
                sellableQuantities = ArrayList<Int>().also { parcel.readList(it, Int::class.java.classLoader) },
                charges = parcel.createTypedArrayList(Charge.CREATOR)
            )
        }

        override fun newArray(size: Int): Array<TopPickOffer?> = arrayOfNulls(size)
    }
}
