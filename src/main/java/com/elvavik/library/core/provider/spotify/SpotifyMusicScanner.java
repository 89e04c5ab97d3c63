/*
 * Builds a ranked list of artist names from the user's Spotify account. It fetches followed
 * artists (paged by cursor) plus long-term and medium-term top artists, gives each source a score
 * and sums the scores per name. Names are sorted by total score descending, capped at 500 and
 * passed to the callback. Each source falls back to an empty list on failure, so the zip normally
 * succeeds with whatever data arrived. The API client comes from a SpotifyApiHelper built from the
 * app preferences.
 */
package com.elvavik.library.core.provider.spotify;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elvavik.library.core.preference.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

import io.reactivex.rxjava3.disposables.Disposable;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import callback.ArtistsCallback;

import logging.Logger;

import app.AppInitializer;

public class SpotifyMusicScanner {

    //region Constants
    private static final String TAG = "SpotifyMusicScanner";

    /**
     * Weights are added per source. An artist in both top lists and followed scores 3+2+1 = 6; a
     * followed-only artist scores 1.
     */
    private static final int FOLLOWED_ARTIST_SCORE = 1;
    private static final int RECENTLY_PLAYED_ARTIST_SCORE = 2;
    private static final int TOP_ARTIST_SCORE = 3;

    /**
     * Cap on the number of names delivered; because the map is already sorted, the highest scores
     * survive.
     */
    private static final int ARTIST_TO_IMPORT_LIMIT = 500;

    /**
     * Passed as the limit argument of the top-artists endpoint for each time range.
     */
    private static final int TOP_ARTISTS_ALL_TIME_LIMIT = 35;
    private static final int TOP_ARTISTS_6_MONTHS_LIMIT = 25;
    //endregion

    //region Variables
    private SpotifyApi spotifyApi;
    //endregion

    //region Init
    public SpotifyMusicScanner(AppPreferences appPreferences) {
        SpotifyApiHelper spotifyApiHelper = new SpotifyApiHelper(appPreferences);
        spotifyApi = spotifyApiHelper.getSpotifyApi();
    }
    //endregion

    //region Retrieve Artists
    public Disposable getArtists(ArtistsCallback artistsCallback) {
        // zip waits for all three Singles. flattenAsObservable streams the entries in the sorted
        // LinkedHashMap order, so take keeps the best-scored names. No observeOn is applied, so
        // the callback runs on the thread that delivers the result.
        return Single.zip(getSpotifyFollowedArtists(), getSpotifyTopArtists(), getSpotifyTopArtistsRecent(), this::zipAllArtists)
                .subscribeOn(AppInitializer.io())
                .flattenAsObservable(Map::entrySet)
                .take(ARTIST_TO_IMPORT_LIMIT)
                .map(Map.Entry::getKey)
                .toList()
                .subscribe(artistNames -> {
                    Logger.log(TAG, artistNames);
                    if (artistsCallback != null) {
                        artistsCallback.onSuccess(artistNames);
                    }
                }, throwable -> {
                    if (artistsCallback != null) {
                        // The error callback receives a new Exception wrapping the throwable's
                        // cause, not the throwable itself, together with an empty list.
                        artistsCallback.onError(new Exception(throwable.getCause()), new ArrayList<>());
                    }
                    Logger.log(TAG, throwable.getCause());
                });
    }
    //endregion

    //region API Requests

    //region After Code
    private String getNextCode(JsonObject jsonObject, String previousCode) {
        // Reads artists.cursors.after. A JSON null gives null; a missing field throws, is logged
        // and also gives null.
        String nextCode = null;
        try {
            nextCode =
                    jsonObject.getAsJsonObject("artists").
                            getAsJsonObject("cursors").
                            get("after").isJsonNull() ? null :
                            jsonObject.getAsJsonObject("artists").
                                    getAsJsonObject("cursors").
                                    getAsJsonPrimitive("after").
                                    getAsString();
        } catch (Exception e) {
            Logger.logError(e);
        }
        // A cursor equal to the previous one ends paging, so a repeated cursor cannot loop
        // forever.
        if (nextCode != null && nextCode.equals(previousCode)){
            nextCode = null;
        }
        return nextCode;
    }
    //endregion

