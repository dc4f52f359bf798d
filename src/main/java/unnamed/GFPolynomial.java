/*
 * Represents a polynomial whose coefficients are elements of a ModularField, stored highest degree
 * first, with all arithmetic going through the field's add, subtract and multiply. The constructor
 * strips leading zeros, so the zero polynomial is always {0} and coefficients[0] is nonzero for
 * any other polynomial; isZero and getDegree depend on that. add, subtract and multiply reject an
 * operand from a different field, and each operation returns a new polynomial, or an operand
 * itself or field.getZero() in the trivial cases.
 */
package unnamed;

public final class GFPolynomial {
    public final ModularField field;
    public final int[] coefficients;

    public GFPolynomial(ModularField field, int[] coeffs) {
        // An empty array has no degree, so it is rejected; a zero polynomial needs at least one
        // zero entry.
        if (coeffs.length == 0) throw new IllegalArgumentException();
        this.field = field;
        int len = coeffs.length;
        int i = 0;
        // Example: {0, 0, 5, 1} skips two zeros and stores {5, 1}, i.e. 5x + 1, while {0, 0}
        // becomes {0}.
        if (len > 1 && coeffs[0] == 0) {
            // 跳过前导零
            while (i < len && coeffs[i] == 0) i++;
            if (i == len) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[len - i];
                System.arraycopy(coeffs, i, this.coefficients, 0, this.coefficients.length);
            }
        } else {
            // The caller's array is kept, not copied, so later writes to it change this
            // polynomial.
            this.coefficients = coeffs;
        }
    }

    public GFPolynomial add(GFPolynomial other) {
        if (!field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        // Handing back an operand is fine because no method here writes to coefficients after
        // construction.
        if (this.isZero()) return other;
        if (other.isZero()) return this;
        int[] smaller = this.coefficients;
        int[] larger = other.coefficients;
        if (smaller.length > larger.length) {
            int[] temp = smaller; smaller = larger; larger = temp;
        }
        int[] sum = new int[larger.length];
        // Terms line up from the low end: for {1,2,3} + {4,5}, diff is 1, so 1 is copied and the
        // rest are field.add(4,2) and field.add(5,3).
        int diff = larger.length - smaller.length;
        System.arraycopy(larger, 0, sum, 0, diff);
        for (int i = diff; i < larger.length; i++) {
            sum[i] = field.add(smaller[i - diff], larger[i]);
        }
        // The constructor trims any leading zeros the sum produces, for example when the top terms
        // cancel.
        return new GFPolynomial(field, sum);
    }

    /**
     * Horner's rule: for {2,3,1} and a, the loop computes (2·a + 3)·a + 1 in the field. a = 0
     * yields just the constant term and a = 1 the sum of all coefficients, skipping the
     * multiplications.
     */
    public int evaluate(int a) {
        if (a == 0) return getCoefficient(0);
        if (a == 1) {
            int result = 0;
            for (int coefficient : coefficients) {
                result = field.add(result, coefficient);
            }
            return result;
        }
        int result = coefficients[0];
        int size = coefficients.length;
        for (int i = 1; i < size; i++) {
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }

    public int getCoefficient(int degree) {
        // Degree counts from the end of the array, so degree 0 is the last element; a degree above
        // getDegree() throws ArrayIndexOutOfBoundsException.
        return coefficients[coefficients.length - 1 - degree];
    }

    public int getDegree() {
        return coefficients.length - 1;
    }

    public boolean isZero() {
        return coefficients[0] == 0;
    }

    public GFPolynomial scale(int scalar) {
        if (scalar == 0) return field.getZero();
        // scale(1) returns this same object, not a copy.
        if (scalar == 1) return this;
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new GFPolynomial(field, product);
    }

    public GFPolynomial multiply(GFPolynomial other) {
        if (!field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        if (this.isZero() || other.isZero()) return field.getZero();
        int aLength = coefficients.length;
        int bLength = other.coefficients.length;
        // Degrees m and n give degree m + n, hence aLength + bLength - 1 slots; each pair of terms
        // i, j adds into slot i + j.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
            int aCoeff = coefficients[i];
            for (int j = 0; j < bLength; j++) {
                product[i + j] = field.add(product[i + j],
                        field.multiply(aCoeff, other.coefficients[j]));
            }
        }
        return new GFPolynomial(field, product);
    }

    public GFPolynomial multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) throw new IllegalArgumentException();
        if (coefficient == 0) return field.getZero();
        int size = coefficients.length;
        // The extra slots at the end stay 0, which shifts every term up: {1,2} with degree 2 and
        // coefficient 3 gives {3,6,0,0}, i.e. 3x^3 + 6x^2.
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        return new GFPolynomial(field, product);
    }

    public GFPolynomial negate() {
        int size = coefficients.length;
        int[] negated = new int[size];
        for (int i = 0; i < size; i++) {
            negated[i] = field.subtract(0, coefficients[i]);
        }
        return new GFPolynomial(field, negated);
    }

    public GFPolynomial subtract(GFPolynomial other) {
        if (!field.equals(other.field))
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        // Subtraction adds the negated operand; a zero operand returns this unchanged.
        return other.isZero() ? this : add(other.negate());
    }

    @Override
    public String toString() {
        // Prints from the highest degree down, skipping zero terms and hiding a coefficient of 1
        // except on the constant: {3,1,0,5} gives "3x^3 + x^2 + 5", and the zero polynomial gives
        // an empty string.
        StringBuilder result = new StringBuilder(getDegree() * 8);
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) result.append(" + ");
                }
                if (degree == 0 || coefficient != 1) result.append(coefficient);
                if (degree != 0) {
                    if (degree == 1) result.append('x');
                    else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
}
