/*
 * A callback that receives the selected item together with its index.
 */
package unnamed;

public interface ItemActionListener<T> {
    void onItemSelected(T item, int index);
}
