/*
 * The two GATT roles, server and client, with cached enum entries.
 */
package unnamed;

public enum GattRole {
    GATT_SERVER, GATT_CLIENT;

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesSupport.create(values());
}
