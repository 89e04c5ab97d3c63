/*
 * Minimal contract for anything that returns a value as Object.
 */
package unnamed;

public interface ValueProvider2 {

    public Object get();

}
