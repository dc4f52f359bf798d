/*
 * Bundles a byte payload with a name, a label, an item list and an optional code range. It also
 * holds a bit length, a tag and two ids, all of which can be changed after construction. bitLength
 * starts at eight bits per payload byte and can be replaced through setBitLength.
 */
package unnamed;

import java.util.List;

public final class PayloadBuffer {
    public final byte[] payload;
    public int bitLength;
    public final String name;
    public Object tag;
    public final List items;
    public final String label;
    public Integer primaryId;
    public Integer secondaryId;
    public final int startCode;
    public final int endCode;

    public final List getItems() {
        return this.items;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getBitLength() {
        return this.bitLength;
    }

    public final Object getTag() {
        return this.tag;
    }

    public final byte[] getPayload() {
        return this.payload;
    }

    public final int getStartCode() {
        return this.startCode;
    }

    public final int getEndCode() {
        return this.endCode;
    }

    public final String getName() {
        return this.name;
    }

    /**
     * Note that endCode comes before startCode in this parameter list.
     */
    public PayloadBuffer(byte[] payload, String name, List items, String label, int endCode, int startCode) {
        super();
        this.payload = payload;
        // A null payload gives a bit length of 0; a 3-byte payload gives 24.
        this.bitLength = payload == null ? 0 : payload.length * 8;
        this.name = name;
        this.items = items;
        this.label = label;
        this.startCode = startCode;
        this.endCode = endCode;
    }
    /**
     * Without explicit codes both are set to -1, so hasRange returns false.
     */
    public PayloadBuffer(byte[] payload, String name, List items, String label) {
        this(payload, name, items,label, -1, -1);
    }

    public final boolean hasRange() {
        // A range exists only when both codes are zero or more, so 0 is a usable code.
        return this.startCode >= 0 && this.endCode >= 0;
    }

    public final void setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
    }

    public final void setSecondaryId(Integer secondaryId) {
        this.secondaryId = secondaryId;
    }

    public final void setBitLength(int bitLength) {
        this.bitLength = bitLength;
    }

    public final void setTag(Object tag) {
        this.tag = tag;
    }
}
