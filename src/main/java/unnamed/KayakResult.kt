/*
 * Gson model holding a nullable city id read from the cityId key.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class KayakResult(
    @SerializedName("cityId") val cityId: Int?
)
