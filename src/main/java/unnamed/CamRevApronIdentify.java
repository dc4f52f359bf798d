/*
 * Decodes one received packet into a result type and five fractions. Each fraction is read as a
 * 16-bit value with ByteUtils.readShort, divided by 100 and clamped into 0..1. parse fills the
 * boxed fields only when isValid() returns true, so they stay null until a valid packet is parsed,
 * and hasAllValues reports whether the five fractions are set.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class CamRevApronIdentify extends BasePacket2 {

    public Integer resultType;

    public Float upperX;

    public Float upperY;

    public Float widthRatio;

    public Float heightRatio;

    public Float rotationAngle;


    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Layout from offset: byte 1 is the result type, then five shorts at offsets 2, 4, 6, 8
        // and 10; byte 0 is not read here. Example: a raw 75 gives 0.75, and a raw 250 gives 2.5,
        // which is clamped to 1.0.
        if (isValid()) {
            this.resultType = Integer.valueOf((int) data[offset + 1]);
            this.upperX = Float.valueOf(clampRatio(((float) ByteUtils.readShort(data, offset + 2)) / 100.0f));
            this.upperY = Float.valueOf(clampRatio(((float) ByteUtils.readShort(data, offset + 4)) / 100.0f));
            this.widthRatio = Float.valueOf(clampRatio(((float) ByteUtils.readShort(data, offset + 6)) / 100.0f));
            this.heightRatio = Float.valueOf(clampRatio(((float) ByteUtils.readShort(data, offset + 8)) / 100.0f));
            this.rotationAngle = Float.valueOf(clampRatio(((float) ByteUtils.readShort(data, offset + 10)) / 100.0f));
        }

    }

    public final Float getHeightRatio() {
        return this.heightRatio;
    }

    public final Integer getResultType() {
        return this.resultType;
    }

    public final Float getRotationAngle() {
        return this.rotationAngle;
    }

    public final Float getUpperX() {
        return this.upperX;
    }

    public final Float getUpperY() {
        return this.upperY;
    }

    // The apron view reads the box's corner and rotation under these names.
    public final Float getXRatio() {
        return this.upperX;
    }

    public final Float getYRatio() {
        return this.upperY;
    }

    public final Float getRotation() {
        return this.rotationAngle;
    }

    public final Float getWidthRatio() {
        return this.widthRatio;
    }

    /**
     * resultType is not part of this check, so it can still be null when this returns true.
     */
    public final boolean hasAllValues() {
        return this.upperX != null && this.upperY != null && this.widthRatio != null && this.heightRatio != null && this.rotationAngle != null;
    }

    /**
     * Pins values below 0 to 0 and values above 1 to 1, and returns values in range unchanged.
     * Example: -0.3 becomes 0.0, 1.2 becomes 1.0, and 0.4 stays 0.4.
     */
    public final float clampRatio(float f) {
        if (f < 0.0f) {
            return 0.0f;
        }
        if (f > 1.0f) {
            return 1.0f;
        }
        return f;
    }

    @Override
    public String toString() {
        return "CamRevApronIdentify(resultType=" + this.resultType + ", upperX=" + this.upperX + ", upperY=" + this.upperY + ", widthRatio=" + this.widthRatio + ", heightRatio=" + this.heightRatio + ", rotationAngle=" + this.rotationAngle + ')';
    }
}
