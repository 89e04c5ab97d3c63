/*
 * Adds, doubles, double-and-adds, negates and recovers y for curve points whose stored y is a
 * lambda value, as getYCoord shows by computing Y = (L + X)·X / Z. Each operation reads the raw x,
 * y and single z coordinate of this point and of its argument. It settles infinity and X equal to
 * zero first, then returns a new BinaryCurvePoint with one z coordinate. The arithmetic uses
 * single-letter FieldElement methods, which SecT163FieldElement implements: h tests zero, g tests
 * one, a adds, b adds one, i multiplies, m squares, c divides, j sums two products, and n adds a
 * product to a square.
 */
package unnamed;

public class BinaryCurvePoint extends Request2.Base
{
    public BinaryCurvePoint(Curve curve, FieldElement x, FieldElement y)
    {
            super(curve, x, y);
    }

    public BinaryCurvePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs)
    {
            super(curve, x, y, zs);
    }

    public Request2 add(Request2 b)
    {
        if (isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }

        Curve curve = getCurve();

        FieldElement X1 = x;
        FieldElement X2 = b.getRawXCoord();
        // When this point has X zero, the operands are swapped so that the X2-zero branch below
        // does the work. Two points with X zero sum to infinity.
        if (X1.h())
        {
            if (X2.h())
            {
                return curve.infinity();
            }

            return b.add(this);
        }

        FieldElement L1 = y, Z1 = zs[0];
        FieldElement L2 = b.getRawYCoord(), Z2 = b.getZCoord(0);
        boolean Z1IsOne = Z1.g();
        FieldElement U2, S2;
        // Each point is cross-multiplied by the other's Z so that both share a denominator. A Z of
        // one skips that multiplication.
        if (Z1IsOne)
        {
            U2 = X2;
            S2 = L2;
        }
        else
        {
            U2 = X2.i(Z1);
            S2 = L2.i(Z1);
        }
        boolean Z2IsOne = Z2.g();
        FieldElement U1, S1;
        if (Z2IsOne)
        {
            U1 = X1;
            S1 = L1;
        }
        else
        {
            U1 = X1.i(Z2);
            S1 = L1.i(Z2);
        }

        // A compares the lambdas and B compares the x values. In this binary field, addition also
        // serves as subtraction, so a zero sum means the two values are equal.
        FieldElement A = S1.a(S2);
        FieldElement B = U1.a(U2);

        // Equal x and equal lambda mean the same point, so the result is a doubling. Equal x with
        // a different lambda means b is this point's negation, so the result is infinity.
        if (B.h())
        {
            if (A.h())
            {
                return twice();
            }
            return curve.infinity();
        }

        FieldElement X3, L3, Z3;
        if (X2.h())
        {
            // The other point has X == 0, so this point is used in affine form
            Request2 p = normalize();
            FieldElement X1Affine = p.getXCoord(), Y1 = p.getYCoord();
            FieldElement L = Y1.a(L2).c(X1Affine);
            X3 = L.m().a(L).a(X1Affine);
            // A result with X zero is built through the two-coordinate constructor, with the
            // curve's one as its y.
            if (X3.h())
            {
                return new BinaryCurvePoint(curve, X3, curve.one());
            }
            L3 = L.i(X1Affine.a(X3)).a(X3).a(Y1).c(X3).a(X3);
            // The result was computed from affine values, so Z3 is one.
            Z3 = curve.fromBigInteger(CurveConstants.ONE);
        }
        else
        {
            FieldElement BSq = B.m();
            FieldElement AU1 = A.i(U1);
            FieldElement AU2 = A.i(U2);

            // X3 = A²·U1·U2 is built as (A·U1)·(A·U2) so that AU2 can be reused for L3.
            X3 = AU1.i(AU2);
            if (X3.h())
            {
                return new BinaryCurvePoint(curve, X3, curve.one());
            }

            // Z3 starts as A·B² and takes Z2 when Z2 isn't one. The factor Z1 is applied only
            // after L3 = (A·U2 + B²)² + Z3·(L1 + Z1), because L3 needs Z3 without Z1.
            Z3 = A.i(BSq);
            if (!Z2IsOne)
            {
                Z3 = Z3.i(Z2);
            }

            L3 = AU2.a(BSq).n(Z3, L1.a(Z1));

            if (!Z1IsOne)
            {
                Z3 = Z3.i(Z1);
            }
        }

        return new BinaryCurvePoint(curve, X3, L3, new FieldElement[]{ Z3 });
    }

    public Request2 twice()
    {
        if (isInfinity())
        {
            return this;
        }

        Curve curve = getCurve();

        FieldElement X1 = x;
        // Doubling a point with X zero gives infinity.
        if (X1.h())
        {
            return curve.infinity();
        }

        FieldElement L1 = y, Z1 = zs[0];

        boolean Z1IsOne = Z1.g();
        FieldElement Z1Sq = Z1IsOne ? Z1 : Z1.m();

        FieldElement T;
        // T = L1² + L1·Z1, which becomes L1² + L1 when Z1 is one.
        if (Z1IsOne)
        {
            T = L1.m().a(L1);
        }
        else
        {
            T = L1.a(Z1).i(L1);
        }
        if (T.h())
        {
            return new BinaryCurvePoint(curve, T, curve.one());
        }

        // X3 = T² and Z3 = T·Z1². L3 = (L1 + X1)²·((L1 + X1)² + T + Z1²) + Z1⁴ + X3 + Z3, where
        // Z1⁴ is Z1 itself when Z1 is one.
        FieldElement X3 = T.m();
        FieldElement Z3 = Z1IsOne ? T : T.i(Z1Sq);

        FieldElement L1PlusX1Sq = L1.a(X1).m();
        FieldElement Z1Pow4 = !Z1IsOne ? Z1Sq.m() : Z1;
        FieldElement L3 = L1PlusX1Sq.a(T).a(Z1Sq).i(L1PlusX1Sq).a(Z1Pow4).a(X3).a(Z3);

        return new BinaryCurvePoint(curve, X3, L3, new FieldElement[]{ Z3 });
    }

    public Request2 twicePlus(Request2 b)
    {
        if (isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return twice();
        }

        Curve curve = getCurve();

        FieldElement X1 = x;
        // Twice a point with X zero is infinity, so 2·this + b is just b.
        if (X1.h())
        {
            return b;
        }

        FieldElement X2 = b.getRawXCoord(), Z2 = b.getZCoord(0);
        // The combined formula runs only for an affine b with nonzero X. In every other case the
        // result comes from a separate doubling followed by an addition.
        if (X2.h() || !Z2.g())
        {
            return twice().add(b);
        }

        /*
         * NOTE: twicePlus() only optimized for lambda-affine argument
         */
        FieldElement L1 = y, Z1 = zs[0];
        FieldElement L2 = b.getRawYCoord();

        FieldElement X1Sq = X1.m();
        FieldElement L1Sq = L1.m();
        FieldElement Z1Sq = Z1.m();
        FieldElement T = L1Sq.a(L1.i(Z1));
        FieldElement L2b = L2.b();
        // With T = L1² + L1·Z1, A = ((L2 + 1)·Z1² + L1²)·T + X1²·Z1² and B = (X2·Z1² + T)². When
        // both are zero the result is b.twice(), and when only B is zero the result is infinity.
        FieldElement A = L2b.i(Z1Sq).a(L1Sq).j(T, X1Sq, Z1Sq);
        FieldElement X2Z1Sq = X2.i(Z1Sq);
        FieldElement B = X2Z1Sq.a(T).m();

        if (B.h())
        {
            if (A.h())
            {
                return b.twice();
            }
            return curve.infinity();
        }

        if (A.h())
        {
            return new BinaryCurvePoint(curve, A, curve.one());
        }

        // X3 = A²·X2·Z1², Z3 = A·B·Z1², and L3 = (A + B)²·T + (L2 + 1)·Z3.
        FieldElement X3 = A.m().i(X2Z1Sq);
        FieldElement Z3 = A.i(B).i(Z1Sq);
        FieldElement L3 = A.a(B).m().j(T, L2b, Z3);

        return new BinaryCurvePoint(curve, X3, L3, new FieldElement[]{ Z3 });
    }

    public Request2 negate()
    {
        if (this.isInfinity())
        {
            return this;
        }

        FieldElement X = x;
        // A point with X zero is returned as its own negation.
        if (X.h())
        {
            return this;
        }

        FieldElement L = y, Z = zs[0];
        // Negation adds Z to the lambda coordinate and leaves X and Z unchanged.
        return new BinaryCurvePoint(curve, X, L.a(Z), new FieldElement[]{ Z });
    }

    public FieldElement getYCoord()
    {
        FieldElement X = x, L = this.y;
        // At infinity or with X zero, the stored y is returned unchanged instead of going through
        // the lambda conversion.
        if (this.isInfinity() || X.h())
        {
            return L;
        }

        // Y = (L + X)·X, which is then divided by Z unless Z is one.
        FieldElement Y = L.a(X).i(X);
        FieldElement Z = zs[0];
        if (!Z.g())
        {
            Y = Y.c(Z);
        }
        return Y;
    }
}
