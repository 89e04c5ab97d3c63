/*
 * Adds to Transformer2 a requestFusion call taking and returning int flags.
 */
package unnamed;

public interface FusionRequester<T> extends Transformer2<T> {
    int requestFusion(int flags);
}
