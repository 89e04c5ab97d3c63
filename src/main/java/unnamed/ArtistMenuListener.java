package unnamed;

import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.database.ContentResolverAdapter;
import com.elvavik.library.core.model.ArtistStub;
import com.elvavik.library.core.preference.AppPreferences;

import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The menu of an artist row (search results, the concierge's artist carousel): track and untrack
 * send the new status through a TrackerStore (the API, then the stored tracker); the option item
 * plays the artist through the media actions.
 */
public final class ArtistMenuListener implements ArtistViewHolder7.ActionListener {
    private final BaseActivity activity;
    private final MediaActions mediaActions;

    public ArtistMenuListener(BaseActivity activity, MediaActions mediaActions) {
        this.activity = activity;
        this.mediaActions = mediaActions;
    }

    @Override
    public void onOptionSelected(ArtistStub artist) {
        mediaActions.onListen(activity, artist.getName(), artist.getId(), true);
    }

    @Override
    public void onUntrack(ArtistStub artist) {
        setTracking(artist, 3);
    }

    @Override
    public void onTrack(ArtistStub artist) {
        setTracking(artist, 1);
    }

    @Override
    public void onMenuClicked() {
        activity.getAnalyticsHelper().trackEvent(AnalyticsEvents.EventActionEvents.options());
    }

    private void setTracking(ArtistStub artist, int status) {
        AppPreferences preferences = AppPreferences.peekInstance();
        new TrackerStore(artist.getId(), preferences, new ArtistApiService(BitApiClient.getSharedRetrofit(), preferences),
                new ArtistDao(new ContentResolverAdapter(activity.getContentResolver())), Schedulers.io()).setStatus(status);
    }
}
