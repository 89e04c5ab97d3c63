/*
 * Empty abstract base for tasks that implement Runnable.
 */
package unnamed;

public abstract class BaseRunnable implements Runnable {
}
