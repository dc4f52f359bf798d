/*
 * Decodes a battery report of at least nine bytes from offset into voltage, electricity, capacity
 * and a level byte; isBatteryLow and isBatteryCritical are derived from the level.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class RemoterRevBattery extends BasePacket {
    public float remoterBatteryVoltage;
    public float electricity;
    public int capacity;
    public int remoterBatteryCap;

    public RemoterRevBattery() {
        // The level starts at 5, so both flags are false until a parse succeeds.
        this.remoterBatteryCap = 5;
    }

    @Override
    public void parse(byte[] data, int offset, int length) {
        Intrinsics.checkNotNullParameter(data, "data");
        // Shorter data leaves every field as it was. The layout is a short voltage in hundredths
        // at 0, a float at 2, a short capacity at 6 and a signed level byte at 8; for example, a
        // raw voltage of 1234 gives 12.34 before rounding to one decimal place.
        if (data.length > offset + 8) {
            float rawVoltage = (float) ByteUtils.readShort(data, offset);
            NumberUtils numberUtils = NumberUtils.INSTANCE;
            this.remoterBatteryVoltage = NumberUtils.round(rawVoltage / 100.0F, 1);
            this.electricity = NumberUtils.round(ByteUtils.readFloat(data, offset + 2), 1);
            this.capacity = ByteUtils.readShort(data, offset + 6);
            this.remoterBatteryCap = data[offset + 8];
        }

    }

    public final int getCapacity() {
        return this.capacity;
    }

    public final float getElectricity() {
        return this.electricity;
    }

    public final float getRemoterBatteryVoltage() {
        return this.remoterBatteryVoltage;
    }

    /**
     * Levels 0 to 2 count as low; -1 does not.
     */
    public final boolean isBatteryLow() {
        int cap = this.remoterBatteryCap;
        return cap != -1 && cap < 3;
    }

    public final boolean isBatteryCritical() {
        return this.remoterBatteryCap <= 1;
    }

    @Override
    public String toString() {
        return "RemoterRevBattery(remoterBatteryVoltage=" + this.remoterBatteryVoltage + ", electricity=" + this.electricity + ", capacity=" + this.capacity + ", remoterBatteryCap=" + this.remoterBatteryCap + ")";
    }
}
