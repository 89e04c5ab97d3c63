/*
 * Implements FieldElement arithmetic modulo FIELD_ORDER, holding each value as an int limb array.
 * Every operation allocates a new array with FieldElementOps.create, lets Secp256k1FieldMath fill
 * it and wraps it in a new element, so the receiver is never modified. Binary operations cast
 * their argument to Secp256k1FieldElement, so mixing element types fails with ClassCastException.
 * sqrt returns null for values with no square root instead of throwing.
 */
package unnamed;

import java.math.BigInteger;

public class Secp256k1FieldElement extends FieldElement.Base
{
    /**
     * getFieldSize reports the bit length of this modulus, and the BigInteger constructor accepts
     * only values in [0, FIELD_ORDER).
     */
    public static final BigInteger FIELD_ORDER = new BigInteger(1, HexCodec.decode("FFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFFEFFFFFC2F"));
    /**
     * Owned by this element; the int[] constructor stores the array it is given, without copying
     * it or checking its range.
     */
    public int[] limbs;

    public Secp256k1FieldElement(BigInteger value)
    {
        // Null, negative and too-large inputs all take the error path; e.g. FIELD_ORDER itself
        // fails the compareTo < 0 test.
        if(value != null && value.signum() >= 0 && value.compareTo(FIELD_ORDER) < 0) {
            this.limbs = Secp256k1FieldMath.fromBigInteger(value);
            return;
        }
        // The throw that follows invalidArgument means the constructor never completes with limbs
        // unset.
        ErrorReporter.invalidArgument("x value invalid for SecP256K1FieldElement");
        throw null;
    }

    public Secp256k1FieldElement(int[] limbs)
    {
        // Callers must pass an array already in range and must not modify it afterwards, because
        // it is stored as is.
        this.limbs = limbs;
    }

    @Override
    public FieldElement add(FieldElement elt)
    {
        int[] result = FieldElementOps.create();
        Secp256k1FieldMath.add(this.limbs, ((Secp256k1FieldElement) elt).limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public FieldElement addOne()
    {
        int[] result = FieldElementOps.create();
        Secp256k1FieldMath.addOne(this.limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public FieldElement divide(FieldElement elt)
    {
        int[] result = FieldElementOps.create();
        // Division is multiplication by the inverse of elt, and result is both an input and the
        // output of multiply.
        Secp256k1FieldMath.invert(((Secp256k1FieldElement) elt).limbs, result);
        Secp256k1FieldMath.multiply(result, this.limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public int getFieldSize()
    {
        return FIELD_ORDER.bitLength();
    }

    @Override
    public boolean equals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        else
        {
            // Equality compares limb contents, so two elements built separately from the same
            // value are equal.
            boolean sameType = other instanceof Secp256k1FieldElement;
            boolean result;
            if (!sameType)
            {
                result = false;
            }
            else
            {
                Secp256k1FieldElement element = (Secp256k1FieldElement) other;
                result = FieldElementOps.eq(this.limbs, element.limbs);
            }

            return result;
        }
    }

    @Override
    public FieldElement invert()
    {
        int[] result = FieldElementOps.create();
        Secp256k1FieldMath.invert(this.limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public boolean isOne()
    {
        int[] x = this.limbs;
        return FieldElementOps.isOne(x);
    }

    @Override
    public boolean isZero() {
        int[] x = this.limbs;
        return FieldElementOps.isZero(x);
    }

    @Override
    public int hashCode()
    {
        // XORs the modulus hash with a hash over the first eight limbs.
        return FIELD_ORDER.hashCode() ^ LongArrays.hashRange(this.limbs, 0, 8);
    }

    @Override
    public FieldElement multiply(FieldElement elt) {
        int[] result = FieldElementOps.create();
        Secp256k1FieldMath.multiply(this.limbs, ((Secp256k1FieldElement) elt).limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public FieldElement negate() {
        int[] result = FieldElementOps.create();
        Secp256k1FieldMath.negate(this.limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public FieldElement sqrt()
    {
        FieldElement result = this;
        int[] x = this.limbs;
        // Zero and one are their own square roots, so both return this without computing.
        boolean trivial = FieldElementOps.isZero(x);
        if (!trivial)
        {
            trivial = FieldElementOps.isOne(x);
            if (!trivial)
            {
                // Exponentiation chain for the candidate root; it is checked by squaring below
                int[] t1 = FieldElementOps.create();
                Secp256k1FieldMath.square(x, t1);
                Secp256k1FieldMath.multiply(t1, x, t1);
                int[] t2 = FieldElementOps.create();
                Secp256k1FieldMath.square(t1, t2);
                Secp256k1FieldMath.multiply(t2, x, t2);
                int[] t3 = FieldElementOps.create();
                Secp256k1FieldMath.squareN(t2, 3, t3);
                Secp256k1FieldMath.multiply(t3, t2, t3);
                Secp256k1FieldMath.squareN(t3, 3, t3);
                Secp256k1FieldMath.multiply(t3, t2, t3);
                Secp256k1FieldMath.squareN(t3, 2, t3);
                Secp256k1FieldMath.multiply(t3, t1, t3);
                int[] t4 = FieldElementOps.create();
                Secp256k1FieldMath.squareN(t3, 11, t4);
                Secp256k1FieldMath.multiply(t4, t3, t4);
                Secp256k1FieldMath.squareN(t4, 22, t3);
                Secp256k1FieldMath.multiply(t3, t4, t3);
                int[] t5 = FieldElementOps.create();
                Secp256k1FieldMath.squareN(t3, 44, t5);
                Secp256k1FieldMath.multiply(t5, t3, t5);
                int[] t6 = FieldElementOps.create();
                Secp256k1FieldMath.squareN(t5, 88, t6);
                Secp256k1FieldMath.multiply(t6, t5, t6);
                Secp256k1FieldMath.squareN(t6, 44, t5);
                Secp256k1FieldMath.multiply(t5, t3, t5);
                Secp256k1FieldMath.squareN(t5, 3, t3);
                Secp256k1FieldMath.multiply(t3, t2, t3);
                Secp256k1FieldMath.squareN(t3, 23, t3);
                Secp256k1FieldMath.multiply(t3, t4, t3);
                Secp256k1FieldMath.squareN(t3, 6, t3);
                Secp256k1FieldMath.multiply(t3, t1, t3);
                Secp256k1FieldMath.squareN(t3, 2, t3);
                // Squaring the candidate and comparing it with x decides the result: a match
                // returns the root held in t3, and a mismatch means x has no square root, so null
                // is returned.
                Secp256k1FieldMath.square(t3, t1);
                boolean isRoot = FieldElementOps.eq(x, t1);
                result = null;
                if (isRoot)
                {
                    result = new Secp256k1FieldElement(t3);
                }
            }
        }

        return result;
    }

    @Override
    public FieldElement square()
    {
        int[] result = FieldElementOps.create();
        Secp256k1FieldMath.square(this.limbs, result);
        return new Secp256k1FieldElement(result);
    }

    @Override
    public boolean testBitZero()
    {
        int[] x = this.limbs;
        // True when FieldElementOps.getBit reports bit 0 of the limbs set.
        return FieldElementOps.getBit(x, 0) == 1;
    }

    @Override
    public BigInteger toBigInteger()
    {
        int[] x = this.limbs;
        return FieldElementOps.toBigInteger(x);
    }
}
