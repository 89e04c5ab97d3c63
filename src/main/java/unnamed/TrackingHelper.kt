package unnamed

import com.elvavik.library.core.analytics.Attribution

/**
 * Builds the sub ids that a ticket vendor's click and purchase tracking carries: which ticket,
 * event and festival it is about, which campaign sent the user, and which user.
 */
object TrackingHelper {

    /** For example "t12_e34_f0": a missing event or festival id counts as 0. */
    @JvmStatic
    fun buildItemTracking(ticketId: Int, eventId: Int?, festivalId: Int?): String =
        "t${ticketId}_e${eventId ?: 0}_f${festivalId ?: 0}"

    /** The campaign's name, or "none" without one. */
    @JvmStatic
    fun buildAttributionTracking(attribution: Attribution?): String =
        attribution?.bitCampaignName ?: "none"

    @JvmStatic
    fun buildUserTracking(userId: Int): String = "u$userId"
}
