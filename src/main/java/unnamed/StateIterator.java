/*
 * Base for lazily computed iterators: a subclass implements computeNext and reports a value with
 * setNext or the end with setDone. The state field, coded as noted on it, drives hasNext and next.
 * hasNext computes one value ahead and buffers it in nextValue, and next hands that value out and
 * resets state to 0 so the following call computes again.
 */
package unnamed;

import java.util.Iterator;

public abstract class StateIterator extends Object implements Iterator, Computable {

    // 0: not ready, 1: ready, 2: done, 3: failed
    public int state;
    public Object nextValue;

    public abstract void computeNext();

    public final void setDone() {
        state = 2;
    }

    public final void setNext(Object next) {
        state = 1;
        nextValue = next;
    }

    /**
     * State is set to 3 first, so if computeNext calls neither setNext nor setDone, the iterator
     * stays failed and this returns false.
     */
    public final boolean tryToComputeNext() {
        state = 3;
        computeNext();
        return state == 1;
    }

    @Override
    public boolean hasNext() {
        int i = state;
        boolean z = true;
        switch (i) {
            case 0:
                return tryToComputeNext();
            case 1:
                return true;
            case 2:
                return false;
            case 3:
            default:
                ErrorReporter.fail("hasNext called when the iterator is in the FAILED state.");
                z = false;
                break;
        }
        return z;
    }

    @Override
    public Object next() {
        Object retVal;

        int i = state;

        if (i == 1) {
            state = 0;
            return nextValue;
        }

        // A finished iterator or a computation that yields no value goes to
        // Errors.throwNoSuchElement; the null return is reached only if that call returns.
        if (i == 2 || !tryToComputeNext()) {
            Errors.throwNoSuchElement();
            return null;
        }

        state = 0;
        retVal = nextValue;

        return retVal;
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
