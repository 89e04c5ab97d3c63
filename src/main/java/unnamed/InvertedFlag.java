/*
 * Stores the negation of the constructor flag, so passing true makes isDisabled return false.
 */
package unnamed;

public class InvertedFlag {
    public final boolean disabled;

    public InvertedFlag(boolean e) {
        this.disabled = !e;
    }

    public boolean isDisabled() {
        return this.disabled;
    }
}
