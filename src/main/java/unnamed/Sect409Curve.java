/*
 * Sets up a binary-field elliptic curve with a 409-bit field, coefficients a = 0 and b = 1,
 * cofactor 4 and a fixed order, and reports itself as a Koblitz curve. Points and field elements
 * are created as Sect409Point and Sect409FieldElement, and scalar multiplication defaults to
 * KoblitzMultiplier. createCacheSafeLookupTable packs a run of points into one long array. The
 * table it returns rebuilds a point either by scanning every entry or by indexing directly.
 */
package unnamed;

import java.math.BigInteger;

public class Sect409Curve extends EllipticCurve.BinaryCurve
{

    /**
     * One shared one-element array holding the field's one, passed as the Z coordinates of every
     * point a lookup table rebuilds. Because it is shared, its contents must stay unchanged.
     */
    public static final FieldElement[] ONE_ARRAY = {new Sect409FieldElement(CurveConstants.ONE)};

    public Sect409Point infinity;

    public Sect409Curve()
    {
        super(409, 87, 0, 0);
        // The point at infinity has null coordinates and is built once per curve instance.
        infinity = new Sect409Point(this, null, null);
        super.coefficientA = fromBigInteger(BigInteger.valueOf(0));
        super.coefficientB = fromBigInteger(BigInteger.valueOf(1));
        super.order = new BigInteger(1, HexStrings.decode("7FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFE5F83B2D4EA20400EC4557D5ED3E3E7CA5B4B5C83B8E01E5FCF"));
        super.cofactor = BigInteger.valueOf(4L);
        // This is the only value that supportsCoordinateSystem accepts.
        super.coordinateSystem = 6;
    }

    public static FieldElement[] getOneArray()
    {
        return ONE_ARRAY;
    }

    @Override
    public boolean supportsCoordinateSystem(int coordinateSystem)
    {
        return coordinateSystem == 6;
    }

    @Override
    public boolean isKoblitz()
    {
        return true;
    }

    @Override
    public EllipticCurve cloneCurve()
    {
        return new Sect409Curve();
    }

    @Override
    public PointLookupTable createCacheSafeLookupTable(Request2 points[], int offset, final int count)
    {
        // Each point takes 14 longs: its 7 x words, then its 7 y words, read from points[offset]
        // through points[offset + count - 1]. For count 3 the array holds 42 longs, and the third
        // point's x starts at 28 and its y at 35.
        final long values[] = new long[count * 2 * 7];
        int position = 0;
        for (int index = 0; index < count; index++)
        {
            Request2 point = points[offset + index];
            Words448.copy(((Sect409FieldElement)point.getRawXCoord()).value, 0, values, position);
            Words448.copy(((Sect409FieldElement)point.getRawYCoord()).value, 0, values, position + 7);
            position += 14;
        }

        return new AbstractPointLookupTable() {

            private Request2 createPoint(long x[], long y[])
            {
                return Sect409Curve.this.createRawPointWithZs(new Sect409FieldElement(x), new Sect409FieldElement(y), getOneArray());
            }

            // Reads every entry and masks in the wanted one, so the access pattern does not depend on the index
            @Override
            public Request2 lookup(int index)
            {
                long x[] = Words448.create();
                long y[] = Words448.create();
                int base = 0;
                for (int entry = 0; entry < count; entry++)
                {
                    // The cast applies before the subtraction. For entry 2 and index 2, 0 - 1 = -1
                    // and the shift keeps all bits set. For entry 1 and index 2, 3 - 1 = 2 shifts
                    // to 0. So only the matching entry's words are XORed into x and y.
                    long mask = (long)(entry ^ index) - 1L >> 31;
                    for (int word = 0; word < 7; word++)
                    {
                        x[word] ^= values[base + word] & mask;
                        y[word] ^= values[base + 7 + word] & mask;
                    }

                    base += 14;
                }

                return createPoint(x, y);
            }

            @Override
            public Request2 lookupVar(int index)
            {
                long x[] = Words448.create();
                long y[] = Words448.create();
                // Reads only the requested entry, so index must lie from 0 to count - 1; index 2
                // starts at word 28.
                int base = index * 2 * 7;
                for (int word = 0; word < 7; word++)
                {
                    x[word] = values[base + word];
                    y[word] = values[7 + base + word];
                }

                return createPoint(x, y);
            }

            @Override
            public int getSize()
            {
                return count;
            }
        };
    }

    @Override
    public PointMultiplier createDefaultMultiplier()
    {
        return new KoblitzMultiplier();
    }

    @Override
    public Request2 createRawPoint(FieldElement x, FieldElement y)
    {
        return new Sect409Point(this, x, y);
    }

    @Override
    public Request2 createRawPointWithZs(FieldElement x, FieldElement y, FieldElement zs[])
    {
        return new Sect409Point(this, x, y, zs);
    }

    @Override
    public FieldElement fromBigInteger(BigInteger value)
    {
        return new Sect409FieldElement(value);
    }

    @Override
    public int getFieldSize()
    {
        return 409;
    }

    @Override
    public Request2 getInfinity()
    {
        return infinity;
    }

}
