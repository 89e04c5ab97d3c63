package unnamed

import android.content.Context
import android.net.Uri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.io.File
import java.io.IOException
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/** Gives the address that a video is played from, for the video's URL. */
fun interface QueryUriFactory {
    fun uriForQuery(query: String): String
}

/** The size limit of a video cache, in megabytes. */
class CacheConfig(val maxSizeMb: Int)

/** Makes the file caches that VideoCacheProvider puts in front of a video player. */
object VideoCacheFactory {
    fun create(folder: File, config: CacheConfig): VideoFileCache = VideoFileCache(folder, config.maxSizeMb * 1024L * 1024L)
}

/**
 * A folder of downloaded videos, one file a URL: a video that the folder holds plays from its file;
 * any other plays from its URL while a background download keeps it for the next time. Once the
 * folder passes its limit, the files used longest ago are dropped.
 */
class VideoFileCache(private val folder: File, private val maxBytes: Long) : QueryUriFactory {
    private val downloads: ExecutorService = Executors.newSingleThreadExecutor { task -> Thread(task, TAG).apply { isDaemon = true } }

    override fun uriForQuery(query: String): String {
        val file = File(folder, Integer.toHexString(query.hashCode()) + "-" + query.length)
        if (file.isFile) {
            file.setLastModified(System.currentTimeMillis())
            return Uri.fromFile(file).toString()
        }
        if (!downloads.isShutdown) {
            downloads.execute { download(query, file) }
        }
        return query
    }

    private fun download(url: String, file: File) {
        val part = File(file.path + ".part")
        try {
            folder.mkdirs()
            URL(url).openStream().use { input -> part.outputStream().use { input.copyTo(it) } }
            if (part.renameTo(file)) {
                trim()
            }
        } catch (e: IOException) {
            Log2.logDebug(TAG, "video not cached", url, e)
        } finally {
            part.delete()
        }
    }

    private fun trim() {
        val files = folder.listFiles { f -> !f.name.endsWith(".part") }?.sortedBy { it.lastModified() } ?: return
        var total = files.sumOf { it.length() }
        for (f in files) {
            if (total <= maxBytes) break
            total -= f.length()
            f.delete()
        }
    }

    /** Stops the downloads; a download under way is dropped. */
    fun close() {
        downloads.shutdownNow()
    }

    companion object {
        private const val TAG = "VideoFileCache"
    }
}

object VideoCacheProvider {
    /** A cache in the folder name of the app's cache folder, closed when the lifecycle ends. */
    @JvmStatic
    fun create(factory: VideoCacheFactory, context: Context, lifecycle: Lifecycle, name: String, config: CacheConfig): QueryUriFactory {
        val cache = factory.create(File(context.cacheDir, name), config)
        lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                cache.close()
            }
        })
        return cache
    }
}
