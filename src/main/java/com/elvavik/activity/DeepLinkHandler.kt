/*
 * Turns deep-link strings and activity-feed items into Android intents and task stacks that open
 * MainActivity routes, settings screens, onboarding or the splash screen. Raw link strings enter
 * through handleHostIntent, parseDeepLink or buildTaskStackFromActivity. parseDeepLink sends
 * bitcon links to handleBitconLink and https links on the site host to handleHttpsLink, which can
 * unwrap a redirect back into handleBitconLink. Feed items enter through resolveRoute,
 * resolveIntent, addDeepLinkToStack and buildTaskStack, which map a bare host name to a RoutePair
 * and fall back to URI parsing when no route matches. Intents go into a caller-owned list or
 * builder in order, so the first one added ends up at the bottom of the back stack.
 */
package com.elvavik.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.TaskStackBuilder
import com.elvavik.AccountRoute
import com.elvavik.ArtistCloudRoute
import com.elvavik.ArtistRoute
import com.elvavik.DiscoverRoute
import com.elvavik.EventRoute
import com.elvavik.FestivalRoute
import com.elvavik.InnerScreenRoute
import com.elvavik.MainScreenRoute
import com.elvavik.NotificationsRoute
import com.elvavik.RateEventRoute
import com.elvavik.SearchTileRoute
import com.elvavik.SingleFeedItemRoute
import com.elvavik.UserRoute
import com.elvavik.VenueRoute
import com.elvavik.WebviewRoute
import com.elvavik.activity.onboarding.OnboardingFlowOptions
import com.elvavik.activity.onboarding.OnboardingNavActivity
import com.elvavik.activity.providers.AmazonLinkedAccountActivity
import com.elvavik.activity.providers.DeezerLinkedAccountActivity
import com.elvavik.activity.providers.FacebookLinkedAccountsActivity
import com.elvavik.activity.providers.LastfmLinkedAccountActivity
import com.elvavik.activity.providers.SpotifyLinkedAccountActivity
import com.elvavik.activity.providers.TwitterLinkedAccountsActivity
import com.elvavik.activity.providers.YoutubeLinkedAccountActivity
import com.elvavik.activity.settings.CalendarSyncActivity
import com.elvavik.activity.settings.ChangeLocationActivity
import com.elvavik.activity.settings.FindFriendsActivity
import com.elvavik.activity.settings.LocationRadiusActivity
import com.elvavik.activity.settings.MusicScanActivity
import com.elvavik.activity.settings.SettingsActivity
import com.elvavik.activity.settings.notifications.NotificationSettingsFragmentActivity
import com.elvavik.activity.settings.trackmore.genres.TrackMoreGenreGridActivity
import com.elvavik.library.core.login.SplashActivity
import com.elvavik.library.core.model.NotificationPayload
import com.elvavik.library.core.preference.Credentials
import com.elvavik.library.core.screen.search.util.SearchExtractor
import com.elvavik.library.core.util.BitBundle
import com.elvavik.screen.settings.profile.EditProfileActivity
import unnamed.ActivityFeedSource
import unnamed.ActivityFeedItemFactory
import unnamed.Analytics
import unnamed.DeeplinkParser
import unnamed.InstantAppUtils
import unnamed.Log2
import unnamed.UriBuilder

object DeepLinkHandler {
    /**
     * Class simple name, passed to Log2 as the tag whenever an exception is reported from parsing.
     */
    val TAG: String = DeepLinkHandler::class.java.simpleName

    /**
     * Holds a main route and an optional inner route.
     */
    class RoutePair(
        val mainRoute: MainScreenRoute,
        val innerRoute: InnerScreenRoute?
    )

