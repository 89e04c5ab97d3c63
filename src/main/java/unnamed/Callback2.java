/*
 * Single-method callback notified on completion, carrying no result.
 */
package unnamed;

public interface Callback2 {
    void onComplete();
}
