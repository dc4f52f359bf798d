/*
 * Holds one flight record decoded from a reply: counters, times, maxima, wind speed and a byte of
 * state flags at fixed offsets, plus remaining-time, attitude and speed values read only when the
 * version argument is 60 or more. Fields not read in a call keep their earlier values.
 * isPointFlyFinished depends on the point-fly flag from the previous parse, so it can become true
 * only on an instance that has parsed before. isValidRange then bounds-checks three of the parsed
 * values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class FlightRevRecord extends BasePacket {
    public int maxFlightDistance;
    public int maxFlightHeight;
    public int maxHorizontalSpeed;
    public int maxVerticalSpeed;
    public int remainTime;
    public int maxElectric;
    public int flightSeconds;
    public int sorties;
    public int singleFlightDuration;
    public int singleMileageFlown;
    public boolean isUnLock;
    public int extraValue;
    public int totalFlightDuration;
    public boolean isFlight;
    public boolean isReturning;
    public boolean isLanding;
    public float windSpeed;
    public int totalMileageFlown;
    public long singleFlightStartTime;
    public long singleFlightEndTime;
    public boolean isReceiveGps;
    public boolean isFollowing;
    public boolean isHotCircle;
    public boolean isPointFly;
    public boolean isPointFlyFinished;
    public int roll;
    public int pitch;
    public int yaw;

    public final int getMaxElectric() {
        return maxElectric;
    }

    public final boolean isUnLock() {
        return isUnLock;
    }

    public final int getMaxFlightDistance() {
        return maxFlightDistance;
    }

    public final int getMaxFlightHeight() {
        return maxFlightHeight;
    }

    public final int getMaxHorizontalSpeed() {
        return maxHorizontalSpeed;
    }

    public final int getMaxVerticalSpeed() {
        return maxVerticalSpeed;
    }

    public final int getPitch() {
        return pitch;
    }

    public final int getRoll() {
        return roll;
    }

    public final int getSingleFlightDuration() {
        return singleFlightDuration;
    }

    public final int getSingleMileageFlown() {
        return singleMileageFlown;
    }

    public final int getSorties() {
        return sorties;
    }

    public final int getTotalFlightDuration() {
        return totalFlightDuration;
    }

    public final int getTotalMileageFlown() {
        return totalMileageFlown;
    }

    public final float getWindSpeed() {
        return windSpeed;
    }

    public final int getYaw() {
        return yaw;
    }

    @Override
    public void parseData(byte[] data, int offset, int version) {
        Intrinsics.checkNotNullParameter(data, "data");
        sorties = ByteUtils.readInt(data, offset);
        // Masking the int with 0xffffffffL reads it as unsigned 32-bit, so a stored -1 becomes
        // 4294967295 instead of a negative time.
        singleFlightStartTime = (ByteUtils.readInt(data, offset + 4)) & 0xffffffffL;
        singleFlightEndTime = (ByteUtils.readInt(data, offset + 8)) & 0xffffffffL;
        maxFlightHeight = ByteUtils.readUnsignedShort(data, offset + 12);
        maxFlightDistance = ByteUtils.readUnsignedShort(data, offset + 14);
        // Hundredths are stored as an unsigned short and rounded to two decimals: 1234 gives
        // 12.34. Bytes 18 and 19 are not read.
        windSpeed = NumberUtils.INSTANCE.round(ByteUtils.readUnsignedShort(data, offset + 16) / 100.0f, 2);
        totalMileageFlown = ByteUtils.readInt(data, offset + 20);
        totalFlightDuration = ByteUtils.readInt(data, offset + 24);
        singleFlightDuration = ByteUtils.readInt(data, offset + 28);
        singleMileageFlown = ByteUtils.readInt(data, offset + 32);
        // Bits 0 to 7 of byte 36 map in order to unlock, flight, GPS, following, hot circle, point
        // fly, returning and landing.
        byte uByte = data[offset + 36];
        isUnLock = ByteUtils.getBit(uByte, 0) == 1;
        isFlight = ByteUtils.getBit(uByte, 1) == 1;
        isReceiveGps = ByteUtils.getBit(uByte, 2) == 1;
        isFollowing = ByteUtils.getBit(uByte, 3) == 1;
        isHotCircle = ByteUtils.getBit(uByte, 4) == 1;
        // Must run before the next line, because it reads the previous parse's isPointFly:
        // finished is true only when point fly was on last time and bit 5 is now 0. On a fresh
        // instance isPointFly starts false, so the first parse never reports finished.
        isPointFlyFinished = ByteUtils.getBit(uByte, 5) == 0 && isPointFly;
        isPointFly = ByteUtils.getBit(uByte, 5) == 1;
        isReturning = ByteUtils.getBit(uByte, 6) == 1;
        isLanding = ByteUtils.getBit(uByte, 7) == 1;
        // Bytes 37 to 39 are skipped, and the extended block starts at byte 40. With a version
        // below 60, these fields keep their earlier values, zero initially.
        if (version >= 60) {
            flightSeconds = ByteUtils.readInt(data, offset + 40);
            remainTime = ByteUtils.readUnsignedShort(data, offset + 44);
            roll = ByteUtils.readShort(data, offset + 46);
            pitch = ByteUtils.readShort(data, offset + 48);
            yaw = ByteUtils.readShort(data, offset + 50);
            maxHorizontalSpeed = ByteUtils.readShort(data, offset + 52);
            maxVerticalSpeed = ByteUtils.readShort(data, offset + 54);
            maxElectric = ByteUtils.readShort(data, offset + 56);
            extraValue = ByteUtils.readUnsignedShort(data, offset + 58);
        }
    }

    public final boolean isValidRange() {
        // All three bounds are inclusive: height 0 to 800, distance 0 to 15000 and single duration
        // 0 to 10800, so a duration of 10801 fails. Other fields are not checked.
        return 0 <= maxFlightHeight && maxFlightHeight <= 800 &&
                0 <= maxFlightDistance && maxFlightDistance <= 15000 &&
                0 <= singleFlightDuration && singleFlightDuration <= 10800;
    }

    /**
     * These two setters let callers overwrite parsed values; the next parseData replaces them
     * again.
     */
    public final void setSingleFlightDuration(int i) {
        singleFlightDuration = i;
    }

    public final void setSorties(int i) {
        sorties = i;
    }

    @Override
    public String toString() {
        return "FlightRevRecord(sorties=" + sorties + ", singleFlightStartTime=" + singleFlightStartTime + ", singleFlightEndTime=" + singleFlightEndTime + ", maxFlightHeight=" + maxFlightHeight + ", maxFlightDistance=" + maxFlightDistance + ", windSpeed=" + windSpeed + ", totalMileageFlown=" + totalMileageFlown + ", totalFlightDuration=" + totalFlightDuration + ", singleFlightDuration=" + singleFlightDuration + ", singleMileageFlown=" + singleMileageFlown + ", isUnLock=" + isUnLock + ", isFlight=" + isFlight + ", isReceiveGps=" + isReceiveGps + ", isFollowing=" + isFollowing + ", isHotCircle=" + isHotCircle + ", isPointFly=" + isPointFly + ", isPointFlyFinished=" + isPointFlyFinished + ", isReturning=" + isReturning + ", isLanding=" + isLanding + ", remainTime=" + remainTime + ", roll=" + roll + ", pitch=" + pitch + ", yaw=" + yaw + ", maxHorizontalSpeed=" + maxHorizontalSpeed + ", maxVerticalSpeed=" + maxVerticalSpeed + ", maxElectric=" + maxElectric + ")";
    }
}