    /**
     * Returns exactly one MainActivity intent for any input. A null action, an unparsable link, a
     * missing host or an unknown host all fall back to a plain DiscoverRoute. Unlike
     * handleBitconLink, it ignores registration, ignores path-based sublinks and gives
     * SearchExtractor no source bundle.
     */
    fun handleHostIntent(context: Context, intentAction: String?): Intent {
        if (intentAction == null) {
            return MainActivity.createIntent(context, DiscoverRoute())
        }

        var link: String = intentAction
        /**
         * A bare action such as "manage" gets the bitcon scheme prepended so the parser reads it
         * as the host. An action that already starts with the scheme is used unchanged, so the
         * scheme is never doubled.
         */
        if (!link.startsWith("bitcon://")) {
            link = "bitcon://$intentAction"
        }
        val parsedUri = DeeplinkParser.parseUri(link)
        val linkHost = parsedUri?.host

        /**
         * Both checks are needed because a link can parse yet still have no host; either case
         * falls back to Discover.
         */
        if (parsedUri == null || linkHost == null) {
            return MainActivity.createIntent(context, DiscoverRoute())
        }

        /**
         * search builds a SearchTileRoute, and concerts or discover build a DiscoverRoute, from
         * the extractor's tile data and attribution; manage and notifications ignore the rest of
         * the link.
         */
        return when (linkHost) {
            "search" -> {
                val route = createSearchRoute(SearchExtractor.extractFromBundle(parsedUri, null))
                MainActivity.createIntent(context, route)
            }
            "concerts", "discover" -> {
                val route = createDiscoverRoute(SearchExtractor.extractFromBundle(parsedUri, null))
                MainActivity.createIntent(context, route)
            }
            "manage" -> {
                MainActivity.createIntent(context, AccountRoute())
            }
            "notifications" -> {
                MainActivity.createIntent(context, NotificationsRoute)
            }
            else -> {
                MainActivity.createIntent(context, DiscoverRoute())
            }
        }
    }

    /**
     * Returns the intents to stack for a bitcon link or a site https link. An empty list means
     * nothing matched; context is passed through to each intent factory.
     */
    fun parseDeepLink(context: Context, intentAction: String, sourceBundle: Bundle?, intent: Intent?): List<Intent> {
        // Filled in place by the handlers, so if one throws partway through, the intents it had
        // already added are still returned.
        val deepLinkIntents: MutableList<Intent> = ArrayList()

        try {
            val uri = Uri.parse(intentAction)
            val scheme = uri.scheme
            val host = uri.host

            // The scheme and host are compared exactly. Any other scheme, or an https link on
            // another host, returns an empty list.
            if (scheme != null) {
                if (scheme == "bitcon") {
                    handleBitconLink(deepLinkIntents, context, uri, sourceBundle, intent)
                    // Returns at once; the https branch below falls through to the same final
                    // return.
                    return deepLinkIntents
                }

                if (scheme == "https" &&
                    "www.concerts.example" == host
                ) {
                    handleHttpsLink(deepLinkIntents, context, uri, sourceBundle, intent)
                }
            }
        } catch (e: Exception) {
            // Every exception is reported and swallowed here, so callers only ever see a possibly
            // partial or empty list.
            Log2.reportErrorIf(true, TAG, e)
        }

        return deepLinkIntents
    }
    /**
     * Build a TaskStackBuilder from an activity if a valid intentAction exists.
     */
    @JvmStatic
    fun buildTaskStackFromActivity(activity: AppCompatActivity, intentAction: String?, sourceBundle: Bundle?): TaskStackBuilder? {
        // A null action returns null without creating a builder.
        var taskStackBuilder: TaskStackBuilder? = null
        if (intentAction != null) {
            taskStackBuilder = TaskStackBuilder.create(activity)
            // The activity's own intent is passed as the source intent, so the instant_app_upsell
            // host can copy its extras onto the splash intent.
            for (deepLinkIntent in parseDeepLink(activity, intentAction, sourceBundle, activity.intent)) {
                taskStackBuilder.addNextIntent(deepLinkIntent)
            }
        }
        // A builder whose link added no intents is discarded, so a non-null result always holds at
        // least one intent.
        return if (taskStackBuilder != null && taskStackBuilder.intentCount > 0) taskStackBuilder else null
    }

