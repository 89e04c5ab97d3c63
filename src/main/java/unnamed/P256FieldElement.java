/*
 * Element of a prime field modulo Q, stored as an int array and operated on through Sm2P256Field.
 * Each arithmetic method allocates a fresh result buffer with FieldElementOps.create, writes into
 * it and wraps it, leaving both operands unchanged; any other operand is cast to this class, so
 * mixing element types throws ClassCastException.
 */
package unnamed;

import java.math.BigInteger;

public class P256FieldElement extends FieldElement.PrimeElement {

    public static final BigInteger Q = new BigInteger(1,
            HexStrings.decode("FFFFFFFEFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFF00000000FFFFFFFFFFFFFFFF"));

    /**
     * Word array holding the value; the int[] constructor adopts the caller's array, so the caller
     * must not change it afterwards.
     */
    public int[] x;

    public P256FieldElement(BigInteger x) {
        // Accepts only 0 <= x < Q; null, negative values and anything from Q upward are rejected.
        if (x == null || x.signum() < 0 || x.compareTo(Q) >= 0) {
            ArgumentErrors.raise("x value invalid for SM2P256V1FieldElement");
            // throw null keeps the constructor from continuing even if raise returns; Java turns
            // it into a NullPointerException.
            throw null;
        }

        this.x = Sm2P256Field.fromBigInteger(x);
    }

    public P256FieldElement(int[] x) {
        this.x = x;
    }

    @Override
    public FieldElement add(FieldElement b) {
        int[] z = FieldElementOps.create();
        Sm2P256Field.add(x, ((P256FieldElement) b).x, z);
        return new P256FieldElement(z);
    }

    @Override
    public FieldElement addOne() {
        int[] z = FieldElementOps.create();
        Sm2P256Field.addOne(x, z);
        return new P256FieldElement(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        int[] z = FieldElementOps.create();
        // The inverse of b is written to z first, then multiplied by x in place, giving x divided
        // by b.
        Sm2P256Field.invert(((P256FieldElement) b).x, z);
        Sm2P256Field.multiply(z, x, z);
        return new P256FieldElement(z);
    }

    @Override
    public int getFieldSize() {
        // Bit length of the modulus, not of this element's value.
        return Q.bitLength();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof P256FieldElement)) {
            return false;
        }

        P256FieldElement o = (P256FieldElement) other;
        return FieldElementOps.equal(x, o.x);
    }

    @Override
    public FieldElement invert() {
        int[] z = FieldElementOps.create();
        Sm2P256Field.invert(x, z);
        return new P256FieldElement(z);
    }

    @Override
    public boolean isZero() {
        return FieldElementOps.isZero(x);
    }

    @Override
    public boolean isOne() {
        return FieldElementOps.isOne(x);
    }

    @Override
    public int hashCode() {
        // Mixes Q's hash with a hash of words 0 to 7 of x.
        return Q.hashCode() ^ LongArrays.hashCode(x, 0, 8);
    }

    @Override
    public FieldElement multiply(FieldElement b) {
        int[] z = FieldElementOps.create();
        Sm2P256Field.multiply(x, ((P256FieldElement) b).x, z);
        return new P256FieldElement(z);
    }

    @Override
    public FieldElement negate() {
        int[] z = FieldElementOps.create();
        Sm2P256Field.negate(x, z);
        return new P256FieldElement(z);
    }

    // Square root by a fixed exponentiation chain; null when the element has no square root.
    @Override
    public FieldElement sqrt() {
        // Zero and one are their own square roots and are returned unchanged.
        if (FieldElementOps.isOne(x) || FieldElementOps.isZero(x)) {
            return this;
        }

        int[] d = x;

        // Running exponents of d: y1 = d^3, then t2 = d^15, t3 = d^63, y1 = d^4095 and t9 =
        // d^(2^24-1), each from repeated squaring and one multiply; four buffers are reused
        // throughout.
        int[] y1 = FieldElementOps.create();
        Sm2P256Field.square(d, y1);
        Sm2P256Field.multiply(y1, d, y1);

        int[] t2 = FieldElementOps.create();
        Sm2P256Field.squareN(y1, 2, t2);
        Sm2P256Field.multiply(t2, y1, t2);

        int[] t3 = FieldElementOps.create();
        Sm2P256Field.squareN(t2, 2, t3);
        Sm2P256Field.multiply(t3, y1, t3);

        Sm2P256Field.squareN(t3, 6, y1);
        Sm2P256Field.multiply(y1, t3, y1);

        int[] t9 = FieldElementOps.create();
        Sm2P256Field.squareN(y1, 12, t9);
        Sm2P256Field.multiply(t9, y1, t9);

        Sm2P256Field.squareN(t9, 6, y1);
        Sm2P256Field.multiply(y1, t3, y1);

        Sm2P256Field.square(y1, t3);
        // After this step t3 = d^(2^31-1), since y1 held d^(2^30-1).
        Sm2P256Field.multiply(t3, d, t3);

        Sm2P256Field.squareN(t3, 31, t9);
        Sm2P256Field.multiply(t9, t3, y1);

        Sm2P256Field.squareN(t9, 32, t9);
        Sm2P256Field.multiply(t9, y1, t9);

        Sm2P256Field.squareN(t9, 62, t9);
        Sm2P256Field.multiply(t9, y1, t9);

        Sm2P256Field.squareN(t9, 4, t9);
        Sm2P256Field.multiply(t9, t2, t9);

        Sm2P256Field.squareN(t9, 32, t9);
        Sm2P256Field.multiply(t9, d, t9);

        Sm2P256Field.squareN(t9, 62, t9);

        // t2 is free after its last use above and now holds the candidate squared.
        Sm2P256Field.square(t9, t2);

        // Only a candidate whose square equals the input is returned; otherwise the input has no
        // root.
        if (FieldElementOps.equal(d, t2)) {
            return new P256FieldElement(t9);
        }

        return null;
    }

    @Override
    public FieldElement square() {
        int[] r = FieldElementOps.create();
        Sm2P256Field.square(x, r);
        return new P256FieldElement(r);
    }

    @Override
    public boolean isOdd() {
        // Oddness is read from bit 0 of the stored words.
        return FieldElementOps.getBit(x, 0) == 1;
    }

    @Override
    public BigInteger toBigInteger() {
        return FieldElementOps.toBigInteger(x);
    }
}
