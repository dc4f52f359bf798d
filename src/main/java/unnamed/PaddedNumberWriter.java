/*
 * Reads an int from a digit range with b().f(fromDigit, numDigits), lets a subclass write a header
 * for it, then appends the subclass's check value padded with zeros.
 */
package unnamed;

public abstract class PaddedNumberWriter extends g1 {
	public PaddedNumberWriter(eq row) {
		super(row);
	}

	public final void appendFormatted(StringBuilder result, int fromDigit, int numDigits) {
		int rawValue = b().f(fromDigit, numDigits);
		appendHeader(result, rawValue);
		int v = computeCheckValue(rawValue);
		// Each of the places 100000 down to 10 adds one '0' when v is below it, so 42 gives
		// "000042" and any value from 0 to 999999 ends up six digits long.
		int p = 100000;
		for (int i = 0; i < 5; i++) {
			if (v / p == 0) {
				result.append('0');
			}
			p /= 10;
		}
		result.append(v);
	}

	public abstract int computeCheckValue(int value);

	public abstract void appendHeader(StringBuilder result, int value);

}
