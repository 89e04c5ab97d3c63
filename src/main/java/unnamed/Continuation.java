/*
 * Callback type extending BaseFeedListener with one two-argument invoke that returns an Object.
 */
package unnamed;

public interface Continuation extends BaseFeedListener {

    Object invoke(Object data, Object loadControl);
}
