package com.elvavik.library.subscription.screen.promo

import androidx.lifecycle.ViewModel
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Ticket
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The promotion screen: the plan and event it was opened for, and its copy as the remote
 * configuration gives it (null where it gives none, for the bundled text).
 */
class SubscriptionPromotionViewModel(
    private val subscriptionPlan: String?,
    private val sourceEvent: EventStub?,
    private val ppvTicket: Ticket?,
    private val config: FirebaseRemoteConfig
) : ViewModel() {

    fun interface Factory {
        fun create(subscriptionPlan: String?, sourceEvent: EventStub?, ppvTicket: Ticket?): SubscriptionPromotionViewModel
    }

    fun subscriptionPlan(): String? = subscriptionPlan

    fun sourceEvent(): EventStub? = sourceEvent

    fun ppvTicket(): Ticket? = ppvTicket

    fun title(): String? = text("subscription_promotion_title")

    fun subtitle(): String? = text("subscription_promotion_subtitle")

    /** The description's lines, one a line of the configured text. */
    fun descriptionLines(): Array<String>? = text("subscription_promotion_description")?.lines()?.toTypedArray()

    fun footer(): String? = text("subscription_promotion_footer")

    fun buttonText(): String? = text("subscription_promotion_button")

    private fun text(key: String): String? = config.getString(key).takeIf { it.isNotEmpty() }
}
