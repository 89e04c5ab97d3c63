/*
 * Multiplies a point by a scalar. It reduces the scalar modulo the group order and splits it into
 * two parts with the endomorphism. It then combines two smaller multiplications, using the
 * endomorphism's point map when it is efficient.
 */
package unnamed;

import java.math.BigInteger;

/**
 * Point multiplication that splits the scalar in two with the curve's endomorphism.
 */
public class GlvMultiplier extends AbstractMultiplier {
    public final Curve curve;
    public final Endomorphism endomorphism;

    public GlvMultiplier(Curve curve, Endomorphism endomorphism) {
        // The group order is required because multiply reduces k modulo it.
        if (curve == null || curve.getOrder() == null) {
            ErrorReporter.fail("Need curve with known group order");
            throw null;
        }
        this.curve = curve;
        this.endomorphism = endomorphism;
    }

    @Override
    public Request2 multiply(Request2 y, BigInteger k) {

        if (!curve.isSameCurve(y.getCurve()))
        {
            CurveErrors.differentCurve();
            return null;
        }

        BigInteger n = y.getCurve().getOrder();
        // k.mod(n) is never negative, even for negative k: -1 mod 7 gives 6.
        BigInteger[] ab = this.endomorphism.decomposeScalar(k.mod(n));

        BigInteger a = ab[0], b = ab[1];

        return endomorphism.hasEfficientPointMap()
                ? PointAlgorithms.multiplyWithEndomorphism(endomorphism, y, a, b)
                : PointAlgorithms.sumOfTwoMultiplies(y, a, EndomorphismUtil.mapPoint(endomorphism, y), b);
    }
}
