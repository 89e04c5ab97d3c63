package unnamed;

/**
 * A view holder that frees what it shows when the list recycles it.
 */
public interface Recyclable {
    void recycle();
}
