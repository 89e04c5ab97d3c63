package unnamed;

/**
 * Mutable holder of a callback, an enabled flag, a limit and start and end indexes. It has setters
 * and a callback getter, and it does not check any of the values.
 */
public final class StateHolder {
    public StateCallback callback;
    public boolean enabled;
    public int endIndex;
    public int limit;
    public int startIndex;

    public StateCallback getCallback() {
        return this.callback;
    }

    public void setLimit(int n) {
        this.limit = n;
    }

    public void setEnabled(boolean b) {
        this.enabled = b;
    }

    public void setEndIndex(int n) {
        this.endIndex = n;
    }

    public void setCallback(StateCallback stateCallback) {
        this.callback = stateCallback;
    }

    public void setStartIndex(int n) {
        this.startIndex = n;
    }
}
