/*
 * Elliptic-curve point arithmetic in Jacobian coordinates with an extra cached value: zs[0] is Z,
 * and zs[1] holds a*Z^4 for the curve coefficient a. getPrecomputedDouble fills that slot lazily,
 * and doubleInternal can pass it on to the doubled point so chained doublings reuse it. add
 * performs general addition and falls back to twice() or to infinity when both inputs share an x
 * value. negate, twice and subtract are all built on doubleInternal. Field arithmetic runs through
 * FieldMath and NatMath on int arrays, and scratch arrays become the coordinates of the new
 * points.
 */
package unnamed;

public class ProjectivePoint extends Request2.Base {
    public ProjectivePoint(Curve curve, FieldElement x, FieldElement y) {
        super(curve, x, y);
    }

    public ProjectivePoint(Curve curve, FieldElement x, FieldElement y, FieldElement[] zs) {
        super(curve, x, y, zs);
    }

    @Override
    public Request2 negate() {
        // For a finite point with non-zero y, this computes 2P + P. It uses doubleInternal(false)
        // because add derives the result's a*Z^4 itself. A point with y zero is returned
        // unchanged.
        return isInfinity() ? this : (!y.isZero() ? doubleInternal(false).add(this) : this);
    }

    @Override
    public Request2 twice() {
        if (isInfinity()) {
            return this;
        }
        Curve curve = getCurve();
        // A zero y means the tangent is vertical, so doubling gives infinity. Otherwise the cached
        // a*Z^4 is computed for the result to speed up a following doubling.
        return !y.isZero() ? doubleInternal(true) : curve.getInfinity();
    }

    /**
     * For distinct finite points this returns 2P + Q. Edge cases follow the same sum: an infinite
     * P gives Q, an infinite Q gives 2P, and a y of zero gives Q because 2P is then infinity.
     */
    @Override
    public Request2 subtract(Request2 stubNode) {
        if (this == stubNode) {
            return negate();
        }
        if (isInfinity()) {
            return stubNode;
        }
        if (stubNode.isInfinity()) {
            return twice();
        }
        if (y.isZero()) {
            return stubNode;
        }
        return doubleInternal(false).add(stubNode);
    }

    // Returns a * z^4 for the curve coefficient a, reusing z^2 when it is given.
    public FieldElementImpl twiceWithCoords(FieldElementImpl p, int[] pRe) {
        // When z is one, a*z^4 equals a, so the element from getA is returned as is.
        FieldElementImpl result = (FieldElementImpl) getCurve().getA();
        if (p.isOne()) {
            return result;
        }
        FieldElementImpl px = new FieldElementImpl();
        // Without a supplied z^2 it is computed into px's array, which the next step squares in
        // place to z^4.
        if (pRe == null) {
            pRe = px.value;
            FieldMath.square(p.value, pRe);
        }
        FieldMath.square(pRe, px.value);
        FieldMath.multiply(px.value, result.value, px.value);
        return px;
    }

    // The second z value caches a * z^4 and is computed on first use.
    public FieldElementImpl getPrecomputedDouble() {
        FieldElement[] zCoords = this.zs;
        FieldElementImpl result = (FieldElementImpl) zCoords[1];
        // A null slot means the value has not been computed yet; storing it back lets later
        // doublings and getZ(1) reuse it.
        if (result == null) {
            result = twiceWithCoords((FieldElementImpl) zCoords[0], (int[]) null);
            zCoords[1] = result;
        }
        return result;
    }

