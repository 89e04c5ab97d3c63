/*
 * Abstract pair of strings whose create factory always returns a DefaultStringPair holding both
 * values.
 */
package unnamed;

public abstract class StringPair {
    public static StringPair create(String first, String second) {
        return new DefaultStringPair(first, second);
    }

    public abstract String getFirst();

    public abstract String getSecond();
}
