/*
 * Holds the result of a ticket purchase, read by Gson from snake_case JSON and passed between
 * Android components as a Parcelable. writeToParcel and Creator.createFromParcel must stay in
 * step: fields go in constructor order, and each list goes as a 0/1 presence flag, then a size,
 * then each element in turn. The scanCodes getter drops codes that have neither an image URL nor a
 * raw value, and copyWithFilteredScanCodes stores that filtered result in a new copy.
 */
package com.elvavik.library.core.model.checkout

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TicketPurchaseResponse(
    @SerializedName("order_id") val orderId: String,
    @SerializedName("grand_total") val grandTotal: Double,
    @SerializedName("currency_code") val currencyCode: String?,
    @SerializedName("order_url") val orderUrl: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("scan_codes") private val _scanCodes: List<ScanCode>?,
    @SerializedName("vendor_tickets") var vendorTickets: List<CartTicket>?,
    @SerializedName("vendor_event_name") var vendorEventName: String?,
    @SerializedName("vendor_event_image_url") var vendorEventImageUrl: String?
) : Parcelable {
    /**
     * A scannable code for the order, parcelled as three nullable strings in the order imageUrl,
     * rawValue, type.
     */
    data class ScanCode(
        @SerializedName("image_url") val imageUrl: String?,
        @SerializedName("raw_value") val rawValue: String?,
        @SerializedName("type") val type: String?
    ) : Parcelable {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ScanCode> = Creator()
        }

        class Creator : Parcelable.Creator<ScanCode> {
            override fun createFromParcel(source: Parcel): ScanCode {
                // The reads follow the write order in writeToParcel below, so reordering either
                // side would shift values between fields.
                return ScanCode(
                    source.readString(),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size: Int): Array<ScanCode?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imageUrl)
            dest.writeString(rawValue)
            dest.writeString(type)
        }
    }

    /**
     * Scan codes that have a non-blank image URL or a non-blank raw value.
     */
    val scanCodes: List<ScanCode>?
        get() = _scanCodes?.filter { !it.imageUrl.isNullOrBlank() || !it.rawValue.isNullOrBlank() }

    /**
     * Replaces the raw list with the filtered one, and turns an empty result into null. For
     * example, two codes that both have blank imageUrl and rawValue give null, so a later parcel
     * writes flag 0 for them.
     */
    fun copyWithFilteredScanCodes(): TicketPurchaseResponse = copy(_scanCodes = scanCodes.let { if (it.isNullOrEmpty()) {
        null
    } else {
        it
    }
    })

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(orderId)
        dest.writeDouble(grandTotal)
        dest.writeString(currencyCode)
        dest.writeString(orderUrl)
        dest.writeString(email)
        // The flag keeps a null list apart from an empty one, and the reader at 108 checks it. The
        // unfiltered _scanCodes are written here, not the scanCodes getter.
        if (_scanCodes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(_scanCodes.size)
            _scanCodes.forEach { it.writeToParcel(dest, flags) }
        }
        if (vendorTickets == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // vendorTickets is a var, so the compiler cannot smart-cast it after the null check
            // and needs !! here.
            dest.writeInt(vendorTickets!!.size)
            vendorTickets!!.forEach { it.writeToParcel(dest, flags) }
        }
        dest.writeString(vendorEventName)
        dest.writeString(vendorEventImageUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketPurchaseResponse> = Creator()
    }

    class Creator : Parcelable.Creator<TicketPurchaseResponse> {
        override fun createFromParcel(source: Parcel): TicketPurchaseResponse {
            return TicketPurchaseResponse(
                source.readString()!!,
                source.readDouble(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) {
                    null
                } else {
                    // The size read here is the count written just after flag 1, and it sets how
                    // many ScanCode records are read next.
                    val size = source.readInt()
                    ArrayList<ScanCode>(size).apply {
                        (0 until size).forEach { _ ->
                            add(ScanCode.CREATOR.createFromParcel(source))
                        }
                    }
                },
                if (source.readInt() == 0) {
                    null
                } else {
                    val size = source.readInt()
                    ArrayList<CartTicket>(size).apply {
                        (0 until size).forEach { _ ->
                            add(CartTicket.CREATOR.createFromParcel(source))
                        }
                    }
                },
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<TicketPurchaseResponse?> {
            return arrayOfNulls(size)
        }
    }
}
