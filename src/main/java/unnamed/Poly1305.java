/*
 * Computes a Poly1305 one-time authenticator: setKey loads the clamped r and the final addend and
 * resets state, update feeds bytes, and digest writes the 16-byte tag. The accumulator and r are
 * held as five 26-bit limbs, so their products fit in the long columns of s before carries reduce
 * them modulo 2^130 - 5. update sends whole blocks straight to processblock and holds leftovers in
 * nonce; finish_block or digest flushes them. destroy zeroes every array.
 */
package unnamed;

import java.util.Arrays;

public final class Poly1305 implements Wipeable
{
    /**
     * The second half of the key, added to the reduced accumulator in digest.
     */
    public byte[] key   = new byte[16];
    /**
     * Holds up to 15 pending input bytes between update calls, then the serialized accumulator in
     * digest.
     */
    public byte[] nonce = new byte[16];
    public int[] acc    = new int[5];
    public int[] r      = new int[5];
    /**
     * Scratch limbs: the decoded block, then the high product limbs, then acc + 5 in digest.
     */
    public int[] t      = new int[5];
    /**
     * Product columns of acc times r; column k collects every acc[i] * r[j] with i + j = k.
     */
    public long[] s     = new long[10];
    public int buflen   = 0;

    // Adds one 16-byte block to the accumulator and multiplies it by r modulo 2^130 - 5
    public final void processblock(byte[] bytes, int pos, boolean final_flag)
    {
        final int[] t = this.t;
        // Bytes are read little-endian and split at 26-bit boundaries; limb 4 gets only 24 bits,
        // from bytes 13 to 15.
        t[0] = (bytes[pos + 0] & 0xff) | ((bytes[pos + 1] & 0xff) << 8) |
                ((bytes[pos + 2] & 0xff) << 16) | ((bytes[pos + 3] & 0x03) << 24);
        t[1] = ((bytes[pos + 3] & 0xfc) >> 2) | ((bytes[pos + 4] & 0xff) << 6) |
                ((bytes[pos + 5] & 0xff) << 14) | ((bytes[pos + 6] & 0x0f) << 22);
        t[2] = ((bytes[pos + 6] & 0xf0) >> 4) | ((bytes[pos + 7] & 0xff) << 4) |
                ((bytes[pos + 8] & 0xff) << 12) | ((bytes[pos + 9] & 0x3f) << 20);
        t[3] = ((bytes[pos + 9] & 0xc0) >> 6) | ((bytes[pos + 10] & 0xff) << 2) |
                ((bytes[pos + 11] & 0xff) << 10) | ((bytes[pos + 12] & 0xff) << 18);
        t[4] = (bytes[pos + 13] & 0xff) | ((bytes[pos + 14] & 0xff) << 8) |
                ((bytes[pos + 15] & 0xff) << 16);
        
        // Full blocks get the high bit set; a padded final block already carries its own
        if (!final_flag)
            t[4] |= 1 << 24;
        
        final int[] acc = this.acc;
        acc[0] += t[0];
        acc[1] += t[1];
        acc[2] += t[2];
        acc[3] += t[3];
        acc[4] += t[4];
        
        final long[] s = this.s;
        final int A0 = acc[0];
        s[0] = A0 * (long)r[0];
        s[1] = A0 * (long)r[1];
        s[2] = A0 * (long)r[2];
        s[3] = A0 * (long)r[3];
        s[4] = A0 * (long)r[4];
        // Row i adds into columns i to i+3 and assigns column i+4, whose first contribution comes
        // from this row; for example, s[5] is first set to acc[1] * r[4].
        for (int i = 1; i < 5; i++)
        {
            final int Ai = acc[i];
            s[i  ] += Ai * (long)r[0];
            s[i+1] += Ai * (long)r[1];
            s[i+2] += Ai * (long)r[2];
            s[i+3] += Ai * (long)r[3];
            s[i+4]  = Ai * (long)r[4];
        }
        
        // Columns are carried upward in 26-bit steps; columns 5 to 9 and the last carry land in t
        // as the part at or above 2^130.
        acc[0] = ((int)s[0]) & 0x3ffffff;
        
        long u = s[1] + (s[0] >> 26);
        acc[1] = ((int)u) & 0x3ffffff;
        
        u = s[2] + (u >> 26);
        acc[2] = ((int)u) & 0x3ffffff;
        
        u = s[3] + (u >> 26);
        acc[3] = ((int)u) & 0x3ffffff;
        
        u = s[4] + (u >> 26);
        acc[4] = ((int)u) & 0x3ffffff;
        
        u = s[5] + (u >> 26);
        t[0] = ((int)u) & 0x3ffffff;
        
        u = s[6] + (u >> 26);
        t[1] = ((int)u) & 0x3ffffff;
        
        u = s[7] + (u >> 26);
        t[2] = ((int)u) & 0x3ffffff;
        
        u = s[8] + (u >> 26);
        t[3] = ((int)u) & 0x3ffffff;
        
        u = s[9] + (u >> 26);
        t[4] = ((int)u);
        
        // Fold the high limbs back in, since 2^130 is congruent to 5
        acc[0] += t[0] * 5;
        acc[1] += (acc[0] >> 26) + t[1] * 5;
        acc[0] &= 0x3ffffff;
        
        acc[2] += (acc[1] >> 26) + t[2] * 5;
        acc[1] &= 0x3ffffff;
        
        acc[3] += (acc[2] >> 26) + t[3] * 5;
        acc[2] &= 0x3ffffff;
        
        // acc[4] is not masked, so it can exceed 26 bits; digest does the full carry later.
        acc[4] += (acc[3] >> 26) + t[4] * 5;
        acc[3] &= 0x3ffffff;
    }
    
