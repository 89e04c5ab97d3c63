/*
 * Fetches the user's library tracks from an Amazon Music web API and turns each track's artist
 * into an ArtistItem. createApi builds a Retrofit service on a fresh OkHttpClient that carries the
 * access token. Its base URL depends on the region from BaseAmazonAuthorizer. fetchTracks then
 * reads the first page and follows next-page tokens, passing each page's track definitions through
 * parseTrackDefinitions. All calls are synchronous, so fetchTracks blocks the calling thread and
 * throws IOException on network failure.
 */
package unnamed;

import android.util.Log;

import com.amazon.identity.auth.device.api.authorization.Region;
import com.elvavik.library.core.model.amazon.AmazonNavigationLibraryTrack;
import com.elvavik.library.core.model.amazon.AmazonNavigationNodeDescription;
import com.elvavik.library.core.model.amazon.AmazonTrackArtist;
import com.elvavik.library.core.model.amazon.AmazonTrackDefinition;
import com.elvavik.library.core.model.amazon.AmazonTrackResponse;
import com.elvavik.library.music_scan.Interface.AmazonMusicApi;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class AmazonApiClient {
    /**
     * Shared instance; fetchTracks calls parseTrackDefinitions through it rather than through
     * this.
     */
    public static final AmazonApiClient INSTANCE = new AmazonApiClient();
    
    /**
     * Each call builds a new client whose every request passes through a TokenInterceptor made
     * with this token. Connect, read and write are each limited to 20 seconds.
     */
    public final OkHttpClient createHttpClient(final String accessToken) {
        return new OkHttpClient.Builder().addInterceptor(new TokenInterceptor(accessToken)).connectTimeout(20L, TimeUnit.SECONDS).readTimeout(20L, TimeUnit.SECONDS).writeTimeout(20L, TimeUnit.SECONDS).build();
    }
    
    /**
     * The base URL is read once here, so a region change later does not affect a service already
     * created. Gson decodes response bodies into the model types.
     */
    public final AmazonMusicApi createApi(final String accessToken) {
        return (AmazonMusicApi)new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).client(this.createHttpClient(accessToken)).baseUrl(this.getBaseUrl()).build().create((Class)AmazonMusicApi.class);
    }
    
    /**
     * Object keys are ignored; each value is decoded as one track definition. A null object yields
     * an empty list.
     */
    public final List<ArtistItem> parseTrackDefinitions(final JsonObject trackDefinitions) {
        if (trackDefinitions == null) {
            return Collections.emptyList();
        }
        final Gson gson = new Gson();
        final Iterable<Map.Entry<String, JsonElement>> iterable = trackDefinitions.entrySet();
        // collectionSizeOrDefault gives the entry count as the starting capacity, or 10 when the
        // size is not known.
        final ArrayList<Object> list = new ArrayList<Object>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (final Map.Entry<String, JsonElement> entry : iterable) {
            final AmazonTrackDefinition amazonTrackDefinition = gson.fromJson(entry.getValue(), AmazonTrackDefinition.class);
            final AmazonTrackArtist artist = amazonTrackDefinition.getArtist();
            String asin;
            if (artist != null) {
                asin = artist.getAsin();
            }
            else {
                asin = null;
            }
            final AmazonTrackArtist artist2 = amazonTrackDefinition.getArtist();
            String name;
            if (artist2 != null) {
                name = artist2.getName();
            }
            else {
                name = null;
            }
            // A track without an artist still yields an item, with both asin and name null, until
            // the filter below.
            list.add(new ArtistItem(asin, name));
        }
        // Keep only entries whose artist name is present
        final Collection<Object> c = new ArrayList<Object>();
        for (final Object next : list) {
            // Drops null or empty names; a kept item may still have a null asin. Example:
            // {"a":{"artist":{"name":"X"}},"b":{}} gives one item (null, "X").
            if (true ^ (((ArtistItem)next).getName() == null || ((CharSequence)((ArtistItem)next).getName()).length() == 0)) {
                c.add(next);
            }
        }
        return CollectionsKt.toList((Iterable)c);
    }
    
    // Loads the first page of tracks, then follows next-page tokens until none is left
    public final List<ArtistItem> fetchTracks(final String accessToken) throws IOException {
        final List result = new ArrayList();
        final AmazonMusicApi api = this.createApi(accessToken);
        // A null body yields an empty result and no paging; Retrofit returns null, for example,
        // for an unsuccessful response.
        final AmazonTrackResponse amazonTrackResponse = api.getTracks().execute().body();
        if (amazonTrackResponse != null) {
            Log.v("AmazonApiClient", "item = " + amazonTrackResponse);
            result.addAll((Collection<?>)AmazonApiClient.INSTANCE.parseTrackDefinitions(amazonTrackResponse.getTrackDefinitions()));
            final AmazonNavigationNodeDescription navigationNodeDescriptions = amazonTrackResponse.getNavigationNodeDescriptions();
            AmazonNavigationLibraryTrack libraryTrack;
            String nextPage;
            if (navigationNodeDescriptions != null
                    && (libraryTrack = navigationNodeDescriptions.getLibraryTrack()) != null) {
                nextPage = libraryTrack.getNextPage();
            }
            else {
                nextPage = null;
            }
            // The same service, and so the same token, is used for every page. There is no page
            // limit: the loop ends only when a page has no token or no body.
            while (nextPage != null) {
                final AmazonTrackResponse page = api.getTracksNextPage(nextPage).execute().body();
                Log.i("AmazonApiClient", "child = " + page);
                JsonObject trackDefinitions;
                if (page != null) {
                    trackDefinitions = page.getTrackDefinitions();
                }
                else {
                    trackDefinitions = null;
                }
                // A page with no body adds nothing, because parseTrackDefinitions maps null to an
                // empty list.
                result.addAll((Collection<?>)AmazonApiClient.INSTANCE.parseTrackDefinitions(trackDefinitions));
                // Starts null, so a missing level anywhere in the navigation chain stops the loop.
                String followingPage = null;
                if (page != null) {
                    final AmazonNavigationNodeDescription pageNavigation = page.getNavigationNodeDescriptions();
                    if (pageNavigation != null) {
                        final AmazonNavigationLibraryTrack pageLibraryTrack = pageNavigation.getLibraryTrack();
                        if (pageLibraryTrack != null) {
                            followingPage = pageLibraryTrack.getNextPage();
                        }
                    }
                }
                nextPage = followingPage;
            }
        }
        Log.d("AmazonApiClient", "result = " + result);
        return result;
    }
    
    public final String getBaseUrl() {
        final Region region = BaseAmazonAuthorizer.getRegion();
        switch (region) {
            case FE: {
                return "https://music-api-fe.amazon.com";
            }
            case EU: {
                return "https://music-api-eu.amazon.com";
            }
            // AUTO uses the same host as NA.
            case AUTO:
            case NA: {
                return "https://music-api.amazon.com";
            }
            default: {
                Assertions.unreachable();
                return null;
            }
        }
    }
}
