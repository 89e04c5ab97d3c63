package unnamed;

public interface ItemActionListener {
    /**
     * Receives the selected item together with its index.
     */
    void onItemSelected(Object item, int index);
}
