/*
 * Builds the IETF-variant ChaCha20 start state: a 16-word block whose word 12 holds the block
 * counter and words 13 to 15 hold the nonce. Any nonce that is not exactly three ints is logged
 * and rejected with a null state.
 */
package unnamed;

public class ChaCha20IetfEngine extends ChaCha20Engine
{

    public ChaCha20IetfEngine(byte[] key, int keyBits) {
        super(key, keyBits);
    }

    @Override
    public int[] buildInitialState(int[] nonce, int counter) {
        // getNonceSize() is in bytes, so 12 / 4 requires exactly three 32-bit words; a 64-bit
        // nonce (2 ints) is rejected.
        if (nonce.length != getNonceSize() / 4) {
            Logger2.log("ChaCha20 uses 96-bit nonces, but got a %d-bit nonce", new Object[]{nonce.length * 32});
            return null;
        } else {
            int [] state = new int[16];
            Arrays2.setSigmaAndKey(state, key);
            state[12] = counter;
            System.arraycopy(nonce, 0, state, 13, nonce.length);
            return state;
        }
    }

    @Override
    public int getNonceSize() {
        return 12;
    }
}
