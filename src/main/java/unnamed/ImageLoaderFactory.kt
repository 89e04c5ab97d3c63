package unnamed

import android.content.Context
import coil.ImageLoader

/**
 * Builds the coil [ImageLoader] that [ImageLoaderImpl] loads images with.
 */
object ImageLoaderFactory {
    @JvmStatic
    fun create(context: Context): ImageLoader {
        return ImageLoader.Builder(context.applicationContext).build()
    }
}
