/*
 * Builds or reuses a fixed-point table for a generator point by passing a callback to
 * curve.precompute under the key bc_fixed_point. getBitLength sets the window width, the callback
 * derives width chained points from the generator, and it fills a table in which each index
 * combines a subset of those points.
 */
package unnamed;

import java.math.BigInteger;

public abstract class FixedPointUtil {
  public static int getBitLength(EllipticCurve curve) {
    BigInteger order = curve.getOrder();
    return order == null ? curve.getFieldSize() + 1 : order.bitLength();
  }

  public static FixedPointTable precomputeFixedPoint(CurvePoint generator) {
    EllipticCurve curve = generator.getCurve();
    return (FixedPointTable) curve.precompute(generator, "bc_fixed_point", new PrecomputeCallback() {
      @Override
      public PrecomputedInfo precompute(PrecomputedInfo existing) {
        FixedPointTable reuse = existing instanceof FixedPointTable ? (FixedPointTable) existing : null;
        int bitLength = FixedPointUtil.getBitLength(curve);
        // Bit lengths over 250 give width 6 (64 entries), others width 5 (32 entries); a 256-bit
        // order gives bits = (256 + 5) / 6 = 43.
        int width = bitLength > 250 ? 6 : 5;
        int table = 1 << width;
        // An existing table with at least that many entries is returned unchanged, skipping the
        // rebuild.
        if (isReusable(reuse, table)) {
          return reuse;
        }
        int bits = (bitLength + width - 1) / width;
        CurvePoint[] points = new CurvePoint[width + 1];
        points[0] = generator;
        for (int x = 1; x < width; x++) {
          // Each point comes from the one before it through timesPow2 with the same bits value.
          points[x] = points[x - 1].timesPow2(bits);
        }
        points[width] = points[0].subtract(points[1]);
        curve.normalizeAll(points);
        CurvePoint[] precomputed = new CurvePoint[table];
        precomputed[0] = points[0];
        // Working from the highest bit down means precomputed[i - step] holds only the higher bits
        // of i and is already filled. Entry i is therefore points[0] plus points[b] for each set
        // bit b; for example, entry 5 = points[0] + points[0] + points[2].
        for (int bit = width - 1; bit >= 0; bit--) {
          CurvePoint pt = points[bit];
          int step = 1 << bit;
          for (int i = step; i < table; i += step << 1) {
            precomputed[i] = precomputed[i - step].add(pt);
          }
        }
        curve.normalizeAll(precomputed);
        FixedPointTable fp = new FixedPointTable();
        fp.setLookupTable(curve.createLookupTable(precomputed, 0, table));
        fp.setOffset(points[width]);
        fp.setWidth(width);
        return fp;
      }

      public final boolean isReusable(FixedPointTable fp, int l) {
        return fp != null && hasMinimumSize(fp.getLookupTable(), l);
      }

      public final boolean hasMinimumSize(PointLookupTable lookupTable, int i) {
        return lookupTable != null && lookupTable.getSize() >= i;
      }
    });
  }
}
