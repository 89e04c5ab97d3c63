package unnamed;

/**
 * An adapter that applies its list changes as a calculated diff and tells its listeners once a
 * diff is applied.
 */
public interface DiffAdapter {

    boolean addOnDiffAppliedListener(DiffAppliedListener listener);

    boolean removeOnDiffAppliedListener(DiffAppliedListener listener);

    interface DiffAppliedListener {
        void onDiffApplied(int add, int remove, int update, int totalItemsAfterDiff, int totalItemsBeforeDiff);
    }
}
