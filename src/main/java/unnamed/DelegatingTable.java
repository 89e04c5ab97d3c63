/*
 * Forwards get, put and clear of KeyValueStore2 to the store returned by delegate(), which each
 * subclass supplies.
 */
package unnamed;

public abstract class DelegatingTable extends ForwardingBase implements KeyValueStore2 {

    /**
     * Called afresh on every operation, so it may return a different store each time.
     */
    public abstract KeyValueStore2 delegate();

    @Override
    public Object get(Object rowKey) {
        return delegate().get(rowKey);
    }

    @Override
    public void put(Object rowKey, Object columnKey) {
        delegate().put(rowKey, columnKey);
    }

    @Override
    public void clear() {
        delegate().clear();
    }
}
