/*
 * Runs a one-pass scan of the music sources the user enabled, collecting their artists and sending
 * them to the server. startScan fills sourceIds from settings and credentials, adds one
 * SyncSourceView per source, then calls nextSource, which starts the fetch for the source at
 * currentIndex. Each successful fetch adds MusicSourceData to musicSources and uploads a JSON file
 * through ProviderUploadTask, and every outcome ends in advanceStep, which increments currentIndex
 * and re-enters nextSource, so sources run one after another. Past the last source the artists are
 * imported and the ScanListener receives onFinished. The index and lists are never reset, so each
 * instance serves one scan.
 */
package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

import com.trello.navi2.Event;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.ViewGroup;

import com.elvavik.R;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.model.MusicSourceData;
import com.elvavik.library.core.model.TrackedArtistsResponse;
import com.elvavik.library.core.model.TwitterFollowingUser;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.preference.Credentials;
import com.elvavik.library.music_scan.providers.instagram.IgUser;
import com.elvavik.library.music_scan.providers.twitter.FriendsFetcher;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MusicSourcesScanner {

    public static final String TAG = MusicSourcesScanner.class.getSimpleName();

    // Numeric ids of the music sources
    private static final int MUSIC_SOURCE_FACEBOOK = 19;
    private static final int MUSIC_SOURCE_LASTFM = 20;
    private static final int MUSIC_SOURCE_SPOTIFY = 21;
    private static final int MUSIC_SOURCE_SOUNDCLOUD = 23;
    private static final int MUSIC_SOURCE_TWITTER = 25;
    private static final int MUSIC_SOURCE_YOUTUBE = 26;
    private static final int MUSIC_SOURCE_INSTAGRAM = 27;
    private static final int MUSIC_SOURCE_ANDROID = 28;
    private static final int MUSIC_SOURCE_DEEZER = 29;
    private static final int MUSIC_SOURCE_APPLE_MUSIC = 30;
    private static final int MUSIC_SOURCE_AMAZON = 31;

    // Keys under which each source is reported and uploaded
    private static final String KEY_MUSIC_SOURCE_ANDROID = "android";
    private static final String KEY_MUSIC_SOURCE_FACEBOOK = "facebook";
    private static final String KEY_MUSIC_SOURCE_INSTAGRAM = "instagram";
    private static final String KEY_MUSIC_SOURCE_LAST_FM = "last.fm";
    private static final String KEY_MUSIC_SOURCE_SOUNDCLOUD = "soundcloud";
    private static final String KEY_MUSIC_SOURCE_SPOTIFY = "spotify";
    private static final String KEY_MUSIC_SOURCE_TWITTER = "twitter";
    private static final String KEY_MUSIC_SOURCE_YOUTUBE = "youtube";
    private static final String KEY_MUSIC_SOURCE_AMAZON_MUSIC = "amazon_music";
    private static final String KEY_MUSIC_SOURCE_DEEZER = "deezer";
    private static final String KEY_MUSIC_SOURCE_APPLE_MUSIC = "apple_music";

    /**
     * The activity supplies strings, analytics, destroy-time disposal and the Context used by
     * ProviderUploadTask and the API client; context holds the same object.
     */
    public BaseActivity activity;
    public Context context;
    /**
     * Created in the constructor; delayed advances and the post-import callback are posted to it.
     */
    public Handler handler;
    public ScanListener listener;

    /**
     * Only views for collected sources are created, and nextSource touches only the view of the
     * current id, so each view it uses was built by createViews.
     */
    public SyncSourceView localStorageView, lastFmView, facebookView, spotifyView, twitterView, youtubeView, deezerView, amazonView, instagramView;
    public YoutubeHelper youtubeHelper;
    public DeezerHelper deezerHelper;
    public AmazonMusicAuthorizer amazonMusicAuthorizer;

    /**
     * Raw list of Integer source ids in scan order, filled by collectSources; the (int) casts
     * elsewhere unbox these values.
     */
    public ArrayList sourceIds = new ArrayList<>();
    /**
     * Display names of sources that were skipped or failed, added in advanceStep's step 1 and
     * handed to every onFinished call.
     */
    public ArrayList sourceNames = new ArrayList<>();
    /**
     * Percentage added for each successful source, 100 divided by the view count with integer
     * division: 3 views give 33 each, and nextSource later sets 100 regardless of the sum.
     */
    public int progressStep;
    /**
     * Position in sourceIds of the source being fetched; nextSource treats a value equal to the
     * list size as the end of the scan.
     */
    public int currentIndex = 0;
    /**
     * Artists gathered from all successful sources, sent in one importArtists call once every
     * source has run.
     */
    public List<MusicSourceData> musicSources = new ArrayList<>();
    /**
     * When false, the scan finishes right after the import without asking for recently tracked
     * artists.
     */
    public boolean refreshArtists;

    public TopArtistsLoader topArtistsLoader;

    /**
     * The loader and helpers are built once here with the activity and reused by the fetch methods
     * of their sources.
     */
    public MusicSourcesScanner(BaseActivity activity, boolean refreshArtists, ScanListener listener) {
        this.activity = activity;
        this.context = activity;
        // Handler() binds to the Looper of the thread running the constructor, so the scanner must
        // be created on a thread that has one, such as the main thread.
        this.handler = new Handler();
        this.listener = listener;
        this.refreshArtists = refreshArtists;
        topArtistsLoader = new TopArtistsLoader(activity);
        youtubeHelper = new YoutubeHelper(activity);
        deezerHelper = new DeezerHelper(activity);
        amazonMusicAuthorizer = new AmazonMusicAuthorizer(activity);
    }

    /**
     * Callbacks into the screen that shows the scan; the scanner reads the current progress and
     * adds to it, and its last setProgress value is 100.
     */
    public interface ScanListener {
        void setProgress(float progress, long delay);

        float getProgress();

        /**
         * Receives a delay in milliseconds, the tracked-artists response or null, and the names
         * collected in sourceNames.
         */
        void onFinished(long delay, TrackedArtistsResponse trackedArtistsResponse, List<String> sourceNames);

        /**
         * Called with null from nextSource when no source was collected at all.
         */
        void onComplete(String error);
    }

    /**
     * The three steps must run in this order: the views need sourceIds, and nextSource needs the
     * views and progressStep.
     */
    public void startScan(ViewGroup container, boolean isRoundStyle) {

        collectSources();

        addViewsTo(container, isRoundStyle);

        nextSource();
    }

    /**
     * Limits a delay to 0 through 500 ms; for example -20 becomes 0 and 1200 becomes 500.
     */
    public final long clampDelay(long delay) {
        return Math.min(Math.max(0, delay), 500);
    }

    /**
     * Success path for a fetched source: raises progress by progressStep over the computed delay,
     * then posts the success step after that same delay.
     */
    public final void scheduleAdvance(SyncSourceView view, int complexity) {
        // Step 0 makes advanceStep mark the view as succeeded.
        final int style = 0;

        // 50 ms per artist plus 50. For example, 0 artists wait 50 ms and 9 artists wait 500 ms.
        // clampDelay caps the wait at 500 ms.
        long delay = clampDelay(50L * (complexity + 1));

        listener.setProgress(listener.getProgress() + progressStep, delay);

        // Posting means the next source never starts inside the current fetch callback;
        // advanceStep runs later on the handler's thread.
        handler.postDelayed(() -> advanceStep(view, style), delay);
    }

    /**
     * Closes the current source and moves on: step 0 marks success, step 1 marks a skip. Failure
     * callbacks call it directly with 1, so a skipped source neither waits nor adds to the
     * progress.
     */
    public final void advanceStep(SyncSourceView view, int step) {

        switch (step) {
            case 0:
                view.markSucceeded();
                break;
            case 1:
                // Reads the id at currentIndex before it is incremented below, so the name belongs
                // to the source just skipped.
                sourceNames.add(sourceName(((int) sourceIds.get(currentIndex))));
                view.markSkipped();
                break;
            // Any other step reports the error and returns before currentIndex changes, so
            // nextSource is not called for it.
            default:
                ErrorReporter.report("Unsupported style");
                return;
        }

        // The index must advance before nextSource, or the same source would be fetched again.
        currentIndex++;

        view.markFinished();

        nextSource();
    }

    /**
     * Adds the views in the order createViews built them, which matches the order of sourceIds.
     */
    public final void addViewsTo(ViewGroup container, boolean isRoundStyle) {

        List<SyncSourceView> views = createViews(isRoundStyle);

        for (SyncSourceView view : views)
            container.addView(view);

    }

    /**
     * Builds one view per collected source, each with its logo and the requested background style,
     * and sets progressStep from their count.
     */
    public final List<SyncSourceView> createViews(boolean isRoundStyle) {

        List<SyncSourceView> views = new ArrayList<>();

        // With no sources the listener gets onFinished with zero delay here; startScan still calls
        // nextSource afterwards, which then calls onComplete(null).
        if (sourceIds.isEmpty()) {
            listener.onFinished(0, null, sourceNames);
            return views;
        }

        // Each block reuses startX as the id to test; the checks run in the same order in which
        // collectSources adds ids.
        int startX = MUSIC_SOURCE_ANDROID;
        if (sourceIds.contains(startX)) {
            localStorageView = new SyncSourceView(activity);
            localStorageView.setLogoResource(R.drawable.sync_logo_local_storage);
            localStorageView.setRoundBackgroundStyle(isRoundStyle);
            views.add(localStorageView);
        }
        startX = MUSIC_SOURCE_FACEBOOK;
        if (sourceIds.contains(startX)) {
            facebookView = new SyncSourceView(activity);
            facebookView.setLogoResource(R.drawable.sync_logo_facebook);
            facebookView.setRoundBackgroundStyle(isRoundStyle);
            views.add(facebookView);
        }
        startX = MUSIC_SOURCE_LASTFM;
        if (sourceIds.contains(startX)) {
            lastFmView = new SyncSourceView(activity);
            lastFmView.setLogoResource(R.drawable.sync_logo_lastfm);
            lastFmView.setRoundBackgroundStyle(isRoundStyle);
            views.add(lastFmView);
        }
        startX = MUSIC_SOURCE_SPOTIFY;
        if (sourceIds.contains(startX)) {
            spotifyView = new SyncSourceView(activity);
            spotifyView.setLogoResource(R.drawable.sync_logo_spotify);
            spotifyView.setRoundBackgroundStyle(isRoundStyle);
            views.add(spotifyView);
        }
        startX = MUSIC_SOURCE_TWITTER;
        if (sourceIds.contains(startX)) {
            twitterView = new SyncSourceView(activity);
            twitterView.setLogoResource(R.drawable.sync_logo_twitter);
            twitterView.setRoundBackgroundStyle(isRoundStyle);
            views.add(twitterView);
        }
        startX = MUSIC_SOURCE_YOUTUBE;
        if (sourceIds.contains(startX)) {
            youtubeView = new SyncSourceView(activity);
            youtubeView.setLogoResource(R.drawable.sync_logo_youtube);
            youtubeView.setRoundBackgroundStyle(isRoundStyle);
            views.add(youtubeView);
        }
        startX = MUSIC_SOURCE_DEEZER;
        if (sourceIds.contains(startX)) {
            deezerView = new SyncSourceView(activity);
            deezerView.setLogoResource(R.drawable.sync_logo_deezer);
            deezerView.setRoundBackgroundStyle(isRoundStyle);
            views.add(deezerView);
        }
        startX = MUSIC_SOURCE_AMAZON;
        if (sourceIds.contains(startX)) {
            amazonView = new SyncSourceView(activity);
            amazonView.setLogoResource(R.drawable.sync_logo_amazon_music);
            amazonView.setRoundBackgroundStyle(isRoundStyle);
            views.add(amazonView);
        }
        startX = MUSIC_SOURCE_INSTAGRAM;
        if (sourceIds.contains(startX)) {
            instagramView = new SyncSourceView(activity);
            instagramView.setLogoResource(R.drawable.sync_logo_instagram);
            instagramView.setRoundBackgroundStyle(isRoundStyle);
            views.add(instagramView);
        }

        // When sourceIds came from collectSources, every id has a block above, so a non-empty list
        // yields at least one view; 4 views give 25 each.
        progressStep = 100 / views.size();

        return views;
    }

    /**
     * Maps a source id to its localized display name; an id without a case throws
     * UnsupportedOperationException.
     */
    public final String sourceName(int id) {
        switch (id) {
            case MUSIC_SOURCE_ANDROID:
                return activity.getString(R.string.local_storage);
            case MUSIC_SOURCE_FACEBOOK:
                return activity.getString(R.string.facebook);
            case MUSIC_SOURCE_INSTAGRAM:
                return activity.getString(R.string.instagram);
            case MUSIC_SOURCE_LASTFM:
                return activity.getString(R.string.lastfm);
            case MUSIC_SOURCE_SOUNDCLOUD:
                return activity.getString(R.string.soundcloud);
            case MUSIC_SOURCE_SPOTIFY:
                return activity.getString(R.string.spotify);
            case MUSIC_SOURCE_TWITTER:
                return activity.getString(R.string.twitter);
            case MUSIC_SOURCE_YOUTUBE:
                return activity.getString(R.string.youtube_music);
            case MUSIC_SOURCE_DEEZER:
                return activity.getString(R.string.deezer);
            case MUSIC_SOURCE_AMAZON:
                return activity.getString(R.string.amazon);
            case MUSIC_SOURCE_APPLE_MUSIC:
                return activity.getString(R.string.apple_music);
            default:
                throw new UnsupportedOperationException("Undefined music source " + id);
        }
    }


    /**
     * Maps a source id to the key sent to analytics, the same constants that label uploads and
     * MusicSourceData; unknown ids throw UnsupportedOperationException.
     */
    public static String sourceKey(int id) {
        switch (id) {
            case MUSIC_SOURCE_ANDROID:
                return KEY_MUSIC_SOURCE_ANDROID;
            case MUSIC_SOURCE_FACEBOOK:
                return KEY_MUSIC_SOURCE_FACEBOOK;
            case MUSIC_SOURCE_INSTAGRAM:
                return KEY_MUSIC_SOURCE_INSTAGRAM;
            case MUSIC_SOURCE_LASTFM:
                return KEY_MUSIC_SOURCE_LAST_FM;
            case MUSIC_SOURCE_SOUNDCLOUD:
                return KEY_MUSIC_SOURCE_SOUNDCLOUD;
            case MUSIC_SOURCE_SPOTIFY:
                return KEY_MUSIC_SOURCE_SPOTIFY;
            case MUSIC_SOURCE_TWITTER:
                return KEY_MUSIC_SOURCE_TWITTER;
            case MUSIC_SOURCE_YOUTUBE:
                return KEY_MUSIC_SOURCE_YOUTUBE;
            case MUSIC_SOURCE_AMAZON:
                return KEY_MUSIC_SOURCE_AMAZON_MUSIC;
            case MUSIC_SOURCE_DEEZER:
                return KEY_MUSIC_SOURCE_DEEZER;
            case MUSIC_SOURCE_APPLE_MUSIC:
                return KEY_MUSIC_SOURCE_APPLE_MUSIC;
            default:
                throw new UnsupportedOperationException("Undefined music source " + id);
        }
    }

    /**
     * Starts the source at currentIndex, or finishes the scan once the index has passed the end.
     * Each branch puts the view into its sync state, starts the fetch and returns; the fetch's
     * callbacks lead back here through advanceStep.
     */
    public final void nextSource() {

        if (currentIndex < sourceIds.size()) {

            // The (int) cast unboxes the Integer so == compares values rather than object
            // references.
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_LASTFM) {
                lastFmView.startSync();
                fetchLastFm();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_SPOTIFY) {
                spotifyView.startSync();
                fetchSpotify();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_ANDROID) {
                localStorageView.startSync();
                fetchAndroid();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_FACEBOOK) {
                facebookView.startSync();
                fetchFacebook();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_TWITTER) {
                twitterView.startSync();
                fetchTwitter();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_YOUTUBE) {
                youtubeView.startSync();
                fetchYoutube();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_DEEZER) {
                deezerView.startSync();
                fetchDeezer();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_AMAZON) {
                amazonView.startSync();
                fetchAmazonMusic();
                return;
            }
            if ((int) sourceIds.get(currentIndex) == MUSIC_SOURCE_INSTAGRAM) {
                instagramView.startSync();
                fetchInstagram();
                return;
            }
        } else {
            // A non-empty list means every collected source has run, so the results are imported;
            // an empty list ends with onComplete(null).
            if (sourceIds.size() != 0) {

                // Progress goes to 100 over 500 ms, whatever the progressStep values added up to.
                listener.setProgress(100f, 50 * 10);

                // Keys of every collected source, skipped ones included, used for analytics and
                // passed on to ScanCompleteCallback.
                List<String> sourceKeys = new ArrayList<>();
                for (Integer sourceId : (ArrayList<Integer>) sourceIds)
                    sourceKeys.add(sourceKey(sourceId));

                activity.getAnalyticsHelper().trackSourcesConnected(activity, sourceKeys, false);
                // One minute before the import is sent; it is the time argument of
                // getRecentTrackedArtists below.
                final long startTime = System.currentTimeMillis() - 1000 * 60;
                // The callback runs after the import whether it succeeded or failed, since
                // syncTrackedArtists posts it in both cases.
                syncTrackedArtists(() -> {
                    // Without refreshArtists the scan ends with a 500 ms delay and no response.
                    if (!refreshArtists) {
                        listener.onFinished(50 * 10, null, sourceNames);
                        return;
                    }

                    // Taken just before the request so ScanCompleteCallback can derive the finish
                    // delay from how long the request took.
                    long syncStartTime = System.currentTimeMillis();
                    BitApiClient.fromContext(context).getRecentTrackedArtists(startTime,
                            new ScanCompleteCallback(MusicSourcesScanner.this, sourceKeys, syncStartTime));
                });
            } else {
                listener.onComplete(null);
            }
        }
    }

    /**
     * Reads stored source settings and credentials into sourceIds; the order of the checks is the
     * scan order, and a setting counts only when it has a value and is enabled.
     */
    public final void collectSources() {
        AppSettings settings = AppPreferences.peekInstance().getNotificationStore();
        if (settings.localStorageSetting().hasValue()) {
            if (settings.localStorageSetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_ANDROID);
            }
        }
        // Facebook and Amazon are also included when the current credentials show that login, even
        // with no stored setting; && binds tighter than ||, so the setting check forms one
        // operand.
        if (Credentials.getCurrent().isFacebookAuth() || settings.facebookSetting().hasValue() && settings.facebookSetting().isEnabled()) {
            sourceIds.add(MUSIC_SOURCE_FACEBOOK);
        }
        if (settings.lastFmSetting().hasValue()) {
            if (settings.lastFmSetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_LASTFM);
            }
        }
        if (settings.spotifySetting().hasValue()) {
            if (settings.spotifySetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_SPOTIFY);
            }
        }
        if (settings.twitterSetting().hasValue()) {
            if (settings.twitterSetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_TWITTER);
            }
        }
        if (settings.youtubeSetting().hasValue()) {
            if (settings.youtubeSetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_YOUTUBE);
            }
        }
        if (settings.deezerSetting().hasValue()) {
            if (settings.deezerSetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_DEEZER);
            }
        }
        if (Credentials.getCurrent().isAmazonAuth() || settings.amazonSetting().hasValue() && settings.amazonSetting().isEnabled()) {
            sourceIds.add(MUSIC_SOURCE_AMAZON);
        }
        if (settings.instagramSetting().hasValue()) {
            if (settings.instagramSetting().isEnabled()) {
                sourceIds.add(MUSIC_SOURCE_INSTAGRAM);
            }
        }
        Log2.logTrace("BIT Scanning Sources --->", sourceIds);
    }

    /**
     * Loads artist names from local storage when the loader has permission; otherwise the source
     * is skipped at once.
     */
    public final void fetchAndroid() {
        if (topArtistsLoader.hasPermission()) {
            // Results are observed on the main thread so the callback can update views; a load
            // error skips the source.
            Disposable disposable = topArtistsLoader.loadArtistsAsync()
                    .observeOn(RxSchedulers.mainThread())
                    .subscribe(artistNames -> {
                        for (String artistName : artistNames) {
                            musicSources.add(new MusicSourceData(KEY_MUSIC_SOURCE_ANDROID, artistName));
                            Log.d(TAG, artistName);
                        }
                        uploadDna(KEY_MUSIC_SOURCE_ANDROID, artistNames);
                        scheduleAdvance(localStorageView, artistNames.size());
                    }, throwable -> advanceStep(localStorageView, 1));
            // Disposing on destroy stops the subscription's callbacks once the activity is gone.
            activity.addListener(Event.DESTROY, event -> disposable.dispose());
        } else {
            // Called synchronously, so nextSource starts the following source before this method
            // returns.
            advanceStep(localStorageView, 1);
        }
    }

    /**
     * Fetches top artists for the stored Last.fm username; unlike other sources it uploads names
     * with their rank through uploadLastFm.
     */
    public final void fetchLastFm() {
        String userId = AppPreferences.peekInstance().getNotificationStore().lastFmSetting().getUsername();
        new LastFmClient().fetchTopArtists(userId, new LastFmClient.TopArtistsCallback() {

            @Override
            public void onSuccess(Object artists) {
                // The callback passes an untyped Object, which is cast to the list of
                // LastFmArtist.
                List<LastFmArtist> artistNames = (List<LastFmArtist>) artists;
                uploadLastFm(artistNames);
                for (LastFmArtist artistRank : artistNames) {
                    // getMbid is passed as the fourth argument, where other sources pass their own
                    // artist id.
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_LAST_FM, artistRank.getName(), null, artistRank.getMbid());
                    musicSources.add(musicSource);
                }
                scheduleAdvance(lastFmView, artistNames.size());
            }

            @Override
            public void onFailure() {
                advanceStep(lastFmView, 1);
            }
        });
    }

    /**
     * Builds one name and rank object per artist and uploads the array under the Last.fm key; two
     * artists give two objects in list order.
     */
    public final void uploadLastFm(List<LastFmArtist> artistRanks) {
        JsonArray body = new JsonArray();
        for (int i = 0; i < artistRanks.size(); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("name", artistRanks.get(i).getName());
            object.addProperty("rank", artistRanks.get(i).getRank());
            body.add(object);
        }
        new ProviderUploadTask(activity, KEY_MUSIC_SOURCE_LAST_FM).execute(body);
    }

    /**
     * Fetches artists with the stored Spotify setting; the returned Disposable is added to the
     * activity's destroy-time list.
     */
    public final void fetchSpotify() {
        Disposable disposable = new SpotifyClient(AppPreferences.peekInstance().getNotificationStore().spotifySetting())
                .fetchArtists(new SpotifyArtistsCallback() {
                    @Override
                    public void onSuccess(List<ArtistItem> artists) {
                        for (ArtistItem artist : artists) {
                            MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_SPOTIFY, artist.getName(), null, artist.getId());
                            musicSources.add(musicSource);
                        }

                        // Advances before uploading; the upload runs as a separate AsyncTask, so
                        // its timing has no effect on the scan.
                        scheduleAdvance(spotifyView, artists.size());

                        List<String> spotifyIds = ArtistIdMapper.extractIds(artists);
                        uploadDna(KEY_MUSIC_SOURCE_SPOTIFY, spotifyIds);
                    }

                    @Override
                    public void onFailure(Exception e, List<ArtistItem> artists) {
                        // A failure that still carries artists counts as a success for progress
                        // and delay, though those artists are not added to musicSources or
                        // uploaded; an empty list skips the source.
                        if (artists.size() > 0) {
                            scheduleAdvance(spotifyView, artists.size());
                        } else {
                            advanceStep(spotifyView, 1);
                        }
                    }
                });
        activity.getDisposablesForOnDestroy().add(disposable);
    }

    /**
     * Loads liked artists from Facebook, uploads their ids and records name plus id for the
     * import; an error skips the source.
     */
    public final void fetchFacebook() {
        new FacebookMusicFetcher().loadLikedArtists(activity, new FacebookCallback() {
            @Override
            public void onSuccess(ArrayList<ArtistItem> artistData) {
                List<String> artistIds = ArtistIdMapper.extractIds(artistData);
                uploadDna(KEY_MUSIC_SOURCE_FACEBOOK, artistIds);
                for (ArtistItem artistItem : artistData) {
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_FACEBOOK, artistItem.getName(), null, artistItem.getId());
                    musicSources.add(musicSource);
                }
                scheduleAdvance(facebookView, artistData.size());
            }

            @Override
            public void onError() {
                advanceStep(facebookView, 1);
            }
        });
    }

    /**
     * Loads the accounts followed on Twitter; display names are uploaded, and each entry records
     * name, username and id.
     */
    public final void fetchTwitter() {
        FriendsFetcher twitterFriends = new FriendsFetcher();
        twitterFriends.loadFriends(new FriendsFetcher.FriendsCallback() {
            @Override
            public void onSuccess(List<TwitterFollowingUser> userNames) {
                List<String> fbNames = new ArrayList<>();
                for (TwitterFollowingUser user : userNames) {
                    fbNames.add(user.getName());
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_TWITTER, user.getName(), user.getUsername(), user.getId());
                    musicSources.add(musicSource);
                }
                scheduleAdvance(twitterView, userNames.size());
                uploadDna(KEY_MUSIC_SOURCE_TWITTER, fbNames);
            }

            @Override
            public void onError() {
                advanceStep(twitterView, 1);
            }
        });
    }

    /**
     * Same shape as fetchFacebook for Deezer: ids are uploaded, name and id recorded, and an error
     * skips the source.
     */
    public final void fetchDeezer() {
        deezerHelper.fetchArtists(new DeezerHelper.Callback() {
            @Override
            public void onSuccess(List<ArtistItem> artistData) {
                List<String> artistIds = ArtistIdMapper.extractIds(artistData);
                uploadDna(KEY_MUSIC_SOURCE_DEEZER, artistIds);
                for (ArtistItem artistItem : artistData) {
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_DEEZER, artistItem.getName(), null, artistItem.getId());
                    musicSources.add(musicSource);
                }
                scheduleAdvance(deezerView, artistData.size());
            }

            @Override
            public void onError() {
                advanceStep(deezerView, 1);
            }
        });
    }

    /**
     * Same shape for YouTube through youtubeHelper: ids uploaded, name and id recorded, errors
     * skip the source.
     */
    public final void fetchYoutube() {
        youtubeHelper.fetchArtists(new YoutubeHelper.Callback() {
            @Override
            public void onSuccess(List<ArtistItem> artistData) {
                List<String> artistIds = ArtistIdMapper.extractIds(artistData);
                uploadDna(KEY_MUSIC_SOURCE_YOUTUBE, artistIds);
                for (ArtistItem artistItem : artistData) {
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_YOUTUBE, artistItem.getName(), null, artistItem.getId());
                    musicSources.add(musicSource);
                }
                scheduleAdvance(youtubeView, artistData.size());
            }

            @Override
            public void onError() {
                advanceStep(youtubeView, 1);
            }
        });
    }

    /**
     * Same shape for Amazon Music through the authorizer's requestMusicData; a failure skips the
     * source.
     */
    public final void fetchAmazonMusic() {
        amazonMusicAuthorizer.requestMusicData(new AmazonMusicAuthorizer.MusicCallback() {
            @Override
            public void onData(List<ArtistItem> data) {
                List<String> artistIds = ArtistIdMapper.extractIds(data);
                uploadDna(KEY_MUSIC_SOURCE_AMAZON_MUSIC, artistIds);
                for (ArtistItem artistItem : data) {
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_AMAZON_MUSIC, artistItem.getName(), null, artistItem.getId());
                    musicSources.add(musicSource);
                }
                scheduleAdvance(amazonView, data.size());
            }

            @Override
            public void onFailure() {
                advanceStep(amazonView, 1);
            }
        });
    }

    /**
     * Fetches followed accounts with the stored Instagram access token; an API error skips the
     * source.
     */
    public final void fetchInstagram() {
        InstagramClient instagramClient = new InstagramClient();
        instagramClient.fetchFollows(AppPreferences.peekInstance().getNotificationStore().instagramSetting().getAccessToken(), new ApiCallback<DataHolder<List<IgUser>>>() {
            @Override
            public void onError(Call<DataHolder<List<IgUser>>> call, ApiError error) {
                advanceStep(instagramView, 1);
            }

            @Override
            public void onSuccess(Call<DataHolder<List<IgUser>>> call, Response<DataHolder<List<IgUser>>> response) {
                // A body without data becomes an empty list, so the source still counts as
                // succeeded, with the 50 ms minimum delay.
                List<IgUser> artistsData = response.body().getData() != null ? response.body().getData() : new ArrayList<>();
                List<String> artistsNames = new ArrayList<>();
                for (IgUser igUser : artistsData) {
                    artistsNames.add(igUser.getName());
                    MusicSourceData musicSource = new MusicSourceData(KEY_MUSIC_SOURCE_INSTAGRAM, igUser.getName(), igUser.getUsername(), igUser.getId());
                    musicSources.add(musicSource);
                }
                Log2.logTrace(MusicSourcesScanner.class.getSimpleName(), artistsNames);
                uploadDna(KEY_MUSIC_SOURCE_INSTAGRAM, artistsNames);
                scheduleAdvance(instagramView, artistsData.size());
            }
        });
    }

    /**
     * Sends every collected MusicSourceData in one importArtists call and posts callback, when not
     * null, on the handler whether that call fails or succeeds.
     */
    public final void syncTrackedArtists(Runnable callback) {
        BitApiClient apiClient = BitApiClient.fromContext(context);
        apiClient.importArtists(musicSources, new ApiCallback<TrackedArtistsResponse>() {
            @Override
            public void onError(Call<TrackedArtistsResponse> call, ApiError error) {
                if (callback != null) {
                    handler.post(callback);
                }
            }

            @Override
            public void onSuccess(Call<TrackedArtistsResponse> call, Response<TrackedArtistsResponse> response) {
                if (callback != null) {
                    // Posted before getTrackedArtists is sent, so finishing the scan never waits
                    // for that second request.
                    handler.post(callback);
                }
                // After a successful import, fetches the tracked artists; errors of this request
                // are ignored.
                apiClient.getTrackedArtists(new ApiCallback() {
                    @Override
                    public void onError(Call call, ApiError error) {

                    }

                    @Override
                    public void onSuccess(Call call, Response response) {
                        TrackedArtistsResponse newResponse = (TrackedArtistsResponse) response.body();
                        // Only a non-empty list updates the stored last sync time, set to now plus
                        // DEFAULT_EXPIRY_MS.
                        if (!newResponse.getArtists().isEmpty()) {
                            AppPreferences.peekInstance().getMediaStore().setLastSyncTime(System.currentTimeMillis() + TimeConstants.DEFAULT_EXPIRY_MS);
                        }
                    }
                });
            }
        });
    }

    /**
     * Wraps each string as an object with a single name property and uploads the array under the
     * given source key; depending on the caller the strings are artist ids or display names.
     */
    public final void uploadDna(String prefix, List<String> artistIds) {
        JsonArray body = new JsonArray();
        for (int i = 0; i < artistIds.size(); i++) {
            JsonObject object = new JsonObject();
            object.addProperty("name", artistIds.get(i));
            body.add(object);
        }
        new ProviderUploadTask(activity, prefix).execute(body);
    }

    /**
     * Writes one source's artist array, wrapped with app metadata, to a temp file in the cache
     * directory on a background thread and uploads it. Failures are only logged or reported and
     * never reach the scan.
     */
    public static class ProviderUploadTask extends AsyncTask<JsonArray, Void, Void> {

        public final String providerName;
        public final File cacheDir;
        public JsonObject metadata;

        /**
         * Metadata and the cache directory are read here on the constructing thread, so
         * doInBackground needs no Context.
         */
        public ProviderUploadTask(Context context, String providerName) {
            this.providerName = providerName;
            this.metadata = buildMetadata(context);
            this.cacheDir = context.getCacheDir();
        }

        @Override
        public Void doInBackground(JsonArray... jsouArrays) {
            // Only the first argument is used; both callers in this class pass exactly one array.
            JsonArray artists = jsouArrays[0];

            // The file holds one object with a provider entry for the metadata and an artists
            // entry for the array.
            JsonObject jsou = new JsonObject();
            jsou.add("provider", metadata);
            jsou.add("artists", artists);

            try {
                // createTempFile inserts a unique part after the prefix and, with a null suffix,
                // ends the name in .tmp, so repeated uploads of one source don't overwrite each
                // other.
                File file = File.createTempFile(providerName + ".json", null, cacheDir);
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(jsou.toString().getBytes());
                outputStream.close();

                if (file.exists()) {
                    String uuid = ImageUploader.upload(providerName, file);
                    // A null result is logged as a failed upload and any other value as a success;
                    // neither changes what the task returns.
                    if (uuid != null) {
                        Log2.logObject("successfully uploaded dna for source: " + providerName);
                    } else {
                        Log2.logObject("failed to upload dna for source:" + providerName);
                    }
                } else {
                    Log2.logObject("error storing temp file for source:" + providerName);
                }
            } catch (Exception e) {
                // Any exception from writing or uploading is reported and swallowed, so the task
                // returns null either way.
                Log2.reportException(e);
            }

            return null;
        }

        /**
         * The version property is left out when the package lookup fails; platform is always set
         * to android.
         */
        public final JsonObject buildMetadata(Context context) {
            JsonObject metadata = new JsonObject();

            String appVersion = null;
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (Exception e) {
                Log2.reportException(e);
            }
            if (appVersion != null) {
                metadata.addProperty("version", appVersion);
            }

            metadata.addProperty("platform", "android");
            return metadata;
        }
    }
}
