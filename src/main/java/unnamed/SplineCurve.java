/*
 * Holds a named, unordered list of samples and turns them into an Interpolator that is evaluated
 * by position. build sorts the samples, sizes the Interpolator by their count and builds it with
 * the sample rate. evaluateValue and evaluateSlope delegate to that Interpolator, so build must
 * have run on a non-empty list first. Otherwise interpolator stays null.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public abstract class SplineCurve {

    public String name;
    public int order = 0;
    public String label = null;
    public int kind = 0;
    public ArrayList samples = new ArrayList();
    public Interpolator interpolator;
    public CurveFit spline;

    public float evaluateValue(float position) {
        return (float)interpolator.sampleValue(position);
    }

    public float evaluateSlope(float position) {
        return (float)interpolator.sampleSlope(position);
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * An empty sample list returns at once and leaves interpolator and spline unset.
     */
    public void build(float sampleRate) {
        int n = this.samples.size();
        if(n == 0) {
            return;
        } else {
            Collections.sort(this.samples, new Comparator() {
                public int compareSamples(SplineCurve.Sample a, SplineCurve.Sample b) {
                    // Sample carries no data to compare
                    throw null;
                }

                public int compare(Object a, Object b) {
                    CastCheck.check(a);
                    CastCheck.check(b);
                    return this.compareSamples(null, null);
                }
            });
            double[] x = new double[n];
            double[][] y = new double[n][3];
            this.interpolator = new Interpolator(this.order, this.label, this.kind, n);
            Iterator e = this.samples.iterator();

            if(e.hasNext()) {
                CastCheck.check(e.next());
                throw null;
            }

            this.interpolator.build(sampleRate);
            this.spline = CurveFit.get(0, x, y);
        }
    }

    /**
     * True only when kind equals 1.
     */
    public boolean isFlagSet() {
        return this.kind == 1;
    }

    @Override
    public String toString() {
        String str = this.name;
        new DecimalFormat("##.##");
        Iterator e = this.samples.iterator();
        if(e.hasNext()) {
            CastCheck.check(e.next());
            new StringBuilder().append(str).append("[");
            throw null;
        }
        return str;
    }

    /**
     * Keeps one entry per sample in parallel arrays: a position, an offset for the solver, and
     * three values (valuesA, valuesB, weights) that a curve fit interpolates over position. The
     * evaluated result is valuesA + solver(position, valuesB) * weights.
     */
    public static class Interpolator {
        public float scale;
        public double[] coeffs;
        public double[] tmp;
        public CurveFit spline;
        public final int kind;
        public int degree;
        public float[] weights;
        public double[] positions;
        public float[] offsets;
        public float[] valuesA;
        public float[] valuesB;
        public float[] valuesC;
        public Oscillator solver = new Oscillator();
        public final int indexX = 0;
        public final int indexY = 1;
        public final int indexZ = 2;

        /**
         * Every array is sized n, so n must equal the number of samples later filled in, and order
         * and label configure the solver.
         */
        public Interpolator(int order, String label, int kind, int n) {
            this.degree = order;
            this.kind = kind;
            this.solver.setType(order, label);
            this.weights = new float[n];
            this.positions = new double[n];
            this.offsets = new float[n];
            this.valuesA = new float[n];
            this.valuesB = new float[n];
            this.valuesC = new float[n];
        }

        /**
         * Product-rule derivative of the value: slope of A, plus solver value times slope of the
         * weight, plus solver slope (given B and its slope) times the weight.
         */
        public double sampleSlope(float position) {
            if(this.spline != null) {
                this.spline.getSlope((double)position, this.tmp);
                this.spline.getPos((double)position, this.coeffs);
            } else {
                // With a single sample the three values are constant, so their slopes are zero and
                // only the solver term remains.
                this.tmp[0] = 0.0D;
                this.tmp[1] = 0.0D;
                this.tmp[2] = 0.0D;
                this.coeffs[0] = (double)this.valuesA[0];
                this.coeffs[1] = (double)this.valuesB[0];
                this.coeffs[2] = (double)this.weights[0];
            }

            double value = this.solver.getValue((double)position, this.coeffs[1]);
            double slope = this.solver.getSlope((double)position, this.coeffs[1], this.tmp[1]);
            double curve = this.tmp[0] + value * this.tmp[2] + slope * this.coeffs[2];
            return curve;
        }

        /**
         * Example: interpolated A = 1, B = 0.5, weight = 2 and a solver value of 0.25 give 1 +
         * 0.25 * 2 = 1.5.
         */
        public double sampleValue(float position) {
            if(this.spline != null) {
                this.spline.getPos((double)position, this.coeffs);
            } else {
                // With one sample there is nothing to interpolate, so the first sample's values
                // are used for every position.
                this.coeffs[0] = (double)this.valuesA[0];
                this.coeffs[1] = (double)this.valuesB[0];
                this.coeffs[2] = (double)this.weights[0];
            }

            return this.coeffs[0] + this.solver.getValue((double)position, this.coeffs[1]) * this.coeffs[2];
        }

        public void build(float scale) {
            this.scale = scale;
            double[][] beta = new double[this.positions.length][3];
            // Two extra slots beyond the sample count; the code reads only indices 0 to 2.
            this.coeffs = new double[this.weights.length + 2];
            this.tmp = new double[this.weights.length + 2];
            // Pads the solver's points out to 0 and 1 with the first and last offsets when the
            // sample positions stop short of either end.
            if(this.positions[0] > 0.0D) {
                this.solver.addPoint(0.0D, this.offsets[0]);
            }

            int y;
            if(this.positions[this.positions.length - 1] < 1.0D) {
                y = this.positions.length - 1;
                this.solver.addPoint(1.0D, this.offsets[y]);
            }

            for(y = 0; y < beta.length; ++y) {
                beta[y][0] = (double)this.valuesA[y];
                beta[y][1] = (double)this.valuesB[y];
                beta[y][2] = (double)this.weights[y];
                this.solver.addPoint(this.positions[y], this.offsets[y]);
            }

            this.solver.normalize();
            // A curve fit needs at least two positions; with one, spline is null and the sampling
            // methods fall back to the first sample.
            if(this.positions.length > 1) {
                this.spline = CurveFit.get(0, this.positions, beta);
            } else {
                this.spline = null;
            }

        }
    }

    public abstract static class Sample {
    }
}
