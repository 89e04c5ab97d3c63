/*
 * Holds a static noOp method whose body is empty.
 */
package unnamed;

public abstract class NoOps4 {
  public static void noOp() {}
}
