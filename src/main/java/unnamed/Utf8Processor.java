package unnamed;

import com.google.android.gms.internal.places.zzbk;

/**
 * UTF-8 validation, encoding and decoding over byte arrays, reading and writing bytes
 * through direct memory access.
 */
public final class Utf8Processor extends t2g {

  @Override
  public final int a(final int state, final byte[] bytes, int index, int limit) {
    final int length = bytes.length;
    // OR-ing the three values is negative if any of them is, so a negative index or limit, or a
    // limit past the array end, fails this one test.
    if ((index | limit | (length - limit)) < 0) {
      IndexErrors.outOfBounds(
          "Array length=%d, index=%d, limit=%d",
          new Object[] {length, index, limit});
      return 0;
    }

    // A non-zero state carries the lead byte, and any continuation bytes already seen, of a
    // sequence cut off at the end of the previous chunk; finish that sequence first.
    if (state != 0) {
      if (index >= limit) {
        return state;
      }
      final int lead = (byte) state;
      if (lead < (byte) 0xE0) {
        if (lead < (byte) 0xC2 || xzf.a(bytes, index++) > (byte) 0xBF) {
          return -1;
        }
      } else if (lead < (byte) 0xF0) {
        int second = (byte) ~(state >> 8);
        if (second == 0) {
          second = xzf.a(bytes, index++);
          if (index >= limit) {
            return j1g.m(lead, second);
          }
        }
        if (second > (byte) 0xBF
            || (lead == (byte) 0xE0 && second < (byte) 0xA0)
            || (lead == (byte) 0xED && second >= (byte) 0xA0)
            || xzf.a(bytes, index++) > (byte) 0xBF) {
          return -1;
        }
      } else {
        int second = (byte) ~(state >> 8);
        int third = 0;
        if (second == 0) {
          second = xzf.a(bytes, index++);
          if (index >= limit) {
            return j1g.m(lead, second);
          }
        } else {
          third = (byte) (state >> 16);
        }
        if (third == 0) {
          third = xzf.a(bytes, index++);
          if (index >= limit) {
            return j1g.f(lead, second, third);
          }
        }
        if (second > (byte) 0xBF
            || (lead << 28) + (second + 0x70) >> 30 != 0
            || third > (byte) 0xBF
            || xzf.a(bytes, index++) > (byte) 0xBF) {
          return -1;
        }
      }
    }

    long bufferIndex = index;
    final int remaining = (int) (limit - bufferIndex);
    int byteIndex = 0;

    // Skip a leading run of ASCII bytes on longer input.
    if (remaining >= 16) {
      // bufferIndex moves in step with byteIndex. Input shorter than 16 bytes goes straight to the
      // main loop.
      for (; byteIndex < remaining; byteIndex++, bufferIndex++) {
        if (xzf.a(bytes, bufferIndex) < 0) {
          break;
        }
      }
    }

    int left = remaining - byteIndex;
    int byte1;
    int byte2;
    while (true) {
      // Find the next non-ASCII lead byte.
      byte1 = 0;
      // On a negative byte the loop breaks before decrementing, so left still counts the lead
      // byte.
      while (left > 0) {
        byte1 = xzf.a(bytes, bufferIndex++);
        if (byte1 < 0) {
          break;
        }
        left--;
      }
      // left reaches zero only when every remaining byte was ASCII, so 0 means the input ended on
      // a complete sequence.
      if (left == 0) {
        return 0;
      }
      // tail is the number of bytes after the lead byte. If it is shorter than the form needs, the
      // input stops mid-sequence and a partial state is returned, not -1.
      final int tail = left - 1;
      if (byte1 < (byte) 0xE0) {
        // Two-byte form.
        if (tail == 0) {
          // Only the lead byte is left, and it is returned as the state; being negative it is
          // never 0.
          return byte1;
        }
        left -= 2;
        // Bytes are signed, so leads below (byte) 0xC2 are 0x80 to 0xC1: stray continuation bytes
        // and overlong leads. A following byte above (byte) 0xBF, ASCII included, is not a
        // continuation.
        if (byte1 < (byte) 0xC2 || xzf.a(bytes, bufferIndex++) > (byte) 0xBF) {
          return -1;
        }
      } else if (byte1 < (byte) 0xF0) {
        // Three-byte form.
        if (tail < 2) {
          return partialValidateTail(bytes, byte1, bufferIndex, tail);
        }
        left -= 3;
        byte2 = xzf.a(bytes, bufferIndex++);
        // After E0 the second byte must be at least A0, which rules out overlong forms. After ED
        // it must be below A0, which excludes surrogates D800 to DFFF.
        if (byte2 > (byte) 0xBF
            || (byte1 == (byte) 0xE0 && byte2 < (byte) 0xA0)
            || (byte1 == (byte) 0xED && byte2 >= (byte) 0xA0)
            || xzf.a(bytes, bufferIndex++) > (byte) 0xBF) {
          return -1;
        }
      } else {
        // Four-byte form.
        if (tail < 3) {
          return partialValidateTail(bytes, byte1, bufferIndex, tail);
        }
        left -= 4;
        byte2 = xzf.a(bytes, bufferIndex++);
        if (byte2 > (byte) 0xBF
            // Rejects overlong forms and code points above U+10FFFF.
            || (byte1 << 28) + (byte2 + 0x70) >> 30 != 0
            || xzf.a(bytes, bufferIndex++) > (byte) 0xBF
            || xzf.a(bytes, bufferIndex++) > (byte) 0xBF) {
          return -1;
        }
      }
    }
  }

