/*
 * Hex codec over a 16-character alphabet. The constructor precomputes a 512-slot table: slot b
 * holds the character for the high nibble of byte b, and slot b|256 holds the character for its
 * low nibble. This lets encode emit two characters per byte with two lookups. decode turns each
 * character pair back into one byte.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzgtj;
import com.google.android.gms.internal.ads.zzgzf;
import com.google.android.gms.internal.ads.zzgzh;

import java.io.IOException;

public final class Base16Encoding extends BaseEncoding {
   public final char[] encodeTable;

   public Base16Encoding(String first, String second) {
      // Both string arguments are ignored. This constructor always uses the uppercase alphabet of
      // 0-9 and A-F.
      this(new Alphabet("base16()", "0123456789ABCDEF".toCharArray()));
   }

   public Base16Encoding(Alphabet alphabet) {
      super(alphabet, (Character)null);
      char[] table = new char[512];
      this.encodeTable = table;
      boolean validLength;
      if (alphabet.getChars().length == 16) {
         validLength = true;
      } else {
         validLength = false;
      }

      zzgtj.a(validLength);

      // High nibble characters in the first half, low nibble characters in the second.
      for(int value = 0; value < 256; ++value) {
         // Example: byte 0xAB (171) fills slot 171 with encode(10) = 'A' and slot 427 with
         // encode(11) = 'B'.
         this.encodeTable[value] = alphabet.encode(value >>> 4);
         this.encodeTable[value | 256] = alphabet.encode(value & 15);
      }

   }

   @Override
   public final void encode(Appendable target, byte[] bytes, int offset, int length) throws IOException {
      zzgtj.o(offset, offset + length, bytes.length);

      for(int index = 0; index < length; ++index) {
         // Masking maps a signed byte into 0..255 so it indexes the first half of the table. For
         // example, -1 becomes 255 and encodes as "FF".
         int value = bytes[offset + index] & 255;
         char[] table = this.encodeTable;
         target.append(table[value]);
         target.append(table[value | 256]);
      }

   }

   @Override
   public final int decode(byte[] target, CharSequence chars) throws zzgzf {
      // Each byte needs a pair of characters. Input "ABC" has length 3 and fails with "Invalid
      // input length 3".
      if (chars.length() % 2 == 1) {
         int length = chars.length();
         // The extra 21 is the length of "Invalid input length ".
         StringBuilder message = new StringBuilder(String.valueOf(length).length() + 21);
         message.append("Invalid input length ");
         message.append(length);
         throw new zzgzf(message.toString());
      } else {
         int charIndex = 0;
         int byteIndex;

         for(byteIndex = 0; charIndex < chars.length(); ++byteIndex) {
            Alphabet alphabet = this.alphabet;
            // Example: "7F" gives high = 7 << 4 = 112, which ORed with 15 yields 127. The return
            // value is half the input length, so target must hold at least that many bytes.
            int high = alphabet.decode(chars.charAt(charIndex)) << 4;
            target[byteIndex] = (byte)(high | alphabet.decode(chars.charAt(charIndex + 1)));
            charIndex += 2;
         }

         return byteIndex;
      }
   }

   @Override
   public final zzgzh newEncoding(Alphabet alphabet, Character paddingChar) {
      return new Base16Encoding(alphabet);
   }
}
