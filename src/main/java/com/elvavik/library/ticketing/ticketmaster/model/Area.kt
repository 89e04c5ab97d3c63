/*
 * Holds an area with its id, description and list of price strings, and passes it through a
 * Parcel; equality and hashing look only at id and description.
 */
package com.elvavik.library.ticketing.ticketmaster.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.util.ObjectsCompat

class Area(val id: String, val description: String, val prices: ArrayList<String>) : Parcelable {

    /**
     * Two areas are equal when their classes match and their ids and descriptions match, so areas
     * with different price lists still compare equal and share one hash.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        val area = other as Area
        return ObjectsCompat.equals(id, area.id) &&
                ObjectsCompat.equals(description, area.description)
    }

    override fun hashCode(): Int {
        return ObjectsCompat.hash(id, description)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(description)
        dest.writeStringList(prices)
    }

    class Creator : Parcelable.Creator<Area> {
        /**
         * Values are read back in the order writeToParcel writes them: id, description, then the
         * price list.
         */
        override fun createFromParcel(input: Parcel): Area {
            val readInput = { input.readString() }
            return Area(
                    readInput()!!,
                    readInput()!!,
                    input.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<Area?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Area> = Creator()
    }

}
