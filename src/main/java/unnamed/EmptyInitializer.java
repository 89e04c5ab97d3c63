/*
 * Holds one static method, noOp, whose body is empty.
 */
package unnamed;

public abstract class EmptyInitializer {

    public static void noOp() {}
}
