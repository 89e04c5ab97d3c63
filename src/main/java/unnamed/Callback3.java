/*
 * Abstract callback that receives one result object through onResult.
 */
package unnamed;

public abstract class Callback3 {
    public abstract void onResult(Object result);
}
