/*
 * Holds one static method with an empty body; calling it has no effect.
 */
package unnamed;

public abstract class NoOps2 {

    public static void doNothing() {
        // NoOps
    }

}
