/*
 * Sends a link string either to an in-app screen or to a custom tab. App-scheme links are parsed
 * and dispatched by host: the rsvps, venues and cloud hosts open fixed screens, and every other
 * host goes to routeUri. Each route reports whether it handled the link, and any false result
 * falls back to DeeplinkLauncher.openUri.
 */
package unnamed

import android.net.Uri
import com.elvavik.activity.MainActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.util.BitBundle
import com.elvavik.library.profile.account.AccountProfileFragment
import com.elvavik.library.profile.venue.YourVenuesFragment
import com.elvavik.screen.ArtistLauncher
import com.elvavik.screen.CloudLauncher
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.FestivalLauncher
import com.elvavik.screen.VenueLauncher

object DeepLinkHandler {

    fun handleLink(activity: BaseActivity, navigator: FeedSource, url: String, bitBundle: BitBundle?) {
        if (LinkOpener.isAppScheme(url)) {
            handleLinkHeimdall(activity, navigator, url, bitBundle)
        } else {
            LinkOpener.openCustomTab(activity, url)
        }
    }

    private fun handleLinkHeimdall(
        activity: BaseActivity,
        navigator: FeedSource,
        url: String,
        bitBundle: BitBundle?,
    ) {
        val uri = Uri.parse(url)
        val handled =
            when (uri.host) {
                "rsvps" ->
                    openAccountProfile(activity)
                "venues" ->
                    openYourVenues(navigator)
                "cloud" -> {
                    CloudLauncher.openCloud(navigator, bitBundle)
                    true
                }
                // With no host, routeUri can only return false, because no host branch can match
                // null, so the link always reaches the fallback.
                null -> routeUri(navigator, bitBundle, uri)
                else -> routeUri(navigator, bitBundle, uri)
            }

        // This fallback also catches a failed account-profile route, when the activity is not a
        // MainActivity.
        if (!handled) {
            DeeplinkLauncher.openUri(activity, uri)
        }
    }

    fun openAccountProfile(activity: BaseActivity): Boolean {
        // Only a MainActivity has this navigator; any other activity yields false.
        val navigator = (activity as? MainActivity)?.navigator
        return if (navigator != null) {
            navigator.show(
                4,
                AccountProfileFragment.createArguments(0),
                true
            )
            true
        } else {
            false
        }
    }

    fun openYourVenues(navigator: FeedSource): Boolean {
        navigator.tryToReplaceSelfWithFragment(
            YourVenuesFragment.newInstance(null),
            FragmentTransactionOptions.defaultOptions()
        )
        return true
    }

    // Opens a detail screen for hosts whose first path segment is a numeric id.
    fun routeUri(
        navigator: FeedSource,
        bitBundle: BitBundle?,
        uri: Uri,
    ): Boolean {
        // The trigger is null when the query lacks it. It is forwarded to events, artists and
        // festivals, but not to venues.
        val trigger = uri.getQueryParameter("trigger")
        // For example, a path of /42 gives an id of 42. A missing or non-numeric segment such as
        // /abc returns false before the host is checked, even for a known host.
        val id = uri.pathSegments.getOrNull(0)?.toIntOrNull() ?: return false

        return when (uri.host) {
            "event_details" -> {
                EventLauncher.openEvent(navigator, id, null, bitBundle, trigger = trigger)
                true
            }
            "venue_details" -> {
                VenueLauncher.open(navigator, id, null, bitBundle)
                true
            }
            "artist_details" -> {
                ArtistLauncher.openArtist(navigator, id, null, bitBundle, trigger)
                true
            }
            "festival_details" -> {
                FestivalLauncher.openFestival(navigator, id, null, bitBundle, trigger)
                true
            }
            else -> false
        }
    }
}
