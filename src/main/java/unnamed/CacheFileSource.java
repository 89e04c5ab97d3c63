/*
 * Wraps a buffered source for a cache file, or opens one lazily from a path on the system file
 * system, and exposes it with its metadata. The constructor checks that the cache directory exists
 * as a directory. Once close has run, getSource fails and the file at path, if one is set, is
 * deleted.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

import okio.BufferedSource;
import okio.FileSystem;
import okio.Okio;
import okio.Path;

/**
 * A FileSource that uses an existing cache file on disk.
 */
public final class CacheFileSource extends FileSource {

    public final File cacheDirectory;
    public final Metadata metadata;

    public BufferedSource source;
    public Path path;

    /**
     * Set by close. Once it is set, getSource refuses to hand out a source.
     */
    public boolean closed;

    public CacheFileSource(BufferedSource source, File cacheDirectory, Metadata metadata) {
        super(null);
        this.cacheDirectory = cacheDirectory;
        this.metadata = metadata;
        this.source = source;

        // If fail returns, the throw null still ends construction with a NullPointerException.
        if (!cacheDirectory.isDirectory()) {
            ErrorReporter.fail("cacheDirectory must be a directory.");
            throw null;
        }
    }

    private void checkNotClosed() {
        if (closed) {
            ErrorsKt.throwIllegalState("closed");
        }
    }

    public FileSystem getFileSystem() {
        return FileSystem.SYSTEM;
    }

    @Override
    public Metadata getMetadata() {
        return metadata;
    }

    @Override
    public synchronized void close() throws IOException {
        // The flag is set first, so a later getSource call fails even if closing the stream or
        // deleting the file throws.
        closed = true;

        if (source != null) {
            ImageUtils.closeQuietly(source);
        }

        // The backing file at path is removed as part of closing, not just the stream.
        if (path != null) {
            getFileSystem().delete(path);
        }
    }

    @Override
    public synchronized BufferedSource getSource() {
        try {
            checkNotClosed();

            // The first call opens the file at path and keeps the buffered source, so later calls
            // return that same instance.
            if (source == null) {
                source = Okio.buffer(
                        getFileSystem().source(path)
                );
            }

            return source;
        } catch (Throwable thrown) {
            // The method declares no checked exceptions, so whatever is thrown, including an
            // IOException from opening the file, propagates unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is erased, so nothing is checked at run time and the
        // original throwable escapes as it is.
        throw (T) thrown;
    }
}
