/*
 * Growable boolean buffer: the constructor adopts a caller's array as existing content, add
 * appends after the last filled slot and grows storage when needed, and toArray returns only the
 * filled part.
 */
package unnamed;

import java.util.Arrays;

public final class BooleanArrayBuilder extends ArrayBase {
    public boolean[] values;
    public int size;

    /**
     * The whole supplied array counts as content, so a 3-element array gives size 3 and the next
     * add writes at index 3.
     */
    public BooleanArrayBuilder(boolean[] bufferWithData) {
        this.values = bufferWithData;
        this.size = bufferWithData.length;
        ensureCapacity(10);
    }

    @Override
    public void ensureCapacity(int requiredCapacity) {
        if(this.values.length < requiredCapacity) {
            // Lists.coerceAtLeast is given the required capacity and double the current length to
            // pick the new length; existing values are kept by the copy.
            this.values = Arrays.copyOf(this.values, Lists.coerceAtLeast(requiredCapacity, this.values.length * 2));
        }
    }

    @Override
    public int size() {
        return this.size;
    }

    public final void add(boolean element) {
        ArrayBase.ensureCapacity$default(this, 0, 1, null);
        int index = this.size();
        this.size = index + 1;
        this.values[index] = element;
    }

    @Override
    public boolean[] toArray() {
        // Trims to size, so spare capacity never shows up in the result.
        return Arrays.copyOf(this.values, this.size());
    }
}
