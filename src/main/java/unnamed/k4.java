/*
 * A base for iterators whose subclass produces elements in computeNext and calls endOfData to
 * stop. hasNext computes at most one value ahead and caches it with state READY. next hands that
 * value out and resets the state to NOT_READY.
 */
package unnamed;

public abstract class k4 extends ReadOnlyIterator {
    public Object nextValue;
    public State2 state = State2.NOT_READY;

    public enum State2 {
        READY,
        NOT_READY,
        DONE,
        FAILED,
    }

    public abstract Object computeNext();

    public final Object endOfData() {
        this.state = State2.DONE;
        return null;
    }

    @Override
    public final boolean hasNext() {
        // FAILED means an earlier computeNext threw, so any further use fails this check.
        Checks.require(this.state != State2.FAILED);
        // Ordinal 0 is READY and 2 is DONE; NOT_READY falls to the default and computes.
        switch(this.state.ordinal()) {
            case 0: {
                return true;
            }
            case 2: {
                return false;
            }
            default: {
                return this.tryToComputeNext();
            }
        }
    }

    @Override
    public final Object next() {
        if(this.hasNext()) {
            this.state = State2.NOT_READY;
            Object value = Values.identity(this.nextValue);
            this.nextValue = null;
            return value;
        }

        Errors.throwNoSuchElement();
        return null;
    }

    public final boolean tryToComputeNext() {
        // State is set to FAILED first, so an exception from computeNext leaves it there.
        this.state = State2.FAILED;
        this.nextValue = this.computeNext();
        // If computeNext called endOfData, the state is DONE and the null it returned is dropped.
        if(this.state != State2.DONE) {
            this.state = State2.READY;
            return true;
        }

        return false;
    }
}
