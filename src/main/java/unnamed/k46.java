/*
 * An immutable view over the int range [start, end) of a backing array. Access, equality, hashing
 * and text all cover only that range. Factories either copy the caller's array or wrap a fresh
 * one, and zero-length input shares EMPTY. Serialization writes a trimmed copy whose range starts
 * at 0, and reading back an empty one yields EMPTY.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class k46 implements Serializable {
    public static final k46 EMPTY;
    public final int[] array;
    public final int end;
    /**
     * start can be transient because writeReplace writes only trimmed instances, where start is 0,
     * which is also what a transient int reads back as.
     */
    public final transient int start;

    static {
        EMPTY = new k46(new int[0]);
    }

    public k46(int[] values) {
        this(values, 0, values.length);
    }

    /**
     * The array is kept by reference, so changes to it show through this view.
     */
    public k46(int[] values, int start, int end) {
        this.array = values;
        this.start = start;
        this.end = end;
    }

    public static k46 copyOf(int[] values) {
        // Zero length returns the shared EMPTY; otherwise the values are copied so that later
        // writes to the caller's array do not show.
        if(values.length == 0) {
            return k46.EMPTY;
        }

        return new k46(Arrays.copyOf(values, values.length));
    }

    public static k46 empty() {
        return k46.EMPTY;
    }

    public boolean contains(int target) {
        return this.indexOf(target) >= 0;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        }
        if((other instanceof k46)) {
            if(this.length() != ((k46)other).length()) {
                return false;
            }
            for(int i = 0; i < this.length(); ++i) {
                // Elements are compared by position within each range, so views over different
                // backing arrays with the same values are equal.
                if(this.get(i) != ((k46)other).get(i)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public int get(int index) {
        // index is relative to start and checked against length, so positions outside the view
        // cannot be read.
        Checks.checkIndex(index, this.length());
        return this.array[this.start + index];
    }

    public int hashCode() {
        int hash = 1;
        for(int i = this.start; i < this.end; ++i) {
            // Mixes elements the way List.hashCode does, starting at 1 and multiplying by 31
            // (0x1F) before adding each element's hash.
            hash = hash * 0x1F + IntHashing.hash(this.array[i]);
        }
        return hash;
    }

    public int indexOf(int target) {
        for(int index = this.start; index < this.end; ++index) {
            if(this.array[index] == target) {
                // The result is relative to start. For example, for array {5, 7, 9} with start 1
                // and end 3, indexOf(9) returns 1.
                return index - this.start;
            }
        }

        return -1;
    }

    public boolean isEmpty() {
        return this.end == this.start;
    }

    public final boolean isPartialView() {
        // A view is partial when it does not cover the whole backing array.
        return this.start > 0 || this.end < this.array.length;
    }

    public int length() {
        return this.end - this.start;
    }

    public static k46 of(int e) {
        return new k46(new int[]{e});
    }

    public static k46 of(int e0, int e1) {
        return new k46(new int[]{e0, e1});
    }

    public static k46 of(int e0, int e1, int e2) {
        return new k46(new int[]{e0, e1, e2});
    }

    public Object readResolve() {
        return this.isEmpty() ? k46.EMPTY : this;
    }

    public int[] toArray() {
        return Arrays.copyOfRange(this.array, this.start, this.end);
    }

    @Override
    public String toString() {
        if(this.isEmpty()) {
            return "[]";
        }
        // The capacity estimate allows five characters per element.
        StringBuilder builder = new StringBuilder(this.length() * 5);
        builder.append('[');
        builder.append(this.array[this.start]);
        for(int i = this.start + 1; i < this.end; ++i) {
            builder.append(", ");
            builder.append(this.array[i]);
        }
        builder.append(']');
        return builder.toString();
    }

    public k46 trimmed() {
        // Only partial views are copied into a fresh array; a full view is returned as is.
        return this.isPartialView() ? new k46(this.toArray()) : this;
    }

    public Object writeReplace() {
        return this.trimmed();
    }
}
