/*
 * Callback that receives a single ClassBinder result.
 */
package unnamed;

public interface ResultListener3 {

    void onResult(ClassBinder result);
}
