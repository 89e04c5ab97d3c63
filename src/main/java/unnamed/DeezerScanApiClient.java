/*
 * Fetches one user's artists from the Deezer API in three ways: favorite artists, artists of
 * favorite tracks, and artists of favorite albums. It can also fetch the user's profile. Each
 * request builds a new Retrofit service on a new OkHttp client and runs it synchronously with
 * execute(), so the calling thread blocks. loadAllArtists wraps the three artist fetches in
 * RxStream sources on the io scheduler. It zips them through ArtistMerger to get one merged list.
 */
package unnamed;

import android.util.Log;

import com.elvavik.library.core.model.DeezerAlbumListResponse;
import com.elvavik.library.core.model.DeezerAlbumResponse;
import com.elvavik.library.core.model.DeezerArtistListResponse;
import com.elvavik.library.core.model.DeezerArtistResponse;
import com.elvavik.library.core.model.DeezerUserResponse;
import com.elvavik.library.music_scan.Interface.DeezerScanApi;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DeezerScanApiClient {
	/**
	 * The static entry points delegate to the shared INSTANCE; loadAllArtists calls them from its
	 * callables.
	 */
	public static List fetchArtistsFromTracks(String deezerUserId) throws IOException {
		return INSTANCE.getArtistsFromFavoriteTracks(deezerUserId);
	}

	public static List fetchArtistsFromAlbums(String deezerUserId) throws IOException {
		return INSTANCE.getArtistsFromFavoriteAlbums(deezerUserId);
	}

	public static List fetchFavoriteArtists(String deezerUserId) throws IOException {
		return INSTANCE.getFavoriteArtists(deezerUserId);
	}

	/**
	 * Read, write and connect each get a 30-second limit; because createApi calls this every time,
	 * no client or connection pool is shared between requests.
	 */
	public final OkHttpClient createHttpClient() {
		return new OkHttpClient.Builder()
			.readTimeout(30, TimeUnit.SECONDS)
			.writeTimeout(30, TimeUnit.SECONDS)
			.connectTimeout(30, TimeUnit.SECONDS)
			.build();
	}

	public final DeezerScanApi createApi() {
		return new Retrofit.Builder()
			.addConverterFactory(GsonConverterFactory.create())
			.client(createHttpClient())
			.baseUrl("https://api.deezer.com")
			.build()
			.create(DeezerScanApi.class);
	}


	public final List getArtistsFromFavoriteAlbums(String deezerUserId) throws IOException {
		DeezerScanApi apiService = createApi();

		Call call = DeezerRequests.favoriteAlbums(apiService, deezerUserId, 0, 2, null);
		// Retrofit returns a null body for a non-2xx response, so HTTP errors come back as an
		// empty list while network failures escape as IOException.
		DeezerAlbumListResponse response = (DeezerAlbumListResponse) call.execute().body();
		List<DeezerAlbumResponse> res = response != null ? response.getData() : null;

		Log.d("DeezerScanApiClient", "getArtistsFromFavoriteAlbums res: " + res);

		if (res != null) {
			List artists = new ArrayList();

			// Albums without an artist are skipped, so the result can be shorter than the page of
			// data.
			for (DeezerAlbumResponse res2 : res) {
				DeezerArtistResponse artist = res2.getArtist();
				if (artist != null) {
					artists.add(artist);
				}
			}
			return artists;
		} else {
			return EmptyLists.emptyList();
		}
	}

	public final List getArtistsFromFavoriteTracks(String deezerUserId) throws IOException {
		DeezerScanApi apiService = createApi();

		Call<DeezerAlbumListResponse> call = DeezerRequests.favoriteTracks(apiService, deezerUserId, 0, 2, null);
		DeezerAlbumListResponse response = (DeezerAlbumListResponse) call.execute().body();
		List<DeezerAlbumResponse> res = response != null ? response.getData() : null;

		Log.d("DeezerScanApiClient", "getArtistsFromFavoriteTracks res: " + res);

		if (res != null) {
			List artists = new ArrayList();

			// Each favorite-track entry is read as a DeezerAlbumResponse only to take its artist;
			// entries with no artist are dropped.
			for (DeezerAlbumResponse res2 : res) {
				DeezerArtistResponse artist = res2.getArtist();
				if (artist != null) {
					artists.add(artist);
				}
			}
			return artists;
		} else {
			return EmptyLists.emptyList();
		}
	}

	public final List getFavoriteArtists(String deezerUserId) throws IOException {
		DeezerScanApi apiService = createApi();

		Call<DeezerArtistListResponse> call = DeezerRequests.favoriteArtists(apiService, deezerUserId, 0, 2, null);
		DeezerArtistListResponse response = (DeezerArtistListResponse) call.execute().body();
		List res = response != null ? response.getData() : null;

		Log.d("DeezerScanApiClient", "getFavoriteArtists res: " + res);

		// The data list is returned as received, with no filtering; ArtistMerger later discards
		// items with a null name or id.
		if (res != null) {
			return res;
		} else {
			return EmptyLists.emptyList();
		}
	}

	public final DeezerUserResponse fetchUser(String userId) {
		try {
			DeezerScanApi apiService = createApi();

			DeezerUserResponse userInfo = ((DeezerUserResponse) apiService.getUserInfo(userId).execute().body());

			// A body carrying an error object becomes an exception whose message is the error's
			// "message" field, or the whole error's string form when that field is absent; a null
			// body is returned as null.
			if ((userInfo != null ? userInfo.getError() : null) != null) {
				JsonObject error = userInfo.getError();
				String message = JsonUtils.asStringOrNull(error != null ? JsonUtils.getElement(error, "message") : null);
				if (message == null) {
					message = String.valueOf(userInfo.getError());
				}
				throw new Exception(message);
			} else {
				return userInfo;
			}
		} catch (Throwable throwable) {
			// sneakyThrow rethrows the original throwable, checked IOException included, even
			// though the method declares no exceptions.
			throw sneakyThrow(throwable);
		}
	}

	public final RxStream loadAllArtists(String userId) {
		RxStream it = RxStream
			.fromCallable(() -> fetchFavoriteArtists(userId))
			.subscribeOn(RxSchedulers.io());

		RxStream it2 = RxStream
			.fromCallable(() -> fetchArtistsFromTracks(userId))
			.subscribeOn(RxSchedulers.io());

		RxStream it3 = RxStream
			.fromCallable(() -> fetchArtistsFromAlbums(userId))
			.subscribeOn(RxSchedulers.io());

		// The argument order passes favorites, tracks and albums to ArtistMerger in that order,
		// which decides which duplicate survives.
		RxStream combined = RxStream
			.zip(it, it2, it3,
					ArtistMerger.INSTANCE);

		return combined;
	}

	// Rethrows any throwable, checked ones included, without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	public static final DeezerScanApiClient INSTANCE = new DeezerScanApiClient();
}
