/*
 * Wire protobuf enum with the wire values 0 for NONE, 1 for FALSE and 2 for TRUE. ADAPTER decodes
 * incoming integers through fromValue, and getValue supplies the number written back out.
 */
package unnamed;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TriState implements WireEnum {
    NONE(0),
    FALSE(1),
    TRUE(2);
    
    public static final ProtoAdapter<TriState> ADAPTER = new TriStateAdapter();
    private final int value;

    public static final class TriStateAdapter extends EnumAdapter<TriState> {
        public TriStateAdapter() {
            super(TriState.class);
        }

        @Override
        public final TriState fromValue(int value) {
            return TriState.fromValue(value);
        }
    }

    private TriState(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number to its constant; for example, 2 gives TRUE, while any value outside 0 to
     * 2, such as 3 or -1, gives null.
     */
    public static TriState fromValue(int value) {
        if (value == 0) {
            return NONE;
        }
        if (value == 1) {
            return FALSE;
        }
        if (value != 2) {
            return null;
        }
        return TRUE;
    }

    @Override
    public final int getValue() {
        return this.value;
    }
}
