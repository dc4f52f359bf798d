/*
 * Finds rectangular barcode regions in a black-and-white bit matrix by locating a start bar
 * pattern and a stop bar pattern and following each downward. detect drives collectRowPatterns.
 * That method calls findRowPoints repeatedly across a band of rows and then moves below it.
 * findRowPoints runs findPatternPoints once per pattern; that method probes rows with findPattern,
 * which slides a run-length window along one row and scores it with computePatternVariance. Found
 * corners are gathered into an eight-slot point array per code. If the first pass finds nothing,
 * the whole search is repeated on a matrix turned 180 degrees.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public abstract class PatternDetector {
    /**
     * Largest per-row shift, in pixels, allowed for each pattern edge while following it downward;
     * the test is strict, so shifts of up to 4 pixels are accepted.
     */
    private static final int INTEGER_MATCH_THRESHOLD = 5 ;
    /**
     * Minimum number of rows a pattern must span from its top row to its bottom row; shorter finds
     * are discarded as noise.
     */
    private static final int LINE_COUNT = 10 ;
    /**
     * Size of the findPatternPoints result: top start, top end, bottom start, bottom end.
     */
    private static final int TOP_POINT_COUNT = 4 ;


    /**
     * Relative widths, in modules, of alternating bars and spaces starting with a bar (8 elements,
     * 17 modules). It ends on a space, so findPattern can only confirm it when the next bar
     * begins.
     */
    public static final int[] startPattern = {8, 1, 1, 1, 1, 1, 1, 3};
    /**
     * Nine elements totalling 18 modules, starting and ending with a bar; a match can therefore
     * also complete at the right edge of the row.
     */
    public static final int[] stopPattern = {7, 1, 1, 3, 1, 1, 1, 2, 1};




    /**
     * The returned result carries the matrix that was actually searched. When the retry runs, that
     * is the rotated clone, and all point coordinates refer to it.
     */
    public static PDF417DetectorResult detect(BinaryBitmap b, Map hints, boolean multiple) {

        BitMatrix matrix = b.getBlackMatrix();

        List<ResultPoint[]> allPoints = collectRowPatterns(multiple, matrix);

        // Only a completely empty first pass triggers the rotated retry; a single hit keeps the
        // original orientation.
        if (allPoints.isEmpty()) {
            // 旋转180度后再试一次
            matrix = matrix.clone();
            matrix.rotate180();
            allPoints = collectRowPatterns(multiple, matrix);
        }

        return new PDF417DetectorResult(matrix, allPoints);
    }

    /**
     * Scans one horizontal band from left to right, resuming each search to the right of the
     * previous code. When a band yields nothing more, it jumps below every code found so far. It
     * stops at the first band with no hit at all, or after one hit when multiple is false.
     */
    public static List<ResultPoint[]> collectRowPatterns(boolean multiple, BitMatrix matrix) {
        List<ResultPoint[]> allPoints = new ArrayList<>();

        int top = 0;
        int skip = 0;
        boolean foundInRow = false;
        while (top < matrix.getHeight()) {

            ResultPoint[] p = findRowPoints(matrix, top, skip);

            // p[0] is the start pattern's top-left corner and p[3] the stop pattern's bottom-right
            // corner; both missing means nothing more was found in this band.
            if (p[0] == null && p[3] == null) {
                // A band whose very first search finds nothing ends the whole scan.
                if (!foundInRow) {
                    break;
                }
                // 跳过这一行已找到的条码，从它们的下方继续扫描
                foundInRow = false;
                skip = 0;
                // Takes the lowest bottom edge among all codes collected so far, not just this
                // band. Example: bottoms at rows 120 and 134 with top at 40 give a new top of 134
                // + 5 = 139.
                for (ResultPoint[] points : allPoints) {
                    if (points[1] != null) {
                        top = (int) Math.max(top, points[1].getY());
                    }
                    if (points[3] != null) {
                        top = Math.max(top, (int) points[3].getY());
                    }
                }
                // A 5-row margin keeps the next band from re-detecting the lower edge of the codes
                // just passed.
                top += 5;
                continue;
            }

            allPoints.add(p);

            // In single mode the first code found is the only result.
            if (!multiple) {
                break;
            }
            foundInRow = true;

            // The next search continues from the stop pattern's top-right corner. If p[2] is
            // missing, the stop pattern was not found, so p[3] is null too; since the first branch
            // was not taken, p[0] and with it p[4] are set.
            if (p[2] != null) {
                skip = (int) p[2].getX();
                top = (int) p[2].getY();
            } else {
                skip = (int) p[4].getX();
                top = (int) p[4].getY();
            }
        }
        return allPoints;
    }


    /**
     * 将每行数据解析成点集
     */
    public static ResultPoint[] findRowPoints(BitMatrix image, int rowNumber, int skip) {
        // Builds the eight-slot layout 0 start top-left, 4 start top-right, 1 start bottom-left, 5
        // start bottom-right, 6 stop top-left, 2 stop top-right, 7 stop bottom-left, 3 stop
        // bottom-right, so slots 0-3 are the outer corners. The image width is passed on as the
        // scan limit.
        int maxLines = image.getHeight();
        int middle = image.getWidth();

        ResultPoint[] points = new ResultPoint[8];

        int start = rowNumber;
        int bestSkip = skip;

        ResultPoint[] firstPoints = findPatternPoints(image, maxLines, middle, start, bestSkip, startPattern);

        copyPointsTo(points, firstPoints, topIndexOrder);

        int bottomSearchStart = rowNumber;
        int bottomSkip = skip;


        // The stop search starts at the start pattern's top-right point, so it scans the same rows
        // to the right of that pattern. Without a start pattern it reuses the caller's row and
        // column.
        if (points[4] != null) {
            bottomSkip = (int) points[4].getX();
            bottomSearchStart = (int) points[4].getY();
        }
        ResultPoint[] secondPoints = findPatternPoints(image, maxLines, middle, bottomSearchStart, bottomSkip, stopPattern);
        copyPointsTo(points, secondPoints, bottomIndexOrder);
        return points;
    }

    /**
     * Writes source[i] into dest[indexes[i]]; source must have at least as many entries as
     * indexes.
     */
    public static void copyPointsTo(ResultPoint[] dest, ResultPoint[] source, int[] indexes) {
        for (int i = 0; i < indexes.length; i++) {
            dest[indexes[i]] = source[i];
        }
    }


    /**
     * Slot mappings from the four findPatternPoints results into the eight-slot layout built by
     * findRowPoints.
     */
    public static final int[] topIndexOrder = {0, 4, 1, 5};
    public static final int[] bottomIndexOrder = {6, 2, 7, 3};
    /**
     * Returns the four points, or all nulls when no pattern spans at least LINE_COUNT rows. The
     * counters array is shared by every findPattern call here and is reset by findPattern each
     * time.
     */
    public static ResultPoint[] findPatternPoints(BitMatrix image, int maxLines, int middle, int startRow, int skip, int[] pattern) {
        ResultPoint[] result = new ResultPoint[TOP_POINT_COUNT];
        int[] counters = new int[pattern.length];
        int topSkip = skip;

        // first, start at the top and find the top marker
        int patternStart;
        int patternEnd;
        int rowNumber;
        boolean next = true;
        // Coarse probe of every fifth row; on a hit, the exact top row is recovered by walking
        // upward.
        for (rowNumber = startRow; rowNumber < maxLines; rowNumber += 5) {
            int[] loc = findPattern(image, topSkip, rowNumber, middle, pattern, counters);
            if (loc != null) {
                // Found the pattern, move up as long as the rows above still match.
                int newSkip = -1;
                boolean continueSearch = true;
                // Climbs one row at a time until a row stops matching, then steps back down, so
                // rowNumber ends on the topmost matching row. The check before decrementing keeps
                // it from probing row -1.
                while (rowNumber > 0 && continueSearch) {
                    rowNumber = rowNumber + newSkip;
                    int[] loc2 = findPattern(image, topSkip, rowNumber, middle, pattern, counters);

                    if (loc2 == null) {
                        rowNumber -= newSkip;
                        continueSearch = false;
                    } else {
                        loc = loc2;
                    }
                }

                patternStart = loc[0];
                patternEnd = loc[1];
                result[0] = new ResultPoint(patternStart, rowNumber);
                result[1] = new ResultPoint(patternEnd, rowNumber);
                next = false;
                break;
            }
        }

        // When nothing matched, rowNumber is already past maxLines, so the span below is 1 and the
        // all-null result is returned.
        int topRow = rowNumber;
        rowNumber++;

        if (!next) {
            // second, follow the pattern down
            patternStart = (int) result[0].getX();
            patternEnd = (int) result[1].getX();
            int fail = 0;

            for (; rowNumber < maxLines; rowNumber++) {
                // Each row is searched from the previous row's start x; findPattern can back up to
                // 3 pixels, so an edge drifting left is still caught.
                int[] loc = findPattern(image, patternStart, rowNumber, middle, pattern, counters);
                if (loc != null && Math.abs(patternStart - loc[0]) < INTEGER_MATCH_THRESHOLD && Math.abs(patternEnd - loc[1]) < INTEGER_MATCH_THRESHOLD) {
                    patternStart = loc[0];
                    patternEnd = loc[1];
                    fail = 0;
                } else {
                    // Gaps are tolerated: the check precedes the increment, so the 27th
                    // consecutive miss ends the walk with fail at 26.
                    if (fail > 25) {
                        break;
                    }
                    fail++;
                }
            }
            // roll back the rows that did not match
            rowNumber -= fail + 1;

            result[2] = new ResultPoint(patternStart, rowNumber);
            result[3] = new ResultPoint(patternEnd, rowNumber);
        }


        // 当找到的x点小于一定数量的时候，则认为是杂点
        if ((rowNumber - topRow) < LINE_COUNT) {
            Arrays.fill(result, null);
        }

        return result;
    }

    /**
     * 找到一行中与pattern匹配的起止位置
     */
    public static int[] findPattern(BitMatrix image, int start, int rowNumber, int width, int[] pattern, int[] counters) {

        // Returns {start x, end x} of the first window on this row whose run widths fit the
        // pattern, or null. A mid-row end is the exclusive first pixel after the last space; a
        // row-end match gives the inclusive last pixel.
        int patternLength = pattern.length;

        int lastPixel = start;
        Arrays.fill(counters, 0, counters.length, 0);

        // 向左回退到黑块起点，最多3个像素
        boolean inBlack = true;
        boolean isWhite;
        int dist = 0;
        // Backs up at most 3 pixels while still on black, so a bar that begins slightly left of
        // start is measured whole.
        while (image.get(lastPixel, rowNumber) && lastPixel > 0) {
            if (dist++ >= 3) {
                break;
            }
            lastPixel--;
        }
        int counterPosition = 0;
        int patternStart = lastPixel;
        int x;
        // counters[counterPosition] holds the width of the run being measured, and inBlack tells
        // whether that run is a bar. A white first pixel leaves counters[0] at 0, which
        // computePatternVariance always rejects, so the window resyncs on the next bar.
        for (x = lastPixel; x < width; x++) {
            isWhite = !image.get(x, rowNumber);
            // The pixel has the same color as the current run, which therefore grows by one.
            if (isWhite != inBlack) {
                counters[counterPosition]++;
            } else {
                // A color change after the last pattern element completes the window, so it is
                // scored.
                if (counterPosition == patternLength - 1) {
                    // 所有计数都已填满
                    if (computePatternVariance(counters, pattern) < 0.42f) {
                        return new int[]{patternStart, x};
                    }

                    // Slides the window by one bar-space pair, so it still begins on a bar and
                    // patternStart moves right by their combined width.
                    patternStart += counters[0] + counters[1];
                    // 丢掉前两个计数，继续累计
                    System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
                    counters[counterPosition - 1] = 0;
                    counters[counterPosition] = 0;
                    counterPosition--;
                } else {
                    counterPosition++;
                }
                // The changed pixel opens the next run with width 1.
                counters[counterPosition] = 1;
                inBlack = !inBlack;
            }
        }

        // The row ended while the final run was still open, so that run is scored here with an
        // inclusive end of width - 1.
        if (counterPosition == patternLength - 1 && computePatternVariance(counters, pattern) < 0.42f) {
            // 有可能末尾刚好是黑色
            return new int[]{patternStart, x - 1};
        }
        return null;
    }

    /**
     * @param counters implicit list of counters
     * @param pattern  just (unscaled / non moduled) pattern of black and white
     */
    public static float computePatternVariance(int[] counters, int[] pattern) {

        // Scales the pattern to the measured total and returns the summed absolute deviation per
        // pixel, or infinity. counters and pattern must have equal length. Example with
        // startPattern: counters {17,2,2,2,2,2,2,5} total 34, unit 2, deviations 1 and 1 give 2/34
        // ≈ 0.059, which passes the 0.42 limit.
        int patternLength = counters.length;
        int total = 0;
        int patternTotal = 0;
        for (int i = 0; i < patternLength; i++) {
            total += counters[i];
            patternTotal += pattern[i];
        }
        // Fewer pixels than modules would mean a module narrower than one pixel.
        if (total < patternTotal) {
            // 总宽度不足以容纳模式
            return Float.POSITIVE_INFINITY;
        }

        // 平均单个单元占用的比
        float unitBarWidth = (float) total / patternTotal;
        // 最大允许偏差为80%
        float maxIndividualVariance = unitBarWidth * 0.8f;

        // 总方差
        float totalVariance = 0.0f;
        int x;
        float scaledCounter, variance;
        for (x = 0; x < patternLength; x++) {
            // 当前宽度
            int counter = counters[x];
            scaledCounter = pattern[x] * unitBarWidth;
            variance = counter > scaledCounter ? (float) counter - scaledCounter : scaledCounter - (float) counter;
            // One element off by more than 80% of a module rejects the window even when the
            // average is small.
            if (variance > maxIndividualVariance) {
                return Float.POSITIVE_INFINITY;
            }
            totalVariance += variance;
        }
        return totalVariance / total;
    }



}
