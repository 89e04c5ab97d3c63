/*
 * A callback that receives a single untyped result.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Object result);
}
