/*
 * Implements Wrapper by holding an ItemHolder delegate, and declares no methods of its own.
 */
package unnamed;

public final class WrapperHolder implements Wrapper {
    public final ItemHolder $$delegate_0;

    public WrapperHolder(ItemHolder itemHolder) {
        this.$$delegate_0 = itemHolder;
    }
}
