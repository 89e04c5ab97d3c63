/*
 * Offers a static method with an empty body, so calling it has no effect.
 */
package unnamed;

public abstract class EmptyTasks {
    /**
     * Does nothing.
     */
    public static void run() {
    }

}
