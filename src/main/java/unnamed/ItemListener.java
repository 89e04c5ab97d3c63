/*
 * Notified when an entry is inserted into or changed in an EntryList at an index.
 */
package unnamed;

public interface ItemListener {

    void onEntryInserted(EntryList entries, int index);

    void onEntryChanged(EntryList entries, int index, boolean local);
}
