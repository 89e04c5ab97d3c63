package unnamed

import android.graphics.Bitmap
import coil.size.Size
import coil.transform.Transformation

/**
 * Runs one of the app's [BitmapTransformation]s as a coil transformation; a null one leaves the
 * bitmap as it is.
 */
class BitmapTransformationAdapter(private val transformation: BitmapTransformation?) : Transformation {

    override val cacheKey: String
        get() = transformation?.id ?: "none"

    override suspend fun transform(input: Bitmap, size: Size): Bitmap {
        return transformation?.transform(input) ?: input
    }
}
