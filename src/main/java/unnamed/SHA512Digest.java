/*
 * Computes SHA-512 on top of LongStateDigest, using the eight inherited 64-bit state words h1 to
 * h8. doFinal calls finish, writes the state words out as 64 bytes and resets, so the object can
 * hash again. copy and copyFrom clone or restore that state.
 */
package unnamed;

public class SHA512Digest
    extends LongStateDigest
{
    public SHA512Digest()
    {
    }

    public SHA512Digest(SHA512Digest t)
    {
        super(t);
    }

    @Override
    public String getAlgorithmName()
    {
        return "SHA-512";
    }

    @Override
    public int getDigestSize()
    {
        return 64;
    }

    @Override
    public int doFinal(
        byte[]  out,
        int     outOff)
    {
        finish();

        // Eight words of 8 bytes each give 64 bytes, so out needs at least 64 bytes from outOff
        // onward.
        ArrayCopy.putLong(h1, out, outOff);
        ArrayCopy.putLong(h2, out, outOff + 8);
        ArrayCopy.putLong(h3, out, outOff + 16);
        ArrayCopy.putLong(h4, out, outOff + 24);
        ArrayCopy.putLong(h5, out, outOff + 32);
        ArrayCopy.putLong(h6, out, outOff + 40);
        ArrayCopy.putLong(h7, out, outOff + 48);
        ArrayCopy.putLong(h8, out, outOff + 56);

        // Because of this reset, a second doFinal with no new input hashes empty input, not the
        // old state.
        reset();

        return 64;
    }

    @Override
    public void reset()
    {
        super.reset();

        /* SHA-512 initial hash value */
        h1 = 0x6a09e667f3bcc908L;
        h2 = 0xbb67ae8584caa73bL;
        h3 = 0x3c6ef372fe94f82bL;
        h4 = 0xa54ff53a5f1d36f1L;
        h5 = 0x510e527fade682d1L;
        h6 = 0x9b05688c2b3e6c1fL;
        h7 = 0x1f83d9abfb41bd6bL;
        h8 = 0x5be0cd19137e2179L;
    }

    @Override
    public void copyFrom(StateCopyable t)
    {
        // The cast throws ClassCastException for any other StateCopyable type.
        copyState((SHA512Digest)t);
    }

    @Override
    public StateCopyable copy()
    {
        return new SHA512Digest(this);
    }
}