    /**
     * Resolve a Route from a deep link and feed item.
     *
     * @param deepLink The deep link intent string.
     * @param feedItem The ActivityFeedSource containing details used for computing the Route.
     * @return A RoutePair if a route can be constructed from the given parameters; otherwise, null.
     */
    fun resolveRoute(deepLink: String, feedItem: ActivityFeedSource, context: Context? = null): RoutePair? {
        // The three tile hosts build their route from extractor state made from the feed item and
        // a URI built from the link. They never return null, unlike most entity branches below,
        // which return null when the needed stub is missing.
        if (deepLink == "search") {
            return RoutePair(createSearchRoute(SearchExtractor.extractFromState(UriBuilder.buildUri(deepLink), feedItem)), null)
        }
        if (deepLink == "discover") {
            return RoutePair(createDiscoverRoute(SearchExtractor.extractFromState(UriBuilder.buildUri(deepLink), feedItem)), null)
        }
        if (deepLink == "weekly") {
            // The tile data's view is replaced by the link itself, so it reads "weekly".
            return RoutePair(createWeeklyRoute(SearchExtractor.extractFromState(UriBuilder.buildUri(deepLink), feedItem), deepLink), null)
        }
        // Entity hosts need the matching stub on the feed item. A missing stub yields null, which
        // makes resolveIntent return null and addDeepLinkToStack fall back to URI parsing. Entity
        // screens sit over a DiscoverRoute, except festivals, which sit over a SearchTileRoute.
        // Three spellings map to the rating screen.
        return when (deepLink) {
            "artist_details" -> feedItem.artistStub?.let { wrapWithMainRoute(ArtistRoute(it, feedItem.trigger)) }
            "event_details" -> feedItem.eventStub?.let { wrapWithMainRoute(EventRoute(it, feedItem.ticket, feedItem.trigger)) }
            "venue_details" -> feedItem.venueStub?.let { wrapWithMainRoute(VenueRoute(it)) }
            "festival_details" -> feedItem.festivalStub?.let { RoutePair(SearchTileRoute(), FestivalRoute(it, feedItem.trigger)) }
            "rate_event", "event_rate", "event_rating" -> feedItem.eventStub?.let { wrapWithMainRoute(RateEventRoute(it.id, it)) }
            "cloud" -> wrapWithMainRoute(ArtistCloudRoute())
            "promotion" -> {
                // Only a NotificationPayload with a promotion URL produces a route; any other feed
                // item, or a payload without a URL, yields null. setEnabled gets true when target
                // is null or equals "browser"; for example, a target of "app" gives false.
                val notificationPayload = feedItem as? NotificationPayload
                val promotionUrl = notificationPayload?.promotionUrl?.let { url ->
                    val route = WebviewRoute().also {
                        it.setLabel(url)
                        it.setEnabled(notificationPayload.target == null || "browser" == notificationPayload.target)
                    }
                    RoutePair(DiscoverRoute(), route)
                }
                promotionUrl
            }
            "single_activity", "artist_alert", "event_alert" -> {
                // These three hosts all open one feed item, built from the source and keyed by its
                // activityFeedItemId, over the notifications screen. This branch never returns
                // null.
                val item = ActivityFeedItemFactory.createActivityFeedItem(feedItem)

                RoutePair(NotificationsRoute, SingleFeedItemRoute(feedItem.activityFeedItemId, item))
            }
            "user_details" -> feedItem.user?.let { wrapWithMainRoute(UserRoute(it)) }
            else -> null
        }
    }

    /**
     * Resolve a Route from a deep link with an ID component.
     *
     * This utility function extracts a Route from a deep link that contains an ID.
     * For example, "bitcon://artist_details/12345" would resolve to an ArtistRoute with ID 12345.
     *
     * @param deepLink The host of the deep link, such as "artist_details"
     * @param uri The parsed URI from the deep link
     * @return A Route if an ID can be extracted and the host is valid, otherwise null
     */
    fun resolveRouteWithId(deepLink: String, uri: Uri): RoutePair? {
        // Needs a numeric first path segment. No segment, a non-integer such as "abc", or a value
        // beyond the Int range returns null before the host is even checked. trigger is optional
        // and passed as null when absent; the venue route does not take it.
        val trigger = uri.getQueryParameter("trigger")
        val idStr = uri.pathSegments.getOrNull(0) ?: return null
        val id = idStr.toIntOrNull() ?: return null

        return when (deepLink) {
            "artist_details" -> wrapWithMainRoute(ArtistRoute(artistId = id, trigger = trigger))
            "event_details" -> wrapWithMainRoute(EventRoute(eventId = id, trigger = trigger))
            "venue_details" -> wrapWithMainRoute(VenueRoute(venueId = id))
            "festival_details" -> RoutePair(SearchTileRoute(), FestivalRoute(festivalId = id, trigger = trigger))
            else -> null
        }
    }

