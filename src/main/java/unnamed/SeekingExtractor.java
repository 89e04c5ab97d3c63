/*
 * Extractor contract: expose a seek map, seek to a position, and read from input, which may throw
 * EOFException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzafz;
import com.google.android.gms.internal.ads.zzahb;
import com.google.android.gms.internal.ads.zzat;

import java.io.EOFException;

public interface SeekingExtractor {
    zzahb getSeekMap();
    void seek(long position);
    long read(zzafz input) throws zzat, EOFException;
}
