/*
 * Gives a three-way requirement for showing a screen, parcelled by its constant name.
 */
package com.elvavik.activity.onboarding

import android.os.Parcel
import android.os.Parcelable

enum class ScreenRequirement : Parcelable {
    ALWAYS,
    IF_NECESSARY,
    NEVER;

    /**
     * IF_NECESSARY maps to null and leaves the decision to the caller.
     */
    fun asBool(): Boolean? = when (this) {
        ALWAYS -> true
        NEVER -> false
        IF_NECESSARY -> null
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) { dest.writeString(name) }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<ScreenRequirement> = object : Parcelable.Creator<ScreenRequirement> {
            // Renaming a constant makes valueOf throw for parcels that hold the old name.
            override fun createFromParcel(parcel: Parcel) = ScreenRequirement.valueOf(parcel.readString()!!)
            override fun newArray(size: Int) = arrayOfNulls<ScreenRequirement>(size)
        }
    }
}
