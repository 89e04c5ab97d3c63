/*
 * Multiplies points on binary Koblitz curves by a scalar using width-4 τ-adic NAF.
 * multiplyPositive reduces k with partModReduction into a τ-adic element, which multiplyUsing
 * expands into signed digits. multiplyPrecomputed evaluates those digits against a table of odd
 * multiples cached on the curve under "bc_wtnaf".
 */
package unnamed;

import java.math.BigInteger;

public class WTauNafMultiplier extends BaseMultiplier {
    public static CurvePoint.Binary multiplyPrecomputed(CurvePoint.Binary point, byte[] kauNAF) {
        final Curve.Binary curve = (Curve.Binary) point.getCurve();
        // The curve coefficient a (0 or 1 on Koblitz curves) selects the μ value and the α table.
        final byte a = curve.getA().toBigInteger().byteValue();

        // The table is cached on the curve per point; the callback reuses an existing ArrayHolder
        // and computes one only the first time.
        ArrayHolder holder = (ArrayHolder) curve.precompute(point, "bc_wtnaf", new PrecompCallback() {
            @Override
            public PrecompData compute(PrecompData existing) {
                if (existing instanceof ArrayHolder) {
                    return existing;
                }
                ArrayHolder holder = new ArrayHolder();
                holder.setArray(TauNaf.precomputeTable(point, a));
                return holder;
            }
        });

        CurvePoint.Binary[] pre = holder.getArray();

        // Negated table entries are built on every call and serve the negative digits.
        CurvePoint.Binary[] preNeg = new CurvePoint.Binary[pre.length];
        for (int i = 0; i < pre.length; ++i) {
            preNeg[i] = (CurvePoint.Binary) pre[i].negate();
        }

        CurvePoint.Binary result = (CurvePoint.Binary) point.getCurve().getInfinity();
        int zeroes = 0;
        // Horner scan from the most significant digit, where each digit adds one τ power to the
        // pending count. Example: digits [-1,0,0,3] (index 0 lowest). i=3 adds pre[3>>>1]=pre[1];
        // i=0 applies τ^3 and adds preNeg[0]; the result is τ³·α₃P − α₁P.
        for (int i = kauNAF.length - 1; i >= 0; --i) {
            byte ki = kauNAF[i];
            ++zeroes;
            if (ki != 0) {
                result = result.tauPow(zeroes);

                // Odd digit d indexes slot |d|>>>1, so 1, 3, 5, 7 map to 0, 1, 2, 3.
                CurvePoint.Binary T = ki > 0 ? pre[ki >>> 1] : preNeg[(-ki) >>> 1];
                result = (CurvePoint.Binary) result.add(T);
                zeroes = 0;
            }
        }
        // Applies τ for the digits below the last nonzero one.
        if (zeroes > 0) {
            result = result.tauPow(zeroes);
        }

        return result;
    }

    @Override
    public CurvePoint multiplyPositive(CurvePoint point, BigInteger k) {
        if (point instanceof CurvePoint.Binary) {
            CurvePoint.Binary p = (CurvePoint.Binary) point;
            Curve.Binary curve = (Curve.Binary) p.getCurve();
            int m = curve.getFieldSize();
            byte a = curve.getA().toBigInteger().byteValue();
            byte mu = TauNaf.getMu(a);
            TauElement s = TauNaf.partModReduction(k, m, a, curve.getCofactorTerms(), mu, (byte) 10);
            return multiplyUsing(p, s, a, mu);
        }
        // Points that are not binary go to Tripwire.trip, and null is returned if that call
        // returns.
        Tripwire.trip("Only ECPoint.AbstractF2m can be used in WTauNafMultiplier");
        return null;
    }

    public final CurvePoint.Binary multiplyUsing(CurvePoint.Binary point, TauElement s, byte a, byte mu) {
        // a == 0 selects ALPHA_ZERO; any other value selects ALPHA_ONE.
        TauElement[] alphaAlpha = a == 0 ? TauNaf.ALPHA_ZERO : TauNaf.ALPHA_ONE;

        BigInteger tw = TauNaf.getTw(mu, 4);

        // Width 4 with modulus 2^4 = 16 yields odd digits in the range ±15 at most.
        byte[] u = TauNaf.tauAdicWNaf(mu, s, (byte) 4, BigInteger.valueOf(16L), tw, alphaAlpha);

        return multiplyPrecomputed(point, u);
    }
}
