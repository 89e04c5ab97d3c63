/*
 * A source of one object, handed out by get().
 */
package unnamed;

public interface Provider2 {
    Object get();
}