    /**
     * Resolve an Intent from a deep link and feed item.
     *
     * @param context The context to create the intent in
     * @param deepLink The deep link intent string.
     * @param feedItem The ActivityFeedSource containing details used for computing the Intent.
     * @return An Intent if a route can be constructed; otherwise, null.
     */
    fun resolveIntent(context: Context, deepLink: String, feedItem: ActivityFeedSource): Intent? {
        // context is not forwarded, so resolveRoute runs with its null default.
        val routePair = resolveRoute(deepLink, feedItem)
        return if (routePair != null) {
            // With an inner route, MainActivity.launch builds one intent that carries both routes;
            // otherwise only the main route is used.
            if (routePair.innerRoute != null) {
                MainActivity.launch(context, routePair.mainRoute, routePair.innerRoute)
            } else {
                MainActivity.createIntent(context, routePair.mainRoute)
            }
        } else {
            null
        }
    }

    /**
     * Add a deep link to a TaskStackBuilder.
     *
     * Builds the appropriate MainScreenRoute and optional InnerScreenRoute from the deep link,
     * then converts them to Intents and adds them to the TaskStackBuilder.
     *
     * @param tsb The TaskStackBuilder to add the deep link to
     * @param context The context for creating intents
     * @param deepLink The deep link intent string
     * @param feedItem The ActivityFeedSource containing details used for computing the Route
     */
    @JvmStatic
    fun addDeepLinkToStack(tsb: TaskStackBuilder, context: Context, deepLink: String, feedItem: ActivityFeedSource) {
        // A null intent means no feed-based route exists. The link is then prefixed with the
        // scheme if needed and parsed without a source bundle or intent. A link with a numeric
        // path, such as artist_details/42, can still resolve through resolveRouteWithId, and
        // settings or manage sublinks resolve as well.
        val intent = resolveIntent(context, deepLink, feedItem)

        if (intent != null) {
            tsb.addNextIntent(intent)
        } else {
            // Fall back to parsing the link as a bitcon:// URI
            var intentString = deepLink
            if (!intentString.startsWith("bitcon://")) {
                intentString = "bitcon://$intentString"
            }
            // If parsing also adds nothing, the builder is left unchanged.
            val deepLinks = parseDeepLink(context, intentString, null, null)
            for (dlIntent in deepLinks) {
                tsb.addNextIntent(dlIntent)
            }
        }
    }



    /**
     * Build a new TaskStackBuilder for a given context, deepLink, and feedItem.
     * Returns null if the stack has no entries.
     */
    @JvmStatic
    fun buildTaskStack(context: Context, deepLink: String, feedItem: ActivityFeedSource): TaskStackBuilder? {
        // The builder is created here, so a null result means that neither route resolution nor
        // fallback parsing added an intent.
        val taskStackBuilder = TaskStackBuilder.create(context)
        addDeepLinkToStack(taskStackBuilder, context, deepLink, feedItem)
        return if (taskStackBuilder.intentCount > 0) taskStackBuilder else null
    }

    /**
     * Registered users get Discover stacked below the music scan screen, so going back lands on
     * Discover. Everyone else gets only the onboarding deep-link intent built from the same URI.
     */
    fun addMusicScanIntents(deepLinkIntents: MutableList<Intent>, context: Context, bitconUri: Uri) {
        if (Credentials.getCurrent().isRegistered) {
            deepLinkIntents.add(MainActivity.createIntent(context, DiscoverRoute()))
            deepLinkIntents.add(MusicScanActivity.createIntent(context))
        } else {
            deepLinkIntents.add(Analytics.getInstance().getIntentFactory().getOnboardingDeeplinkIntent(context, bitconUri, 6))
        }
    }

