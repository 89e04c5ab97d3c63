/*
 * Builds FileSource objects. A BufferedSource becomes a CacheFileSource tied to the context's
 * cache directory, with optional metadata, and an okio Path becomes a PathFileSource.
 * fromPath$default fills omitted arguments from a bit mask.
 */
package unnamed;

import android.content.Context;

import java.io.Closeable;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Path;

public abstract class FileSourceKt {

    public static final FileSource fromSource(BufferedSource source, Context context) {
        return new CacheFileSource(source, ContextUtils.getCacheDirectory(context), null);
    }

    public static final FileSource fromSource(BufferedSource source, Context context, FileSource.MetadataSource metadata) {
        return new CacheFileSource(source, ContextUtils.getCacheDirectory(context), metadata);
    }

    /** Create a {@link FileSource} to fetch data from this path. */
    public static final FileSource fromPath(Path path, FileSystem fileSystem, String diskCacheKey, Closeable closeable) {
        return new PathFileSource(path, fileSystem, diskCacheKey, closeable, null);
    }

    // Bits 2, 4 and 8 of mask select the defaults for fileSystem, diskCacheKey and closeable.
    public static FileSource fromPath$default(Path path, FileSystem fileSystem, String diskCacheKey, Closeable closeable, int mask, Object marker) {
        // With a mask of 6, the file system becomes FileSystem.SYSTEM and the cache key becomes
        // null, while the given closeable is kept. Bit 1 and the marker are ignored.
        return fromPath(path, (mask & 2) != 0 ? FileSystem.SYSTEM : fileSystem, (mask & 4) != 0 ? null : diskCacheKey,
                (mask & 8) != 0 ? null : closeable);
    }
}
