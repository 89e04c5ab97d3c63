/*
 * Holds one ticket offer for an event or festival, read from JSON through the Gson names, mapped
 * to table columns through the column names, and passed between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel move the same 18 values in the same
 * order, with booleans stored as the ints 1 and 0. The event and festival ids are kept as raw ints
 * in which 0 means absent, and are exposed as nullable properties. The display seller name, vendor
 * name, vendor event id and transactable flag are computed on each read from the stored fields.
 */
package com.elvavik.library.core.model

import android.content.Context
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.database.ApiDatabaseObject
import com.elvavik.library.core.database.Tables
import unnamed.DeeplinkParser
import com.google.gson.annotations.SerializedName
import unnamed.ColumnInfo

/**
 * Every parameter has a default, so Ticket() and the factories can build one from any subset of
 * fields. The generated equals, hashCode and copy use every constructor parameter, including the
 * private ones. priorityIndex has a column name but no JSON name annotation.
 */
data class Ticket(

    @SerializedName("id")
    @ColumnInfo("id")
    val id: Int = 0,

    @SerializedName("link")
    @ColumnInfo("link")
    val url: String? = null,

    @SerializedName("official")
    @ColumnInfo("official")
    val isOfficial: Boolean = false,

    @SerializedName("is_affiliated")
    @ColumnInfo("is_affiliated")
    val isAffiliated: Boolean = false,

    @SerializedName("ticket_type")
    @ColumnInfo("ticket_type")
    val ticketType: String? = null,

    @SerializedName("ticket_seller_name")
    @ColumnInfo("ticket_seller_name")
    val ticketSellerName: String? = null,

    @SerializedName("min_price")
    @ColumnInfo("min_price")
    val minPrice: Double = 0.0,

    @SerializedName("max_price")
    @ColumnInfo("max_price")
    val maxPrice: Double = 0.0,

    @SerializedName("comparison_min_price")
    @ColumnInfo("comparison_min_price")
    val comparisonMinPrice: Double = 0.0,

    @SerializedName("comparison_max_price")
    @ColumnInfo("comparison_max_price")
    val comparisonMaxPrice: Double = 0.0,

    @SerializedName("currency")
    @ColumnInfo("currency")
    val currency: String? = null,

    @SerializedName("external_event_id")
    @ColumnInfo("external_event_id")
    val externalEventId: String? = null,

    @SerializedName("ticket_seller_color")
    @ColumnInfo("ticket_seller_color")
    val vendorColor: String? = null,

    @SerializedName("ticket_seller_logo")
    @ColumnInfo("ticket_seller_logo")
    val vendorLogo: String? = null,

    @SerializedName("event_id")
    @ColumnInfo("event_id")
    private var _eventId: Int = 0,

    @SerializedName("festival_id")
    @ColumnInfo("festival_id")
    private var _festivalId: Int = 0,

    @SerializedName("transactable")
    @ColumnInfo("transactable")
    private val _transactable: Boolean = false,

    @ColumnInfo("priority_index")
    var priorityIndex: Int = 0

) : ApiDatabaseObject(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ticket> = Creator()

        @JvmStatic
        fun createEmpty() = Ticket()

        /**
         * Only url is set and every other field keeps its default; a null url is accepted.
         */
        @JvmStatic
        fun createWithUrl(url: String?) = Ticket(url = url)
    }

    class Creator : Parcelable.Creator<Ticket> {
        /**
         * The arguments are positional and read in exactly the order writeToParcel writes them,
         * and each int compared with 0 restores a boolean. Reordering, adding or removing a value
         * on one side only shifts every later read.
         */
        override fun createFromParcel(parcel: Parcel): Ticket {
            return Ticket(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<Ticket>(size)
    }

    // Parsed once on first access and then reused, which holds because url is a val. NONE means
    // there is no locking, so two threads that first read it at the same time may both parse. The
    // value lives in the class body, so copy() starts with a fresh, unparsed one.
    private val ticketUrlParsedAsUri by lazy(LazyThreadSafetyMode.NONE) {
        DeeplinkParser.parse(url)
    }

    // A stored 0 reads as null and setting null stores 0, so setting 0 also reads back as null.
    var eventId: Int?
        get() = if (_eventId == 0) null else _eventId
        set(value) {
            _eventId = value ?: 0
        }

    var festivalId: Int?
        get() = if (_festivalId == 0) null else _festivalId
        set(value) {
            _festivalId = value ?: 0
        }

    override fun getUri(): Uri {
        return Tables.Tickets.CONTENT_URI
    }

    // Returns a new Ticket with only externalEventId replaced and leaves this one unchanged.
    fun copyWithTestId(externalEventId: String?): Ticket {
        return copy(externalEventId = externalEventId)
    }

    /**
     * @return The ticket seller name when set. Otherwise the host of the ticket URL without a leading "www."
     * (the app's own host maps to the app's name), or "" when the URL has no host.
     */
    fun getDisplayTicketSellerName(context: Context): String {
        // An empty name counts as missing, so the result falls back to the URL host.
        if (!ticketSellerName.isNullOrEmpty()) {
            return ticketSellerName
        } else {
            // The host is null when the parse result is null or has no host, and both cases lead
            // to the empty-string branch.
            val simpleHost = ticketUrlParsedAsUri?.host
            if (simpleHost != null) {
                // Strip the typically not-important "www." subdomain
                val simpleHostSimplified = when {
                    simpleHost.startsWith("www.") -> simpleHost.substring(4)
                    else -> simpleHost
                }
                return when {
                    // trim() is applied only for the comparison, so any other host is returned
                    // untrimmed. The one fixed host listed here is replaced by a fixed name.
                    simpleHostSimplified.trim() == "showfinder.example" -> "Showfinder"
                    else -> simpleHostSimplified
                }
            } else {
                return ""
            }
        }
    }

    // The id is split at its first underscore only: "a_b_c" gives "a", and "_x" gives "". An id
    // with no underscore gives one part and so returns null.
    val externalTicketVendorName: String?
        get() {
            try {
                val externalEventId = externalEventId
                if (externalEventId != null) {
                    val split = externalEventId.split("_", limit = 2).toTypedArray()
                    if (split.size == 2) {
                        return split[0]
                    }
                }
                return null

            } catch (e: Exception) {
                return null
            }
        }

    // Uses the same split as the vendor name but returns the second part: "a_b_c" gives "b_c", and
    // "a_" gives "".
    val externalTicketVendorEventId: String?
        get() {
            try {
                val externalEventId = externalEventId
                if (externalEventId != null) {
                    val split = externalEventId.split("_", limit = 2).toTypedArray()
                    if (split.size == 2) {
                        return split[1]
                    }
                }
                return null
            } catch (e: Exception) {
                return null
            }
        }

    // Needs both the JSON flag and a non-null externalEventId, and an empty id still counts as
    // present.
    val isTransactable: Boolean
        get() {
            return _transactable && externalEventId != null
        }

    // An exact, case-sensitive match; a null or "vip" ticketType gives false.
    fun isVip(): Boolean {
        return "VIP" == ticketType
    }

    // 0 means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // flags is unused. The raw _eventId and _festivalId are written so that 0 round-trips
    // unchanged, and the order must match createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(id)
            writeString(url)
            writeInt(if (isOfficial) 1 else 0)
            writeInt(if (isAffiliated) 1 else 0)
            writeString(ticketType)
            writeString(ticketSellerName)
            writeDouble(minPrice)
            writeDouble(maxPrice)
            writeDouble(comparisonMinPrice)
            writeDouble(comparisonMaxPrice)
            writeString(currency)
            writeString(externalEventId)
            writeString(vendorColor)
            writeString(vendorLogo)
            writeInt(_eventId)
            writeInt(_festivalId)
            writeInt(if (_transactable) 1 else 0)
            writeInt(priorityIndex)
        }
    }
}
