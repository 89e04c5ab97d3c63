/*
 * Holds mutable decoder settings. The constructor ignores its byte-array argument and fills in
 * fixed defaults.
 */
package unnamed;

public final class DecoderOptions {
    public boolean enabled;
    public int minValue;
    public int maxValue;
    public boolean strict;
    public int level;
    public int mode;
    public int flags;

    public DecoderOptions(byte[] marker) {
        this.enabled = true;
        // -1 in both bounds is the initial value before callers set limits.
        this.minValue = -1;
        this.maxValue = -1;
        this.strict = true;
        this.level = 2;
        this.mode = 1;
        this.flags = 0;
    }
}
