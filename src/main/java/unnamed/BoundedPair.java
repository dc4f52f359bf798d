/*
 * Holds two small counts next to the maximum value passed to ValueHolder. Any count outside 0 to
 * 10 is rejected, so the full checks can compare against 10.
 */
package unnamed;

public final class BoundedPair extends ValueHolder {
    public final int first;
    public final int second;

    public BoundedPair(int maxvalue, int bins, int mode) throws InvalidFormatException {
        super(maxvalue);
        // The range is inclusive, so 10 is accepted and reads as full.
        if (bins < 0 || bins > 10 || mode < 0 || mode > 10) {
            throw InvalidFormatException.getInstance();
        }
        this.first = bins;
        this.second = mode;
    }

    public int getFirst() {
        return this.first;
    }

    public int getSecond() {
        return this.second;
    }

    public boolean isFirstFull() {
        return this.first == 10;
    }

    public boolean isSecondFull() {
        return this.second == 10;
    }
}
