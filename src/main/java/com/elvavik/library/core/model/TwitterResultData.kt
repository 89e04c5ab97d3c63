/*
 * Generic wrapper that reads the JSON "data" key into a value of type T.
 */
package com.elvavik.library.core.model

import com.google.gson.annotations.SerializedName

data class TwitterResultData<T>(
    @SerializedName("data") val data: T
)
