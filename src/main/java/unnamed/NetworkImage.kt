/*
 * Compose image that loads url through Coil's image loader and shows the result as a bitmap,
 * falling back to drawable resources. The first overload calls the second with no transformation.
 * The second keeps a (bitmap, failed) pair in produceState keyed on url: (null, false) shows the
 * placeholder, a bitmap shows itself, and (null, true) shows error. When contentScale is null,
 * both branches use Crop.
 */
package unnamed

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.core.graphics.drawable.toBitmap

import coil.imageLoader
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.transform.Transformation

/**
 * An image loaded from url: placeholder while it loads (or when url is null), error when loading
 * fails.
 */
@Composable
fun NetworkImage(
    modifier: Modifier,
    url: String?,
    contentDescription: String?,
    @DrawableRes placeholder: Int,
    contentScale: ContentScale?,
    @DrawableRes error: Int,
) = NetworkImage(modifier, url, contentDescription, placeholder, contentScale, error, null)

/**
 * The same, with the image loaded through the transformation.
 */
@Composable
fun NetworkImage(
    modifier: Modifier,
    url: String?,
    contentDescription: String?,
    @DrawableRes placeholder: Int,
    contentScale: ContentScale?,
    @DrawableRes error: Int,
    transformation: Transformation?,
) {
    val context = LocalContext.current
    // null while loading, a bitmap once loaded, or the error marker state (failed = true)
    val loaded by produceState<Pair<ImageBitmap?, Boolean>>(Pair(null, false), url) {
        // Resetting at the start of each load makes a changed url show the placeholder instead of
        // the previous image.
        value = Pair(null, false)
        // A null url stays on the placeholder and never shows the error image.
        if (url != null) {
            val request = ImageRequest.Builder(context).data(url).allowHardware(false)
            if (transformation != null) request.transformations(transformation)
            // This runs in the produceState coroutine, and only url is its key, so a new url
            // cancels this load and starts another.
            val result = context.imageLoader.execute(request.build())
            // Any result that is not a SuccessResult sets failed, so the error drawable replaces
            // the placeholder.
            value = if (result is SuccessResult) Pair(result.drawable.toBitmap().asImageBitmap(), false) else Pair(null, true)
        }
    }
    val bitmap = loaded.first
    if (bitmap != null) {
        Image(bitmap, contentDescription, modifier, contentScale = contentScale ?: ContentScale.Crop)
    } else {
        Image(
            painterResource(if (loaded.second) error else placeholder),
            contentDescription,
            modifier,
            contentScale = contentScale ?: ContentScale.Crop
        )
    }
}
