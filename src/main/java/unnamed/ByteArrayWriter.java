/*
 * Writes values in protobuf wire format into a caller-supplied array, with a write position that
 * starts at 0. Tagged writers combine (fieldNumber << 3) | wireType and then call the primitive
 * writers. x writes unsigned varints, z writes 64-bit varints, y and A write little-endian fixed 4
 * and 8 bytes, v writes one byte and B writes length-prefixed UTF-8. An array overrun in any
 * writer is rethrown as zzidh through sneakyThrow. D reports how much room is left before limit.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzida;
import com.google.android.gms.internal.ads.zzidh;
import com.google.android.gms.internal.ads.zzidj;
import com.google.android.gms.internal.ads.zzifp;

import java.util.Locale;

/** A {@link zzidj} that writes to a byte array. */
public final class ByteArrayWriter extends zzidj {
public final byte[] buffer;
public final int limit;
/**
 * Index of the next byte to write. Writers advance it only after a full value is stored, so a
 * failed write leaves it unchanged.
 */
public int position;

/**
* Wraps the first {@code length} bytes of {@code buffer}; {@code offset} is not used.
*/
public ByteArrayWriter(final byte[] buffer, final int offset, final int length) {
super(null);
final int bufferLength = buffer.length;
// The OR is negative when either length < 0 or length > buffer.length, so one test covers both
// cases.
if (((bufferLength - length) | length) < 0) {
ErrorReporter.fail(
String.format(
Locale.US,
"Array range is invalid. Buffer.length=%d, offset=%d, length=%d",
bufferLength,
0,
length));
// If fail returns, throwing null raises a NullPointerException.
throw null;
}
this.buffer = buffer;
position = 0;
limit = length;
}

@Override
public void C() {}

@Override
public int D() {
return limit - position;
}

@Override
public void a(byte[] value, int offset, int length) {
writeRawBytes(value, offset, length);
}

@Override
public void h(int fieldNumber, int wireType) {
// For example field 1 with wire type 2 gives tag 10.
x((fieldNumber << 3) | wireType);
}

@Override
public void i(int fieldNumber, int value) {
// Wire type 0. The value goes through w, so a negative int takes the 10-byte path.
x(fieldNumber << 3);
w(value);
}

@Override
public void j(int fieldNumber, int value) {
x(fieldNumber << 3);
// Wire type 0 with x, which treats value as unsigned, so a negative int takes 5 bytes here.
x(value);
}

@Override
public void k(int fieldNumber, int value) {
// Wire type 5 carries fixed 32-bit data.
x((fieldNumber << 3) | 5);
y(value);
}

@Override
public void l(int fieldNumber, long value) {
x(fieldNumber << 3);
z(value);
}

@Override
public void m(int fieldNumber, long value) {
// Wire type 1 carries fixed 64-bit data.
x((fieldNumber << 3) | 1);
A(value);
}

@Override
public void n(int fieldNumber, boolean value) {
x(fieldNumber << 3);
v(value ? (byte) 1 : (byte) 0);
}

@Override
public void o(int fieldNumber, String value) {
// Wire type 2 is length-delimited; B writes the length prefix itself.
x((fieldNumber << 3) | 2);
B(value);
}

@Override
public void p(int fieldNumber, zzida value) {
x((fieldNumber << 3) | 2);
q(value);
}

@Override
public void q(zzida value) {
// The prefix is whatever h() returns, followed by the bytes that p writes.
x(value.h());
value.p(this);
}

@Override
public void r(byte[] value, int offset, int length) {
x(length);
writeRawBytes(value, offset, length);
}

@Override
public void s(int fieldNumber, zzifp value) {
// This is the MessageSet item layout. Tag 11 starts group field 1, the type id goes in field 2 as
// a varint, 26 is field 3 length-delimited and 12 ends group field 1.
x(11);
j(2, fieldNumber);
x(26);
u(value);
x(12);
}

@Override
public void t(int fieldNumber, zzida value) {
x(11);
j(2, fieldNumber);
// Same item layout, with the payload written through p as field 3.
p(3, value);
x(12);
}

@Override
public void u(zzifp value) {
x(value.g());
value.c(this);
}

@Override
public void v(byte value) {
int pos = position;
try {
buffer[pos] = value;
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(pos + 1, limit, 1, e));
}
position = pos + 1;
}

