/*
 * Scans a BitMatrix row by row for five runs where image.d is true, false, true, false, true, with
 * lengths roughly 1:1:3:1:1. Each such hit is rechecked along the column, the row and the diagonal
 * through its estimated centre. A confirmed hit is merged into an existing entry of
 * possibleCenters when that entry's f test accepts it; otherwise it is appended and reported to
 * the optional callback. find drives the scan, skipping rows or stopping early based on entries
 * whose h is at least 2, and then selectBestPatterns picks three entries. The stateCount field is
 * shared scratch space for the three cross-checks.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class FinderPatternFinder {
    public final BitMatrix image;
    /**
     * FinderPattern entries found so far; handlePossibleCenter replaces or appends entries, and
     * selectBestPatterns sorts the list in place.
     */
    public final List possibleCenters;
    /**
     * Set by findRowSkip once two entries with h at least 2 exist; from then on find checks for an
     * early stop instead of asking for a row skip.
     */
    public boolean hasMultiplePatterns;
    /**
     * Scratch counts reused by all three cross-checks; getStateCount zeroes them first, so each
     * check starts from empty counts.
     */
    public final int[] stateCount;
    public final ResultPointCallback resultPointCallback;

    /**
     * Orders FinderPattern values ascending by i(); selectBestPatterns sorts with it before the
     * triple search.
     */
    public static final class ModuleSizeComparator implements Serializable, Comparator {
        public ModuleSizeComparator() {
        }

        public int compareModuleSize(FinderPattern a, FinderPattern b) {
            return Float.compare(a.i(), b.i());
        }

        @Override
        public int compare(Object obj, Object obj2) {
            return compareModuleSize((FinderPattern) obj, (FinderPattern) obj2);
        }
    }

    public static final ModuleSizeComparator COMPARATOR = new ModuleSizeComparator();

    public FinderPatternFinder(BitMatrix image, ResultPointCallback resultPointCallback) {
        this.image = image;
        possibleCenters = new ArrayList();
        stateCount = new int[5];
        this.resultPointCallback = resultPointCallback;
    }

    /**
     * Centre of the middle run, given the index just past the fifth run: step back over runs 4 and
     * 3, then half of run 2. For example, counts 1,1,3,1,1 ending at 10 give 10-1-1-1.5 = 6.5.
     */
    public static float centerFromEnd(int[] stateCount, int end) {
        return (end - stateCount[4] - stateCount[3]) - (stateCount[2] / 2.0f);
    }

    /**
     * True only when no run is empty, the total is at least 7, and each run lies within half a
     * unit of its share of total/7 (three units for the middle run, with triple the tolerance).
     * For example, 2,2,6,2,2 gives unit 2 and tolerance 1 and passes; 4,1,3,1,1 gives unit about
     * 1.43, and its first run is off by 2.57, so it fails.
     */
    public static boolean foundPatternCross(int[] stateCount) {
        int moduleSize = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            moduleSize += count;
        }
        if (moduleSize < 7) {
            return false;
        }
        float moduleSize2 = moduleSize / 7.0f;
        float maxVariance = moduleSize2 / 2.0f;
        return Math.abs(moduleSize2 - ((float) stateCount[0])) < maxVariance && Math.abs(moduleSize2 - ((float) stateCount[1])) < maxVariance && Math.abs((3.0f * moduleSize2) - ((float) stateCount[2])) < maxVariance * 3.0f && Math.abs(moduleSize2 - ((float) stateCount[3])) < maxVariance && Math.abs(moduleSize2 - ((float) stateCount[4])) < maxVariance;
    }

    /**
     * Same test with a looser tolerance of unit/1.333, about three quarters of a unit, applied to
     * the counts taken along the diagonal.
     */
    public static boolean foundPatternDiagonal(int[] stateCount) {
        int moduleSize = 0;
        for (int i = 0; i < 5; i++) {
            int count = stateCount[i];
            if (count == 0) {
                return false;
            }
            moduleSize += count;
        }
        if (moduleSize < 7) {
            return false;
        }
        float moduleSize2 = moduleSize / 7.0f;
        float maxVariance = moduleSize2 / 1.333f;
        return Math.abs(moduleSize2 - ((float) stateCount[0])) < maxVariance && Math.abs(moduleSize2 - ((float) stateCount[1])) < maxVariance && Math.abs((3.0f * moduleSize2) - ((float) stateCount[2])) < maxVariance * 3.0f && Math.abs(moduleSize2 - ((float) stateCount[3])) < maxVariance && Math.abs(moduleSize2 - ((float) stateCount[4])) < maxVariance;
    }

    public static void clearCounts(int[] counts) {
        Arrays.fill(counts, 0);
    }

    /**
     * Drops the first two runs so the last three become runs 0 to 2, and the current false cell
     * starts run 3 with a count of 1; find then resumes in state 3 instead of starting the window
     * over.
     */
    public static void shiftCounts(int[] stateCount) {
        stateCount[0] = stateCount[2];
        stateCount[1] = stateCount[3];
        stateCount[2] = stateCount[4];
        stateCount[3] = 1;
        stateCount[4] = 0;
    }

    /**
     * Walks from (centerJ, startI) toward smaller indices on both axes, counting the middle, gap
     * and outer runs, then toward larger indices for the other side. Unlike the row and column
     * checks it has no maxCount cap and returns only whether foundPatternDiagonal accepts the
     * counts.
     */
    public final boolean crossCheckDiagonal(int startI, int centerJ) {
        int[] stateCount = getStateCount();
        int offset = 0;
        while (startI >= offset && centerJ >= offset && this.image.d(centerJ - offset, startI - offset)) {
            stateCount[2] = stateCount[2] + 1;
            offset++;
        }
        // Each backward run must be non-empty; the offset bounds stop the walk at the edge, which
        // can leave a run at zero. On the forward side only the gap and outer runs are checked for
        // zero, because the starting cell already counted toward run 2.
        if (stateCount[2] == 0) {
            return false;
        }
        while (startI >= offset && centerJ >= offset && !this.image.d(centerJ - offset, startI - offset)) {
            stateCount[1] = stateCount[1] + 1;
            offset++;
        }
        if (stateCount[1] == 0) {
            return false;
        }
        while (startI >= offset && centerJ >= offset && this.image.d(centerJ - offset, startI - offset)) {
            stateCount[0] = stateCount[0] + 1;
            offset++;
        }
        if (stateCount[0] == 0) {
            return false;
        }
        int height = this.image.g();
        int width = this.image.j();
        int forwardOffset = 1;
        while (startI + forwardOffset < height && centerJ + forwardOffset < width && this.image.d(centerJ + forwardOffset, startI + forwardOffset)) {
            stateCount[2] = stateCount[2] + 1;
            forwardOffset++;
        }
        while (startI + forwardOffset < height && centerJ + forwardOffset < width && !this.image.d(centerJ + forwardOffset, startI + forwardOffset)) {
            stateCount[3] = stateCount[3] + 1;
            forwardOffset++;
        }
        if (stateCount[3] == 0) {
            return false;
        }
        while (startI + forwardOffset < height && centerJ + forwardOffset < width && this.image.d(centerJ + forwardOffset, startI + forwardOffset)) {
            stateCount[4] = stateCount[4] + 1;
            forwardOffset++;
        }
        if (stateCount[4] == 0) {
            return false;
        }
        return foundPatternDiagonal(stateCount);
    }

    /**
     * Re-measures the five runs along row centerI outward from column startJ and returns the new
     * centre column. It returns NaN when an edge is hit, an outer run reaches maxCount, the total
     * strays too far from originalStateCountTotal, or the ratio test fails.
     */
    public final float crossCheckHorizontal(int startJ, int centerI, int maxCount, int originalStateCountTotal) {
        BitMatrix bitMatrix = this.image;
        int width = bitMatrix.j();
        int[] stateCount = getStateCount();
        int j = startJ;
        while (j >= 0 && bitMatrix.d(j, centerI)) {
            stateCount[2] = stateCount[2] + 1;
            j--;
        }
        // Reaching the left edge while still inside the middle run leaves no room for the gap and
        // outer runs.
        if (j < 0) {
            return Float.NaN;
        }
        while (j >= 0 && !bitMatrix.d(j, centerI) && stateCount[1] <= maxCount) {
            stateCount[1] = stateCount[1] + 1;
            j--;
        }
        // maxCount is the middle run from the row scan, so gap and outer runs longer than that
        // middle run end the check with NaN.
        if (j >= 0 && stateCount[1] <= maxCount) {
            while (j >= 0 && bitMatrix.d(j, centerI) && stateCount[0] <= maxCount) {
                stateCount[0] = stateCount[0] + 1;
                j--;
            }
            if (stateCount[0] > maxCount) {
                return Float.NaN;
            }
            int j2 = startJ + 1;
            while (j2 < width && bitMatrix.d(j2, centerI)) {
                stateCount[2] = stateCount[2] + 1;
                j2++;
            }
            if (j2 == width) {
                return Float.NaN;
            }
            while (j2 < width && !bitMatrix.d(j2, centerI) && stateCount[3] < maxCount) {
                stateCount[3] = stateCount[3] + 1;
                j2++;
            }
            if (j2 != width && stateCount[3] < maxCount) {
                while (j2 < width && bitMatrix.d(j2, centerI) && stateCount[4] < maxCount) {
                    stateCount[4] = stateCount[4] + 1;
                    j2++;
                }
                if (stateCount[4] >= maxCount) {
                    return Float.NaN;
                }
                // Rejects totals that differ from the row scan by a fifth or more. With an
                // original total of 35, a new total of 42 gives 7*5 = 35 >= 35 and fails, while 41
                // passes.
                if (Math.abs((((stateCount[0] + stateCount[1]) + stateCount[2]) + stateCount[3]) + stateCount[4] - originalStateCountTotal) * 5 >= originalStateCountTotal) {
                    return Float.NaN;
                }
                // The centre is derived from j2, the column just past the fifth run.
                return foundPatternCross(stateCount) ? centerFromEnd(stateCount, j2) : Float.NaN;
            }
            return Float.NaN;
        }
        return Float.NaN;
    }

    /**
     * Same walk as crossCheckHorizontal, but along column centerJ from row startI, and it returns
     * the centre row.
     */
    public final float crossCheckVertical(int startI, int centerJ, int maxCount, int originalStateCountTotal) {
        BitMatrix bitMatrix = this.image;
        int height = bitMatrix.g();
        int[] stateCount = getStateCount();
        int i = startI;
        while (i >= 0 && bitMatrix.d(centerJ, i)) {
            stateCount[2] = stateCount[2] + 1;
            i--;
        }
        if (i < 0) {
            return Float.NaN;
        }
        while (i >= 0 && !bitMatrix.d(centerJ, i) && stateCount[1] <= maxCount) {
            stateCount[1] = stateCount[1] + 1;
            i--;
        }
        if (i >= 0 && stateCount[1] <= maxCount) {
            while (i >= 0 && bitMatrix.d(centerJ, i) && stateCount[0] <= maxCount) {
                stateCount[0] = stateCount[0] + 1;
                i--;
            }
            if (stateCount[0] > maxCount) {
                return Float.NaN;
            }
            int i2 = startI + 1;
            while (i2 < height && bitMatrix.d(centerJ, i2)) {
                stateCount[2] = stateCount[2] + 1;
                i2++;
            }
            if (i2 == height) {
                return Float.NaN;
            }
            while (i2 < height && !bitMatrix.d(centerJ, i2) && stateCount[3] < maxCount) {
                stateCount[3] = stateCount[3] + 1;
                i2++;
            }
            if (i2 != height && stateCount[3] < maxCount) {
                while (i2 < height && bitMatrix.d(centerJ, i2) && stateCount[4] < maxCount) {
                    stateCount[4] = stateCount[4] + 1;
                    i2++;
                }
                if (stateCount[4] >= maxCount) {
                    return Float.NaN;
                }
                // Looser than the horizontal check: the total may differ by less than two fifths.
                // An original total of 35 allows up to 48 (13*5 = 65 < 70), and 49 fails.
                if (Math.abs((((stateCount[0] + stateCount[1]) + stateCount[2]) + stateCount[3]) + stateCount[4] - originalStateCountTotal) * 5 >= originalStateCountTotal * 2) {
                    return Float.NaN;
                }
                return foundPatternCross(stateCount) ? centerFromEnd(stateCount, i2) : Float.NaN;
            }
            return Float.NaN;
        }
        return Float.NaN;
    }

    /**
     * Zeroes and returns the shared field; callers fill it in place, so each call discards the
     * counts of the previous one.
     */
    public final int[] getStateCount() {
        clearCounts(this.stateCount);
        return this.stateCount;
    }

    /**
     * Confirms a row hit whose fifth run ended just before column j on row i. It checks the column
     * through the estimated centre, then the row through the column result, then the diagonal. The
     * estimated unit is total/7, so a total of 35 gives 5. On success it either replaces the first
     * entry whose f accepts the hit with the result of g, or appends a new FinderPattern and
     * notifies the callback; either way it returns true.
     */
    public final boolean handlePossibleCenter(int[] stateCount, int i, int j) {
        int stateCountTotal = stateCount[0] + stateCount[1] + stateCount[2] + stateCount[3] + stateCount[4];
        int centerJ = (int) centerFromEnd(stateCount, j);
        float centerI = crossCheckVertical(i, centerJ, stateCount[2], stateCountTotal);
        if (!Float.isNaN(centerI)) {
            float horizontalCenterJ = crossCheckHorizontal(centerJ, (int) centerI, stateCount[2], stateCountTotal);
            // The vertical result serves as the row and the horizontal result as the column;
            // FinderPattern receives the column first.
            if (!Float.isNaN(horizontalCenterJ) && crossCheckDiagonal((int) centerI, (int) horizontalCenterJ)) {
                float estimatedModuleSize = stateCountTotal / 7.0f;
                for (int index = 0; index < this.possibleCenters.size(); index++) {
                    FinderPattern center = (FinderPattern) this.possibleCenters.get(index);
                    if (center.f(estimatedModuleSize, centerI, horizontalCenterJ)) {
                        this.possibleCenters.set(index, center.g(centerI, horizontalCenterJ, estimatedModuleSize));
                        return true;
                    }
                }
                FinderPattern point = new FinderPattern(horizontalCenterJ, centerI, estimatedModuleSize);
                this.possibleCenters.add(point);
                ResultPointCallback callback = this.resultPointCallback;
                if (callback != null) {
                    callback.foundPossibleResultPoint(point);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Once a second entry with h at least 2 is found, sets hasMultiplePatterns and returns
     * (|difference in c()| - |difference in d()|)/2, truncated. For example, differences of 100
     * and 20 give 40. With at most one entry, or fewer than two qualifying entries, it returns 0.
     */
    public final int findRowSkip() {
        if (this.possibleCenters.size() <= 1) {
            return 0;
        }
        FinderPattern firstConfirmedCenter = null;
        for (FinderPattern center : (List<FinderPattern>) this.possibleCenters) {
            if (center.h() >= 2) {
                if (firstConfirmedCenter == null) {
                    firstConfirmedCenter = center;
                } else {
                    this.hasMultiplePatterns = true;
                    return ((int) (Math.abs(firstConfirmedCenter.c() - center.c()) - Math.abs(firstConfirmedCenter.d() - center.d()))) / 2;
                }
            }
        }
        return 0;
    }

    /**
     * True when at least three entries have h at least 2 and the summed deviation of every entry's
     * i() from the average stays within 5% of the qualifying entries' i() total. Three qualifying
     * entries with i() of 2.0, 2.0 and 2.1 give a deviation of about 0.13 against a limit of
     * 0.305, so the result is true.
     */
    public final boolean haveMultipleConfirmedCenters() {
        int size = this.possibleCenters.size();
        int confirmedCount = 0;
        float totalModuleSize = 0.0f;
        float totalDeviation = 0.0f;
        for (FinderPattern pattern : (List<FinderPattern>) this.possibleCenters) {
            if (pattern.h() >= 2) {
                confirmedCount++;
                totalModuleSize += pattern.i();
            }
        }
        if (confirmedCount < 3) {
            return false;
        }
        float averageModuleSize = totalModuleSize / size;
        for (FinderPattern pattern2 : (List<FinderPattern>) this.possibleCenters) {
            totalDeviation += Math.abs(pattern2.i() - averageModuleSize);
        }
        return totalDeviation <= totalModuleSize * 0.05f;
    }

    public static double squaredDistance(FinderPattern a, FinderPattern b) {
        double dX = a.c() - b.c();
        double dY = a.d() - b.d();
        return (dX * dX) + (dY * dY);
    }

    /**
     * Throws cb4.a() with fewer than three candidates. After sorting by i(), it tries every triple
     * of indices i<j<k, skips a third entry whose i() exceeds 1.4 times the first entry's, and
     * keeps the triple whose squared side lengths come closest to largest = 2*middle = 2*smallest,
     * the shape of a right isosceles triangle.
     */
    public final FinderPattern[] selectBestPatterns() throws cb4 {
        int startSize = this.possibleCenters.size();
        if (startSize < 3) {
            throw cb4.a();
        }
        this.possibleCenters.sort(COMPARATOR);
        FinderPattern[] result = new FinderPattern[3];
        int i = 0;
        double bestSquaredDistance = Double.MAX_VALUE;
        while (i < startSize - 2) {
            FinderPattern patternA = (FinderPattern) this.possibleCenters.get(i);
            float patternASize = patternA.i();
            i++;
            int j = i;
            while (j < startSize - 1) {
                FinderPattern patternB = (FinderPattern) this.possibleCenters.get(j);
                double aB = squaredDistance(patternA, patternB);
                j++;
                for (int k = j; k < startSize; k++) {
                    FinderPattern patternC = (FinderPattern) this.possibleCenters.get(k);
                    // The list is sorted ascending, so this limits the spread of i() within one
                    // triple: a first entry of 2.0 admits at most 2.8.
                    if (!(patternC.i() > 1.4f * patternASize)) {
                        double bC = squaredDistance(patternB, patternC);
                        double aC = squaredDistance(patternA, patternC);
                        // order the three distances from largest to smallest
                        double largest;
                        double middle;
                        double smallest;
                        if (aB < bC) {
                            if (bC > aC) {
                                if (!(aB < aC)) {
                                    largest = bC;
                                    middle = aB;
                                    smallest = aC;
                                } else {
                                    largest = bC;
                                    middle = aC;
                                    smallest = aB;
                                }
                            } else {
                                largest = aC;
                                middle = bC;
                                smallest = aB;
                            }
                        } else if (bC < aC) {
                            if (aB < aC) {
                                largest = aC;
                                middle = aB;
                                smallest = bC;
                            } else {
                                largest = aB;
                                middle = aC;
                                smallest = bC;
                            }
                        } else {
                            largest = aB;
                            middle = bC;
                            smallest = aC;
                        }
                        // A perfect fit scores 0: squared sides 50, 25, 25 give |50-50| + |50-50|
                        // = 0, while 50, 30, 20 give 10 + 10 = 20.
                        double distance = Math.abs(largest - middle * 2.0d) + Math.abs(largest - smallest * 2.0d);
                        if (distance < bestSquaredDistance) {
                            result[0] = patternA;
                            result[1] = patternB;
                            result[2] = patternC;
                            bestSquaredDistance = distance;
                        }
                    }
                }
            }
        }
        // No triple was scored, for example because the 1.4 limit filtered out every one.
        if (bestSquaredDistance == Double.MAX_VALUE) {
            throw cb4.a();
        }
        return result;
    }

    /**
     * Scans rows starting at iSkip-1 and advancing by iSkip. Across each row a state counter
     * tracks the runs: even states count cells where d is true, odd states count cells where it is
     * false.
     */
    public final wo1 find(Map hints) throws cb4 {
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        int maxI = this.image.g();
        int maxJ = this.image.j();
        // The row step is 3/388 of the height, never below 3, and exactly 3 with TRY_HARDER. A
        // height of 776 gives 6; a height of 300 gives 2, which is raised to 3.
        int iSkip = (maxI * 3) / 388;
        if (iSkip < 3 || tryHarder) {
            iSkip = 3;
        }
        int[] stateCount = new int[5];
        int i = iSkip - 1;
        boolean done = false;
        while (i < maxI && !done) {
            clearCounts(stateCount);
            int currentState = 0;
            for (int j = 0; j < maxJ; j++) {
                if (this.image.d(j, i)) {
                    // A true cell while in a gap state starts the next run.
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                } else if ((currentState & 1) == 0) {
                    // A false cell after the fifth run closes a full five-run window, which is
                    // then tested.
                    if (currentState == 4) {
                        if (foundPatternCross(stateCount)) {
                            if (handlePossibleCenter(stateCount, i, j)) {
                                if (this.hasMultiplePatterns) {
                                    done = haveMultipleConfirmedCenters();
                                } else {
                                    int rowSkip = findRowSkip();
                                    // Jumps ahead when findRowSkip suggests more rows than the
                                    // current middle run: rowSkip 40 with a middle run of 6 adds
                                    // 32 before the usual step. Setting j to the last column ends
                                    // this row's loop.
                                    if (rowSkip > stateCount[2]) {
                                        i += (rowSkip - stateCount[2]) - 2;
                                        j = maxJ - 1;
                                    }
                                }
                                clearCounts(stateCount);
                                // After a hit the row step becomes 2, until an end-of-row hit sets
                                // it again.
                                iSkip = 2;
                                currentState = 0;
                            } else {
                                // A window that fails keeps its last three runs as the start of
                                // the next window instead of discarding them.
                                shiftCounts(stateCount);
                                currentState = 3;
                            }
                        } else {
                            shiftCounts(stateCount);
                            currentState = 3;
                        }
                    } else {
                        currentState++;
                        stateCount[currentState] = stateCount[currentState] + 1;
                    }
                } else {
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
            }
            // A window that reaches the right edge is tested with maxJ as its end. On success, the
            // next row step becomes the length of the first run.
            if (foundPatternCross(stateCount) && handlePossibleCenter(stateCount, i, maxJ)) {
                iSkip = stateCount[0];
                if (this.hasMultiplePatterns) {
                    done = haveMultipleConfirmedCenters();
                }
            }
            i += iSkip;
        }
        // With fewer than three candidates, or no usable triple, selectBestPatterns throws cb4 out
        // of find.
        FinderPattern[] patternInfo = selectBestPatterns();
        ResultPoint.e(patternInfo);
        return new wo1(patternInfo);
    }
}
