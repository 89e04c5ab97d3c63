/*
 * Returns the state held by the given codec via getState.
 */
package unnamed;

public abstract class PayloadUtil {

    public static final CodecState getPayload(AbstractCodec codec) {
        return codec.getState();
    }
}
