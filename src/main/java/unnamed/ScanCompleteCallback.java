/*
 * Handles the recent-tracked-artists response that ends a scan when refreshArtists is set,
 * reporting counts to analytics on success and calling the scanner's listener.onFinished in both
 * cases. Each path uses the time since startTime, clamped to 0–500 ms, as the finish delay: a 320
 * ms request gives 320, a 1.2 s one gives 500.
 */
package unnamed;

import com.elvavik.library.core.model.TrackedArtistsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class ScanCompleteCallback extends ApiCallback<TrackedArtistsResponse> {

    public final MusicSourcesScanner scanner;
    /**
     * nextSource passes its list of source keys here; its size is reported alongside the
     * new-artist count.
     */
    public final List artists;
    public final long startTime;

    public ScanCompleteCallback(MusicSourcesScanner scanner, List artists, long startTime) {
        this.scanner = scanner;
        this.artists = artists;
        this.startTime = startTime;
    }

    @Override
    public void onError(Call<TrackedArtistsResponse> call, ApiError error) {
        long timeDiff = System.currentTimeMillis() - startTime;
        scanner.listener.onFinished(scanner.clampDelay(timeDiff), null, scanner.sourceNames);
    }

    @Override
    public void onSuccess(Call<TrackedArtistsResponse> call, Response<TrackedArtistsResponse> response) {
        int size = 0;
        if (response.body() != null) {
            TrackedArtistsResponse trackedArtistsResponse = response.body();
            size = trackedArtistsResponse.getArtists().size();
        }

        Log2.logWarning(MusicSourcesScanner.TAG, "New Artists Count:", size);

        scanner.activity.getAnalyticsHelper().trackNewArtists(scanner.activity, artists, size, artists.size());

        long timeDiff = System.currentTimeMillis() - startTime;
        scanner.listener.onFinished(scanner.clampDelay(timeDiff), response.body(), scanner.sourceNames);
    }
}
