package unnamed

/**
 * A music source that onboarding can link (ConnectMusicSourceHelper.sourceFor/connect).
 */
sealed class ConnectSource

object LocalStorageSource : ConnectSource()

object FacebookSource : ConnectSource()

object TwitterSource : ConnectSource()

object SpotifySource : ConnectSource()

object YoutubeSource : ConnectSource()

object AmazonSource : ConnectSource()

/** Last.fm is linked by user name. */
data class LastFmSource(val username: String) : ConnectSource()
