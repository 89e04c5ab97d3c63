/*
 * Converts storefront identifiers between their wire value, used by Gson and returned by toString,
 * and enum constants, and parcels each constant by its name. Its lookup takes a nullable argument,
 * unlike the one in SubscriptionStatus.
 */
package com.elvavik.library.core.model

import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.net.gson.GsonEnum
import com.google.gson.annotations.SerializedName
import java.util.Locale

enum class SubscriptionStorefront(val value: String) : GsonEnum, Parcelable {

    @SerializedName("google_play")
    GOOGLE_PLAY("google_play"),

    @SerializedName("app_store")
    APP_STORE("app_store"),

    @SerializedName("braintree")
    BRAINTREE("braintree"),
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
        val CREATOR = object : Parcelable.Creator<SubscriptionStorefront> {
            override fun createFromParcel(source: Parcel): SubscriptionStorefront {
                // Expects the constant name from writeToParcel, such as "GOOGLE_PLAY", not the
                // lowercase wire value; a null string fails at the !!.
                return valueOf(source.readString()!!)
            }

            override fun newArray(size: Int): Array<SubscriptionStorefront?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun valueOfIgnoreCaseOrNull(value: String?): SubscriptionStorefront? {
            if (value == null) {
                return null
            }
            return try {
                valueOf(value.uppercase(Locale.US))
            } catch (e: java.lang.IllegalArgumentException) {
                null
            }
        }
    }
}