    // Point doubling; the cached a * z^4 of the result is only computed when calculateResult is set.
    public ProjectivePoint doubleInternal(boolean calculateResult) {
        FieldElementImpl xy = (FieldElementImpl) x;
        FieldElementImpl rx = (FieldElementImpl) y;
        FieldElementImpl ry = (FieldElementImpl) zs[0];
        FieldElementImpl dy = getPrecomputedDouble();
        int[] xSquared = NatMath.create();
        FieldMath.square(xy.value, xSquared);
        // Builds M = 3X^2 + a*Z^4. addBothTo adds X^2 to itself twice, addTo adds the cached term,
        // and reduce32 folds both returned carries back into the field.
        FieldMath.reduce32(NatMath.addBothTo(xSquared, xSquared, xSquared) + NatMath.addTo(dy.value, xSquared), xSquared);
        int[] twoY = NatMath.create();
        FieldMath.twice(rx.value, twoY);
        int[] twoYSquared = NatMath.create();
        // twoYSquared now holds 2Y^2.
        FieldMath.multiply(twoY, rx.value, twoYSquared);
        int[] s = NatMath.create();
        FieldMath.multiply(twoYSquared, xy.value, s);
        // s = 4*X*Y^2, the S of the doubling formulas.
        FieldMath.twice(s, s);
        int[] t = NatMath.create();
        FieldMath.square(twoYSquared, t);
        // t = 8*Y^4.
        FieldMath.twice(t, t);
        FieldElementImpl rxValue = new FieldElementImpl(twoYSquared);
        // X3 = M^2 - 2S, subtracting s twice.
        FieldMath.square(xSquared, rxValue.value);
        FieldMath.subtract(rxValue.value, s, rxValue.value);
        FieldMath.subtract(rxValue.value, s, rxValue.value);
        FieldElementImpl ryValue = new FieldElementImpl(s);
        // Y3 = M*(S - X3) - T.
        FieldMath.subtract(s, rxValue.value, ryValue.value);
        FieldMath.multiply(ryValue.value, xSquared, ryValue.value);
        FieldMath.subtract(ryValue.value, t, ryValue.value);
        // Z3 = 2Y*Z, with the multiply skipped when Z is one.
        FieldElementImpl r1 = new FieldElementImpl(twoY);
        if (!NatMath.isOne(ry.value)) {
            FieldMath.multiply(r1.value, ry.value, r1.value);
        }
        FieldElementImpl r2;
        // W3 = 2*T*aZ^4 = 16*Y^4*a*Z^4, which equals a*Z3^4 because Z3^4 = 16*Y^4*Z^4.
        if (calculateResult) {
            r2 = new FieldElementImpl(t);
            FieldMath.multiply(r2.value, dy.value, r2.value);
            FieldMath.twice(r2.value, r2.value);
        } else {
            r2 = null;
        }
        ProjectivePoint p2 = new ProjectivePoint(getCurve(), rxValue, ryValue, new FieldElement[]{r1, r2});
        return p2;
    }

