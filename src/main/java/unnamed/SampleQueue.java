/*
 * Stores sample bytes in a forward-linked chain of AllocationNode segments. Each segment spans
 * 65536 absolute stream positions and gets an allocation from allocator only when writing reaches
 * it. Writers call prepareWrite, copy into the current segment and then call advanceWrite, which
 * moves totalBytesWritten forward and steps writeSegment across segment ends. Readers pass a
 * PacketInfo holding a sample's absolute offset and size; readSampleData walks from readSegment,
 * copies the header and data out, and returns the segment where it stopped. discardTo frees whole
 * segments from the head end.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzabj;
import com.google.android.gms.internal.ads.zzabl;
import com.google.android.gms.internal.ads.zzahj;
import com.google.android.gms.internal.ads.zzet;
import com.google.android.gms.internal.ads.zzfl;
import com.google.android.gms.internal.ads.zzis;
import com.google.android.gms.internal.ads.zziv;
import com.google.android.gms.internal.ads.zzj;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Arrays;

public final class SampleQueue {
    public final zzabl allocator;
    public final zzet scratch;
    /**
     * The oldest retained segment; discardTo moves it forward and reset restarts it at position 0.
     */
    public AllocationNode head;
    /**
     * The segment at or before the next sample to read; readSample moves it forward and rewind
     * moves it back to head.
     */
    public AllocationNode readSegment;
    public AllocationNode writeSegment;
    /**
     * The absolute position of the next byte to write, counted since the last reset.
     */
    public long totalBytesWritten;

    public SampleQueue(zzabl allocator) {
        this.allocator = allocator;
        this.scratch = new zzet(32);
        AllocationNode node = new AllocationNode(0L, 65536);
        this.head = node;
        this.readSegment = node;
        this.writeSegment = node;
    }

    /**
     * Returns the first segment's allocation through allocator.a, restarts head at position 0 and
     * points all three cursors back to it.
     */
    public final void reset() {
        AllocationNode first = this.head;
        if (first.allocation != null) {
            allocator.a(first);
            first.clear();
        }
        this.head.reset(0L, 65536);
        this.writeSegment = this.head;
        this.readSegment = this.head;
        this.totalBytesWritten = 0L;
        allocator.zzd();
    }

    public final void rewind() {
        this.readSegment = this.head;
    }

    /**
     * readSample moves readSegment to where the sample ended, while peekSample leaves it in place.
     * Both still rewrite outputInfo's offset and size and fill the decode buffer.
     */
    public final void readSample(zziv decodeOnly, PacketInfo outputInfo) {
        zzet scratch = this.scratch;
        AllocationNode node = this.readSegment;
        AllocationNode result = readSampleData(node, decodeOnly, outputInfo, scratch);
        this.readSegment = result;
    }

    public final void peekSample(zziv decodeOnly, PacketInfo outputInfo) {
        zzet scratch = this.scratch;
        AllocationNode node = this.readSegment;
        readSampleData(node, decodeOnly, outputInfo, scratch);
    }

    /**
     * A value of -1 means there is nothing to discard. Otherwise every head segment whose end is
     * at or below the position is released: with segments [0, 65536) and [65536, 131072), both
     * 65536 and 70000 free only the first. readSegment is moved up if it pointed at a freed
     * segment.
     */
    public final void discardTo(long absolutePosition) {
        if (absolutePosition == -1) {
            return;
        }
        while (true) {
            AllocationNode node = this.head;
            if (absolutePosition < node.endPosition) {
                break;
            }
            allocator.b(node.allocation);
            this.head = this.head.clear();
        }
        AllocationNode node = this.readSegment;
        if (node.startPosition < this.head.startPosition) {
            this.readSegment = this.head;
        }
    }

    public final long getTotalBytesWritten() {
        return this.totalBytesWritten;
    }

    /**
     * Writes into one segment at most, so it can return fewer than length bytes. When the input
     * ends, it returns -1 only if allowEndOfInput is set, and the write position does not move.
     */
    public final int appendFromInput(zzj input, int length, boolean allowEndOfInput) {
        int bytesToWrite = this.prepareWrite(length);
        AllocationNode node = this.writeSegment;
        zzabj alloc = node.allocation;
        byte[] buffer = alloc.a;
        int offset = node.translateOffset(this.totalBytesWritten);
        int bytesWritten = input.g(buffer, offset, bytesToWrite);
        if (bytesWritten == -1) {
            if (allowEndOfInput) {
                return -1;
            } else {
                Assertions.fail();
                return 0;
            }
        }
        this.advanceWrite(bytesWritten);
        return bytesWritten;
    }

    /**
     * Unlike appendFromInput, this loops until all length bytes are copied, spanning segments as
     * needed.
     */
    public final void appendFromBuffer(zzet buffer, int length) {
        int remaining = length;
        while (remaining > 0) {
            int toWrite = this.prepareWrite(remaining);
            AllocationNode node = this.writeSegment;
            zzabj alloc = node.allocation;
            byte[] dest = alloc.a;
            int offset = node.translateOffset(this.totalBytesWritten);
            buffer.L(dest, offset, toWrite);
            remaining -= toWrite;
            this.advanceWrite(toWrite);
        }
    }

    /**
     * Backs an unbacked write segment with a fresh allocation and links an empty successor
     * starting at its end, so advanceWrite has a segment to step to. Returns how many bytes fit
     * before the segment end; with 65000 bytes written and the segment ending at 65536, a request
     * for 2000 bytes is capped at 536.
     */
    public final int prepareWrite(int maxBytes) {
        AllocationNode node = this.writeSegment;
        if (node.allocation == null) {
            zzabj newAllocation = allocator.zza();
            AllocationNode next = new AllocationNode(this.writeSegment.endPosition, 65536);
            node.allocation = newAllocation;
            node.next = next;
        }
        return Math.min(maxBytes, (int)(this.writeSegment.endPosition - this.totalBytesWritten));
    }

    public final void advanceWrite(int bytesWritten) {
        this.totalBytesWritten += (long) bytesWritten;
        AllocationNode node = this.writeSegment;
        if (this.totalBytesWritten == node.endPosition) {
            this.writeSegment = this.writeSegment.next;
        }
    }

    public static AllocationNode readSampleData(AllocationNode current, zziv buffer, PacketInfo info, zzet scratch) {
        int headerSize;
        // When buffer.k() is true, a header comes before the data. Its signal byte's top bit marks
        // a subsample table, and its low seven bits count the bytes copied into the 16-byte
        // ivData, whose remaining bytes stay zero. For example, 0x88 means a table follows and 8
        // bytes are copied.
        if (buffer.k()) {
            long offset = info.offset;
            boolean signalPresent;
            int signalValue;
            headerSize = 1;
            scratch.z(1);
            AllocationNode result = copyOutToArray(current, offset, scratch.H(), 1);
            offset++;
            byte signalByte = scratch.H()[0];
            signalPresent = (signalByte & 128) != 0;
            signalValue = signalByte & 127;
            zzis cryptoInfo = buffer.c;
            byte[] ivData = cryptoInfo.a;
            if (ivData == null) {
                ivData = new byte[16];
                cryptoInfo.a = ivData;
            } else {
                Arrays.fill(ivData, (byte) 0);
            }
            result = copyOutToArray(result, offset, ivData, signalValue);
            offset += (long) signalValue;
            if (signalPresent) {
                scratch.z(2);
                result = copyOutToArray(result, offset, scratch.H(), 2);
                offset += 2L;
                // With a table, headerSize becomes the entry count from this two-byte field;
                // without one, it stays 1.
                headerSize = scratch.S();
            }
            int[] clear = cryptoInfo.d;
            if (clear == null || clear.length < headerSize) {
                clear = new int[headerSize];
            }
            int[] encrypted = cryptoInfo.e;
            if (encrypted == null || encrypted.length < headerSize) {
                encrypted = new int[headerSize];
            }
            if (signalPresent) {
                // Each table entry takes six bytes and gives clear[i] and encrypted[i], so 3
                // entries read 18 bytes.
                int clearBytes = 6 * headerSize;
                scratch.z(clearBytes);
                result = copyOutToArray(result, offset, scratch.H(), clearBytes);
                offset += (long) clearBytes;
                scratch.G(0);
                for (int i = 0; i < headerSize; i++) {
                    clear[i] = scratch.S();
                    encrypted[i] = scratch.h();
                }
            } else {
                clear[0] = 0;
                // Without a table, a single entry covers the rest of the sample: a size of 1000
                // after one signal byte and 8 ivData bytes gives 991.
                encrypted[0] = info.size - (int)(offset - info.offset);
            }
            zzahj cryptoData = info.cryptoData;
            String unusedUtilField = zzfl.a;
            cryptoInfo.a(headerSize, clear, encrypted, cryptoData.b, cryptoInfo.a, cryptoData.a, cryptoData.c, cryptoData.d);
            current = result;
            long sampleOffset = info.offset;
            int bytesConsumed = (int)(offset - sampleOffset);
            info.offset = sampleOffset + (long) bytesConsumed;
            info.size -= bytesConsumed;
        }
        // When buffer.e() is true, a four-byte value gives the length of a first part, which is
        // copied into buffer.d. The rest of the sample goes to buffer.g, which is reused when its
        // capacity is large enough. Otherwise the whole sample goes to buffer.d.
        if (buffer.e()) {
            scratch.z(4);
            AllocationNode lengthNode = copyOutToArray(current, info.offset, scratch.H(), 4);
            headerSize = scratch.h();
            info.offset += 4L;
            info.size -= 4;
            buffer.j(headerSize);
            current = copyOutToBuffer(lengthNode, info.offset, buffer.d, headerSize);
            info.offset += (long) headerSize;
            info.size -= headerSize;
            ByteBuffer extra = buffer.g;
            if (extra == null || extra.capacity() < info.size) {
                buffer.g = ByteBuffer.allocate(info.size);
            } else {
                ((Buffer) buffer.g).clear();
            }
            return copyOutToBuffer(current, info.offset, buffer.g, info.size);
        } else {
            buffer.j(info.size);
            return copyOutToBuffer(current, info.offset, buffer.d, info.size);
        }
    }

    /**
     * Copies length bytes starting at an absolute offset, splitting the copy at segment ends. For
     * example, offset 65530 and length 10, with a segment ending at 65536, copy 6 bytes and then 4
     * from the next segment. Returns the segment where copying stopped, which is the next one when
     * the copy ends exactly on a boundary.
     */
    public static AllocationNode copyOutToBuffer(AllocationNode node, long offset, ByteBuffer dest, int length) {
        AllocationNode node2 = findSegment(node, offset);
        int remaining = length;
        while (remaining > 0) {
            int toCopy = Math.min(remaining, (int)(node2.endPosition - offset));
            zzabj alloc = node2.allocation;
            byte[] src = alloc.a;
            int srcOffset = node2.translateOffset(offset);
            dest.put(src, srcOffset, toCopy);
            remaining -= toCopy;
            offset += (long) toCopy;
            if (offset == node2.endPosition) {
                node2 = node2.next;
            }
        }
        return node2;
    }

    /**
     * Uses the same walk as copyOutToBuffer, but fills dest from index 0, with destOffset counting
     * the bytes already copied.
     */
    public static AllocationNode copyOutToArray(AllocationNode node, long offset, byte[] dest, int length) {
        AllocationNode node2 = findSegment(node, offset);
        int remaining = length;
        while (remaining > 0) {
            int toCopy = Math.min(remaining, (int)(node2.endPosition - offset));
            zzabj alloc = node2.allocation;
            byte[] src = alloc.a;
            int srcOffset = node2.translateOffset(offset);
            int destOffset = length - remaining;
            System.arraycopy(src, srcOffset, dest, destOffset, toCopy);
            remaining -= toCopy;
            offset += (long) toCopy;
            if (offset == node2.endPosition) {
                node2 = node2.next;
            }
        }
        return node2;
    }

    /**
     * Only walks forward, so node must start at or before offset.
     */
    public static AllocationNode findSegment(AllocationNode node, long offset) {
        AllocationNode node2;
        for (node2 = node; offset >= node2.endPosition; node2 = node2.next) {
        }
        return node2;
    }
}
