/*
 * Holds one mutable Request2.Part array, null until set, behind a public getter and setter.
 */
package unnamed;

public class ArrayHolder implements ValueHolder {
    public Request2.Part[] array = null;

    public Request2.Part[] getArray() {
        return array;
    }

    public void setArray(Request2.Part[] array) {
        this.array = array;
    }

}