    @Override
    public void destroy()
    {
        Arrays.fill(key,   (byte)0);
        Arrays.fill(nonce, (byte)0);
        
        Arrays.fill(acc, 0);
        Arrays.fill(r,   0);
        Arrays.fill(t,   0);
        
        Arrays.fill(s, 0L);
    }
    
    // The first 16 bytes give the clamped r, the next 16 the value added at the end
    public void setKey(byte[] bytes, int pos)
    {
        // Needs 32 bytes from pos; resetting acc and buflen starts a fresh tag, so this comes
        // before update.
        System.arraycopy(bytes, pos + 16, key, 0, 16);
        
        Arrays.fill(acc, 0);
        buflen = 0;
        
        final int[] r = this.r;
        // The masks clear the top four bits of bytes 3, 7, 11 and 15 and the low two bits of bytes
        // 4, 8 and 12.
        r[0] = (bytes[pos + 0] & 0xff) | ((bytes[pos + 1] & 0xff) <<  8) | 
               ((bytes[pos + 2] & 0xff) << 16) | ((bytes[pos + 3] & 0x03) << 24);
        r[1] = ((bytes[pos + 3] & 0x0c) >> 2) | ((bytes[pos + 4] & 0xfc) <<  6) | 
               ((bytes[pos + 5] & 0xff) << 14) | ((bytes[pos + 6] & 0x0f) << 22);
        r[2] = ((bytes[pos + 6] & 0xf0) >> 4) | ((bytes[pos + 7] & 0x0f) <<  4) | 
               ((bytes[pos + 8] & 0xfc) << 12) | ((bytes[pos + 9] & 0x3f) << 20);
        r[3] = ((bytes[pos + 9] & 0xc0) >> 6) | ((bytes[pos + 10] & 0xff) <<  2) | 
               ((bytes[pos + 11] & 0x0f) << 10) | ((bytes[pos + 12] & 0xfc) << 18);
        r[4] = (bytes[pos + 13] & 0xff) | ((bytes[pos + 14] & 0xff) <<  8) |
               ((bytes[pos + 15] & 0x0f) << 16);
    }
    
    public void update(byte[] bytes, int pos, int len)
    {
        while (len > 0)
        {
            if (buflen == 0 && len >= 16)
            {
                processblock(bytes, pos, false);
                pos += 16;
                len -= 16;
            }
            else
            {
                // Example: buflen 10 and len 20 copy 6 bytes, complete and process a block, then
                // buffer the remaining 14.
                int n = 16 - buflen;
                if (n > len)
                    n = len;
                System.arraycopy(bytes, pos, this.nonce, buflen, n);
                pos += n;
                len -= n;
                buflen += n;
                
                if (buflen == 16)
                {
                    processblock(nonce, 0, false);
                    buflen = 0;
                }
            }
        }
    }
    
