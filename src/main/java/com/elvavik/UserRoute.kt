/*
 * Describes a user screen built from a required User and an optional bit bundle. launch passes
 * null as the second argument to UserLauncher, followed by the user's id, the user itself and the
 * bundle.
 */
package com.elvavik

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elvavik.library.core.model.User
import com.elvavik.library.core.util.BitBundle
import unnamed.FeedSource
import unnamed.UserLauncher

class UserRoute(val user: User, val bitBundle: BitBundle? = null) : InnerScreenRoute() {

    override fun launch(context: Context, navigator: FeedSource) {
        UserLauncher.openUser(navigator, null, user.id, user, bitBundle)
    }

    override fun describeContents() = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserRoute) return false

        if (user != other.user) return false
        if (bitBundle != other.bitBundle) return false

        return true
    }

    override fun hashCode(): Int {
        // User is non-null, so its hash is used directly; with a null bundle the result is 31
        // times that hash.
        var result = user.hashCode()
        result = 31 * result + (bitBundle?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "UserRoute(user=$user, bitBundle=$bitBundle)"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(user, flags)
        dest.writeParcelable(bitBundle, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<UserRoute> {
            // The user must be present in the parcel: if it reads back as null, the !! throws and
            // no route is created.
            override fun createFromParcel(parcel: Parcel) = UserRoute(
                parcel.readParcelable<User>(UserRoute::class.java.classLoader)!!,
                parcel.readParcelable(UserRoute::class.java.classLoader)
            )
            override fun newArray(size: Int) = arrayOfNulls<UserRoute>(size)
        }
    }

}
