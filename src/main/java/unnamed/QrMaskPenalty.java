/*
 * Scores a grid in which 1 marks a dark module, using the usual QR mask penalty rules: long runs,
 * 2x2 blocks, finder-like patterns and dark/light imbalance. computePenalty adds only the run
 * rule, over rows and then columns. The other three scores each have their own method.
 * isMaskCondition is the predicate for the eight mask patterns, and the two isWhiteRange helpers
 * serve the finder check.
 */
package unnamed;

public abstract class QrMaskPenalty {

    public static int computePenalty(ByteGrid matrix) {
        return computeRunPenalty(matrix, true) + computeRunPenalty(matrix, false);
    }

    // Runs of five or more equal modules in a row or column
    public static int computeRunPenalty(ByteGrid matrix, boolean horizontal) {
        int outerLength;
        int innerLength;
        // Horizontal scans go row by row across the width. Vertical scans go column by column down
        // the height, reading array[inner][outer].
        if (horizontal) {
            outerLength = matrix.getHeight();
        } else {
            outerLength = matrix.getWidth();
        }
        if (horizontal) {
            innerLength = matrix.getWidth();
        } else {
            innerLength = matrix.getHeight();
        }
        byte[][] array = matrix.getArray();
        int penalty = 0;
        for (int outer = 0; outer < outerLength; outer++) {
            int runLength = 0;
            // previous starts at -1, so with cells of 0 or 1 the first cell always opens a new
            // run.
            byte previous = -1;
            for (int inner = 0; inner < innerLength; inner++) {
                byte cell = horizontal ? array[outer][inner] : array[inner][outer];
                if (cell == previous) {
                    runLength++;
                } else {
                    if (runLength >= 5) {
                        // A run of n >= 5 adds n - 2: for example, a run of 7 adds 7 - 5 + 3 = 5.
                        penalty += (runLength - 5) + 3;
                    }
                    runLength = 1;
                    previous = cell;
                }
            }
            // A run that reaches the end of the line is scored here, because no change of colour
            // closes it inside the loop.
            if (runLength >= 5) {
                penalty += (runLength - 5) + 3;
            }
        }
        return penalty;
    }

    // 2x2 blocks of the same color
    public static int computeBlockPenalty(ByteGrid matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int penalty = 0;
        for (int y = 0; y < height - 1; y++) {
            byte[] row = array[y];
            int x = 0;
            while (x < width - 1) {
                byte value = row[x];
                int nextX = x + 1;
                // Windows overlap, so a 3x3 all-dark area counts four blocks and scores 4 * 3 =
                // 12.
                if (value == row[nextX] && value == array[y + 1][x] && value == array[y + 1][nextX]) {
                    penalty++;
                }
                x = nextX;
            }
        }
        return penalty * 3;
    }

    // 1:1:3:1:1 finder-like patterns with four light modules on either side
    public static int computeFinderPenalty(ByteGrid matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                byte[] row = array[y];
                // Matches dark, light, dark, dark, dark, light, dark starting at x, and needs four
                // light cells just before or just after it. The helpers clip ranges at the edge,
                // so cells outside the grid count as light; at x = 0, for example, the range
                // before is empty and passes.
                if (x + 6 < width && row[x] == 1 && row[x + 1] == 0 && row[x + 2] == 1 && row[x + 3] == 1 && row[x + 4] == 1 && row[x + 5] == 0 && row[x + 6] == 1 && (isWhiteRangeHorizontal(row, x - 4, x) || isWhiteRangeHorizontal(row, x + 7, x + 11))) {
                    count++;
                }
                // The same test runs down column x, so a pattern found both ways at one cell
                // counts twice.
                if (y + 6 < height && array[y][x] == 1 && array[y + 1][x] == 0 && array[y + 2][x] == 1 && array[y + 3][x] == 1 && array[y + 4][x] == 1 && array[y + 5][x] == 0 && array[y + 6][x] == 1 && (isWhiteRangeVertical(array, x, y - 4, y) || isWhiteRangeVertical(array, x, y + 7, y + 11))) {
                    count++;
                }
            }
        }
        return count * 40;
    }

    // Deviation of the dark-module ratio from 50%
    public static int computeBalancePenalty(ByteGrid matrix) {
        byte[][] array = matrix.getArray();
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int darkCount = 0;
        for (int y = 0; y < height; y++) {
            byte[] row = array[y];
            for (int x = 0; x < width; x++) {
                if (row[x] == 1) {
                    darkCount++;
                }
            }
        }
        // Example: 21 x 21 = 441 cells with 300 dark gives |600 - 441| = 159, and 1590 / 441 = 3
        // by integer division, so the score is 30. Each full 5% of distance from half adds 10. An
        // empty grid divides by zero and throws ArithmeticException.
        return ((Math.abs((darkCount << 1) - (matrix.getHeight() * matrix.getWidth())) * 10) / (matrix.getHeight() * matrix.getWidth())) * 10;
    }

    /**
     * Returns true when no cell in [from, to) is 1, after clipping the range to the row. An empty
     * clipped range also returns true.
     */
    public static boolean isWhiteRangeHorizontal(byte[] row, int from, int to) {
        int start = Math.max(from, 0);
        int end = Math.min(to, row.length);
        for (int index = start; index < end; index++) {
            if (row[index] == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * True where the chosen mask's expression equals 0, for patterns 0 to 7; pattern 2, for
     * example, is true in every column x divisible by 3. Any other pattern throws
     * IllegalArgumentException.
     */
    public static boolean isMaskCondition(int maskPattern, int x, int y) {
        int result;
        int product;
        switch (maskPattern) {
            case 0:
                result = (y + x) & 1;
                break;
            case 1:
                result = y & 1;
                break;
            case 2:
                result = x % 3;
                break;
            case 3:
                result = (y + x) % 3;
                break;
            case 4:
                result = ((y / 2) + (x / 3)) & 1;
                break;
            case 5:
                product = y * x;
                result = (product & 1) + product % 3;
                break;
            case 6:
                product = y * x;
                result = ((product & 1) + product % 3) & 1;
                break;
            case 7:
                result = (((y * x) % 3) + ((y + x) & 1)) & 1;
                break;
            default:
                throw new IllegalArgumentException("Invalid mask pattern: " + maskPattern);
        }
        return result == 0;
    }

    /**
     * Column form of the horizontal helper: it checks rows from to to - 1 of one column, clipped
     * to the array's row count.
     */
    public static boolean isWhiteRangeVertical(byte[][] array, int column, int from, int to) {
        int start = Math.max(from, 0);
        int end = Math.min(to, array.length);
        for (int index = start; index < end; index++) {
            if (array[index][column] == 1) {
                return false;
            }
        }
        return true;
    }
}
