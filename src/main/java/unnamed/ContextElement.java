/*
 * A chain element identified by a fixed key. It answers getKey itself and hands fold, get,
 * minusKey and plus to the static ContextChain.Element.ElementOps helpers, passing itself as the
 * element.
 */
package unnamed;

public abstract class ContextElement implements ContextChain.Element {
    private final ContextChain.Key key;

    public ContextElement(ContextChain.Key key) {
        this.key = key;
    }

    @Override
    public <R> R fold(R initial, BinaryInvoker operation) {
        // Unchecked cast: a wrong R fails only where the result is used.
        return (R) ContextChain.Element.ElementOps.foldElement(this, initial, operation);
    }

    @Override
    public <E extends ContextChain.Element> E get(ContextChain.Key key) {
        return (E) ContextChain.Element.ElementOps.getElementOrNull(this, key);
    }

    @Override
    public ContextChain.Key getKey() {
        return key;
    }

    @Override
    public ContextChain minusKey(ContextChain.Key key) {
        return ContextChain.Element.ElementOps.minusElementKey(this, key);
    }

    @Override
    public ContextChain plus(ContextChain context) {
        return ContextChain.Element.ElementOps.plusContext(this, context);
    }
}
