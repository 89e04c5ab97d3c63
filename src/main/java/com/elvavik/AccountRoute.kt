/*
 * Describes a navigation target for the main-screen tab with id 4, carrying an account index and
 * an optional BitBundle. getArguments turns both into the argument Bundle built by
 * AccountProfileFragment.createArguments, and the Parcelable creator rebuilds the route from a
 * Parcel in the same field order that writeToParcel uses.
 */
package com.elvavik

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.profile.account.AccountProfileFragment

data class AccountRoute(
    val accountIndex: Int = 0,
    val bitBundle: BitBundle? = null
) : MainScreenRoute() {
    override fun getTabId(): Int = 4

    override fun getArguments(): Bundle? {
        return AccountProfileFragment.createArguments(accountIndex, bitBundle)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AccountRoute> {
            // Reads the fields in the exact order writeToParcel writes them: the int index first,
            // then the bundle.
            override fun createFromParcel(parcel: Parcel): AccountRoute {
                return AccountRoute(
                    accountIndex = parcel.readInt(),
                    bitBundle = parcel.readParcelable(AccountRoute::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<AccountRoute?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(accountIndex)
        dest.writeParcelable(bitBundle, flags)
    }

    override fun describeContents(): Int = 0
}
