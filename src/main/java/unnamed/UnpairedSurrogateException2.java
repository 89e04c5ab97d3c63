/*
 * IllegalArgumentException whose message names the unpaired surrogate's index and the total
 * length.
 */
package unnamed;

public final class UnpairedSurrogateException2 extends IllegalArgumentException {
    public UnpairedSurrogateException2(int index, int length) {
        super("Unpaired surrogate at index " + index + " of " + length);
    }
}
