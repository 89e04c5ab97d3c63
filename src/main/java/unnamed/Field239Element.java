/*
 * Represents an element of a 239-bit field as an array of 64-bit limbs. Each operation allocates a
 * fresh limb array through FieldElementOps, lets FieldElementArith compute into it and wraps the
 * result in a new element. Operations that take other elements cast them to this class, so mixing
 * element types throws ClassCastException. The fused forms add products into one extended array
 * and reduce only once at the end.
 */
package unnamed;

import java.math.BigInteger;

public class Field239Element extends FieldElement.FieldElementBase {

    public long[] limbs;

    public Field239Element(BigInteger x) {
        // Rejects null, negative values and values over 239 bits before conversion; for example
        // 2^239 has bitLength 240 and is refused.
        if (x == null || x.signum() < 0 || x.bitLength() > 239) {
            ErrorReporter.illegalArgument("x value invalid for SecT239FieldElement");
            // If the reporter returns normally, throw null still ends the branch with a
            // NullPointerException.
            throw null;
        }

        this.limbs = FieldElementArith.fromBigInteger(x);
    }

    /**
     * Keeps the given array itself rather than a copy, so later changes to it change this element.
     */
    public Field239Element(long[] limbs) {
        this.limbs = limbs;
    }

    @Override
    public FieldElement add(FieldElement b)
    {
        long[] z = FieldElementOps.create();
        FieldElementArith.add(this.limbs, ((Field239Element)b).limbs, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement square() {
        long[] z = FieldElementOps.create();
        FieldElementArith.square(this.limbs, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement divide(FieldElement b) {
        // Division is computed as multiplication by b's inverse.
        return this.multiply(b.invert());
    }

    @Override
    public int getFieldSize() {
        return 239;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Field239Element)) {
            return false;
        }

        Field239Element o = (Field239Element)other;
        return FieldElementOps.equal(this.limbs, o.limbs);
    }
    @Override
    public FieldElement invert()
    {
        long[] z = FieldElementOps.create();
        FieldElementArith.invert(this.limbs, z);
        return new Field239Element(z);
    }

    @Override
    public boolean isZero() {
        return FieldElementOps.isZero(this.limbs);
    }

    @Override
    public boolean isOne() {
        return FieldElementOps.isOne(this.limbs);
    }

    @Override
    public int hashCode() {
        // XORs a fixed constant into a hash of the limb array, so elements that equals treats as
        // equal get equal hashes.
        return 0x16caffe ^ Arrays.hashCode(this.limbs, 0, 4);
    }

    @Override
    public FieldElement multiply(FieldElement b)
    {
        long[] z = FieldElementOps.create();
        FieldElementArith.multiply(this.limbs, ((Field239Element)b).limbs, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement multiplyAddMultiply(FieldElement b, FieldElement c, FieldElement d) {
        long[] av = this.limbs;
        long[] bv = ((Field239Element)b).limbs;
        long[] cv = ((Field239Element)c).limbs;
        long[] dv = ((Field239Element)d).limbs;

        // Both products go into one extended accumulator, giving a*b + c*d with a single
        // reduction.
        long[] rr = FieldElementOps.createExt();
        FieldElementArith.multiplyAddToExt(av, bv, rr);
        FieldElementArith.multiplyAddToExt(cv, dv, rr);

        long[] z = FieldElementOps.create();
        FieldElementArith.reduce(rr, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement negate()
    {
        // Every element is treated as its own negative, so negation returns this same object.
        return this;
    }

    @Override
    public FieldElement squareRootPower()
    {
        long[] z = FieldElementOps.create();
        FieldElementArith.squareRootPower(this.limbs, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement pow()
    {
        long[] z = FieldElementOps.create();
        FieldElementArith.pow(this.limbs, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement multiplyAddProduct(FieldElement b, FieldElement c) {
        long[] av = this.limbs;
        long[] bv = ((Field239Element)b).limbs;
        long[] cv = ((Field239Element)c).limbs;

        long[] rr = FieldElementOps.createExt();
        // Despite the method name, the first term is the square of this element, so the result is
        // a² + b*c, reduced once.
        FieldElementArith.squareAddToExt(av, rr);
        FieldElementArith.multiplyAddToExt(bv, cv, rr);

        long[] z = FieldElementOps.create();
        FieldElementArith.reduce(rr, z);
        return new Field239Element(z);
    }

    @Override
    public FieldElement squarePowN(int n) {
        // Counts of zero or below square nothing and return this element unchanged.
        if (n < 1) {
            return this;
        } else {
            long[] z = FieldElementOps.create();
            FieldElementArith.squarePowN(this.limbs, n, z);
            return new Field239Element(z);
        }
    }

    @Override
    public boolean testBitZero() {
        // Tests the lowest bit of the lowest limb.
        return (this.limbs[0] & 1) != 0;
    }

    @Override
    public BigInteger toBigInteger() {
        return FieldElementOps.toBigInteger(this.limbs);
    }

    @Override
    public FieldElement sqrt() {
        long[] z = FieldElementOps.create();
        FieldElementArith.sqrt(this.limbs, z);
        return new Field239Element(z);
    }

    @Override
    public boolean isRootSupported() {
        return true;
    }

    @Override
    public int getTrace() {
        return FieldElementArith.trace(this.limbs);
    }
}