    /**
     * Same registration split as addMusicScanIntents, but registered users get the returning-user
     * onboarding flow with the original URI passed along.
     */
    fun addOnboardingIntents(deepLinkIntents: MutableList<Intent>, context: Context, bitconUri: Uri) {
        if (Credentials.getCurrent().isRegistered) {
            deepLinkIntents.add(MainActivity.createIntent(context, DiscoverRoute()))
            deepLinkIntents.add(OnboardingNavActivity.createIntent(context, OnboardingFlowOptions.createReturningUser(), bitconUri))
        } else {
            deepLinkIntents.add(Analytics.getInstance().getIntentFactory().getOnboardingDeeplinkIntent(context, bitconUri, 6))
        }
    }

    fun handleHttpsLink(
        deepLinkIntents: MutableList<Intent>,
        context: Context,
        bitconUri: Uri,
        sourceBundle: Bundle?,
        sourceIntent: Intent?
    ) {
        // Only single-segment paths are handled; an empty path or a path with two or more segments
        // adds nothing.
        val pathSegments = bitconUri.pathSegments
        if (pathSegments.size == 1) {
            val path = pathSegments[0]
            // The s path is a search link whose query is read together with the source bundle.
            if (path == "s") {
                val extractionResult = SearchExtractor.extractFromBundle(bitconUri, sourceBundle)
                deepLinkIntents.add(MainActivity.createIntent(context, createSearchRoute(extractionResult)))
            } else if (path == "deeplink") { // effectively a redirect
                // The view query parameter holds the real link; it is parsed again and routed as
                // if it had arrived directly.
                val realLinkText = bitconUri.getQueryParameter("view")

                val realLink = DeeplinkParser.parseUri(realLinkText)

                // A missing, unparsable or non-bitcon view adds nothing, so only bitcon targets
                // are routed from here.
                if (realLink != null && realLink.getScheme() == "bitcon") {
                    handleBitconLink(deepLinkIntents, context, realLink, sourceBundle, sourceIntent)
                }
            }
        }
    }

