/*
 * Gson model wrapping the list found in a JSON tiles field.
 */
package com.elvavik.library.core.screen.search.model

import com.google.gson.annotations.SerializedName

class SearchTileResponse(
    @SerializedName(value = "tiles") val tiles: List<Tile>?
)
