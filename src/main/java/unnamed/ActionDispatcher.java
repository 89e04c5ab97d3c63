/*
 * Static dispatch point that takes an item-click listener and its clicked target.
 */
package unnamed;

public abstract class ActionDispatcher {

    public static void dispatch(OnItemClickListener listener, ClickTarget item) {
    }
}
