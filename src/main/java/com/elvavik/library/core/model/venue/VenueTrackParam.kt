/*
 * Pairs a list of venue ids with a single action string.
 */
package com.elvavik.library.core.model.venue

data class VenueTrackParam(val venues: ArrayList<Int>, val action: String)
