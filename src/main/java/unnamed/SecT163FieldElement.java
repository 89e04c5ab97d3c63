/*
 * Element of a 163-bit field, stored as an array of long words. Each arithmetic method allocates
 * its output with LongWords and delegates the work to Field163Ops. By delegation, a adds, b adds
 * one, i multiplies, m squares, l takes a square root, o squares repeatedly, f inverts, r computes
 * a half trace and t a trace. j and n fuse a pair of products, or a square and a product, before a
 * single reduction. Arguments are cast to SecT163FieldElement, so mixing in another FieldElement
 * type throws ClassCastException.
 */
package unnamed;

import java.math.BigInteger;

public class SecT163FieldElement extends FieldElement.FieldElementBase
{
    public long[] values;

    public SecT163FieldElement(BigInteger x)
    {
        // Only 0 ≤ x < 2^163 is accepted. For example, 2^163 has a bitLength of 164 and is
        // rejected, as is any negative value.
        if (x == null || x.signum() < 0 || x.bitLength() > 163)
        {
            ErrorReporter.fail("x value invalid for SecT163FieldElement");
            throw null;
        }

        this.values = Field163Ops.fromBigInteger(x);
    }

    public FieldElement a(FieldElement b)
    {
        long[] z = LongWords.create();
        Field163Ops.add(values, ((SecT163FieldElement) b).values, z);
        return new SecT163FieldElement(z);
    }

    public FieldElement b()
    {
        long[] z = LongWords.create();
        Field163Ops.addOne(values, z);
        return new SecT163FieldElement(z);
    }

    /**
     * Computes this·b⁻¹ by inverting b with f() and then multiplying with i().
     */
    public FieldElement c(FieldElement b)
    {
        FieldElement bInv = b.f();
        return i(bInv);
    }

    public int e()
    {
        return 163;
    }

    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof SecT163FieldElement))
        {
            return false;
        }

        SecT163FieldElement o = (SecT163FieldElement)obj;
        // Elements are compared word by word rather than by identity.
        return LongWords.eq(values, o.values);
    }

    public FieldElement f()
    {
        long[] values2 = LongWords.create();
        Field163Ops.invert(values, values2);
        return new SecT163FieldElement(values2);
    }

    public boolean g()
    {
        return LongWords.isOne(values);
    }

    public boolean h()
    {
        return LongWords.isZero(values);
    }

    public int hashCode()
    {
        // Hashes only the first three words, which hold all 163 bits (3 × 64 = 192).
        return 163763 ^ LongArrays.hashCode(this.values, 0, 3);
    }

    public FieldElement i(FieldElement b)
    {
        long[] z = LongWords.create();
        Field163Ops.multiply(values, ((SecT163FieldElement) b).values, z);
        return new SecT163FieldElement(z);
    }

    /**
     * Computes this·b + x·y. Both products accumulate unreduced in one extended array and are
     * reduced together once.
     */
    public FieldElement j(FieldElement b, FieldElement x, FieldElement y)
    {
        long[] a = values;
        long[] b1 = ((SecT163FieldElement) b).values;
        long[] x2 = ((SecT163FieldElement) x).values;
        long[] y2 = ((SecT163FieldElement) y).values;

        long[] tt = LongWords.createExt();
        Field163Ops.multiplyAddToExt(a, b1, tt);
        Field163Ops.multiplyAddToExt(x2, y2, tt);

        long[] z = LongWords.create();
        Field163Ops.reduce(tt, z);
        return new SecT163FieldElement(z);
    }

    public FieldElement k() 
    {
        return this;
    }

    public FieldElement l()
    {
        long[] z = LongWords.create();
        Field163Ops.sqrt(values, z);
        return new SecT163FieldElement(z);
    }

    public FieldElement m()
    {
        long[] z = LongWords.create();
        Field163Ops.square(values, z);
        return new SecT163FieldElement(z);
    }

    /**
     * Computes this² + x·y with a single reduction.
     */
    public FieldElement n(FieldElement x, FieldElement y)
    {
        long[] a = values;
        long[] b = ((SecT163FieldElement) x).values;
        long[] c = ((SecT163FieldElement) y).values;

        long[] tt = LongWords.createExt();
        Field163Ops.squareAddToExt(a, tt);
        Field163Ops.multiplyAddToExt(b, c, tt);

        long[] z = LongWords.create();
        Field163Ops.reduce(tt, z);
        return new SecT163FieldElement(z);
    }

    /**
     * Squares the element e times. Any e below 1, such as 0 or -3, returns this unchanged.
     */
    public FieldElement o(int e)
    {
        if (e < 1)
        {
            return this;
        }
        long[] z = LongWords.create();
        Field163Ops.squareN(values, e, z);
        return new SecT163FieldElement(z);
    }

    public boolean p()
    {
        // Reports whether the lowest bit of the first word is set.
        return (values[0] & 1L) != 0;
    }

    public BigInteger q()
    {
        return LongWords.toBigInteger(values);
    }

    public FieldElement r()
    {
        long[] z = LongWords.create();
        Field163Ops.halfTrace(values, z);
        return new SecT163FieldElement(z);
    }

    public boolean s()
    {
            return true;
    }

    public int t()
    {
        return Field163Ops.trace(values);
    }

    /**
     * Keeps the given array without copying it; each internal caller passes a newly allocated
     * array.
     */
    public SecT163FieldElement(long[] values)
    {
        this.values = values;
    }
}
