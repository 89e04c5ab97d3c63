/*
 * Binary elliptic curve over a 571-bit field with a=0 and b=1, flagged as Koblitz. Its points are
 * Koblitz571Point objects with Binary571FieldElement coordinates of nine 64-bit words each. The
 * lookup table packs each point's x and y into 18 consecutive longs and rebuilds points from them
 * with z fixed by AFFINE_Z_COORDS. Scalar multiplication defaults to TauNafMultiplier, and only
 * coordinate system 6 is accepted.
 */
package unnamed;

import java.math.BigInteger;

public class Koblitz571Curve extends EllipticCurve.AbstractBinaryCurve {
    /**
     * A single shared z array of one element, used for every point rebuilt from the lookup table.
     */
    public static final FieldElement[] AFFINE_Z_COORDS = {new Binary571FieldElement(CurveConstants.ONE)};
    public Koblitz571Point infinityPoint;

    public Koblitz571Curve() {
        super(571, 2, 5, 10);
        this.infinityPoint = new Koblitz571Point(this, null, null);
        this.coefficientA = fromBigInteger(BigInteger.valueOf(0L));
        this.coefficientB = fromBigInteger(BigInteger.valueOf(1L));
        // The order is decoded from hex and read with signum 1, so it is non-negative.
        this.order = new BigInteger(1, HexCodec.decode("020000000000000000000000000000000000000000000000000000000000000000000000131850E1F19A63E4B391A8DB917F4138B630D84BE5D639381E91DEB45CFE778F637C1001"));
        this.cofactor = BigInteger.valueOf(4L);
        this.coordinateSystem = 6;
    }

    public static FieldElement[] getAffineZCoords() {
        return AFFINE_Z_COORDS;
    }

    @Override
    public boolean supportsCoordinateSystem(int i) {
        // Accepts only system 6, the value the constructor assigns.
        return i == 6;
    }

    @Override
    public boolean isKoblitz() {
        return true;
    }

    @Override
    public EllipticCurve cloneCurve() {
        // Returns a newly built curve instead of copying any state from this one.
        return new Koblitz571Curve();
    }

    @Override
    public LookupTable createCacheSafeLookupTable(final Request2[] requestArr, final int i, int i2) {
        // Each entry takes 18 longs: x at offsets 0 to 8 and y at 9 to 17. Example: i2=3 needs 54
        // longs, and entry 1 starts at 18.
        long[] jArr = new long[i2 * 18];
        int i3 = 0;
        for (int i4 = 0; i4 < i2; i4++) {
            Request2 request2 = requestArr[i + i4];
            LongArrays576.copy(((Binary571FieldElement) request2.getRawX()).words, 0, jArr, i3);
            LongArrays576.copy(((Binary571FieldElement) request2.getRawY()).words, 0, jArr, i3 + 9);
            i3 += 18;
        }
        final long[] jArr2 = jArr;
        final int i5 = i2;
        return new AbstractLookupTable() {
            private Request2 createPoint(long[] jArr3, long[] jArr4) {
                return Koblitz571Curve.this.createRawPointWithZs(new Binary571FieldElement(jArr3), new Binary571FieldElement(jArr4), Koblitz571Curve.getAffineZCoords());
            }

            // Constant-time scan: every entry is read and masked so timing does not reveal the index
            @Override
            public Request2 lookup(int i6) {
                long[] jArrC = LongArrays576.create();
                long[] jArrC2 = LongArrays576.create();
                int i7 = 0;
                for (int i8 = 0; i8 < i5; i8++) {
                    // j is -1 (all bits set) only when i8 equals i6, and 0 otherwise. Example:
                    // with i6=2, i8=2 gives (0-1)>>31 = -1, while i8=3 gives (1-1)>>31 = 0. So
                    // only the wanted entry survives the XOR accumulation.
                    long j = ((i8 ^ i6) - 1) >> 31;
                    for (int i9 = 0; i9 < 9; i9++) {
                        jArrC[i9] = jArrC[i9] ^ (jArr2[i7 + i9] & j);
                        jArrC2[i9] = jArrC2[i9] ^ (jArr2[(i7 + 9) + i9] & j);
                    }
                    i7 += 18;
                }
                return createPoint(jArrC, jArrC2);
            }

            @Override
            public Request2 lookupVar(int i6) {
                long[] jArrC = LongArrays576.create();
                long[] jArrC2 = LongArrays576.create();
                // Reads entry i6 directly, so its timing depends on the index. Out-of-range
                // indexes fail only through the array bounds.
                int i7 = i6 * 18;
                for (int i8 = 0; i8 < 9; i8++) {
                    jArrC[i8] = jArr2[i7 + i8];
                    jArrC2[i8] = jArr2[(9 + i7) + i8];
                }
                return createPoint(jArrC, jArrC2);
            }

            @Override
            public int getSize() {
                return i5;
            }
        };
    }

    @Override
    public PointMultiplier createDefaultMultiplier() {
        return new TauNafMultiplier();
    }

    @Override
    public Request2 createRawPoint(FieldElement fieldElement, FieldElement fieldElement2) {
        return new Koblitz571Point(this, fieldElement, fieldElement2);
    }

    @Override
    public Request2 createRawPointWithZs(FieldElement fieldElement, FieldElement fieldElement2, FieldElement[] fieldElementArr) {
        return new Koblitz571Point(this, fieldElement, fieldElement2, fieldElementArr);
    }

    @Override
    public FieldElement fromBigInteger(BigInteger bigInteger) {
        return new Binary571FieldElement(bigInteger);
    }

    @Override
    public int getFieldSize() {
        return 571;
    }

    @Override
    public Request2 getInfinity() {
        // Returns the same instance every time, built with null x and y in the constructor.
        return this.infinityPoint;
    }
}
