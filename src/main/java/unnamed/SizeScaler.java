/*
 * Scales a width and height down by a fixed factor, rounding the scaled width up to a multiple of
 * 64 and deriving the height from the ratio actually applied. It returns both sizes with that
 * ratio in a Size2.
 */
package unnamed;

public class SizeScaler {
    public final float scale;

    public SizeScaler(float scale) {
        this.scale = scale;
    }

    public final int scaledCount(float dimension) {
        // Rounds up, so scale 2 turns 101 into 51; a dimension of 0 gives 0.
        return (int) Math.ceil(dimension / scale);
    }

    public boolean isEmpty(int i, int i2) {
        // True when either dimension scales to 0, for instance a width of 0.
        return scaledCount(i2) == 0 || scaledCount(i) == 0;
    }

    public final int alignTo64(int value) {
        int remainder = value % 64;
        if (remainder == 0) {
            return value;
        }
        // Rounds up to the next multiple of 64: 51 becomes 64 and 130 becomes 192, while 128
        // stays.
        return (value - remainder) + 64;
    }

    public Size2 computeSize(int originalWidth, int originalHeight) {
        int scaledWidth = scaledCount(originalWidth);
        int newWidth = alignTo64(scaledWidth);
        // The ratio is recomputed from the aligned width, so it can differ from scale. Width 1000
        // with scale 4 gives 250, aligned to 256, a ratio of 3.90625, and height 750 becomes 192.
        float widthRatio = originalWidth / (float) newWidth;
        int newHeight = (int) Math.ceil(originalHeight / widthRatio);

        return new Size2(newWidth, newHeight, widthRatio);
    }

    public static class Size2 {
        public final int width;
        public final int height;
        public final float scaleFactor;

        public Size2(int width, int height, float scaleFactor) {
            this.width = width;
            this.height = height;
            this.scaleFactor = scaleFactor;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Size2 other = (Size2) o;
            return width == other.width
                    && height == other.height
                    && Float.compare(other.scaleFactor, scaleFactor) == 0;
        }

        @Override
        public int hashCode() {
            int result = 31 * width + height;
            result = 31 * result + (scaleFactor != +0.0f ? Float.floatToIntBits(scaleFactor) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "Size{" + "width="
                    + width
                    + ", height="
                    + height
                    + ", scaleFactor="
                    + scaleFactor
                    + '}';
        }
    }
}
