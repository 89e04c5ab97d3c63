package unnamed;

public abstract class FieldArithmetic {

    /**
     * Multiplies two 16-word numbers into a 32-word result, splitting each
     * operand into 8-word halves and reusing the product of their differences.
     */
    public static void multiply(int[] term1, int[] term2, int[] out) {
        // Low halves multiply into out[0..16) and high halves into out[16..32). Both products go
        // in before the middle term is formed.
        FieldElementOps.mul(term1, term2, out);

        FieldElementOps.mulWithOffsets(term1, 8, term2, 8, out, 16);
        int c = FieldElementOps.addToEachOther(out, 8, out, 16);
        // c collects the carries from folding the two half-products into the middle words.
        c += FieldElementOps.addTo(out, 24, out, 16, c + FieldElementOps.addTo(out, 0, out, 8, 0));

        int[] t1 = FieldElementOps.create();
        int[] t2 = FieldElementOps.create();
        // c1 is 1 when the two diff results disagree. The product of differences is then added to
        // out[8..24) instead of subtracted.
        int c1 = FieldElementOps.diff(term1, 8, term1, 0, t1, 0) != FieldElementOps.diff(term2, 8, term2, 0, t2, 0) ? 1 : 0;

        int[] u = FieldElementOps.createExt();
        FieldElementOps.mul(t1, t2, u);
        c += c1 != 0 ? NatArithmetic.addTo(16, u, 0, out, 8) : NatArithmetic.subFrom(16, u, 0, out, 8);

        // Pushes the collected carry into the top eight words of the 32-word result.
        NatArithmetic.addWordAt(32, c, out, 24);
    }

    /**
     * Squares a 16-word number into a 32-word result using the same
     * half-splitting scheme as {@link #multiply}.
     */
    public static void square(int[] term, int[] out) {
        FieldElementOps.square(term, out);

        FieldElementOps.squareWithOffsets(term, 8, out, 16);
        int c = FieldElementOps.addToEachOther(out, 8, out, 16);
        c += FieldElementOps.addTo(out, 24, out, 16, c + FieldElementOps.addTo(out, 0, out, 8, 0));

        int[] t = FieldElementOps.create();
        FieldElementOps.diff(term, 8, term, 0, t, 0);

        int[] u = FieldElementOps.createExt();
        FieldElementOps.square(t, u);
        // A square of a difference is never negative, so unlike multiply it is always subtracted.
        c += NatArithmetic.subFrom(16, u, 0, out, 8);

        NatArithmetic.addWordAt(32, c, out, 24);
    }
}
