package unnamed

import com.elvavik.R

/**
 * The drawable that an icon asset name (a sponsor's icon_asset_name) names among the app's
 * drawables; an unknown name gets the plain icon placeholder.
 */
object AssetIconResolver {
    @JvmStatic
    fun resolveResId(name: String): Int = try {
        R.drawable::class.java.getField(name).getInt(null)
    } catch (e: ReflectiveOperationException) {
        R.drawable.sponsor_icon_placeholder
    }
}
