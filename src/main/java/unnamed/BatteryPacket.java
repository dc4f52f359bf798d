/*
 * Decodes one battery telemetry payload into public fields and serves values derived from them.
 * parseData reads fixed positions from offset: a type byte, four unsigned 16-bit cell voltages
 * scaled to volts, temperature, cycle count, current, remaining flight time and remaining
 * capacity, reaching up to offset+18. totalVoltage and getCurrentLevel use only what the last
 * parseData stored, so before the first parse they see the field defaults.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

/**
 * 飞行器电池回传数据
 */
public final class BatteryPacket extends BasePacket {

    // 电池类型
    public int batteryType;
    // 第一节电池电压
    public float cell1Voltage;
    // 第二节电池电压
    public float cell2Voltage;
    // 第三节电池电压
    public float cell3Voltage;
    // 第四节电池电压
    public float cell4Voltage;
    // 用于存储飞控日志
    public byte[] logBytes = new byte[8];
    // 温度
    public int temperature = -1;
    // 已循环次数
    public int cycleCount;
    // 当前电流
    public int current;
    // 剩余飞行时间
    public int remainingFlightTime;
    // 剩余容量
    public int remainingCapacity;


    @Override
    public void parseData(byte[] data, int offset, int dataLen) {
        Intrinsics.checkNotNullParameter(data, "data");
        batteryType = data[offset];
        // 电池电压: 原始数据/100
        cell1Voltage = ByteUtils.readUnsignedShort(data, offset + 1) / 100.0f;
        cell2Voltage = ByteUtils.readUnsignedShort(data, offset + 3) / 100.0f;
        cell3Voltage = ByteUtils.readUnsignedShort(data, offset + 5) / 100.0f;
        cell4Voltage = ByteUtils.readUnsignedShort(data, offset + 7) / 100.0f;

        // These 8 bytes start at offset+1, the same bytes that hold the four cell voltages, so
        // logBytes keeps their raw form.
        System.arraycopy(data, offset + 1, logBytes, 0, logBytes.length);
        // 电池温度
        temperature = ByteUtils.readShort(data, offset + 9);
        cycleCount = ByteUtils.readUnsignedShort(data, offset + 11);
        current = ByteUtils.readShort(data, offset + 13);
        // A negative reading is stored as its magnitude, e.g. -8500 becomes 8500, so
        // getCurrentLevel only ever sees values of 0 or more.
        if (current < 0) {
            current = 0 - current;
        }
        remainingFlightTime = ByteUtils.readUnsignedShort(data, offset + 15);
        remainingCapacity = ByteUtils.readUnsignedShort(data, offset + 17);
    }


    /**
     * Four cells of 4.10 V sum to 16.4 V.
     */
    public final float totalVoltage() {
        return cell1Voltage + cell2Voltage + cell3Voltage + cell4Voltage;
    }

    /**
     * Buckets are up to 7000 NORMAL, 7001 to 10000 MIDDLE, and above 10000 HIGH; e.g. 8500 gives
     * MIDDLE.
     */
    public final BatteryLevel getCurrentLevel() {
        if (this.current <= 7000) {
            return BatteryLevel.NORMAL;
        }
        return this.current <= 10000 ? BatteryLevel.MIDDLE : BatteryLevel.HIGH;
    }


    public final int getCurrent() {
        return this.current;
    }


    public final float getCell1Voltage() {
        return this.cell1Voltage;
    }

    public final int cycleCount() {
        return getCycleCount();
    }

    public final int temperature() {
        return getTemperature();
    }

    public final int getCycleCount() {
        return this.cycleCount;
    }


    public final int getRemainingCapacity() {
        return this.remainingCapacity;
    }


    public final int getRemainingFlightTime() {
        return this.remainingFlightTime;
    }

    public final float getCell2Voltage() {
        return this.cell2Voltage;
    }


    public final int getTemperature() {
        return this.temperature;
    }


    @Override
    public String toString() {

        return "FlightRevBattery(" + "电池类型=" + this.batteryType + ", 第一节电池电压=" + this.cell1Voltage + ", 第二节电池电压=" + this.cell2Voltage + ", 第三节电池电压=" + this.cell3Voltage + ", 第四节电池电压=" + this.cell4Voltage + ", 用于存储飞控日志=" + Arrays.toString(this.logBytes) + ", 温度=" + this.temperature + ", 已循环次数=" + this.cycleCount + ", 当前电流=" + this.current + ", 剩余飞行时间=" + this.remainingFlightTime + ", 剩余容量=" + this.remainingCapacity + ")";
    }
}
