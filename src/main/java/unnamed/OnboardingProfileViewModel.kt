package unnamed

import android.app.Application
import android.graphics.Bitmap
import androidx.lifecycle.AndroidViewModel
import com.elvavik.activity.onboarding.profile.ProfileChartView
import com.elvavik.library.core.model.v3.me.UserProfile
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * The onboarding profile screen's data: the user's music DNA (artist count per genre) as chart
 * slices, and the upload of the rendered chart as the profile's music DNA image.
 */
class OnboardingProfileViewModel(application: Application) : AndroidViewModel(application) {

    private val disposables = CompositeDisposable()

    /** One slice per genre of the music DNA; an empty list when it can't be fetched. */
    fun observeSlices(): Observable<List<ProfileChartView.Slice>> =
        Observables.applySchedulers(BitApiClient.getSharedBitApi().fetchMusicDnaV3()
            .map { result ->
                result.response()?.body()?.genreSlices.orEmpty()
                    .map { ProfileChartView.Slice(it.totalArtists, it.genreSlug, it.mediaId) }
            }
            .onErrorReturnItem(emptyList()))
            .toObservable()

    /** Uploads the chart image and sets it as the profile's music DNA image. */
    fun onChartBitmap(bitmap: Bitmap) {
        val client = BitApiClient.fromContext(getApplication())
        disposables.add(Observables.applySchedulers(Single.fromCallable {
            val file = File(getApplication<Application>().cacheDir, "music_dna.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            ImageUploader.upload(file) ?: throw IOException("music DNA upload failed")
        }).flatMap { url -> client.updateProfileRx(UserProfile.newBuilder().setMusicDnaMediaUrl(url)) }
            .subscribe({ }, { Log2.logWarning(TAG, it.toString()) }))
    }

    companion object {
        private const val TAG = "OnboardingProfileViewModel"
    }

    override fun onCleared() {
        disposables.clear()
    }
}
