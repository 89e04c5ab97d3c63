/*
 * Sends the user from an incoming notification payload or deeplink URL to the matching screen,
 * then finishes itself. onCreate calls processIntentOnce, which hands the intent to handleIntent;
 * a notification payload goes to handleNotificationPayload, and anything else goes to
 * handleDeeplinkUrl. The URL path tries, in order, a jump page, a back stack built on the device,
 * and finally a backend exchange whose response createDeeplinkObservable maps to an intent or task
 * stack. onDeeplinkSuccess starts that result and onDeeplinkError falls back to the splash screen.
 * Activities started through startActivityLauncher report back to onActivityResult, which also
 * opens the splash screen.
 */
package com.elvavik.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityOptionsCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModel
import com.elvavik.activity.DeepLinkHandler.addDeepLinkToStack
import com.elvavik.activity.DeepLinkHandler.buildTaskStack
import com.elvavik.activity.DeepLinkHandler.buildTaskStackFromActivity
import com.elvavik.AccountRoute
import com.elvavik.ArtistRoute
import com.elvavik.DiscoverRoute
import com.elvavik.EventRoute
import com.elvavik.FestivalRoute
import com.elvavik.NotificationsRoute
import com.elvavik.R
import com.elvavik.SearchTileRoute
import com.elvavik.SingleFeedItemRoute
import com.elvavik.UserRoute
import com.elvavik.VenueRoute
import com.elvavik.library.core.analytics.Attribution
import com.elvavik.library.core.login.SplashActivity
import com.elvavik.library.core.model.DeeplinkExchangeResponse
import com.elvavik.library.core.model.NotificationPayload
import com.elvavik.library.core.model.v3.device.Device
import com.elvavik.library.core.model.venue.VenueStub
import com.elvavik.library.core.net.BitAuthProvider
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.util.BitBundle
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Provider
import unnamed.ActivityContextProvider
import unnamed.ActivityFeedItemFactory
import unnamed.AnalyticsEvents
import unnamed.AnalyticsTracker
import unnamed.AndroidUiUtils
import unnamed.Analytics
import unnamed.BitApiClient
import unnamed.CrashReporter
import unnamed.DeeplinkLauncher
import unnamed.DeeplinkParser
import unnamed.DisposableBag
import unnamed.ErrorLogger
import unnamed.ErrorReporter
import unnamed.Log2
import unnamed.RxSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.SessionSourceAttribution
import unnamed.TemporaryLoginFlow

/**
 * Also acts as its own ActivityContextProvider by returning itself as context, which the
 * notification code uses to build intents and animations.
 */
