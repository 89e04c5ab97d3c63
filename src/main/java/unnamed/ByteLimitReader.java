/*
 * Subclass of zzlj that holds a limit and two byte counters. The constructor starts currentLimit
 * at Integer.MAX_VALUE and totalBytes at 0.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzlj;

public final class ByteLimitReader extends zzlj
{
    public int currentLimit;
    public int totalBytes;
    public int bufferSizeAdjust;
    
    public ByteLimitReader(final byte[] bytes, final int offset, final int length, final boolean flag, final byte[] extra) {
        super((byte[])null);
        this.currentLimit = Integer.MAX_VALUE;
        this.totalBytes = 0;
    }
    
    /**
     * Returns the old limit and sets currentLimit to 0. It adds bufferSizeAdjust into totalBytes
     * and moves a positive sum back into bufferSizeAdjust. For example, totalBytes 3 and adjust 4
     * give adjust 7 and totalBytes 0.
     */
    public final int popLimit(final int i) {
        final int currentLimit = this.currentLimit;
        this.currentLimit = 0;
        this.totalBytes += this.bufferSizeAdjust;
        final int totalBytes = this.totalBytes;
        if (totalBytes > 0) {
            this.bufferSizeAdjust = totalBytes;
            this.totalBytes = 0;
        } else {
            this.bufferSizeAdjust = 0;
        }

        return currentLimit;
    }
}