@Override
public void w(int value) {
// Negatives are sign-extended to long for z, so -1 takes ten bytes.
if (value >= 0) {
x(value);
} else {
z(value);
}
}

@Override
public void x(int value) {
int pos = position;
try {
while (true) {
// Seven bits per byte, low bits first, with the high bit set on every byte but the last. For
// example 300 becomes 0xAC 0x02.
if ((value & ~0x7F) == 0) {
buffer[pos] = (byte) value;
position = pos + 1;
return;
} else {
buffer[pos] = (byte) ((value & 0x7F) | 0x80);
value >>>= 7;
pos++;
}
}
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(pos + 1, limit, 1, e));
}
}

@Override
public void y(int value) {
int pos = position;
try {
// Little-endian: the lowest byte comes first.
buffer[pos] = (byte) value;
buffer[pos + 1] = (byte) (value >> 8);
buffer[pos + 2] = (byte) (value >> 16);
buffer[pos + 3] = (byte) (value >> 24);
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(pos, limit, 4, e));
}
position = pos + 4;
}

@Override
public void z(long value) {
int pos = position;
// The unchecked UnsafeBytes path runs only when at least 10 bytes remain. That is the longest a
// 64-bit varint gets, so the loop stays inside limit.
if (zzidj.g() && limit - pos >= 10) {
while (true) {
if ((value & ~0x7FL) == 0) {
UnsafeBytes.putByte(buffer, pos++, (byte) value);
break;
} else {
UnsafeBytes.putByte(buffer, pos++, (byte) ((value & 0x7F) | 0x80));
value >>>= 7;
}
}
} else {
try {
while (true) {
if ((value & ~0x7FL) == 0) {
buffer[pos] = (byte) value;
pos++;
break;
} else {
buffer[pos] = (byte) (((int) value & 0x7F) | 0x80);
value >>>= 7;
pos++;
}
}
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(pos + 1, limit, 1, e));
}
}
// The position is stored only after the whole varint is written.
position = pos;
}

@Override
public void A(long value) {
int pos = position;
try {
buffer[pos] = (byte) value;
buffer[pos + 1] = (byte) (value >> 8);
buffer[pos + 2] = (byte) (value >> 16);
buffer[pos + 3] = (byte) (value >> 24);
buffer[pos + 4] = (byte) (value >> 32);
buffer[pos + 5] = (byte) (value >> 40);
buffer[pos + 6] = (byte) (value >> 48);
buffer[pos + 7] = (byte) (value >> 56);
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(pos, limit, 8, e));
}
position = pos + 8;
}

@Override
public void B(String value) {
try {
final int oldPosition = position;
// Each UTF-16 char encodes to 1 to 3 UTF-8 bytes, so these two sizes bound the prefix for the real
// encoded length.
final int maxEncodedSize = c(value.length() * 3);
final int minEncodedSize = zzidj.c(value.length());
if (minEncodedSize == maxEncodedSize) {
// The length prefix size is known up front: encode after it, then write the prefix.
final int startPos = oldPosition + minEncodedSize;
position = startPos;
final int endPos = Utf8Encoder.encode(value, buffer, position,
buffer.length - startPos);
// Rewinds to write the prefix into the reserved gap, then jumps to the end of the encoded text.
position = oldPosition;
x(endPos - oldPosition - minEncodedSize);
position = endPos;
} else {
// The prefix size could vary here, so the exact byte length is measured first, which costs a
// second pass over the string.
x(Utf8Encoder.encodedLength(value));
position = Utf8Encoder.encode(value, buffer,
position, buffer.length - position);
}
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(e));
}
}

public void writeRawBytes(final byte[] value, int offset,
int length) {
try {
// arraycopy throws before copying on a bad range, and position advances only after a successful
// copy.
System.arraycopy(value, offset, buffer, position, length);
position += length;
} catch (IndexOutOfBoundsException e) {
throw sneakyThrow(new zzidh(position, limit, length, e));
}
}

/** Throws {@code thrown} without declaring its checked type. */
@SuppressWarnings("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
// The cast is erased, so thrown propagates as it is. Callers write "throw sneakyThrow(...)" so the
// compiler sees the branch end.
throw (T) thrown;
}
}