@AndroidEntryPoint
class HttpDeeplinkExchangeActivity : Hilt_HttpDeeplinkExchangeActivity(), ActivityContextProvider {
    /**
     * Set only after handleIntent returns without throwing. It is a plain field, so it resets if
     * the activity is recreated; handleIntent strips the payload and data from the intent so a
     * second pass does not see them again.
     */
    private var handledIntent = false
    /**
     * Holds the deeplink exchange subscription so that onDestroy can dispose it.
     */
    private var disposable: Disposable? = null
    /**
     * Collects the jump page subscriptions added through disposeOnDestroy.
     */
    private val disposables = DisposableBag()
    private val viewModel by viewModels<DeeplinkViewModel>()
    /**
     * Registered as a property initializer because the result API must be registered before the
     * activity reaches STARTED. Every result is passed to forwardActivityResult.
     */
    private val startActivityLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::forwardActivityResult)

    override val context: AppCompatActivity
        get() = this

    private fun disposeOnDestroy(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(bundle: Bundle?) {
        // System bars are hidden before super.onCreate, so the static layout shows full screen
        // from the first frame.
        AndroidUiUtils.hideSystemBars(this)
        super.onCreate(bundle)
        setContentView(R.layout.activity_login_static)
        processIntentOnce()
    }

    /**
     * Ignores the request code, result code and data: whatever the launched screen returns, the
     * user lands on the splash screen and this activity finishes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the exchange chain so its callbacks don't start activities after destruction.
        RxSchedulers.dispose(disposable)
    }

    /**
     * Any exception from handleIntent is reported and ends the activity; handledIntent then stays
     * false.
     */
    private fun processIntentOnce() {
        try {
            if (!handledIntent) {
                handleIntent()
                handledIntent = true
            }
        } catch (e: Exception) {
            Log2.reportException(e)
            finish()
        }
    }

    /**
     * A notification payload takes precedence over the intent's data URL. A null intent finishes
     * the activity at once.
     */
    private fun handleIntent() {
        intent?.let {
            val notificationPayload: NotificationPayload? = IntentCompat.getParcelableExtra(it, "notification_payload", NotificationPayload::class.java)
            if (notificationPayload != null) {
                // Removing the extra and setting the intent again keeps the payload from being
                // handled twice.
                it.removeExtra("notification_payload")
                setIntent(it) // Clear notification payload from intent.
                handleNotificationPayload(notificationPayload)
            } else {
                handleDeeplinkUrl(it.dataString, it.extras)
                it.data = null // Clear dataString from intent.
                setIntent(it)
            }
        } ?: finish()
    }

    /**
     * Pairs the URL with the exchange response; a null response means no exchange was made, which
     * sends the flow to the onboarding fallback.
     */
    private class UrlWithResponse internal constructor(val url: String, val response: DeeplinkExchangeResponse?)

    /**
     * Works through jump page, local back stack and backend exchange in that order, stopping at
     * the first that applies. Every branch ends in starting another activity or finishing this
     * one.
     */
    fun handleDeeplinkUrl(url: String?, extras: Bundle?) {
        val uri = DeeplinkParser.parse(url)
        /**
         * A missing URL, or one DeeplinkParser cannot parse, goes straight to the splash screen.
         */
        if (url == null || uri == null) {
            startActivity(SplashActivity.createIntent(this, false))
            finish()
            return
        }

        CrashReporter.getInstance().setCustomKey("Referrer", url)

        val sessionAttribution = SessionSourceAttribution.Factory().fromUri(uri)
        val attribution = Attribution.fromUri(uri)

        // Deeplink URIs may carry the view path and jump page URL as query parameters.
        val isDeeplink = isDeeplinkUri(uri)
        /**
         * Both parameters are read only for URIs that pass isDeeplinkUri; for example, a URI on
         * that host with path /deeplink?view=x&jump_page_url=y gives viewPath x and jumpPageUrl y.
         */
        val viewPath = if (isDeeplink) uri.getQueryParameter("view") else null
        val jumpPageUrl = if (isDeeplink) uri.getQueryParameter("jump_page_url") else null
        Log2.logWarning(TAG, "viewPath", viewPath, "jumpPageUrl", jumpPageUrl)

        // Try to build a synthetic back stack from the view path or the URL.
        val backStackBuilder = buildTaskStackFromActivity(this, viewPath ?: url, extras)
        if (jumpPageUrl != null) {
            openJumpPage(jumpPageUrl)
            return
        } else if (backStackBuilder != null && backStackBuilder.intentCount > 0) {
            // Skip the deeplink exchange if a back stack could be built.
            recordAttribution(sessionAttribution)
            backStackBuilder.startActivities()
            finish()
            return
        }

        val lauchher = DeeplinkLauncher(this)

        /**
         * A registered user exchanges the URL directly. An unregistered user gets no exchange when
         * the feature flag key is present, whatever its value; otherwise a temporary login runs
         * first and the exchange follows it.
         */
        val deeplinkResponseSource = if (Credentials.getCurrent().isRegistered) {
            lauchher.resolveDeeplink(url, true).map { UrlWithResponse(url, it) }
        } else if (Analytics.getInstance().featureFlags.containsKey("always_use_full_onboarding")) {
            Single.just(UrlWithResponse(url, null))
        } else {
            TemporaryLoginFlow.temporaryLogin(viewModel.repository, viewModel.deviceProvider)
                .flatMap { lauchher.resolveDeeplink(url, true) }.map { UrlWithResponse(url, it) }
        }

        Log2.logVerbose("deeplink:", url)

        /**
         * The chain is subscribed on the IO scheduler, and the result is kept in the field so
         * onDestroy can dispose it.
         */
        disposable = deeplinkResponseSource
            .subscribeOn(RxSchedulers.io())
            .flatMap<IntentOrTaskStackWithAttribution> {
                val response = it.response
                // A null response goes to the onboarding fallback. An exception while building the
                // route becomes a splash-screen result rather than an error, while a null route
                // becomes an error handled by onDeeplinkError.
                if (response != null) {
                    try {
                        // No route built from the payload ends in the error path, as the splash screen.
                        createDeeplinkObservable(uri, response, sessionAttribution, attribution)
                            ?: Single.error(IllegalStateException("Could not build a deeplink from payload"))
                    } catch (e: Exception) {
                        Single.just(errorFallbackResult(e))
                    }
                } else {
                    Single.just(urlFallbackResult(it.url))
                }
            }
            .subscribeBy(
                { onDeeplinkError(it) },
                { result ->
                    recordAttribution(sessionAttribution)
                    // Attribution is recorded before the result is started; a failure while
                    // starting it is routed to onDeeplinkError.
                    try {
                        onDeeplinkSuccess(result)
                    } catch (e: Exception) {
                        onDeeplinkError(e)
                    }
                })
    }

    /**
     * Requires an exact host match and a first path segment of "deeplink"; the same host with path
     * /event/1 returns false.
     */
    private fun isDeeplinkUri(uri: Uri?): Boolean {
        return uri != null && uri.host == "www.events-app.example" &&
            uri.pathSegments?.getOrNull(0) == "deeplink"
    }

    /**
     * Reports the throwable and sends the user to the splash screen, finishing this activity.
     */
    private fun onDeeplinkError(throwable: Throwable) {
        Log2.reportErrorIf(true, TAG, throwable)
        startActivity(SplashActivity.createIntent(this, false))
        finish()
    }

    /**
     * Intended to carry either an intent or a task stack. A null attribution, used by the
     * fallbacks and jump pages, makes onDeeplinkSuccess clear the tracking store.
     */
    private class IntentOrTaskStackWithAttribution internal constructor(
        val attribution: SessionSourceAttribution?,
        val intent: Intent? = null,
        val stack: TaskStackBuilder? = null
    )

    /**
     * Checks response fields in a fixed priority: positive activityId, festival, event, artist,
     * venue, user, viewOrAction, then jump page URL. Returns null when no branch yields a result,
     * including a viewOrAction that does not start with "bitcon".
     */
    private fun createDeeplinkObservable(
        uri: Uri,
        deeplinkResponse: DeeplinkExchangeResponse,
        sessionAttribution: SessionSourceAttribution,
        attribution: Attribution?
    ): Single<IntentOrTaskStackWithAttribution>? {
        var source = sessionAttribution
        val trigger = deeplinkResponse.trigger

        var result: IntentOrTaskStackWithAttribution? = null
        /**
         * A feed item opens under the notifications route, and its attribution takes the event
         * stub in preference to the artist stub.
         */
        if (deeplinkResponse.activityId > 0) {
            val feedItem = SingleFeedItemRoute(
                deeplinkResponse.activityFeedItemId,
                ActivityFeedItemFactory.createActivityFeedItem(deeplinkResponse)
            )

            if (deeplinkResponse.eventStub != null) {
                source = SessionSourceAttribution.Factory().withEvent(source, deeplinkResponse.eventStub!!)
            } else if (deeplinkResponse.artistStub != null) {
                source = SessionSourceAttribution.Factory().withArtist(source, deeplinkResponse.artistStub!!)
            }

            result = wrapIntent(MainActivity.launch(this, NotificationsRoute, feedItem), source)

        } else if (deeplinkResponse.festivalStub != null) {
            // Open the festival activity
            val festivalStub = deeplinkResponse.festivalStub!!
            // Carries the response trigger and URL attribution into the route.
            val route = FestivalRoute(festivalStub, trigger, BitBundle(attribution))
            result = wrapIntent(
                MainActivity.launch(this, SearchTileRoute(), route),
                SessionSourceAttribution.Factory().withFestival(source, festivalStub)
            )
        } else if (deeplinkResponse.eventStub != null) {
            // Open the event activity
            val eventStub = deeplinkResponse.eventStub!!
            val ticket = deeplinkResponse.ticket
            val route = EventRoute(eventStub, ticket, trigger, BitBundle(attribution))
            result = wrapIntent(
                MainActivity.launch(this, DiscoverRoute(), route),
                SessionSourceAttribution.Factory().withEvent(source, eventStub)
            )
        } else if (deeplinkResponse.artistStub != null) {
            // Open the artist activity
            val artistStub = deeplinkResponse.artistStub!!
            val route = ArtistRoute(artistStub, trigger, BitBundle(attribution))
            result = wrapIntent(
                MainActivity.launch(this, DiscoverRoute(), route),
                SessionSourceAttribution.Factory().withArtist(source, artistStub)
            )
        } else if (deeplinkResponse.venueStub != null) {
            // Open the venue activity
            val venueStub: VenueStub = deeplinkResponse.venueStub!!
            var venueId = venueStub.id
            // A venue id of 0 falls back to the second path segment: /venue/123 gives 123, while a
            // missing or non-numeric segment leaves 0.
            if (venueId == 0) {
                // Fall back to the id in the URI path.
                venueId = uri.pathSegments?.getOrNull(1)?.toIntOrNull() ?: 0
            }

            val route = VenueRoute(venueId, null, BitBundle(attribution))
            result = wrapIntent(
                MainActivity.launch(this, DiscoverRoute(), route),
                SessionSourceAttribution.Factory().withVenueId(source, venueId)
            )
        } else if (deeplinkResponse.user != null) {
            // Open the user activity
            val route = UserRoute(deeplinkResponse.user!!)
            result = wrapIntent(MainActivity.launch(this, AccountRoute(), route), source)

        } else if (deeplinkResponse.viewOrAction != null) {
            // Handle the backend giving us back a bitcon link in the form of viewOrAction
            val viewOrAction = deeplinkResponse.viewOrAction
            if (viewOrAction != null && viewOrAction.startsWith("bitcon")) {
                // buildTaskStackFromActivity may return null, giving a result with neither intent
                // nor stack, which onDeeplinkSuccess reports and sends to the splash screen.
                result = wrapStack(buildTaskStackFromActivity(this, viewOrAction, null), source)
            }
        } else if (deeplinkResponse.jumpPageUrl != null) {
            // Handle opening a jump page
            val jumpPageUrl = deeplinkResponse.jumpPageUrl
            // Returns the jump page fetch directly, so the media extra below does not apply to it.
            return fetchJumpPage(jumpPageUrl!!)
        }

        if (result != null) {
            // Media is attached only to intent results; a task stack result does not carry it.
            if (deeplinkResponse.media != null) {
                result.intent?.putExtra("media", deeplinkResponse.media)
            }
            return Single.just(result)
        }

        ErrorReporter.report("Could not build a deeplink from payload")
        return null
    }

    /**
     * Supplies the injected auth provider and device provider that the temporary login needs.
     */
    @HiltViewModel
    class DeeplinkViewModel @Inject constructor(
        val repository: BitAuthProvider,
        val deviceProvider: Provider<Device>
    ) : ViewModel()

    /**
     * Reports the error and produces a splash-screen intent with no attribution.
     */
    private fun errorFallbackResult(throwable: Throwable): IntentOrTaskStackWithAttribution {
        Log2.reportErrorIf(true, TAG, throwable)
        return IntentOrTaskStackWithAttribution(null, SplashActivity.createIntent(this, false))
    }

    private fun urlFallbackResult(uri: String): IntentOrTaskStackWithAttribution {
        // Parses the URL again and asks the analytics intent factory for an onboarding intent,
        // passing 0 as its last argument.
        return IntentOrTaskStackWithAttribution(null, Analytics.getInstance().intentFactory.getOnboardingDeeplinkIntent(this, DeeplinkParser.parse(uri), 0))
    }

    private fun wrapStack(
        stack: TaskStackBuilder?, sessionAttribution: SessionSourceAttribution
    ): IntentOrTaskStackWithAttribution {
        return IntentOrTaskStackWithAttribution(sessionAttribution, null, stack)
    }

    private fun wrapIntent(
        intent: Intent, sessionAttribution: SessionSourceAttribution
    ): IntentOrTaskStackWithAttribution {
        return IntentOrTaskStackWithAttribution(sessionAttribution, intent, null)
    }

    private fun recordAttribution(attribution: SessionSourceAttribution) {
        AnalyticsTracker.trackOpenAppWithAttribution(this, attribution, null)
    }

    // Decide what to do with the built stack or intent.
    private fun onDeeplinkSuccess(intentOrStackWithAttribution: IntentOrTaskStackWithAttribution) {
        val attribution = intentOrStackWithAttribution.attribution
        if (attribution != null && !Credentials.getCurrent().isRegistered) {
            AppPreferences.peekInstance().trackingStore.setTrackingInfo(attribution)
        } else {
            AppPreferences.peekInstance().trackingStore.clear()
        }

        val intent = intentOrStackWithAttribution.intent
        if (intent != null) {
            startIntentAndFinish(intent)
            return
        }
        val stack = intentOrStackWithAttribution.stack
        if (stack != null) {
            startStack(stack)
            return
        }
        // When neither is set, this is reported and the user is sent to the splash screen.
        ErrorReporter.report("Intent and TaskStackBuilder were both null")
        startActivity(SplashActivity.createIntent(this, false))
        finish()
    }

    private fun startStack(intents: TaskStackBuilder) {
        // A one-intent stack is started through startIntentAndFinish so it gets the reorder and
        // single-top flags and the result launcher; larger stacks are started as a whole after
        // finishing.
        if (intents.intentCount == 1) {
            val nextTask =
                intents.editIntentAt(0)!!
            startIntentAndFinish(nextTask)
        } else {
            finish()
            intents.startActivities()
        }
    }

    private fun startIntentAndFinish(intent: Intent) {
        // REORDER_TO_FRONT brings an existing instance of the target forward, and SINGLE_TOP
        // reuses it when it is already on top, instead of stacking duplicates.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        finish()
        startActivityLauncher.launch(intent)
    }

    private fun forwardActivityResult(result: ActivityResult) {
        // Passes a fixed request code of 4, which onActivityResult ignores.
        onActivityResult(4, result.resultCode, result.data)
    }

    //<editor-fold desc="Notification support">
    private fun handleNotificationPayload(payload: NotificationPayload) {
        // The click is tracked through two separate analytics paths.
        AnalyticsTracker.trackNotificationClick(context, payload)
        Analytics.getInstance().analyticsHelper
            .track(AnalyticsEvents.NotificationEvents.notificationClicked(payload))

        // A jump page URL takes precedence over the payload's view.
        if (payload.jumpPageUrl != null) {
            val jumpPageUrl = payload.jumpPageUrl
            openJumpPage(jumpPageUrl!!)
            return
        }

        val stackBuilder = TaskStackBuilder.create(context)
        val cameFrom = payload.cameFromCode
        if (cameFrom != null) {
            // The came-from code is saved before any screen starts, so screens opened from the
            // stack can read it.
            AppPreferences.peekInstance().setCameFrom(cameFrom)
        }

        val view = payload.view
        if (view != null) {
            addDeepLinkToStack(stackBuilder, context, view, payload)
        }

        // When the payload has no view, or its view added no intent, the notifications screen is
        // used, so the stack is never started empty.
        if (stackBuilder.intentCount == 0) {
            stackBuilder.addNextIntent(MainActivity.createIntent(context, NotificationsRoute))
        }
        // Finishes first, then starts the stack with a fade in and out.
        finish()
        stackBuilder.startActivities(
            ActivityOptionsCompat.makeCustomAnimation(
                context,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            ).toBundle()
        )
    }
    //</editor-fold>

    //<editor-fold desc="Jump support">
    private fun openJumpPage(url: String) {
        // The subscription goes into the bag; a failed fetch ends on the splash screen through
        // onDeeplinkError.
        val single = fetchJumpPage(url)
        disposeOnDestroy(
            single.subscribeBy(::onDeeplinkError, ::onDeeplinkSuccess)
        )
    }

    /**
     * Builds a task stack from the view in the jump page response body. A missing response, body
     * or view becomes an error, which callers route to the splash screen.
     */
    private fun fetchJumpPage(url: String): Single<IntentOrTaskStackWithAttribution> {
        val eventsSingle = BitApiClient.getSharedBitApi().fetchJumpPagePayload(url)
        return eventsSingle.flatMap {
            val response = it.response()
            val payload = response?.body()
            val viewPath = payload?.view
            val stackBuilder: TaskStackBuilder? = if (viewPath != null && payload != null) {
                buildTaskStack(this, viewPath, payload)
            } else {
                null
            }

            if (stackBuilder != null) {
                Single.just(IntentOrTaskStackWithAttribution(null, null, stackBuilder))
            } else {
                ErrorLogger.log("jump page response is missing view param")
                Single.error(IllegalStateException("jump page response is missing view param"))
            }
        }
    }
    //</editor-fold>

    companion object {
        /**
         * Log tag taken from the class's simple name.
         */
        val TAG = HttpDeeplinkExchangeActivity::class.java.simpleName

        /**
         * The extra key must match the one handleIntent reads, or the payload would be treated as
         * a missing URL.
         */
        fun createIntent(context: Context, payload: NotificationPayload): Intent {
            return Intent(context, HttpDeeplinkExchangeActivity::class.java).also { intent ->
                intent.putExtra("notification_payload", payload)
            }
        }
    }
}
