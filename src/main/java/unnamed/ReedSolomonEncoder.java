/*
 * Computes Reed-Solomon error correction symbols over a GenericGF field and writes them into the
 * tail of the array, after the data. Generator polynomials are built on demand and cached by
 * degree, so later calls reuse earlier ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ReedSolomonEncoder {

  public final List cachedGenerators;
  public final GenericGF field;

  public ReedSolomonEncoder(GenericGF field) {
    this.field = field;
    this.cachedGenerators = new ArrayList();
    // The degree 0 generator is the constant 1, which seeds the product built by getGenerator.
    cachedGenerators.add(new GenericGFPoly(field, new int[]{1}));
  }

  public final GenericGFPoly getGenerator(int degree) {
    if (degree >= cachedGenerators.size()) {
      GenericGFPoly lastGenerator = (GenericGFPoly) cachedGenerators.get(cachedGenerators.size() - 1);
      // Each new degree d multiplies the previous generator by (x + α^(d-1+base)). For example,
      // with base 0, degree 2 is (x + 1)(x + α).
      for (int d = cachedGenerators.size(); d <= degree; d++) {
        GenericGFPoly nextGenerator = lastGenerator.multiply(new GenericGFPoly(field,
                                                                 new int[]{1, field.exp(d - 1 + field.getGeneratorBase())}));
        cachedGenerators.add(nextGenerator);
        lastGenerator = nextGenerator;
      }
    }
    return (GenericGFPoly) cachedGenerators.get(degree);
  }

  public void encode(int[] toEncode, int ecBytes) {
    if (ecBytes == 0) {
      throw new IllegalArgumentException("No error correction bytes");
    }
    int dataBytes = toEncode.length - ecBytes;
    if (dataBytes <= 0) {
      throw new IllegalArgumentException("No data bytes provided");
    }
    GenericGFPoly generator = getGenerator(ecBytes);
    int[] infoCoefficients = new int[dataBytes];
    System.arraycopy(toEncode, 0, infoCoefficients, 0, dataBytes);
    GenericGFPoly info = new GenericGFPoly(field, infoCoefficients);
    // Shifting the data up by ecBytes leaves room for the check symbols, which are the remainder
    // after dividing by the generator.
    info = info.multiplyByMonomial(ecBytes, 1);
    GenericGFPoly remainder = info.divide(generator)[1];
    int[] coefficients = remainder.getCoefficients();
    // The remainder can have fewer coefficients than ecBytes when its leading ones are zero. For
    // example, ecBytes 10 with 8 coefficients writes two zeros first, so the symbols stay
    // right-aligned at the end.
    int numZeroCoefficients = ecBytes - coefficients.length;
    for (int i = 0; i < numZeroCoefficients; i++) {
      toEncode[dataBytes + i] = 0;
    }
    System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
  }

}
