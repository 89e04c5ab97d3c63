/*
 * Generic factory contract: create returns a value of type T.
 */
package unnamed;

public interface Factory2<T> {
  T create();
}
