/*
 * One-method test reporting whether a given int index is accepted.
 */
package unnamed;

public interface IndexChecker {
    boolean accepts(int index);
}
