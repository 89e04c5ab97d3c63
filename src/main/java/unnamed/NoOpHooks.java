/*
 * Static run method with an empty body, so calling it has no effect.
 */
package unnamed;

public abstract class NoOpHooks {

    static public void run(){

    }
}
