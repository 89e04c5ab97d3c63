/*
 * Converts subscription status values between their text form, which toString also returns, and
 * enum constants, and parcels each constant by its name. Gson uses the SerializedName values and
 * also accepts "canceled" for CANCELLED.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class SubscriptionStatus(val value: String) : GsonEnum, Parcelable {

    @SerializedName("active")
    ACTIVE("active"),

    @SerializedName(value = "cancelled", alternate = ["canceled"])
    CANCELLED("cancelled"),

    @SerializedName("trial")
    TRIAL("trial"),
    ;

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return value
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SubscriptionStatus> {
            override fun createFromParcel(source: Parcel): SubscriptionStatus {
                // Reads back the constant name written by writeToParcel; a null string fails at
                // the !!, and an unknown name throws from valueOf.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<SubscriptionStatus?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun valueOfIgnoreCaseOrNull(value: String): SubscriptionStatus? {
            return try {
                valueOf(value.uppercase(Locale.US))
            } catch (e: java.lang.IllegalArgumentException) {
                null
            }
        }
    }
}
