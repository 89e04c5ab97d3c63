/*
 * Retrofit declarations for the signed-in user's profile and favorites. Each call sends the access
 * token as a query parameter, and the list calls also send a limit.
 */
package com.elvavik.library.music_scan.Interface

import com.elvavik.library.core.model.DeezerAlbumListResponse
import com.elvavik.library.core.model.DeezerArtistListResponse
import com.elvavik.library.core.model.DeezerUserResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface DeezerScanApi {

    @GET("/user/me")
    fun getUserInfo(@Query("access_token") token: String): Call<DeezerUserResponse>

    /**
     * The response is parsed as the album list model even though it lists favorite tracks, so
     * callers read artists from that shape.
     */
    @GET("/user/me/tracks")
    fun getArtistsFromFavoriteTracks(@Query("access_token") token: String, @Query("limit") limit: Int): Call<DeezerAlbumListResponse>

    @GET("/user/me/artists")
    fun getFavoriteArtists(@Query("access_token") token: String, @Query("limit") limit: Int): Call<DeezerArtistListResponse>

    @GET("/user/me/albums")
    fun getArtistsFromFavoriteAlbums(@Query("access_token") token: String, @Query("limit") limit: Int): Call<DeezerAlbumListResponse>
}
