package com.elvavik.library.core.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import unnamed.c0b

/**
 * Each list defaults to null, and nothing here stops one ID from appearing in several states.
 */
@Parcelize
class ConnectionsResponseEvents(
    @c0b("going") val going: ArrayList<Int>? = null,
    @c0b("maybe") val maybe: ArrayList<Int>? = null,
    @c0b("declined") val declined: ArrayList<Int>? = null,
    @c0b("went") val went: ArrayList<Int>? = null,
    @c0b("checkedin") val checkedin: ArrayList<Int>? = null
) : Parcelable
