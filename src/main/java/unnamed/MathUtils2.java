/*
 * Small numeric helpers: an int array sum that wraps on overflow, Euclidean distance computed in
 * double and returned as float, and rounding.
 */
package unnamed;

public abstract class MathUtils2 {
	public static int sum(int[] values) {
		int sum = 0;
		for (int value : values) {
			sum += value;
		}
		return sum;
	}

	public static float distance(float aX, float aY, float bX, float bY) {
		double xDiff = aX - bX;
		double yDiff = aY - bY;
		return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}
	
	public static float distanceInt(int aX, int aY, int bX, int bY) {
		double xDiff = aX - bX;
		double yDiff = aY - bY;
		return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
	}

	public static int round(float d) {
		// Adding half away from zero and then truncating rounds ties away from zero, so 2.5 gives
		// 3 and -2.5 gives -3.
		return (int) (d + (d < 0.0f ? -0.5f : 0.5f));
	}
}
