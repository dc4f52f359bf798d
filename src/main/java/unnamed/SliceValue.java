/*
 * Holds one chart slice's value together with its animation state (start and delta), colours,
 * label and a shape code. interpolate moves value between start and start+delta. advance jumps to
 * the end and, through setValue, makes that the new resting value with delta 0. equals and
 * hashCode cover every field, label contents included.
 */
package unnamed;

import java.util.Arrays;

public class SliceValue {
    public float value;
    public float start;
    public float delta;
    public int fillColor = ChartConstants.FILL_COLOR;
    public int borderColor = ChartConstants.BORDER_COLOR;
    public char[] label;

    public int shape = 2;


    public int getFillColor() {
        return fillColor;
    }

    public int getBorderColor() {
        return borderColor;
    }


    public char[] getLabel() {
        return label;
    }

    public float getValue() {
        return value;
    }

    /**
     * With start 10 and delta 5, this leaves value and start at 15 and delta at 0.
     */
    public void advance() {
        setValue(start + delta);
    }

    /**
     * Creates SliceValue with given arbitrary value.
     */
    public SliceValue(float value) {
        this.setValue(value);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SliceValue that = (SliceValue) o;

        if (fillColor != that.fillColor) return false;
        if (borderColor != that.borderColor) return false;
        // Float.compare treats -0.0f and 0.0f as different and NaN as equal to itself, unlike ==.
        if (Float.compare(that.delta, delta) != 0) return false;
        if (Float.compare(that.start, start) != 0) return false;
        if (shape != that.shape) return false;
        if (Float.compare(that.value, value) != 0) return false;
        if (!Arrays.equals(label, that.label)) return false;

        return true;
    }

    /**
     * Sets value and start value to newValue, delta is set to zero.
     */
    public SliceValue setValue(float newValue) {
        this.value = newValue;
        this.start = newValue;
        this.delta = 0;
        return this;
    }

    /**
     * With start 10, delta 5 and rate 0.4, value becomes 12. Rate 0 gives start and rate 1 gives
     * start+delta.
     */
    public void interpolate(float rate) {
        this.value = start + delta * rate;
    }

    @Override
    public int hashCode() {
        // Both zeros compare equal to +0.0f here, so either sign of zero hashes as 0.
        int result = value != +0.0f ? Float.floatToIntBits(value) : 0;
        result = 31 * result + (start != +0.0f ? Float.floatToIntBits(start) : 0);
        result = 31 * result + (delta != +0.0f ? Float.floatToIntBits(delta) : 0);
        result = 31 * result + fillColor;
        result = 31 * result + borderColor;
        result = 31 * result + shape;
        result = 31 * result + (label != null ? Arrays.hashCode(label) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SliceValue [value=" + value + "]";
    }

}
