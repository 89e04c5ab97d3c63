/*
 * Syncs the enabled music sources one after another, showing a row per source and gathering their
 * artists into one import request. addSourceViews works out the source ids, adds one
 * SyncSourceView per id and calls runNextStep, which starts the sync for
 * availableSources[currentIndex]. A success goes through advanceProgress, which posts completeStep
 * on the main-thread handler after a short delay, while a failure calls completeStep at once.
 * completeStep then moves currentIndex on and calls runNextStep, so the next source starts only
 * from there. Each source's artists are also uploaded in the background through DnaUploader, and
 * after the last source runNextStep sends the gathered sourceData and reports to the callback.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.elvavik.R
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ImportArtistsWithGenresResponse
import com.elvavik.library.core.model.MusicSourceData
import com.elvavik.library.core.model.TwitterFollowingUser
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.library.music_scan.providers.instagram.IgUser
import com.elvavik.library.music_scan.providers.twitter.FriendsFetcher
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Call
import retrofit2.Response

private val TAG = MusicSourcesScanner::class.java.simpleName

/**
 * Holds the state of one sync run: currentIndex and sourceData only grow in the shown code and are
 * never reset, so an instance serves a single run.
 */
class MusicSourceSyncer(
    private val enabledSourceIds: List<Int>,
    private val activity: BaseActivity,
    private val callback: SyncCallback
) {
    /**
     * Used only at the end, to track the connected sources and the count of new artists.
     */
    private val analyticsHelper = activity.analyticsHelper
    /**
     * One view per source; each stays null unless its id is in availableSources, which is why
     * every use goes through ?. calls.
     */
    private var localStorageView: SyncSourceView? = null
    private var instagramView: SyncSourceView? = null
    private var twitterView: SyncSourceView? = null
    private var amazonView: SyncSourceView? = null
    private var spotifyView: SyncSourceView? = null
    private var lastFmView: SyncSourceView? = null
    private var facebookView: SyncSourceView? = null
    private var youtubeView: SyncSourceView? = null
    private var deezerView: SyncSourceView? = null
    /**
     * Ids to sync, in the order they run; filled by loadEnabledSources and indexed by
     * currentIndex.
     */
    private val availableSources = ArrayList<Int>()
    /**
     * Collects the name of each source that took the failure path in completeStep, and is handed
     * to onSyncFinished as is.
     */
    private val addedSourceNames = ArrayList<String>()
    /**
     * Integer share of 100 given to each source: with 3 sources it is 33, so three successes reach
     * 99 and the final setProgress(100f) fills the rest.
     */
    private var progressPerSource = 0
    /**
     * Position in availableSources of the source now syncing; only completeStep advances it.
     */
    private var currentIndex = 0
    /**
     * Artist rows from every source that succeeded, sent together in the single import call at the
     * end.
     */
    private val sourceData = ArrayList<MusicSourceData>()

    /**
     * Main-looper handler, so the delayed completeStep, and with it the next source's start, runs
     * on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Fetch helpers built once with the activity and reused by the matching sync methods.
     */
    private val topArtistsLoader = TopArtistsLoader(activity)
    private val youtubeHelper = YoutubeHelper(activity)
    private val deezerHelper = DeezerHelper(activity)
    private val amazonHelper = AmazonMusicAuthorizer(activity)

    /**
     * Maps source ids to the names used for uploads, analytics and status text; ids 23 and 30 have
     * names here but loadEnabledSources never adds them.
     */
    companion object SourceNameMapper {
        fun sourceName(id: Int): String {
            return when (id) {
                23 -> "soundcloud"
                30 -> "apple_music"
                28 -> "android"
                21 -> "spotify"
                20 -> "last.fm"
                19 -> "facebook"
                26 -> "youtube"
                27 -> "instagram"
                25 -> "twitter"
                31 -> "amazon_music"
                29 -> "deezer"
                else -> {
                    // Any other id throws, so every id that can reach availableSources must be
                    // listed here, since both the final step in runNextStep and completeStep's
                    // failure path call this.
                    throw UnsupportedOperationException("Undefined music source $id")
                }
            }
        }
    }

    /**
     * The host's side of a sync; progress, status, errors and the import result all go through it.
     */
    interface SyncCallback {
        fun showStatus(text: String?)
        fun setProgress(progress: Float, duration: Long)
        /**
         * Read by advanceProgress to add progressPerSource, so it must return the value last set
         * or the steps will not add up.
         */
        fun getProgress(): Float
        /**
         * durationMillis is 0 when there are no sources, otherwise the import call's elapsed time
         * clamped to 0–500 ms; data is null when there are no sources or the import call fails.
         */
        fun onSyncFinished(durationMillis: Long, data: ImportArtistsWithGenresResponse?, addedSources: List<String>)
        fun showError(message: String?)
    }

    /**
     * Entry point; loadEnabledSources must run first because createSourceViews and runNextStep
     * both read availableSources. With no sources, createSourceViews calls onSyncFinished and
     * runNextStep then calls showError.
     */
    fun addSourceViews(container: ViewGroup, showRoundBackground: Boolean) {
        loadEnabledSources()
        attachViews(container, showRoundBackground)
        runNextStep()
    }

    /**
     * Bounds a duration to 0..500 ms: -20 gives 0, 120 stays 120, 1200 gives 500.
     */
    private fun clampDelay(durationMillis: Long) = min(max(0L, durationMillis), 500L)

    /**
     * Wraps each string as {"name": value} and uploads the batch on Dispatchers.IO; the sync chain
     * does not wait for it, and launching in lifecycleScope ties the job to the activity's
     * lifecycle.
     */
    private fun uploadArtists(source: String, artists: List<String>) {
        val uploadedArtists = JsonArray()
        for (name in artists) {
            val obj = JsonObject()
            obj.addProperty("name", name)
            uploadedArtists.add(obj)
        }
        activity.lifecycleScope.launch(activity.lifecycleScope.coroutineContext) {
            withContext(Dispatchers.IO) {
                DnaUploader(activity, source).upload(uploadedArtists)
            }
        }
    }

    /**
     * Same as uploadArtists but keeps each Last.fm artist's rank, and always uploads under the
     * source name "last.fm".
     */
    private fun uploadRankedArtists(artists: List<LastFmArtist>) {
        val artistsJsonArray = JsonArray()
        for (i in artists.indices) {
            val artist = artists[i]
            val obj = JsonObject()
            obj.addProperty("name", artist.name)
            obj.addProperty("rank", artist.rank)
            artistsJsonArray.add(obj)
        }
        activity.lifecycleScope.launch(activity.lifecycleScope.coroutineContext) {
            withContext(Dispatchers.IO) {
                DnaUploader(activity, "last.fm").upload(artistsJsonArray)
            }
        }
    }

    /**
     * Success path for a source: adds one share to the shared progress and, once the step's
     * animation time has passed, completes the step as synced.
     */
    private fun advanceProgress(view: SyncSourceView?, count: Int) {
        // The step's animation time scales with the artist count up to 500 ms: 9 artists give
        // 500 ms, and an empty result still waits 50 ms.
        val duration = clampDelay(50L * (count + 1))
        callback.setProgress(callback.getProgress() + progressPerSource, duration)
        // completeStep is posted rather than called, so the view is marked and the next source
        // starts only after the progress animation.
        handler.postDelayed({ completeStep(view, 0) }, duration)
    }

    // resultType 0: the source was synced; 1: the source failed and its name is reported to the callback
    private fun completeStep(view: SyncSourceView?, resultType: Int) {
        when(resultType) {
            0 -> {
                view?.markSucceeded()
            }
            1 -> {
                // currentIndex still points at the failing source here, because it is advanced
                // only after the when.
                if(currentIndex < availableSources.size) {
                    val sourceId = availableSources[currentIndex]
                    val sourceName = SourceNameMapper.sourceName(sourceId)
                    callback.showStatus(sourceName)

                    addedSourceNames.add(sourceName)
                    view?.markSkipped()
                }
            }
            else -> {
                // Any other resultType returns before currentIndex++, so the chain stops and no
                // later source runs.
                ErrorReporter.report("Unsupported style")
                return
            }
        }
        // Advances for both outcomes, so a failed source does not block the rest; a failure adds
        // no progress, leaving the gap for the final setProgress(100f).
        currentIndex++
        view?.markFinished()
        runNextStep()
    }

    /**
     * Views are added to the container in the order createSourceViews builds them.
     */
    private fun attachViews(container: ViewGroup, showRoundBackground: Boolean) {
        val views = createSourceViews(showRoundBackground)
        for (v in views) container.addView(v)
    }

    /**
     * Builds a view per available id in a fixed order (local storage, Facebook, Last.fm, Spotify,
     * Twitter, YouTube, Deezer, Amazon Music, Instagram), which is also the order
     * loadEnabledSources adds ids and so the order the rows run in. Each view is also kept in its
     * own field.
     */
    private fun createSourceViews(showRoundBackground: Boolean): List<SyncSourceView> {
        val result = ArrayList<SyncSourceView>()
        // Returning here skips the progressPerSource division below, so result.size is never zero
        // there.
        if (availableSources.isEmpty()) {
            callback.onSyncFinished(0, null, addedSourceNames)
            return result
        }
        if (availableSources.contains(28)) {
            val androidView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_local_storage
            androidView.setLogoResource(logoResId)
            androidView.setRoundBackgroundStyle(showRoundBackground)
            result.add(androidView)
            localStorageView = androidView
        }
        if (availableSources.contains(19)) {
            val fbView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_facebook
            fbView.setLogoResource(logoResId)
            fbView.setRoundBackgroundStyle(showRoundBackground)
            result.add(fbView)
            facebookView = fbView
        }
        if (availableSources.contains(20)) {
            val lfmView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_lastfm
            lfmView.setLogoResource(logoResId)
            lfmView.setRoundBackgroundStyle(showRoundBackground)
            result.add(lfmView)
            lastFmView = lfmView
        }
        if (availableSources.contains(21)) {
            val spView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_spotify
            spView.setLogoResource(logoResId)
            spView.setRoundBackgroundStyle(showRoundBackground)
            result.add(spView)
            spotifyView = spView
        }
        if (availableSources.contains(25)) {
            val twtView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_twitter
            twtView.setLogoResource(logoResId)
            twtView.setRoundBackgroundStyle(showRoundBackground)
            result.add(twtView)
            twitterView = twtView
        }
        if (availableSources.contains(26)) {
            val ytView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_youtube
            ytView.setLogoResource(logoResId)
            ytView.setRoundBackgroundStyle(showRoundBackground)
            result.add(ytView)
            youtubeView = ytView
        }
        if (availableSources.contains(29)) {
            val zView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_deezer
            zView.setLogoResource(logoResId)
            zView.setRoundBackgroundStyle(showRoundBackground)
            result.add(zView)
            deezerView = zView
        }
        if (availableSources.contains(31)) {
            val amView = SyncSourceView(activity)
            var logoResId = R.drawable.sync_logo_amazon_music
            amView.setLogoResource(logoResId)
            amView.setRoundBackgroundStyle(showRoundBackground)
            result.add(amView)
            amazonView = amView
        }
        if (availableSources.contains(27)) {
            val igView = SyncSourceView(activity)
            val logoResId = R.drawable.sync_logo_instagram
            igView.setLogoResource(logoResId)
            igView.setRoundBackgroundStyle(showRoundBackground)
            result.add(igView)
            instagramView = igView
        }

        // For example, 4 views give 25 each, while 3 give 33 because of integer division.
        progressPerSource = 100 / result.size
        return result
    }

    /**
     * Amazon Music: a failure marks the step as skipped; the upload gets ids from ArtistIdMapper
     * while sourceData keeps each artist's name and id.
     */
    private fun syncAmazonMusic() {
        amazonHelper.requestMusicData(object : AmazonMusicAuthorizer.MusicCallback {
            override fun onFailure() {
                completeStep(amazonView, 1)
            }

            override fun onData(artists: List<ArtistItem>) {
                uploadArtists("amazon_music", ArtistIdMapper.extractIds(artists))

                for (artist in artists) {
                    sourceData.add(
                        MusicSourceData("amazon_music", artist.name, null, artist.id)
                    )
                }

                advanceProgress(amazonView, artists.size)
            }
        })
    }

    private fun syncFacebook() {
        val fetcher = FacebookMusicFetcher()
        fetcher.loadLikedArtists(activity, object : FacebookCallback {
            override fun onError() {
                completeStep(facebookView, 1)
            }

            override fun onSuccess(artists: ArrayList<ArtistItem>) {
                uploadArtists("facebook", ArtistIdMapper.extractIds(artists))
                for (artist in artists) {
                    sourceData.add(
                        MusicSourceData("facebook", artist.name,  null, artist.id)
                    )
                }
                advanceProgress(facebookView, artists.size)
            }
        })
    }

    /**
     * Instagram: reads the access token from the stored Instagram setting and treats each followed
     * account as an artist.
     */
    private fun syncInstagram() {
        val tokenStore = AppPreferences.peekInstance().notificationStore
        val igConfig = tokenStore.instagramSetting()
        InstagramClient().fetchFollows(igConfig.accessToken, object : ApiCallback<DataHolder<List<IgUser>>>() {

            override fun onError(call: Call<DataHolder<List<IgUser>>>, error: ApiError) {
                completeStep(instagramView, 1)
            }

            override fun onSuccess(call: Call<DataHolder<List<IgUser>>>, response: Response<DataHolder<List<IgUser>>>) {
                // A missing body or data list yields an empty list, so the step still succeeds
                // with 0 artists and a 50 ms delay.
                val data = response.body() as DataHolder<*>?
                @Suppress("UNCHECKED_CAST")
                val users = (data?.data as List<IgUser>?) ?: emptyList()
                val collected = ArrayList<String>()
                for(user in users) {
                    // Null names are uploaded as empty strings, while sourceData keeps the raw
                    // value.
                    collected.add(user.name ?: "")
                    sourceData.add(
                        MusicSourceData("instagram", user.name, user.username, user.id)
                    )
                }
                Log2.logWarning(TAG, collected)
                uploadArtists("instagram", collected)
                advanceProgress(instagramView, users.size)
            }
        })
    }

    /**
     * An id is added only when its setting both has a value and is enabled, in a fixed order; then
     * only ids also in enabledSourceIds are kept. So this order, not the order of
     * enabledSourceIds, decides the run order.
     */
    private fun loadEnabledSources() {
        val store = AppPreferences.peekInstance().notificationStore
        val allEnabled = ArrayList<Int>()
        if (store.localStorageSetting().hasValue() && store.localStorageSetting().isEnabled) {
            allEnabled.add(28)
        }
        if (store.facebookSetting().hasValue() && store.facebookSetting().isEnabled) {
            allEnabled.add(19)
        }
        if (store.lastFmSetting().hasValue() && store.lastFmSetting().isEnabled) {
            allEnabled.add(20)
        }
        if (store.spotifySetting().hasValue() && store.spotifySetting().isEnabled) {
            allEnabled.add(21)
        }
        if (store.twitterSetting().hasValue() && store.twitterSetting().isEnabled) {
            allEnabled.add(25)
        }
        if (store.youtubeSetting().hasValue() && store.youtubeSetting().isEnabled) {
            allEnabled.add(26)
        }
        if (store.deezerSetting().hasValue() && store.deezerSetting().isEnabled) {
            allEnabled.add(29)
        }
        if (store.amazonSetting().hasValue() && store.amazonSetting().isEnabled) {
            allEnabled.add(31)
        }
        if (store.instagramSetting().hasValue() && store.instagramSetting().isEnabled) {
            allEnabled.add(27)
        }

        Log2.logTrace("BIT Available Sources --->", availableSources)

        val filtered = ArrayList<Int>()
        for (source in allEnabled) {
            if (enabledSourceIds.contains(source)) {
                filtered.add(source)
            }
        }

        // The list is replaced rather than appended to, so calling this again does not duplicate
        // ids.
        availableSources.clear()
        availableSources.addAll(filtered)

        Log2.logInfo("BIT filtered Sources --->", availableSources)
    }

    /**
     * Without permission the step fails at once and no load is started.
     */
    private fun syncLocalStorage() {
        if (!topArtistsLoader.hasPermission()) {
            completeStep(localStorageView, 1)
            return
        }

        // Results are observed on the main thread, the same thread the other steps use for
        // sourceData and the progress calls.
        val source = topArtistsLoader.loadArtistsAsync().observeOn(RxSchedulers.mainThread())

        val localStorageObs = source.subscribe(
            {
                for (artist in it) {
                    val sourceItem = MusicSourceData("android", artist)
                    sourceData.add(sourceItem)
                    Log.d(TAG, artist)
                }
                uploadArtists("android", it)
                advanceProgress(localStorageView, it.size)
            },
            {
                completeStep(localStorageView, 1)
            }
        )

        // Registered with the activity's disposablesForOnDestroy, so the subscription is tied to
        // the activity's end.
        activity.disposablesForOnDestroy.add(localStorageObs)
    }

    /**
     * Spotify: the client is built from the stored Spotify setting, and the returned subscription
     * is registered with the activity's disposables.
     */
    private fun syncSpotify() {
        val store = AppPreferences.peekInstance().notificationStore
        val config = store.spotifySetting()
        val client = SpotifyClient(config)
        val subscription = client.fetchArtists(object : SpotifyArtistsCallback {

            override fun onSuccess(artists: List<ArtistItem>) {

                for (artist in artists) {
                    sourceData.add(
                        MusicSourceData("spotify", artist.name, null, artist.id)
                    )
                }
                advanceProgress(spotifyView, artists.size)
                uploadArtists("spotify", ArtistIdMapper.extractIds(artists))
            }

            // If some artists came back before the error, the step counts as synced and its delay
            // follows that count, but these artists are neither added to sourceData nor uploaded.
            override fun onFailure(e: Exception, artists: List<ArtistItem>) {
                if (artists.isNotEmpty()) {
                    advanceProgress(spotifyView, artists.size)
                } else {
                    completeStep(spotifyView, 1)
                }
            }
        })

        activity.disposablesForOnDestroy.add(subscription)
    }

    private fun syncTwitter() {
        val fetcher = FriendsFetcher()
        fetcher.loadFriends(object : FriendsFetcher.FriendsCallback {
            override fun onError() {
                completeStep(twitterView, 1)
            }

            // Twitter: each followed account counts as an artist; a null name is uploaded as ""
            // but kept as is in sourceData.
            override fun onSuccess(friends: List<TwitterFollowingUser>) {
                val artists = ArrayList<String>()
                for (userData in friends) {
                    var name = userData.name
                    if (name == null) name = ""
                    artists.add(name)
                    sourceData.add(
                        MusicSourceData("twitter", userData.name,  userData.username, userData.id)
                    )
                }
                advanceProgress(twitterView, friends.size)
                uploadArtists("twitter", artists)
            }
        })
    }

    private fun syncYoutube() {
        youtubeHelper.fetchArtists(object : YoutubeHelper.Callback {
            override fun onError() {
                completeStep(youtubeView, 1)
            }

            override fun onSuccess(artists: List<ArtistItem>) {
                uploadArtists("youtube", ArtistIdMapper.extractIds(artists))
                for (artist in artists) {
                    sourceData.add(
                        MusicSourceData("youtube", artist.name,  null, artist.id)
                    )
                }
                advanceProgress(youtubeView, artists.size)
            }
        })
    }

    /**
     * Starts the source at currentIndex, marking its view as syncing first; every id
     * loadEnabledSources can add has a branch here.
     */
    private fun runNextStep() {
        if (currentIndex < availableSources.size) {
            val source = availableSources[currentIndex]
            when(source) {
                19 -> {
                    facebookView?.startSync()
                    syncFacebook()
                }
                27 -> {
                    instagramView?.startSync()
                    syncInstagram()
                }
                20 -> {
                    lastFmView?.startSync()
                    syncLastFm()
                }
                21 -> {
                    spotifyView?.startSync()
                    syncSpotify()
                }
                25 -> {
                    twitterView?.startSync()
                    syncTwitter()
                }
                26 -> {
                    youtubeView?.startSync()
                    syncYoutube()
                }
                28 -> {
                    localStorageView?.startSync()
                    syncLocalStorage()
                }
                29 -> {
                    deezerView?.startSync()
                    syncDeezer()
                }
                31 -> {
                    amazonView?.startSync()
                    syncAmazonMusic()
                }
            }
        } else if(availableSources.isNotEmpty()) {
            // All sources are done, so progress is filled to 100 however many of them failed.
            callback.setProgress(100f, 500)
            // Names of every source tried, failed ones included, as sent to analytics.
            val sourceNames = ArrayList<String>()
            for(source in availableSources) {
                sourceNames.add(SourceNameMapper.sourceName(source))
            }

            analyticsHelper.trackSourcesConnected(activity, sourceNames, false)

            // Start time for the import call; its elapsed time, clamped by clampDelay, is passed
            // to onSyncFinished.
            val requestTime = System.currentTimeMillis()

            // One request carries every row gathered from all successful sources.
            BitApiClient.fromContext(activity).importArtistsWithGenres(sourceData, object : ApiCallback<ImportArtistsWithGenresResponse>() {

                override fun onError(call: Call<ImportArtistsWithGenresResponse>, error: ApiError) {
                    // On error, zero new artists is logged and tracked, and onSyncFinished gets
                    // null data.
                    Log2.logWarning(TAG, "New Artists Count:", 0)
                    analyticsHelper.trackNewArtists(activity, sourceNames, 0, sourceNames.size)

                    val netTime = System.currentTimeMillis() - requestTime
                    callback.onSyncFinished(clampDelay(netTime), null, addedSourceNames)
                }

                override fun onSuccess(call: Call<ImportArtistsWithGenresResponse>, response: Response<ImportArtistsWithGenresResponse>) {
                    // mediaStore is reset on success, before the body is read.
                    AppPreferences.peekInstance().mediaStore.reset()

                    val body = response.body() as ImportArtistsWithGenresResponse?
                    var newArtistsCount = 0
                    // New artists are the sum over genre groups: groups of 3 and 5 give 8, and a
                    // null body or null group list gives 0.
                    if (body != null) {
                        val generArtistsList = body.genreArtists
                        generArtistsList?.forEach {
                            newArtistsCount += it.artists.size
                        }
                    }

                    Log2.logWarning(TAG, "New Artists Count:", newArtistsCount)
                    analyticsHelper.trackNewArtists(activity, sourceNames, newArtistsCount, sourceNames.size)

                    val netTime = System.currentTimeMillis() - requestTime
                    callback.onSyncFinished(clampDelay(netTime), body, addedSourceNames)
                }

            })
        } else {
            // Reached only when availableSources is empty.
            callback.showError("sourcesList is empty")
        }
    }

    /**
     * Deezer: a failure marks the step as skipped; the upload gets ids from ArtistIdMapper and
     * sourceData keeps names and ids.
     */
    private fun syncDeezer() {
        deezerHelper.fetchArtists(object : DeezerHelper.Callback {
            override fun onError() {
                completeStep(deezerView, 1)
            }

            override fun onSuccess(artists: List<ArtistItem>) {
                uploadArtists("deezer", ArtistIdMapper.extractIds(artists))
                for (artist in artists) {
                    sourceData.add(
                        MusicSourceData("deezer", artist.name,  null, artist.id)
                    )
                }
                advanceProgress(deezerView, artists.size)
            }
        })
    }

    /**
     * Last.fm: fetches top artists for the stored username; the ranked list is uploaded with
     * ranks, and sourceData uses each artist's mbid as its id.
     */
    private fun syncLastFm() {
        val store = AppPreferences.peekInstance().notificationStore
        val config = store.lastFmSetting()
        val repository = LastFmClient()
        repository.fetchTopArtists(config.username, object : LastFmClient.TopArtistsCallback {
            override fun onFailure() {
                completeStep(lastFmView, 1)
            }

            override fun onSuccess(artists: Any) {
                @Suppress("UNCHECKED_CAST")
                val response = artists as List<LastFmArtist>
                uploadRankedArtists(response)

                for (artistRank in response) {
                    sourceData.add(
                        MusicSourceData("last.fm", artistRank.name,  null, artistRank.mbid)
                    )
                }
                advanceProgress(lastFmView, response.size)
            }
        })
    }

    /**
     * Writes one source's artists to a file in the cache directory and uploads it; the work
     * blocks, and the upload methods run it on Dispatchers.IO.
     */
    private class DnaUploader(
        activity: BaseActivity,
        private val providerName: String,
    ) {
        /**
         * The provider object is built once per uploader, when it is constructed.
         */
        private val providerJson: JsonObject = buildProviderJson(activity)
        private val cacheDir: File = activity.cacheDir

        /**
         * Only the first array passed is used.
         */
        fun upload(vararg importedArtists: JsonArray) {
            val artists: JsonArray = importedArtists[0]
            val jsonObject = JsonObject()
            jsonObject.add("provider", providerJson)
            jsonObject.add("artists", artists)
            try {
                // createTempFile uses "<provider>.json" as the prefix and, with a null suffix,
                // ends the name in ".tmp".
                val tempFile = File.createTempFile("$providerName.json", null, cacheDir)
                val outputStream = FileOutputStream(tempFile)
                outputStream.write(jsonObject.toString().toByteArray())
                outputStream.close()

                if (tempFile.exists()) {

                    // A null response counts as a failed upload; the result only decides which
                    // line is logged.
                    val response = ImageUploader.uploadFile(providerName, tempFile)

                    if (response != null) {
                        Log2.logNotice(TAG, "successfully uploaded dna for source: $providerName")
                    } else {
                        Log2.logNotice(TAG, "failed to upload dna for source:$providerName")
                    }

                } else {
                    Log2.logNotice(TAG, "error storing temp file for source:$providerName")
                }
            } catch (ex: Exception) {
                // Any failure in writing or uploading is reported here and not rethrown, so it
                // never reaches the sync chain.
                Log2.reportException(ex)
            }
        }

        /**
         * Builds {"version": versionName, "platform": "android"}; version is left out if the
         * package lookup throws or gives null.
         */
        private fun buildProviderJson(activity: BaseActivity): JsonObject {
            val jsonObject = JsonObject()
            var version: String? = null
            try {
                val pInfo = activity.packageManager.getPackageInfo(activity.packageName, 0)
                version = pInfo.versionName
            } catch (e: Exception) {
                Log2.reportException(e)
            }
            if (version != null) {
                jsonObject.addProperty("version", version)
            }
            jsonObject.addProperty("platform", "android")
            return jsonObject
        }
    }

}
