package unnamed

import android.os.StatFs
import java.io.Closeable
import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path
import okio.Path.Companion.toOkioPath

/**
 * A disk cache for storing persistent data.
 */
interface DiskCache {

    /**
     * Return a [Snapshot] for [key] from this cache.
     *
     * @param key the key for this cache entry.
     */
    @Throws(IOException::class)
    fun get(key: String): Snapshot?

    /**
     * Return an [Editor] for [key] from this cache.
     *
     * @param key the key for this cache entry.
     */
    @Throws(IOException::class)
    fun edit(key: String): Editor?

    /** The [FileSystem] used to back this disk cache. */
    val fileSystem: FileSystem

    /** A snapshot of a disk cache entry. */
    interface Snapshot : Closeable {

        /** The metadata of this cache entry. */
        val metadata: Path

        /** The data of this cache entry. */
        val data: Path

        /**
         * Returns an [Editor] of the underlying [Snapshot].
         */
        @Throws(IOException::class)
        fun edit(): Editor?
    }

    /** An editor of the underlying data or metadata files of a cache entry. */
    interface Editor {

        /** The metadata of this cache entry. */
        @get:Throws(IOException::class)
        val metadata: Path

        /** The data of this cache entry. */
        @get:Throws(IOException::class)
        val data: Path

        /** Commit the data of this cache entry. */
        @Throws(IOException::class)
        fun commit(): Snapshot

        /** Abort the edit of this cache entry. */
        @Throws(IOException::class)
        fun abort()
    }

    /** Builder for [DiskCache]. */
    class Builder {
        /**
         * Required; build() throws IllegalStateException while it is null.
         */
        private var directory: Path? = null
        private var fileSystem: FileSystem = FileSystem.SYSTEM
        private var fallbackMaxSize: Long = 0
        private var maxSizePercent = 0.02 // 2%
        private var minimumSize = 10L * 1024 * 1024 // 10 MiB
        private var maximumSize = 250L * 1024 * 1024 // 250 MiB
        private var cleanupDispatcher: CoroutineDispatcher = Dispatchers.Default

        /** Set the directory that stores the cache values. */
        fun directory(file: File) = directory(file.toOkioPath())

        /** Set the directory that stores the cache values. */
        fun directory(path: Path) = apply { this.directory = path }

        /** Build the [DiskCache] instance. */
        fun build(): DiskCache {
            val directory = checkNotNull(directory) { "directory == null" }
            // For example, a 64 GiB volume gives 2% ≈ 1.28 GiB, clamped down to 250 MiB. A 256 MiB
            // volume gives about 5.1 MiB, raised to 10 MiB.
            val maxSize = if (maxSizePercent > 0) {
                try {
                    // Size the cache as a share of the volume's total space.
                    val statFs = StatFs(directory.toFile().absolutePath)
                    (maxSizePercent * statFs.blockCountLong * statFs.blockSizeLong).toLong()
                        .coerceIn(minimumSize, maximumSize)
                } catch (_: Exception) {
                    // If StatFs cannot read the directory's volume, the cache gets the 10 MiB
                    // minimum.
                    minimumSize
                }
            } else {
                fallbackMaxSize
            }
            return RealDiskCache(maxSize, directory, fileSystem, cleanupDispatcher)
        }
    }
}
