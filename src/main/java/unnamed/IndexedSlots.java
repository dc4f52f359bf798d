/*
 * Stores one optional slot per row of a BoundingBox's Y range, copied at construction, with row
 * minY at index 0. Rows are mapped with toIndex, so with minY 10 and maxY 14 the array has 5
 * entries and row 12 is index 2; rows outside the range throw ArrayIndexOutOfBoundsException from
 * getSlot and setSlot.
 */
package unnamed;

import java.util.Formatter;

public class IndexedSlots {
    public final ng0Slot[] slots;
    public final BoundingBox range;

    public IndexedSlots(BoundingBox range) {
        this.range = new BoundingBox(range);
        this.slots = new ng0Slot[range.getMaxY() - range.getMinY() + 1];
    }

    public final BoundingBox getRange() {
        return this.range;
    }

    public final ng0Slot getSlot(int lane) {
        return this.slots[toIndex(lane)];
    }

    /**
     * Falls back to the nearest filled slot within four positions, checking below before above at
     * each distance: from index 2 it tries 1, 3, 0, 4, then only the upper indices 5 and 6,
     * returning null if all are empty.
     */
    public final ng0Slot findNearestSlot(int lane) {
        ng0Slot slot = getSlot(lane);
        if (slot != null) return slot;
        for (int distance = 1; distance < 5; ++distance) {
            int lower = this.toIndex(lane) - distance;
            if (lower >= 0) {
                ng0Slot lowerSlot = this.slots[lower];
                if (lowerSlot != null) return lowerSlot;
            }
            int upper = this.toIndex(lane) + distance;
            ng0Slot[] slotsArray = this.slots;
            if (upper < slotsArray.length) {
                ng0Slot upperSlot = slotsArray[upper];
                if (upperSlot != null) return upperSlot;
            }
        }
        return null;
    }

    public final ng0Slot[] getSlots() {
        return this.slots;
    }

    public final int toIndex(int lane) {
        return lane - this.range.getMinY();
    }

    public final void setSlot(int lane, ng0Slot value) {
        this.slots[toIndex(lane)] = value;
    }

    @Override
    public String toString() {
        Formatter formatter = new Formatter();
        String result;
        try {
            int y = 0;
            // Each line shows the array index, not the row number of the range, followed by the
            // slot's row number and value.
            for (ng0Slot slot : slots) {
                if (slot == null) {
                    formatter.format("%3d:    |   %n", y);
                } else {
                    Object[] args = new Object[]{y, slot.getRowNumber(), slot.getValue()};
                    formatter.format("%3d: %3d|%3d%n", args);
                }
                ++y;
            }
            result = formatter.toString();
        } catch (Throwable throwable) {
            try {
                throw throwable;
            } finally {
                try {
                    formatter.close();
                } catch (Throwable closeThrowable) {
                    throwable.addSuppressed(closeThrowable);
                }
            }
        }
        formatter.close();
        return result;
    }
}