    public void digest(byte[] bytes, int pos)
    {
        if (buflen != 0)
        {
            // The byte after the data becomes 1 and the rest zero; for example, 5 buffered bytes
            // give nonce[5] = 1 and zeros from 6 to 15.
            nonce[buflen] = 1;
            Arrays.fill(nonce, buflen + 1, 16, (byte)0);
            processblock(nonce, 0, true);
        }
        
        int[] acc = this.acc;
        {
            // A full carry pass, with the part of acc[4] above 2^130 folded into acc[0] times 5.
            acc[0] += (acc[4] >> 26) * 5;
            acc[4] &= 0x3ffffff;
            acc[1] += (acc[0] >> 26);
            acc[0] &= 0x3ffffff;
            
            acc[2] += (acc[1] >> 26);
            acc[1] &= 0x3ffffff;
            
            acc[3] += (acc[2] >> 26);
            acc[2] &= 0x3ffffff;
            
            acc[4] += (acc[3] >> 26);
            acc[3] &= 0x3ffffff;
        }
        {
            // t holds acc + 5; bit 26 of t[4] is set only when acc is at least 2^130 - 5.
            t[0] = acc[0] + 5;
            t[1] = acc[1] + (t[0] >> 26);
            t[0] &= 0x3ffffff;
            
            t[2] = acc[2] + (t[1] >> 26);
            t[1] &= 0x3ffffff;
            
            t[3] = acc[3] + (t[2] >> 26);
            t[2] &= 0x3ffffff;
            
            t[4] = acc[4] + (t[3] >> 26);
            t[3] &= 0x3ffffff;
            
            // Constant-time pick of acc + 5 - 2^130 when it does not go negative
            int gt = -((t[4] >> 26) & 1);
            int lt = ~gt;
            acc[0] = (acc[0] & lt) | (t[0] & gt);
            acc[1] = (acc[1] & lt) | (t[1] & gt);
            acc[2] = (acc[2] & lt) | (t[2] & gt);
            acc[3] = (acc[3] & lt) | (t[3] & gt);
            acc[4] = (acc[4] & lt) | (t[4] & gt);
        }
        
        // A 2^130 bit left in a selected t[4] is dropped here, since only bits 0 to 23 of acc[4]
        // reach nonce[13] to nonce[15].
        nonce[0] = (byte)acc[0];
        nonce[1] = (byte)(acc[0] >> 8);
        nonce[2] = (byte)(acc[0] >> 16);
        nonce[3] = (byte)(acc[0] >> 24 | acc[1] << 2);
        
        nonce[4] = (byte)(acc[1] >> 6);
        nonce[5] = (byte)(acc[1] >> 14);
        nonce[6] = (byte)(acc[1] >> 22 | acc[2] << 4);
        
        nonce[7] = (byte)(acc[2] >> 4);
        nonce[8] = (byte)(acc[2] >> 12);
        nonce[9] = (byte)(acc[2] >> 20 | acc[3] << 6);
        
        nonce[10] = (byte)(acc[3] >>  2);
        nonce[11] = (byte)(acc[3] >> 10);
        nonce[12] = (byte)(acc[3] >> 18);
        
        nonce[13] = (byte)acc[4];
        nonce[14] = (byte)(acc[4] >> 8);
        nonce[15] = (byte)(acc[4] >> 16);
        
        // Adds key to the 128-bit value byte by byte with carry; the carry out of the last byte is
        // discarded, giving the sum modulo 2^128.
        int c = (key[0]&0xff) + (nonce[0]&0xff);
        bytes[pos] = (byte)c;
        for (int i = 1; i < 16; i++)
        {
            c = (c >> 8) + (key[i]&0xff) + (nonce[i]&0xff);
            bytes[pos + i] = (byte)c;
        }
    }
    
    // Zero-pads and processes any buffered partial block
    public void finish_block()
    {
        // Unlike digest, no 1 byte is appended and final_flag is false, so the block is treated
        // like a full block of data followed by zeros.
        if (buflen != 0)
        {
            Arrays.fill(nonce, buflen, 16, (byte)0);
            this.processblock(nonce, 0, false);
            buflen = 0;
        }
    }
}