  /**
   * Computes the result for a multi-byte sequence cut off by the end of the input, given the
   * lead byte in {@code state} and the number of bytes that remain after it.
   */
  public static int partialValidateTail(
      final byte[] bytes, final int state, long addr, final int remaining) {
    // Callers pass only 0, 1 or 2, because complete sequences are checked in place.
    switch (remaining) {
      case 0:
        return j1g.b(state);
      case 1:
        return j1g.m(state, xzf.a(bytes, addr));
      case 2:
        return j1g.f(
            state, xzf.a(bytes, addr), xzf.a(bytes, addr + 1));
      default:
        AssertionFailures.fail();
        return 0;
    }
  }

  @Override
  public final int b(final CharSequence in, final byte[] out, final int offset, final int length) {
    long offset0 = offset;
    final long outIdx = offset0 + length;
    final int utf16Length = in.length();

    // The characters and the whole output range have to fit in the array.
    if (utf16Length > length || (out.length - length) < offset) {
      final char c = in.charAt(utf16Length - 1);
      throw new ArrayIndexOutOfBoundsException(
          "Failed writing " + c + " at index " + (offset + length));
    }
    // Write a leading ASCII run directly.
    int i = 0;
    // No bounds check is needed in this run, because the test above guarantees one byte per char
    // fits.
    while (i < utf16Length) {
      final char c = in.charAt(i);
      if (c >= 0x80) {
        break;
      }
      xzf.i(out, offset0, (byte) c);
      i++;
      offset0++;
    }

    // The result is the position after the last written byte (offset plus bytes written), not a
    // count.
    if (i == utf16Length) {
      return (int) offset0;
    }

    for (; i < utf16Length; i++) {
      final char c = in.charAt(i);
      if (c < 0x80 && offset0 < outIdx) {
        xzf.i(out, offset0++, (byte) c);
      } else if (c < 0x800 && offset0 <= outIdx - 2L) { // 11 bits, two UTF-8 bytes
        // (0xF << 6) is 0x3C0 and the byte cast keeps 0xC0. For c = 0xE9 this writes 0xC3, then
        // 0xA9.
        xzf.i(out, offset0++, (byte) ((0xF << 6) | (c >>> 6)));
        xzf.i(out, offset0++, (byte) (0x80 | (0x3F & c)));
      } else if ((c < Character.MIN_SURROGATE || Character.MAX_SURROGATE < c)
          && offset0 <= outIdx - 3L) {
        // Maximum single-char code point is 0xFFFF, 16 bits, three UTF-8 bytes
        xzf.i(out, offset0++, (byte) ((0xF << 5) | (c >>> 12)));
        xzf.i(out, offset0++, (byte) (0x80 | (0x3F & (c >>> 6))));
        xzf.i(out, offset0++, (byte) (0x80 | (0x3F & c)));
      } else if (offset0 <= outIdx - 4L) {
        // Minimum code point represented by a surrogate pair is 0x10000, 17 bits,
        // four UTF-8 bytes
        final char low;
        if (i + 1 == in.length()
            || !Character.isSurrogatePair(c, (low = in.charAt(++i)))) {
          // A high surrogate must be followed by a low one; otherwise y3g is thrown and nothing is
          // written for it.
          throw new y3g(i - 1, utf16Length);
        }
        int codePoint = Character.toCodePoint(c, low);
        xzf.i(out, offset0++, (byte) ((0xF << 4) | (codePoint >>> 18)));
        xzf.i(out, offset0++, (byte) (0x80 | (0x3F & (codePoint >>> 12))));
        xzf.i(out, offset0++, (byte) (0x80 | (0x3F & (codePoint >>> 6))));
        xzf.i(out, offset0++, (byte) (0x80 | (0x3F & codePoint)));
      } else {
        // Only a char with no room left reaches this branch. A malformed surrogate is still
        // reported as y3g first.
        if ((Character.MIN_SURROGATE <= c && c <= Character.MAX_SURROGATE)
            && (i + 1 == in.length()
                || !Character.isSurrogatePair(c, in.charAt(i + 1)))) {
          throw new y3g(i, utf16Length);
        }
        throw new ArrayIndexOutOfBoundsException(
            "Failed writing " + c + " at index " + offset0);
      }
    }
    return (int) offset0;
  }

