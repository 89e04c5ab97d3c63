/*
 * Singleton whose take asks takeArray for 128 chars and whose release hands an array back to
 * releaseArray.
 */
package unnamed;

public final class CharBuffers extends CharArrayBuilder {

    public static final CharBuffers INSTANCE = new CharBuffers();

    public final void release(char[] array) {
        releaseArray(array);
    }

    public final char[] take() {
        return super.takeArray(128);
    }
}
