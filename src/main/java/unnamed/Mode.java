/*
 * Three constants; $ENTRIES is built once from values() through EnumChoiceFactory and returned by
 * getEntries().
 */
package unnamed;

public enum Mode {
    NONE,
    ALL_JSON_OBJECTS,
    POLYMORPHIC;

    private static final c34 $ENTRIES = EnumChoiceFactory.create(values());

    public static c34 getEntries() {
        return $ENTRIES;
    }
}