    @Override
    public Request2 add(Request2 stubNode) {
        if (isInfinity()) {
            return stubNode;
        }
        if (stubNode.isInfinity()) {
            return this;
        }
        // This is reference identity only; equal but distinct points are caught by the zero-H
        // check below.
        if (this == stubNode) {
            return twice();
        }
        Curve curve = getCurve();
        FieldElementImpl r1x = (FieldElementImpl) x;
        FieldElementImpl r1y = (FieldElementImpl) y;
        FieldElementImpl r1z = (FieldElementImpl) zs[0];
        FieldElementImpl r2x = (FieldElementImpl) stubNode.getX();
        FieldElementImpl r2y = (FieldElementImpl) stubNode.getY();
        FieldElementImpl r2z = (FieldElementImpl) stubNode.getZ(0);
        int[] ext = NatMath.createExt();
        int[] t1 = NatMath.create();
        int[] t2 = NatMath.create();
        int[] t3 = NatMath.create();
        // When Z1 is one, the other point's coordinates need no scaling: U2 = X2 and S2 = Y2.
        boolean c1 = r1z.isOne();
        int[] u2;
        int[] s2;
        if (c1) {
            u2 = r2x.value;
            s2 = r2y.value;
        } else {
            // U2 = X2*Z1^2 and S2 = Y2*Z1^3, bringing both points to a common scale.
            FieldMath.square(r1z.value, t2);
            FieldMath.multiply(t2, r2x.value, t1);
            FieldMath.multiply(t2, r1z.value, t2);
            FieldMath.multiply(t2, r2y.value, t2);
            u2 = t1;
            s2 = t2;
        }
        boolean c2 = r2z.isOne();
        int[] u1;
        int[] s1;
        if (c2) {
            u1 = r1x.value;
            s1 = r1y.value;
        } else {
            // U1 = X1*Z2^2 and S1 = Y1*Z2^3; the double-width ext array serves as scratch for U1
            // here.
            FieldMath.square(r2z.value, t3);
            FieldMath.multiply(t3, r1x.value, ext);
            FieldMath.multiply(t3, r2z.value, t3);
            FieldMath.multiply(t3, r1y.value, t3);
            u1 = ext;
            s1 = t3;
        }
        int[] h = NatMath.create();
        // H = U1 - U2 and R = S1 - S2, the latter held in t1.
        FieldMath.subtract(u1, u2, h);
        FieldMath.subtract(s1, s2, t1);
        // Equal scaled x with equal scaled y means the same point, which is doubled. With
        // different y the points are negatives of each other and their sum is infinity.
        if (NatMath.isZero(h)) {
            return NatMath.isZero(t1) ? twice() : curve.getInfinity();
        }
        int[] hSquared = NatMath.create();
        FieldMath.square(h, hSquared);
        int[] g = NatMath.create();
        FieldMath.multiply(hSquared, h, g);
        // t2 = V = H^2*U1, g = H^3, then g is negated and ext = -S1*H^3 as a double-width product.
        FieldMath.multiply(hSquared, u1, t2);
        FieldMath.negate(g, g);
        NatMath.mul(s1, g, ext);
        // g becomes 2V - H^3, with carries folded by reduce32.
        FieldMath.reduce32(NatMath.addBothTo(t2, t2, g), g);
        FieldElementImpl r3x = new FieldElementImpl(t3);
        FieldMath.square(t1, r3x.value);
        // X3 = R^2 - H^3 - 2V.
        FieldMath.subtract(r3x.value, g, r3x.value);
        FieldElementImpl r3y = new FieldElementImpl(g);
        FieldMath.subtract(t2, r3x.value, r3y.value);
        // Y3 = R*(V - X3) - S1*H^3: the product is accumulated into ext and reduced once.
        FieldMath.multiplyAddToExt(r3y.value, t1, ext);
        FieldMath.reduce(ext, r3y.value);
        FieldElementImpl r3z = new FieldElementImpl(h);
        if (!c1) {
            FieldMath.multiply(r3z.value, r1z.value, r3z.value);
        }
        if (!c2) {
            FieldMath.multiply(r3z.value, r2z.value, r3z.value);
        }
        // hSquared equals Z3^2 only when both inputs had Z one, so that Z3 = H. Otherwise null
        // makes twiceWithCoords square Z3 itself.
        FieldElement r3w = twiceWithCoords(r3z, !c1 || !c2 ? null : hSquared);
        FieldElement[] r3Zs = new FieldElement[]{r3z, r3w};
        ProjectivePoint r3 = new ProjectivePoint(curve, r3x, r3y, r3Zs);
        return r3;
    }

    @Override
    public FieldElement getZ(int index) {
        // Index 1 goes through the lazy cache, so callers never receive an unfilled null.
        if (index == 1) {
            return getPrecomputedDouble();
        }
        return super.getZ(index);
    }

    /**
     * Returns a point with the same x and zs values and a negated y.
     */
    @Override
    public Request2 normalize() {
        if (isInfinity()) {
            return this;
        }
        Curve curve = getCurve();
        FieldElement bw = x;
        FieldElement cw = y.negate();
        FieldElement[] dw = zs;
        ProjectivePoint pointAffine = new ProjectivePoint(curve, bw, cw, dw);
        return pointAffine;
    }
}
