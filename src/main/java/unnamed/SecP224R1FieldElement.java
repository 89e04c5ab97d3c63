/*
 * Implements a prime-field element stored as a 7-int limb array, with its arithmetic delegated to
 * P224FieldMath and Int224. Each operation writes into a fresh array and wraps it in a new
 * element, leaving both operands unchanged. Each operation also casts its argument to this class,
 * so mixing element types throws ClassCastException. sqrt runs the residue test, then tries
 * candidates through trySqrtCandidate, which drives sqrN, sqrStep and mulStep over shared u, v and
 * w arrays. Finally it squares the root to confirm it.
 */
package unnamed;

import java.math.BigInteger;

public class SecP224R1FieldElement extends FieldElement.PrimeBase {
    /**
     * A value passed in as a BigInteger must lie in [0, modulus). getFieldSize and hashCode also
     * read this value.
     */
    public static final BigInteger modulus = new BigInteger(1, HexStrings.toBytes("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF000000000000000000000001"));
    public int[] limbs;

    public SecP224R1FieldElement(BigInteger bigInteger) {
        if (bigInteger == null || bigInteger.signum() < 0 || bigInteger.compareTo(modulus) >= 0) {
            ErrorReporter.illegalArgument("x value invalid for SecP224R1FieldElement");
            throw null;
        }
        this.limbs = P224FieldMath.fromBigInteger(bigInteger);
    }

    // Tests whether x has a square root in the field.
    public static boolean isQuadraticResidue(int[] x) {
        // Each round multiplies the run of exponent bits: starting from x^1, round i squares 2^i
        // times and multiplies by the saved value. This gives x^(2^2−1), x^(2^4−1), and so on up
        // to x^(2^128−1). The 95 final squarings make the exponent (2^128−1)·2^95 before the
        // result is compared with one.
        int[] t1 = Int224.create();
        int[] t2 = Int224.create();
        Int224.copy(x, t1);
        for (int i = 0; i < 7; i++) {
            Int224.copy(t1, t2);
            P224FieldMath.squareN(t1, 1 << i, t1);
            P224FieldMath.multiply(t1, t2, t1);
        }
        P224FieldMath.squareN(t1, 95, t1);
        return Int224.isOne(t1);
    }

    public static void mulStep(int[] x, int[] u0, int[] v0, int[] u1, int[] v1, int[] t0, int[] t1) {
        // The step computes v1·v0·x first and saves u1·v0 in t1 before u1 is overwritten. This way
        // the new u1 = u1·u0 + v1·v0·x and the new v1 = v1·u0 + old u1·v0 both use old values.
        // Afterwards w becomes v1²·x.
        P224FieldMath.multiply(v1, v0, t1);
        P224FieldMath.multiply(t1, x, t1);
        P224FieldMath.multiply(u1, u0, t0);
        P224FieldMath.add(t0, t1, t0);
        P224FieldMath.multiply(u1, v0, t1);
        Int224.copy(t0, u1);
        P224FieldMath.multiply(v1, u0, v1);
        P224FieldMath.add(v1, t1, v1);
        P224FieldMath.square(v1, t0);
        P224FieldMath.multiply(t0, x, t0);
    }

    public static void sqrN(int[] x, int[] u, int[] v, int[] w, int[] t) {
        int[] u0 = Int224.create();
        int[] v0 = Int224.create();
        Int224.copy(x, w);
        // Round i applies 2^i squaring steps, then one mulStep with the state saved at the start
        // of the round. Over seven rounds that is 1+2+…+64 = 127 squaring steps, with w starting
        // as x.
        for (int i = 0; i < 7; i++) {
            Int224.copy(u, u0);
            Int224.copy(v, v0);
            for (int j = (1 << i) - 1; j >= 0; j--) {
                sqrStep(u, v, w, t);
            }
            mulStep(x, u0, v0, u, v, w, t);
        }
    }

    public static void sqrStep(int[] u, int[] v, int[] w, int[] t) {
        // v is doubled using the old u before u changes. Then u becomes w + u² and w becomes w·u².
        // shiftUpBits shifts w up 2 bits and reduce32 folds the carry back into the field, so w
        // ends as 4·w·u².
        P224FieldMath.multiply(v, u, v);
        P224FieldMath.twice(v, v);
        P224FieldMath.square(u, t);
        P224FieldMath.add(w, t, u);
        P224FieldMath.multiply(w, t, w);
        P224FieldMath.reduce32(NatArithmetic.shiftUpBits(7, w, 2, 0), w);
    }

