/*
 * Loads images from local files: the factory wraps any File in a fetcher whose result is the
 * file's path as an image source, marked as disk data, with a MIME type from its extension.
 */
package unnamed

import android.webkit.MimeTypeMap
import java.io.File
import okio.Path.Companion.toOkioPath

class FileImageFetcher(
    private val file: File
) : Fetcher2 {

    override suspend fun fetch(): FetchResult {
        return SourceFetchResult(
            source = file.toOkioPath().toImageSource(),
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension),
            dataSource = DataSource.DISK
        )
    }

    class Factory : FetcherFactory<File> {
        override fun create(data: File, options: Options, imageLoader: ImageLoader): Fetcher2 {
            return FileImageFetcher(data)
        }
    }
}
