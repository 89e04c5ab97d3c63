/*
 * Declares a sized source that feeds a range of its bytes into several message digests.
 */
package unnamed;

import java.io.IOException;
import java.security.MessageDigest;

public interface DigestUpdater {

    long length();

    void updateDigests(MessageDigest[] digests, long offset, int length) throws IOException;
}
