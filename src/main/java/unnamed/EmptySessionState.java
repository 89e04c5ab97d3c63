/*
 * Session state that has no following session and is only marked active or new.
 */
package unnamed;

public final class EmptySessionState implements SessionState {
    public final boolean active;

    public EmptySessionState(boolean active) {
        this.active = active;
    }

    @Override
    public Session getNext() {
        // There is never a next session in this state.
        return null;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public String toString() {
        // Prints "Empty{Active}" or "Empty{New}".
        return "Empty{" + (this.isActive() ? "Active" : "New") + '}';
    }
}