    //region Followed Artists
    private void makeFollowedArtistsApiRequest(SingleEmitter<List<String>> emitter, @Nullable final String afterCode, @Nullable List<String> previousArtists) {
        Logger.logMessage("after code is ", afterCode);
        // One list is shared across the recursive page requests and grows with each page.
        List<String> followedArtists = previousArtists == null ? new ArrayList<>() : previousArtists;
        // Asynchronous; each response callback issues the request for the next page.
        spotifyApi.getSpotifyFollowedArtists(afterCode).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(@NonNull Call<JsonObject> call, @NonNull Response<JsonObject> response) {
                // Once the subscriber is disposed, responses are ignored and no further pages are
                // requested.
                if (!emitter.isDisposed()) {
                    // On an unsuccessful HTTP response the body is null. Both helpers catch the
                    // resulting exception, so no names are added, paging ends and the names
                    // gathered so far are emitted.
                    followedArtists.addAll(handleFollowedResponse(response.body()));
                    String nextCode = getNextCode(response.body(), afterCode);
                    if (nextCode != null && !nextCode.equals(afterCode)) {
                        makeFollowedArtistsApiRequest(emitter, nextCode, followedArtists);
                    } else {
                        emitter.onSuccess(followedArtists);
                    }
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonObject> call, @NonNull Throwable t) {
                Logger.logDebug(TAG, t);
                // A failure on the first page becomes an error, which getSpotifyFollowedArtists
                // turns into an empty list; a failure on a later page emits the partial list.
                if (followedArtists.isEmpty()) {
                    emitter.onError(t);
                } else {
                    emitter.onSuccess(followedArtists);
                }
            }
        });
    }
    //endregion

    //region Top Artists
    private Single<List<String>> getSpotifyTopArtists() {
        // A failure here yields an empty list, so the other sources can still produce results.
        return spotifyApi.getSpotifyTopArtistsRx("long_term", TOP_ARTISTS_ALL_TIME_LIMIT)
                .map(this::handleTopResponse)
                .onErrorReturn(throwable -> new ArrayList<>());
    }
    //endregion

    //region Top Artists Recent
    private Single<List<String>> getSpotifyTopArtistsRecent() {
        return spotifyApi.getSpotifyTopArtistsRx("medium_term", TOP_ARTISTS_6_MONTHS_LIMIT)
                .map(this::handleTopResponse)
                .onErrorReturn(throwable -> new ArrayList<>());
    }
    //endregion

    //region Followed Artists
    private Single<List<String>> getSpotifyFollowedArtists() {
        // Paging starts with no cursor and no accumulated list.
        return Single.<List<String>>create(emitter -> makeFollowedArtistsApiRequest(emitter, null, null))
                .onErrorReturn(throwable -> new ArrayList<>());
    }


    /**
     * Expects names under artists.items. A malformed element stops parsing but keeps the names
     * already added.
     */
    private List<String> handleFollowedResponse(JsonObject jsonObject) {
        List<String> artists = new ArrayList<>();
        try {
            JsonArray array = jsonObject.getAsJsonObject("artists").getAsJsonArray("items");
            for (JsonElement element: array) {
                if (!element.isJsonNull()) {
                    artists.add(element.getAsJsonObject().get("name").getAsString());
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return artists;
    }
    //endregion

    //region Handle Top Artists Response
    private List<String> handleTopResponse(JsonObject jsonObject) {
        List<String> artists = new ArrayList<>();
        try {
            JsonArray array = jsonObject.getAsJsonArray("items");
            for (JsonElement element: array) {
                if (!element.isJsonNull()) {
                    artists.add(element.getAsJsonObject().get("name").getAsString());
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return artists;
    }
    //endregion

    //endregion

    //region Helpers
    private int getOrDefault(String artist, Map<String, Integer> map) {
        // Absent names count as 0, so the first occurrence stores exactly the score.
        Integer value = map.get(artist);
        if (value == null) {
            return 0;
        } else {
            return value;
        }
    }

    /**
     * Duplicates within one list add the score each time; a name listed twice in topArtists scores
     * 6.
     */
    private void insertAndUpdateAllValuesInMap(int score, List<String> artists, Map<String, Integer> map) {
        for (String artist: artists) {
            int current = getOrDefault(artist, map);
            map.put(artist, current + score);
        }
    }

    /**
     * Scores are summed, so the insertion order of the three lists does not change the totals.
     */
    private Map<String, Integer> zipAllArtists(List<String> followedArtists, List<String> topArtists, List<String> topArtistsRecent) {
        Map<String, Integer> map = new HashMap<>();
        Logger.logDebug(TAG, "Top Artists", topArtists.size(), topArtists);
        Logger.logDebug(TAG, "Recent Artists", topArtistsRecent.size(), topArtistsRecent);
        Logger.logDebug(TAG, "Followed Artists", followedArtists.size(), followedArtists);
        insertAndUpdateAllValuesInMap(TOP_ARTIST_SCORE, topArtists, map);
        insertAndUpdateAllValuesInMap(RECENTLY_PLAYED_ARTIST_SCORE, topArtistsRecent, map);
        insertAndUpdateAllValuesInMap(FOLLOWED_ARTIST_SCORE, followedArtists, map);
        return sortMapByValueDescending(map);
    }
    //endregion

    //region Sorting
    private static Map<String, Integer> sortMapByValueDescending(Map<String, Integer> unsortedMap) {

        // Convert the map to a list of entries
        List<Map.Entry<String, Integer>> list = new ArrayList<>(unsortedMap.entrySet());

        // Sort the list using a comparator
        Collections.sort(list, (lhs, rhs) -> rhs.getValue().compareTo(lhs.getValue()));

        // Create a new LinkedHashMap to maintain the order
        Map<String, Integer> sortedMap = new LinkedHashMap<>();

        // LinkedHashMap keeps the sorted insertion order. Ties keep their relative order from
        // HashMap iteration, which is not defined, because the sort is stable.
        for (Map.Entry<String, Integer> entry : list) {
            sortedMap.put(entry.getKey(), entry.getValue());
        }

        return sortedMap;
    }
    //endregion
}
