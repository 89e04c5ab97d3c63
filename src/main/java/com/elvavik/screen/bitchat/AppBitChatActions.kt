/*
 * Connects chat screens to the app's APIs, local database and navigation by implementing
 * BitChatActions. checkChatUserName tests a name synchronously by attempting a profile update and
 * throwing if it fails. checkRsvp loads RSVPs and calls back on the main thread, and followArtist
 * tracks an artist on the server before saving the tracker locally. The remaining methods pass
 * requests on to activities and launchers.
 */
package com.elvavik.screen.bitchat

import android.content.Context
import com.elvavik.activity.MainActivity
import com.elvavik.library.core.base.BaseActivity
import com.elvavik.library.core.model.ApiCall
import com.elvavik.library.core.model.ArtistStub
import com.elvavik.library.core.model.EventStub
import com.elvavik.library.core.model.Tracker
import com.elvavik.library.core.model.v3.me.UserProfile
import com.elvavik.library.core.preference.AppPreferences
import com.elvavik.screen.ArtistLauncher
import com.elvavik.screen.EventLauncher
import com.elvavik.screen.rate.RateConcertActivity
import unnamed.ArtistApiService
import unnamed.ArtistDao
import unnamed.BitApiClient
import unnamed.BitChatActions
import unnamed.ErrorUpdate
import unnamed.LoadingResult
import unnamed.Log2
import unnamed.MyRsvpsFetcher
import unnamed.ValueUpdate
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.exceptions.Exceptions
import io.reactivex.rxjava3.kotlin.subscribeBy
import unnamed.applySchedulers

class AppBitChatActions(
    val bitApi: BitApiClient,
    val artistApi: ArtistApiService,
    val artistsDao: ArtistDao,
) : BitChatActions {
    @Throws(Throwable::class)
    override fun checkChatUserName(name: String) {
        val profile = UserProfile.newBuilder()
            .setChatName(name)
        // blockingGet holds the calling thread until the update completes; materialize turns a
        // failure into a value, so the error is read here instead of being thrown by blockingGet.
        val error = bitApi.updateProfileRx(profile).ignoreElement().materialize<Any>().blockingGet().error
        if (error != null) {
            // Only the message is carried over, so callers lose the original exception type.
            throw Throwable(error.message)
        }
    }

    override fun checkRsvp(
        context: Context,
        asyncScheduler: Scheduler,
        callback: () -> Unit
    ): Disposable {
        // The subscription below is set up before fetch runs, so the observer is already attached
        // when results begin to arrive; the caller owns the returned Disposable.
        val fetcher = MyRsvpsFetcher(context, asyncScheduler)
        // Invoke the callback on the main thread once the RSVPs have been loaded
        val disposable = fetcher.observable
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { Log2.logTrace("ValueFetcher", "observeOnMainThreadWhen", "doOnSubscribe") }
            .subscribeBy(
                onError = {},
                onNext = { result ->
                    try {
                        // Each ValueUpdate runs the callback again, while error and loading states
                        // are ignored.
                        when (result) {
                            is ValueUpdate<*> -> callback()
                            is ErrorUpdate<*> -> Unit
                            is LoadingResult<*> -> Unit
                        }
                    } catch (e: Throwable) {
                        // Fatal JVM errors are rethrown; any other exception from the callback is
                        // reported, and the subscription stays alive.
                        Exceptions.throwIfFatal(e)
                        Log2.reportErrorWithMessage("ValueFetcher", e)
                    }
                },
            )
        fetcher.fetch(ApiCall.UPDATE)
        return disposable
    }

    override fun followArtist(artistId: Int) {
        // Sends tracking value 1 for the artist and saves the tracker locally only after the
        // server call succeeds.
        artistApi
            .updateTracking(artistId, 1)
            .applySchedulers()
            .subscribeBy(::onTrackError) { trackFollowedArtist(artistId) }
    }

    private fun trackFollowedArtist(artistId: Int) {
        // The tracker is keyed to the current user's id from AppPreferences.
        artistsDao.saveTracker(
            Tracker(AppPreferences.peekInstance().getUser().id, artistId, 1),
            true,
        )
    }

    /**
     * Nothing opens unless the activity is a MainActivity with a current navigator.
     */
    override fun openArtistDetail(baseActivity: BaseActivity, artistId: Int, stub: ArtistStub?) {
        (baseActivity as? MainActivity)?.navigator?.currentNavigator()
            ?.let { ArtistLauncher.openArtist(it, artistId, stub, null) }
    }

    override fun openEventRating(baseActivity: BaseActivity, eventId: Int, stub: EventStub) {
        // Opens the rating screen with a slide-up transition, passing a fixed 5f value.
        baseActivity.startActivitySlideUp(
            RateConcertActivity.createIntent(
                baseActivity,
                eventId,
                stub,
                5f,
            )
        )
    }

    override fun rsvpEvent(baseActivity: BaseActivity, stub: EventStub, status: Int) {
        EventLauncher.rsvpEvent(baseActivity, stub, status)
    }

    private fun onTrackError(error: Throwable) {
        // The throwable itself is not logged, only this fixed message.
        Log2.logDebug("AppBitChatActions", "Error tracking artist")
    }
}
