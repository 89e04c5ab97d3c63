/*
 * A packet passes isValid when the subclass's checksum, begun at 0 over the given range, yields 0.
 */
package unnamed;

public abstract class ByteChecker {
    public abstract int checksum(int initial, byte[] packet, int offset, int length);

    /**
     * @param packet to check
     */
    public final boolean isValid(byte[] packet, int offset, int length) {
        return checksum(0, packet, offset, length) == 0;
    }
}
