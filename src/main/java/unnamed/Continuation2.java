/*
 * Exposes a context chain and is resumed with one untyped result.
 */
package unnamed;

public interface Continuation2 {
    ContextChain getContext();

    void resumeWith(Object result);
}
