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
) {
    val context = LocalContext.current
    // null while loading, a bitmap once loaded, or the error marker state (failed = true)
    val loaded by produceState<Pair<ImageBitmap?, Boolean>>(Pair(null, false), url) {
        if (url != null) {
            val result = context.imageLoader.execute(ImageRequest.Builder(context).data(url).allowHardware(false).build())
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
