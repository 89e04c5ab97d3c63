/*
 * Holds an event's date fields as parsed by Gson, turns them into a localized display string, and
 * carries them through a Parcel. getDatetimeDescription picks a date-only format when any of the
 * four TBD/TBA flags is set. Otherwise it uses a date-and-time format built from localDate plus
 * localTime. Both paths go through formatDateTime, which parses against the fixed pattern
 * "yyyy-MM-dd'T'HH:mm:ss" and gives null on a ParseException, so the caller falls back to a string
 * resource. writeToParcel and CREATOR must keep the same field order.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.R
import com.google.gson.annotations.SerializedName
import unnamed.Log2
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class TicketmasterEventDate(
    @SerializedName("localDate") val localDate: String?,
    @SerializedName("localTime") val localTime: String?,
    @SerializedName("dateTime") val dateTime: String?,
    @SerializedName("dateTBD") val dateTBD: Boolean,
    @SerializedName("dateTBA") val dateTBA: Boolean,
    @SerializedName("timeTBA") val timeTBA: Boolean,
    @SerializedName("noSpecificTime") val noSpecificTime: Boolean
) : Parcelable {

    fun getDatetimeDescription(context: Context): String {
        val description =
            if (noSpecificTime || dateTBD || timeTBA || dateTBA) {
                // Midnight is appended so a bare yyyy-MM-dd date fits the full parse pattern; the
                // time is then dropped by the "MMM dd" output format.
                localDate?.let { it + "T00:00:00" }?.formatDateTime(SimpleDateFormat("MMM dd", Locale.getDefault()))
            } else {
                // Parsing needs localTime as HH:mm:ss, so a time without seconds fails and ends in
                // the fallback text.
                getEventLocalDateTime()?.formatDateTime(SimpleDateFormat("MMM dd - h:mm a", Locale.getDefault()))
            }

        // Null here means a date or time was missing or could not be parsed.
        return description ?: context.getString(R.string.start_time_tba)
    }

    private fun getEventLocalDateTime(): String? {
        return if (localDate != null && localTime != null) {
            // This joins the two parts into the same "date T time" shape that
            // EVENT_LOCAL_DATETIME_FORMAT expects.
            localDate + "T" + localTime
        } else {
            null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(localDate)
        dest.writeString(localTime)
        dest.writeString(dateTime)
        // Booleans are written as 1 or 0, and createFromParcel treats any nonzero int as true.
        dest.writeInt(if (dateTBD) 1 else 0)
        dest.writeInt(if (dateTBA) 1 else 0)
        dest.writeInt(if (timeTBA) 1 else 0)
        dest.writeInt(if (noSpecificTime) 1 else 0)
    }

    companion object {

        private val TAG = TicketmasterEventDate::class.java.simpleName

        /**
         * The input is parsed with Locale.US so month and digit parsing does not depend on the
         * device locale. Only the output format passed in is localized.
         */
        private fun String.formatDateTime(format: SimpleDateFormat): String? {
            val calendar = Calendar.getInstance()
            return try {
                calendar.time = SimpleDateFormat(EVENT_LOCAL_DATETIME_FORMAT, Locale.US).parse(this)
                format.format(calendar.time)
            } catch (e: ParseException) {
                Log2.logDebug(TAG, e)
                null
            }
        }

        @JvmField
        val CREATOR: Parcelable.Creator<TicketmasterEventDate> = object : Parcelable.Creator<TicketmasterEventDate> {
            override fun createFromParcel(source: Parcel): TicketmasterEventDate {
                // Reads three strings then four ints in exactly the order writeToParcel wrote
                // them.
                val ticketmasterEvenDate =  TicketmasterEventDate(
                    source.readString(),
                    source.readString(),
                    source.readString(),
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0,
                    source.readInt() != 0
                )
                return ticketmasterEvenDate
            }

            override fun newArray(size: Int): Array<TicketmasterEventDate?> {
                return arrayOfNulls(size)
            }
        }

        private const val EVENT_LOCAL_DATETIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
