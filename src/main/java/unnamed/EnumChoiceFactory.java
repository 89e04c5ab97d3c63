/*
 * Wraps an array of enum constants in an ImmutableEnumList, returned as EnumEntries.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class EnumChoiceFactory {

    @NonNull
    public static EnumEntries create(@NonNull Enum[] values) {
        return new ImmutableEnumList(values);
    }

}
