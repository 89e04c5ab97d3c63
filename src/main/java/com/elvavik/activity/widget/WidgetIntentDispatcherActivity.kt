/*
 * Reads two int extras from the launching intent and picks a MainActivity destination from the
 * first one. It then records a click event, starts that destination and finishes at once. onCreate
 * fetches the analytics helper before dispatching, so events are recorded only once that step has
 * run. dispatchIntent builds the default search tile route on every call, even when the chosen
 * branch does not use it.
 */
package com.elvavik.activity.widget

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.elvavik.AccountRoute
import com.elvavik.DiscoverRoute
import com.elvavik.EventRoute
import com.elvavik.SearchTileRoute
import com.elvavik.activity.MainActivity
import com.elvavik.library.core.screen.search.model.SearchQuery
import com.elvavik.library.core.screen.search.model.SearchSection
import com.elvavik.library.core.screen.search.model.TileSponsorData
import unnamed.Analytics
import unnamed.AnalyticsHelper
import unnamed.Log2

/**
 * Indirection layer that routes widget pending intents to MainActivity.
 */
class WidgetIntentDispatcherActivity : AppCompatActivity() {
    /**
     * Stays null until provideDependencies runs; while it is null, each trackEvent call is skipped
     * through ?.
     */
    var analytics: AnalyticsHelper? = null

    private fun provideDependencies() {
        analytics = Analytics.getInstance().analyticsHelper
    }

    fun dispatchIntent() {
        // Missing extras read as 0, so an intent without pending_intent_class falls through to the
        // else branch.
        val pendingIntentClass: Int = intent.getIntExtra("pending_intent_class", 0)
        val pendingIntentExtra: Int = intent.getIntExtra("pending_intent_extra_int", 0)

        val defaultSearchOrigin = SearchSection.createDefault(SearchQuery.buildRecommendedEventsQuery(), null)
        val route = SearchTileRoute(TileSponsorData(listOf(defaultSearchOrigin)))

        val startingIntent: Intent = when (pendingIntentClass) {
            // Opens the discover route with an EventRoute built from the int extra; for example,
            // an extra of 42 gives EventRoute(42).
            10 -> {
                analytics?.trackEvent("List Item Click", "Event Click")
                MainActivity.launch(this, DiscoverRoute(), EventRoute(pendingIntentExtra))
            }

            // Logs the extra but opens AccountRoute(0) whatever its value.
            11 -> {
                analytics?.trackEvent("List Item Click", "View more events")
                Log2.logTrace("Index that Service Helper Sees", pendingIntentExtra)
                MainActivity.createIntent(this, AccountRoute(0))
            }

            12 -> {
                analytics?.trackEvent("List Item Click", "View more events")
                Log2.logTrace("Index that Service Helper Sees", pendingIntentExtra)
                MainActivity.createIntent(this, route)
            }

            else -> {
                analytics?.trackEvent("List Item Click", "View more events")
                Log2.logTrace("Index that Service Helper Sees", pendingIntentExtra)
                MainActivity.createIntent(this, route)
            }
        }

        startActivity(startingIntent)
    }

    /**
     * Finishing right after starting MainActivity keeps this activity out of the back stack.
     */
    fun dispatchAndFinish() {
        dispatchIntent()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        provideDependencies()
        Log2.logTrace("Widget Service Helper Activity was started")
        dispatchAndFinish()
    }
}
