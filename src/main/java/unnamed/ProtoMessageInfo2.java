/*
 * Holds a message's default instance, its info string and its object table, and decodes an int of
 * flags from the start of info once, in the constructor. The getters hand back what was stored;
 * isFlagTwoSet and getVariant each read one bit of the decoded flags.
 */
package unnamed;

import com.google.android.gms.internal.contextmanager.zznn;

public final class ProtoMessageInfo2 implements ClassSchema {

    public final zznn defaultInstance;
    public final String info;
    public final Object[] objects;
    public final int flags;

    public ProtoMessageInfo2(zznn defaultInstance, String info, Object[] objects) {
        this.defaultInstance = defaultInstance;
        this.info = info;
        this.objects = objects;

        // Flags are packed in 13-bit chunks; chars from '\ud800' up carry a continuation.
        char c = info.charAt(0);
        if (c < '\ud800') {
            flags = c;
            return;
        }

        // Example: info starting with the chars 0xE005 and 0x0002 keeps 0xE005 & 0x1FFF = 5 here,
        // then ends the loop on 0x0002, so flags = 5 | (2 << 13) = 16389; getVariant gives 1 and
        // isFlagTwoSet false.
        int result = c & 0x1fff;
        int shift = 13;
        int index = 1;
        char c1;
        // An empty info, or one ending in continuation chars, throws
        // StringIndexOutOfBoundsException.
        while ((c1 = info.charAt(index)) >= '\ud800') {
            result |= (c1 & 0x1fff) << shift;
            shift += 13;
            index++;
        }
        flags = result | (c1 << shift);
    }

    public final String getInfo() {
        return info;
    }

    public final Object[] getObjects() {
        return objects;
    }

    @Override
    public final zznn getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final boolean isFlagTwoSet() {
        return (flags & 2) == 2;
    }

    @Override
    public final int getVariant() {
        // Bit 0 set gives 1, otherwise 2.
        return (flags & 1) == 1 ? 1 : 2;
    }
}
