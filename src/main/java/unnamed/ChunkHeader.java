/*
 * Reads a header from a zzet into an immutable value. Flag bits in the first value read select
 * which optional fields follow, and a further block, read only when C() is at least 24, gives
 * color metadata, stereo mode and rotation. getDurationUs derives a duration from size and the
 * stored format.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzagv;
import com.google.android.gms.internal.ads.zzakr;
import com.google.android.gms.internal.ads.zzet;
import com.google.android.gms.internal.ads.zzfl;

public final class ChunkHeader {

  public final zzagv format;
  public final long size;
  public final long position;
  @Nullable
  public final long[] tableEntries;
  @Nullable
  public final zzakr colorMetadata;
  public final int stereoMode;
  public final int rotation;

  public ChunkHeader(zzagv format, long size, long position, @Nullable long[] tableEntries,
              @Nullable zzakr colorMetadata, int stereoMode, int rotation) {
    // Stores a new zzagv built from the argument, not the argument itself.
    this.format = new zzagv(format);
    this.size = size;
    this.position = position;
    this.tableEntries = tableEntries;
    this.colorMetadata = colorMetadata;
    this.stereoMode = stereoMode;
    this.rotation = rotation;
  }

  public static ChunkHeader parse(zzagv format, zzet avcc) {
    // -1 marks a field whose flag bit is clear; for flags 5 (bits 1 and 4) the offset and the
    // table are read while chunkSize stays -1.
    long byteOffset = -1;
    long chunkSize = -1;

    int flags = avcc.b();
    if ((flags & 1) != 0) {
      byteOffset = avcc.h();
    }
    if ((flags & 2) != 0) {
      chunkSize = avcc.Y();
    }
    long[] tableEntries = null;

    if ((flags & 4) == 4) {
      // A fixed table of 100 entries, filled by one R() call per entry, in order.
      tableEntries = new long[5 * 20];
      for (int i = 0; i < tableEntries.length; i++) {
        tableEntries[i] = avcc.R();
      }
    }

    if ((flags & 8) != 0) {
      avcc.J(4);
    }

    zzakr colorMetadata = null;
    int stereoMode = -1;
    int rotation = -1;

    if (avcc.C() >= 24) {
      avcc.J(3 + 8);
      float x = Float.intBitsToFloat(avcc.b());
      colorMetadata = zzakr.b(x, avcc.S(), avcc.S());

      avcc.J(2);
      int bitfield = avcc.W();

      // low 12 bits and the bits above them
      rotation = bitfield & ((1 << 12) - 1);
      // Example: bitfield 0x5003 gives rotation 3 from the low 12 bits and stereoMode 5 from the
      // bits above them.
      stereoMode = bitfield >> 12;
    }
    // The value read under flag bit 1 becomes size and the one read under bit 2 becomes position,
    // following the constructor's parameter order.
    return new ChunkHeader(format, byteOffset, chunkSize, tableEntries, colorMetadata, stereoMode, rotation);
  }


  public long getDurationUs() {
    // Both -1 (flag bit 1 clear) and 0 are treated as having no duration.
    if (size == -1 || size == 0) {
      // unset duration
      return -9223372036854775807L;
    }
    zzagv f = this.format;
    return zzfl.S(size * f.g - 1, f.d);
  }
}