    public static boolean trySqrtCandidate(int[] x, int[] k, int[] root) {
        int[] u = Int224.create();
        Int224.copy(k, u);
        int[] v = Int224.create();
        // u starts at k and v at 1. root also serves as scratch space for sqrN and sqrStep, so it
        // holds a root only when the method returns true.
        v[0] = 1;
        int[] w = Int224.create();
        sqrN(x, u, v, w, root);
        int[] prevU = Int224.create();
        int[] prevV = Int224.create();
        // Up to 95 more squaring steps are tried. At the first step that makes u zero, root
        // becomes prevU / prevV from the step before. If no step does, the candidate fails.
        for (int i = 1; i < 96; i++) {
            Int224.copy(u, prevU);
            Int224.copy(v, prevV);
            sqrStep(u, v, w, root);
            if (Int224.isZero(u)) {
                P224FieldMath.invert(prevV, root);
                P224FieldMath.multiply(root, prevU, root);
                return true;
            }
        }
        return false;
    }

    @Override
    public FieldElement add(FieldElement fieldElement) {
        int[] result = Int224.create();
        P224FieldMath.add(this.limbs, ((SecP224R1FieldElement) fieldElement).limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public FieldElement addOne() {
        int[] result = Int224.create();
        P224FieldMath.addOne(this.limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public FieldElement divide(FieldElement fieldElement) {
        int[] result = Int224.create();
        P224FieldMath.invert(((SecP224R1FieldElement) fieldElement).limbs, result);
        P224FieldMath.multiply(result, this.limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public int getFieldSize() {
        return modulus.bitLength();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SecP224R1FieldElement)) {
            return false;
        }
        return Int224.equal(this.limbs, ((SecP224R1FieldElement) obj).limbs);
    }

    @Override
    public FieldElement invert() {
        int[] result = Int224.create();
        P224FieldMath.invert(this.limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public boolean isOne() {
        return Int224.isOne(this.limbs);
    }

    @Override
    public boolean isZero() {
        return Int224.isZero(this.limbs);
    }

    @Override
    public int hashCode() {
        return modulus.hashCode() ^ ArrayHashing.hash(this.limbs, 0, 7);
    }

    @Override
    public FieldElement multiply(FieldElement fieldElement) {
        int[] result = Int224.create();
        P224FieldMath.multiply(this.limbs, ((SecP224R1FieldElement) fieldElement).limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public FieldElement negate() {
        int[] result = Int224.create();
        P224FieldMath.negate(this.limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public FieldElement sqrt() {
        int[] x = this.limbs;
        // Zero and one are their own roots, so this element itself is returned.
        if (Int224.isZero(x) || Int224.isOne(x)) {
            return this;
        }
        int[] negated = Int224.create();
        P224FieldMath.negate(x, negated);
        // The candidate starts as a copy of P224FieldMath.PRIME and goes up by one through addOne
        // after each failed try. The loop exits only when a try succeeds.
        int[] candidate = FieldInverter.copyOf(P224FieldMath.PRIME);
        int[] root = Int224.create();
        if (!isQuadraticResidue(x)) {
            return null;
        }
        while (!trySqrtCandidate(negated, candidate, root)) {
            P224FieldMath.addOne(candidate, candidate);
        }
        // Verify the root by squaring it back.
        P224FieldMath.square(root, candidate);
        if (!Int224.equal(x, candidate)) {
            return null;
        }
        return new SecP224R1FieldElement(root);
    }

    @Override
    public FieldElement square() {
        int[] result = Int224.create();
        P224FieldMath.square(this.limbs, result);
        return new SecP224R1FieldElement(result);
    }

    @Override
    public boolean testBitZero() {
        return Int224.getBit(this.limbs, 0) == 1;
    }

    @Override
    public BigInteger toBigInteger() {
        return Int224.toBigInteger(this.limbs);
    }

    /**
     * The array is stored as given, so the caller must not change it afterwards.
     */
    public SecP224R1FieldElement(int[] limbs) {
        this.limbs = limbs;
    }
}