    fun handleBitconLink(
        deepLinkIntents: MutableList<Intent>,
        context: Context,
        bitconUri: Uri,
        sourceBundle: Bundle?,
        sourceIntent: Intent?
    ) {
        // Works in two passes. The first when handles hosts open to every user plus id-based
        // routes and yields handled. Only when handled is false does the second,
        // registration-dependent pass run. A URI without a host adds nothing, and exceptions are
        // reported and swallowed, so earlier intents stay in the list.
        try {
            val linkHost = bitconUri.host ?: return

            val handled = when (linkHost) {
                "splash", "confirmed" -> deepLinkIntents.add(SplashActivity.createIntent(context, false)).isHandled()
                "instant_app_upsell" -> {
                    val instantAppUpsellIntent = SplashActivity.createIntent(context, false)
                    // Extras are copied only when a source intent exists; the fallback path in
                    // addDeepLinkToStack passes null.
                    if (sourceIntent != null) {
                        InstantAppUtils.copyInstantAppExtras(sourceIntent, instantAppUpsellIntent)
                    }
                    instantAppUpsellIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    deepLinkIntents.add(instantAppUpsellIntent).isHandled()
                }
                "music_scan" -> addMusicScanIntents(deepLinkIntents, context, bitconUri).isHandled()
                "onboarding_sources" -> addOnboardingIntents(deepLinkIntents, context, bitconUri).isHandled()
                "onboarding" -> addOnboardingIntents(deepLinkIntents, context, bitconUri).isHandled()
                else -> {
                    // Any other host gets the id-based lookup. Hosts such as settings, or links
                    // without a numeric first segment, return null and move on to the second pass.
                    val route = resolveRouteWithId(linkHost, bitconUri)
                    if (route != null) {
                        if (route.innerRoute != null) {
                            deepLinkIntents.add(MainActivity.launch(context, route.mainRoute, route.innerRoute))
                        } else {
                            deepLinkIntents.add(MainActivity.createIntent(context, route.mainRoute))
                        }
                        true
                    } else {
                        false
                    }
                }
            }

            // An unregistered user gets the onboarding intent for every host not handled above,
            // including unknown ones. A registered user with an unknown host gets no intent at
            // all.
            if (!handled) {
                if (Credentials.getCurrent().isRegistered) {
                    when (linkHost) {
                        "settings" -> {
                            // Settings sublinks stack three deep: the account route, the settings
                            // screen opened at the URI fragment, then the screen named by the
                            // first path segment. A missing or unknown segment leaves just the
                            // first two.
                            deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute()))
                            deepLinkIntents.add(SettingsActivity.createIntentFor(context, bitconUri.fragment))
                            val path = bitconUri.pathSegments.firstOrNull()
                            when (path) {
                                "track_more_artists" -> {
                                    val trackMoreArtistIntent = TrackMoreGenreGridActivity.createIntent(context)
                                    deepLinkIntents.add(trackMoreArtistIntent)
                                }
                                "spotify" -> {
                                    val spotifyLinkedAccountsActivityIntent =
                                        SpotifyLinkedAccountActivity.createIntent(context)
                                    deepLinkIntents.add(spotifyLinkedAccountsActivityIntent)
                                }
                                "amazon_music" -> {
                                    val amazonLinkedAccountActivityIntent =
                                        AmazonLinkedAccountActivity.createIntent(context)
                                    deepLinkIntents.add(amazonLinkedAccountActivityIntent)
                                }
                                "deezer" -> {
                                    val deezerLinkedAccountActivityIntent =
                                        DeezerLinkedAccountActivity.createIntent(context)
                                    deepLinkIntents.add(deezerLinkedAccountActivityIntent)
                                }
                                "lastfm" -> {
                                    val lastfmLinkedAccountActivityIntent =
                                        LastfmLinkedAccountActivity.createIntent(context)
                                    deepLinkIntents.add(lastfmLinkedAccountActivityIntent)
                                }
                                "youtube" -> {
                                    val youtubeLinkedAccountActivityIntent =
                                        YoutubeLinkedAccountActivity.createIntent(context)
                                    deepLinkIntents.add(youtubeLinkedAccountActivityIntent)
                                }
                                "facebook" -> {
                                    val facebookLinkedAccountActivityIntent =
                                        FacebookLinkedAccountsActivity.createIntent(context)
                                    deepLinkIntents.add(facebookLinkedAccountActivityIntent)
                                }
                                "twitter" -> {
                                    val twitterLinkedAccountActivityIntent =
                                        TwitterLinkedAccountsActivity.createIntent(context)
                                    deepLinkIntents.add(twitterLinkedAccountActivityIntent)
                                }
                                "change_distance" -> {
                                    val locationRadiusActivityIntent =
                                        LocationRadiusActivity.createIntent(context)
                                    deepLinkIntents.add(locationRadiusActivityIntent)
                                }
                                "find_friends" -> {
                                    val findFriendsActivityIntent =
                                        FindFriendsActivity.createIntent(context)
                                    deepLinkIntents.add(findFriendsActivityIntent)
                                }
                                "edit_profile_photo" -> {
                                    // The photo is picked from the profile row of the settings
                                    // screen added above, so nothing is stacked on it.
                                }
                                "edit_profile" -> {
                                    val editProfileActivityIntent =
                                        EditProfileActivity.createIntent(context)
                                    deepLinkIntents.add(editProfileActivityIntent)
                                }
                                "change_location" -> {
                                    val changeLocationIntent = ChangeLocationActivity.createIntent(context)
                                    deepLinkIntents.add(changeLocationIntent)
                                }
                                "sync_calendar" -> {
                                    val calendarSync = CalendarSyncActivity.createIntent(context)
                                    deepLinkIntents.add(calendarSync)
                                }
                                "notifications" -> {
                                    // enableAll is null when trigger is absent. Comparing it with
                                    // true turns both null and any other trigger value into false.
                                    val enableAll = bitconUri.getQueryParameter("trigger")?.let { it == "enable_all" }
                                    deepLinkIntents.add(
                                        NotificationSettingsFragmentActivity.createIntentWithOptIn(
                                            context,
                                            enableAll == true
                                        )
                                    )
                                }
                            }
                        }
                        "search" -> {
                            val extractionResult = SearchExtractor.extractFromBundle(bitconUri, sourceBundle)
                            deepLinkIntents.add(MainActivity.createIntent(context, createSearchRoute(extractionResult)))
                        }
                        "concerts", "discover" -> {
                            val extractionResult = SearchExtractor.extractFromBundle(bitconUri, sourceBundle)
                            deepLinkIntents.add(MainActivity.createIntent(context, createDiscoverRoute(extractionResult)))
                        }
                        "manage" -> {
                            // Most manage sublinks put the account route under the chosen screen.
                            // artists and rsvps instead pass 1 and 0 to AccountRoute, and the
                            // top-level rsvps host below passes the same 0, so both links build
                            // the same intent.
                            val path = bitconUri.pathSegments.firstOrNull()

                            when (path) {
                                "track_more_artists" -> {
                                    deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute()))

                                    val trackMoreArtistIntent = TrackMoreGenreGridActivity.createIntent(context)
                                    deepLinkIntents.add(trackMoreArtistIntent)
                                }
                                "find_friends" -> {
                                    deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute()))

                                    val findFriendsActivityIntent =
                                        FindFriendsActivity.createIntent(context)
                                    deepLinkIntents.add(findFriendsActivityIntent)
                                }
                                "artists" -> {
                                    deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute(1)))
                                }
                                "rsvps" -> {
                                    deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute(0)))
                                }
                                else -> {
                                    deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute()))
                                }
                            }
                        }
                        "rsvps" -> {
                            deepLinkIntents.add(MainActivity.createIntent(context, AccountRoute(0)))
                        }
                        "cloud" -> {
                            // Opens the artist cloud as an inner route over Discover, matching the
                            // cloud branch of resolveRoute.
                            deepLinkIntents.add(MainActivity.launch(context, DiscoverRoute(), ArtistCloudRoute()))
                        }
                        "notifications" -> {
                            deepLinkIntents.add(MainActivity.createIntent(context, NotificationsRoute))
                        }
                    }
                } else {
                    // Unlike the music-scan and onboarding helpers, which pass 6, this passes 0 as
                    // the last argument.
                    val deepLinkIntent = Analytics.getInstance().getIntentFactory().getOnboardingDeeplinkIntent(
                        context, bitconUri, 0
                    )
                    deepLinkIntents.add(deepLinkIntent)
                }
            }
        } catch (e: Exception) {
            Log2.reportErrorIf(true, TAG, e)
        }
    }

    /**
     * Works on any receiver, including null and Unit, and ignores its value. It lets a when branch
     * whose call returns another type still yield the Boolean that handled needs.
     */
    fun Any?.isHandled() = true

    /**
     * Always uses a fresh DiscoverRoute as the main screen. A null inner route is allowed, and
     * resolveIntent then uses the main route alone.
     */
    fun wrapWithMainRoute(innerRoute: InnerScreenRoute?): RoutePair {
        val mainRoute = DiscoverRoute()
        return RoutePair(mainRoute, innerRoute)
    }

    /**
     * A null extraction result gives a DiscoverRoute with null sections and null attribution.
     * Otherwise the attribution is wrapped in a new BitBundle.
     */
    fun createDiscoverRoute(extractionResult: SearchExtractor.ExtractionResult?): DiscoverRoute {
        val sections = extractionResult?.tileData?.sections

        val attribution = extractionResult?.let { BitBundle(it.attribution) }

        return DiscoverRoute(sections, attribution)
    }

    /**
     * Same null handling as createDiscoverRoute, but it passes the whole tile data rather than
     * only its sections.
     */
    fun createSearchRoute(extractionResult: SearchExtractor.ExtractionResult?): SearchTileRoute {
        val tileData = extractionResult?.tileData

        val attribution = extractionResult?.let { BitBundle(it.attribution) }

        return SearchTileRoute(tileData, attribution)
    }

    /**
     * Like createSearchRoute, except the tile data is copied with displayView set to weeklyTitle;
     * null tile data stays null. From resolveRoute the title is always "weekly".
     */
    fun createWeeklyRoute(extractionResult: SearchExtractor.ExtractionResult?, weeklyTitle: String): SearchTileRoute {
        var tileData = extractionResult?.tileData

        tileData = tileData?.copy(displayView = weeklyTitle)

        val attribution = extractionResult?.let { BitBundle(it.attribution) }

        return SearchTileRoute(tileData, attribution)
    }
}