  @Override
  public final String d(final byte[] bytes, final int index, final int size)
      throws zzbk {
    // Same sign test as in a(); after the report, null is returned.
    if ((index | size | bytes.length - index - size) < 0) {
      IndexErrors.outOfBounds(
          "buffer length=%d, index=%d, size=%d",
          new Object[] {bytes.length, index, size});
      return null;
    }

    int offset = index;
    final int limit = offset + size;

    // The longest possible resulting String is the same as the number of input bytes,
    // when it is all ASCII. For other cases, this over-allocates and we will truncate in the
    // end.
    char[] resultArr = new char[size];
    int resultPos = 0;

    // Fast path for a leading ASCII run; stops at the first byte >= 0x80.
    while (offset < limit) {
      byte b = xzf.a(bytes, offset);
      if (!j0g.m(b)) {
        break;
      }
      offset++;
      j0g.h(b, resultArr, resultPos++);
    }

    while (offset < limit) {
      byte byte1 = xzf.a(bytes, offset++);
      if (j0g.m(byte1)) {
        j0g.h(byte1, resultArr, resultPos++);
        // Copy any ASCII run that follows.
        while (offset < limit) {
          byte b = xzf.a(bytes, offset);
          if (!j0g.m(b)) {
            break;
          }
          offset++;
          j0g.h(b, resultArr, resultPos++);
        }
      } else if (j0g.n(byte1)) {
        // A lead byte whose continuation bytes lie past limit throws zzbk.f() instead of decoding
        // part of a char.
        if (offset >= limit) {
          throw zzbk.f();
        }
        j0g.g(byte1, xzf.a(bytes, offset++), resultArr, resultPos++);
      } else if (j0g.o(byte1)) {
        if (offset >= limit - 1) {
          throw zzbk.f();
        }
        j0g.f(
            byte1,
            xzf.a(bytes, offset++),
            xzf.a(bytes, offset++),
            resultArr,
            resultPos++);
      } else {
        if (offset >= limit - 2) {
          throw zzbk.f();
        }
        j0g.e(
            byte1,
            xzf.a(bytes, offset++),
            xzf.a(bytes, offset++),
            xzf.a(bytes, offset++),
            resultArr,
            resultPos++);
        // 4-byte case requires two chars.
        resultPos++;
      }
    }

    // Only the filled prefix becomes the String, and the unused tail of the array is dropped.
    return new String(resultArr, 0, resultPos);
  }

}
