/*
 * Computes Reed-Solomon check symbols in place. The last ecBytes entries of data are overwritten
 * with the remainder of the shifted message polynomial divided by a generator polynomial.
 * Generators are cached by degree, starting from the constant 1, and extended only as far as a
 * request needs.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {
    public final GaloisField field;
    public final List<GaloisPolynomial> cachedGenerators = new ArrayList();

    public ReedSolomonEncoder(GaloisField galoisField) {
        this.field = galoisField;
        this.cachedGenerators.add(new GaloisPolynomial(galoisField, new int[]{1}));
    }

    public final GaloisPolynomial getGenerator(int degree) {
        if (degree >= this.cachedGenerators.size()) {
            List<GaloisPolynomial> list = this.cachedGenerators;
            GaloisPolynomial lastGenerator = list.get(list.size() - 1);
            for (int size = this.cachedGenerators.size(); size <= degree; size++) {
                // Degree d is the previous generator times (x + exp(d-1+base)). So degree 2 is (x
                // + exp(base))(x + exp(base+1)).
                GaloisPolynomial nextGenerator = lastGenerator.multiply(new GaloisPolynomial(this.field, new int[]{1, this.field.exp(size - 1 + this.field.getGeneratorBase())}));
                this.cachedGenerators.add(nextGenerator);
                lastGenerator = nextGenerator;
            }
        }
        return this.cachedGenerators.get(degree);
    }

    public void encode(int[] data, int ecBytes) {
        if (ecBytes == 0) {
            ErrorReporter.raise("No error correction bytes");
            return;
        }
        int length = data.length - ecBytes;
        if (length <= 0) {
            ErrorReporter.raise("No data bytes provided");
            return;
        }
        GaloisPolynomial generator = getGenerator(ecBytes);
        int[] iArr = new int[length];
        System.arraycopy(data, 0, iArr, 0, length);
        int[] iArrD = new GaloisPolynomial(this.field, iArr).multiplyByMonomial(ecBytes, 1).divide(generator)[1].getCoefficients();
        // The remainder can have fewer than ecBytes coefficients when its leading terms are zero,
        // so the gap is zero-filled first. Example: ecBytes 4 with 3 coefficients writes one 0,
        // then the three values.
        int length2 = ecBytes - iArrD.length;
        for (int i = 0; i < length2; i++) {
            data[length + i] = 0;
        }
        System.arraycopy(iArrD, 0, data, length + length2, iArrD.length);
    }
}
