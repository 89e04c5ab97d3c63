/*
 * Turns onboarding music-source ids into ConnectSource values and display parameters, and starts
 * the matching account-linking flow. connect picks the branch for the source and wraps the
 * caller's Function2 in a listener for that service. Each listener reports either true with the
 * account read back from AppPreferences, or false with null. nextFragment walks the user's
 * selected source ids in order to build the navigation step for the next one. sourceFor and
 * describeSource cover the same ids but do not agree on all of them: id 25 has a source but no
 * description.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.elvavik.R;
import com.elvavik.activity.onboarding.connect_music_source_screens.OnboardingConnectMusicSourceFragment;
import com.elvavik.library.core.base.BaseActivity;
import com.elvavik.library.core.preference.AppPreferences;
import com.elvavik.library.core.provider.spotify.SpotifyAuthHelper;
import com.elvavik.util.FacebookLoginHelper;

import java.util.List;

import io.reactivex.rxjava3.core.Single;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectMusicSourceHelper {
    public static final ConnectMusicSourceHelper INSTANCE = new ConnectMusicSourceHelper();

    /**
     * Sources are compared against singleton instances, except Last.fm, which carries a username
     * and is matched by type. A null source matches no branch and reaches Assertions.unreachable.
     */
    public final void connect(final BaseActivity activity, final ConnectSource type, final Function2 callback) {
        if (Intrinsics.areEqual(type, LocalStorageSource.INSTANCE)) {
            // Local storage is linked by asking for a permission, and the result comes back
            // through LinkSuccessListener.
            final TopArtistsLoader permissionChecker = new TopArtistsLoader(activity);
            permissionChecker.requestPermission(new LinkSuccessListener(callback));
        } else if (Intrinsics.areEqual(type, FacebookSource.INSTANCE)) {
            final FacebookLoginHelper facebookLoginHelper = new FacebookLoginHelper(activity);
            facebookLoginHelper.login(true, new FacebookConnectListener(callback));
        } else if (Intrinsics.areEqual(type, TwitterSource.INSTANCE)) {
            // TwitterAccountMapper replaces the signed-in info with the stored Twitter
            // preferences. The Disposable returned by subscribe is not kept.
            Single<TwitterPreferences> twitterInfo = new TwitterSignInHelper()
                    .signIn(activity, activity)
                    .map(TwitterAccountMapper.INSTANCE);

            twitterInfo.subscribe(info -> onResultSuccess(callback, info),
                    error -> onResultFailure(callback, error));
        } else if (Intrinsics.areEqual(type, SpotifySource.INSTANCE)) {
            SpotifyAuthHelper helper = new SpotifyAuthHelper(activity, new SpotifyLinkListener(callback));
            helper.authenticate(activity);
        } else if (Intrinsics.areEqual(type, YoutubeSource.INSTANCE)) {
            final YoutubeHelper youtubeHelper = new YoutubeHelper(activity);
            youtubeHelper.setListener(new UsernameConnectListener(callback));
            youtubeHelper.startLinking();
        } else if (Intrinsics.areEqual(type, AmazonSource.INSTANCE)) {
            final BaseAmazonAuthorizer authorizer = new AmazonMusicAuthorizer(activity);
            // With a stored Amazon token, the callback fires at once with the stored account and
            // no authorization runs. Only a null token starts the authorizer.
            if (AppPreferences.peekInstance().getNotificationStore().getAmazonAccount().getToken() != null) {
                callback.invoke(true, AppPreferences.peekInstance().getNotificationStore().getAmazonAccount());
            } else {
                authorizer.authorize(new StorageSyncListener(callback));
            }
        } else if (type instanceof LastFmSource) {
            String username = ((LastFmSource) type).getUsername();
            // The API response body is not used; on success ConnectApiCallback reports the stored
            // Last.fm account.
            LastFmClient.fetchUserInfo(activity, username, new ConnectApiCallback(callback));
        } else {
            Assertions.unreachable();
        }
    }

    /**
     * Returns the id after currentPosition in selectedSources, or the first id when
     * currentPosition is null. With [19, 21, 26] and current 21, indexOf gives 1, so 26 comes
     * next. With current 26, index 3 is out of range and null is returned. A current id that is
     * not in the list gives indexOf -1, so the first id is returned again. An empty list also
     * returns null, and ignoredSources is only passed on.
     */
    public final NavDirections nextFragment(Integer currentPosition, List<Integer> selectedSources, List<Integer> ignoredSources) {
        if (!selectedSources.isEmpty()) {
            Integer next = CollectionsKt.getOrNull(selectedSources, currentPosition != null ? (selectedSources.indexOf(currentPosition) + 1) : 0);
            if (next != null) {
                return OnboardingConnectMusicSourceFragment.ConnectDirections.createDirections(next, selectedSources, ignoredSources);
            }
        }

        return null;
    }

    /**
     * Id 20 needs a username; without one it logs and returns null. Ids 27, 29 and 30 log and
     * return null. Unknown ids go through Assertions.unreachable.
     */
    public final ConnectSource sourceFor(int sourceType, @Nullable String value) {
        // Id 25 yields a source here, even though describeSource returns null for it.
        switch (sourceType) {
            case 19:
                return FacebookSource.INSTANCE;
            case 25:
                return TwitterSource.INSTANCE;
            case 28:
                return LocalStorageSource.INSTANCE;
            case 20:
                if (value != null) {
                    return new LastFmSource(value);
                } else {
                    ErrorLogger.log("Lastfm requires a username");
                    return null;
                }
            case 21:
                return SpotifySource.INSTANCE;
            case 26:
                return YoutubeSource.INSTANCE;
            case 31:
                return AmazonSource.INSTANCE;
            case 27:
            case 29:
            case 30:
                ErrorLogger.log("Not currently supported in onboarding flow");
                return null;
            default:
                Assertions.unreachable();
                return null;
        }
    }

    @Nullable
    public final ConnectAccountParams describeSource(int sourceType) {
        switch (sourceType) {
            case 19:
                return new ConnectAccountParams(sourceType, "facebook", "facebook", false,
                        R.string.connect_description_facebook, R.drawable.logo_facebook);
            case 21:
                return new ConnectAccountParams(sourceType, "Spotify", "spotify", false,
                        R.string.connect_description_spotify, R.drawable.logo_spotify);
            case 28:
                return new ConnectAccountParams(sourceType, "Local Storage", "local", false,
                        R.string.accept_android_storage_permissions,
                        R.drawable.local_storage_sync,
                        R.string.read_external_storage_permission_error,
                        R.string.grant_permissions, 0,
                        true);
            case 20:
                return new ConnectAccountParams(sourceType, "Last Fm", "last.fm", true,
                        R.string.connect_description_lastfm, R.drawable.logo_lastfm);


            case 26:
                return new ConnectAccountParams(sourceType, "youtube", "youtube", false,
                        R.string.connect_description_youtube, R.drawable.logo_youtube);
            case 31:
                return new ConnectAccountParams(sourceType, "amazon", "amazon", false,
                        R.string.connect_description_deezer, R.drawable.logo_amazon_music);

            // Unlike sourceFor, this method rejects 25 along with the unsupported ids.
            case 25:
            case 27:
            case 29:
            case 30:
                ErrorLogger.log("Not currently supported for onboarding");
                return null;
            default:
                Assertions.unreachable();
                return null;
        }
    }

    public final void connectById(BaseActivity activity, int sourceType, Function2 callback) {
        // sourceFor always gets a null value here, so id 20 logs and yields null, and connect then
        // reaches Assertions.unreachable. Ids 27, 29 and 30 end the same way.
        connect(activity, sourceFor(sourceType, null), callback);
    }

    // Source ids as used in sourceFor(): Facebook, Spotify, YouTube, 29 and Amazon
    public final boolean requiresAuthentication(int sourceType) {
        // Id 29 counts here even though sourceFor and describeSource both return null for it.
        return sourceType == 19 || sourceType == 21 || sourceType == 26
                || sourceType == 29 || sourceType == 31;
    }

    /**
     * Returns Unit so it can serve as the Rx success lambda.
     */
    public static Unit onResultSuccess(Function2 callback, TwitterPreferences info) {
        callback.invoke(true, info);
        return Unit.INSTANCE;
    }

    /**
     * The Throwable is dropped, and failure is reported as false with null, the same way the
     * listener classes do.
     */
    public static Unit onResultFailure(Function2 callback, Throwable error) {
        callback.invoke(false, null);
        return Unit.INSTANCE;
    }
}
