/*
 * Reads the total input length reported by a MediaParser.InputReader.
 */
package unnamed;

import android.media.MediaParser;

public abstract class MediaInputLengthReader {
    public static long readLength(MediaParser.InputReader reader) {
        return reader.getLength();
    }
}
