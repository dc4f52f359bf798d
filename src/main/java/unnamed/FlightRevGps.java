/*
 * Decodes one flight telemetry packet from a byte array into public fields: voltages, position,
 * distances, speeds, attitude, wind and altitude. It also exposes those values under several names
 * for different screens. parse reads fixed offsets from startIndex and reads the later fields only
 * when len shows the packet is long enough. A short packet therefore leaves those fields at
 * whatever an earlier parse on the same object stored. windCount and isHighAltitude also depend on
 * earlier packets, so their values come from feeding one instance the packets in arrival order.
 * The classifier methods turn the battery percentage and the GPS accuracy into enum levels.
 */
package unnamed;

import com.zenlenix.bean.CommonLatLng;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlightRevGps extends BasePacket {
    public static final Companion Companion = new Companion(null);
    /**
     * Copy of the parsed bytes; null until the first parse, a case getRawData covers with a
     * zero-filled array.
     */
    public byte[] rawData;
    public int flightVoltage;
    public int remoterVoltage;
    public int accuracy;
    public int altitude;
    public double angleOfPitch;
    public double angleOfRoll;
    public int directToNorth;
    public float horizontalDistance;
    public float horizontalSpeed;
    /**
     * Latched from packet to packet; see the hysteresis in parse.
     */
    public boolean isHighAltitude;
    public double lat;
    public double lng;
    /**
     * Stays -1 until a packet is parsed; getBatteryState reports that as RUNNING_OUT and
     * isBatteryLow reports it as low.
     */
    public int remainedBattery = -1;
    public int reserve1;
    public int satellitesNum;
    public int timeFromAutoGoHome;
    public float verticalDistance;
    public float verticalSpeed;
    public double windSpeed;
    /**
     * Not reset at the start of parse, so it carries over from one packet to the next.
     */
    public int windCount;
    public double windDirection;
    public int gpsUtcTime;
    public float nedLon;
    public float nedLat;
    public float nedHeight;

    public final int getDirectToNorth() {
        return this.directToNorth;
    }

    public final void setDirectToNorth(int i) {
        this.directToNorth = i;
    }

    public final float getHorizontalDistance() {
        return this.horizontalDistance;
    }

    public final float getVerticalDistance() {
        return this.verticalDistance;
    }

    public final void setVerticalDistance(float f) {
        this.verticalDistance = f;
    }

    public final float getHorizontalSpeed() {
        return this.horizontalSpeed;
    }

    public final void setHorizontalSpeed(float f) {
        this.horizontalSpeed = f;
    }

    public final float getVerticalSpeed() {
        return this.verticalSpeed;
    }

    public final void setVerticalSpeed(float f) {
        this.verticalSpeed = f;
    }

    public final int getRemainedBattery() {
        return this.remainedBattery;
    }

    public final int getReserve1() {
        return this.reserve1;
    }

    public final void setReserve1(int i) {
        this.reserve1 = i;
    }

    public final double getAngleOfPitch() {
        return this.angleOfPitch;
    }

    public final double getAngleOfRoll() {
        return this.angleOfRoll;
    }

    public final double getWindSpeed() {
        return this.windSpeed;
    }

    public final int getWindCount() {
        return this.windCount;
    }

    public final double getWindDirection() {
        return this.windDirection;
    }

    public final int getTimeFromAutoGoHome() {
        return this.timeFromAutoGoHome;
    }

    public final int getAltitude() {
        return this.altitude;
    }

    public final void setAltitude(int i) {
        this.altitude = i;
    }

    @Override
    public void parse(byte[] data, int startIndex, int len) {
        // Keeps a copy of just this packet's len bytes, starting at startIndex.
        this.rawData = ByteUtils.copyBytes(data, startIndex, len);
        // Integer division truncates the voltages to whole hundreds of the raw value: a raw 1185
        // gives 11.
        this.flightVoltage = ByteUtils.readUnsignedShort(data, startIndex) / 100;
        this.remoterVoltage = ByteUtils.readUnsignedShort(data, startIndex + 2) / 100;
        // Raw ints are scaled down by 1e7, so 1139876543 becomes 113.9876543 degrees.
        this.lng = ByteUtils.readInt(data, startIndex + 4) / 1.0E7d;
        this.lat = ByteUtils.readInt(data, startIndex + 8) / 1.0E7d;
        this.satellitesNum = ByteUtils.toUnsignedInt(data[startIndex + 12]);
        setDirectToNorth(ByteUtils.readUnsignedShort(data, startIndex + 13));
        // Distances and speeds are stored as tenths of the raw value: raw 125 becomes 12.5.
        this.horizontalDistance = ByteUtils.readInt(data, startIndex + 15) / 10.0f;
        setVerticalDistance(ByteUtils.readUnsignedInt(data, startIndex + 19) / 10.0f);
        setHorizontalSpeed(ByteUtils.readUnsignedShort(data, startIndex + 21) / 10.0f);
        setVerticalSpeed(ByteUtils.readUnsignedInt(data, startIndex + 23) / 10.0f);
        this.remainedBattery = ByteUtils.toUnsignedInt(data[startIndex + 25]);
        // Stored from a plain Java byte, so raw values above 127 come out negative, unlike the
        // unsigned reads around it.
        setReserve1(data[startIndex + 26]);
        // Pitch and roll keep the raw unsigned value with no scaling.
        this.angleOfPitch = ByteUtils.readUnsignedInt(data, startIndex + 27);
        this.angleOfRoll = ByteUtils.readUnsignedInt(data, startIndex + 29);
        // Wind speed is in hundredths of the raw value: raw 1050 gives 10.5, which counts as
        // strong wind below.
        double dReadUnsignedInt = ByteUtils.readUnsignedInt(data, startIndex + 33) / 100.0d;
        this.windSpeed = dReadUnsignedInt;
        // Count consecutive strong-wind packets, capped at 12; reset when the wind drops
        if (dReadUnsignedInt >= 10.0d) {
            this.windCount++;
        }
        // Trace: twelve strong packets in a row raise windCount from 1 to 12. A thirteenth
        // increments it to 13, and this branch sets it back to 12. One packet below 10.0 sets it
        // to 0.
        if (dReadUnsignedInt < 10.0d || this.windCount >= 12) {
            this.windCount = dReadUnsignedInt < 10.0d ? 0 : 12;
        }
        this.windDirection = ByteUtils.readUnsignedInt(data, startIndex + 35) / 100.0d;
        // Fields from offset 37 on exist only in longer packets. With len under 48, gpsUtcTime,
        // timeFromAutoGoHome and accuracy keep their previous values.
        if (len >= 48) {
            this.gpsUtcTime = ByteUtils.readInt(data, startIndex + 37);
            this.timeFromAutoGoHome = ByteUtils.readUnsignedShort(data, startIndex + 45);
            // The mask keeps the stored accuracy within 0..255.
            this.accuracy = BitUtils.unsigned(data[startIndex + 47]) & 0xff;
        }
        if (len >= 52) {
            int i = startIndex + 48;
            this.altitude = ByteUtils.readInt(data, i);
            // Integer division truncates: altitude 2000999 gives 2000, which does not set the
            // flag, while 2001000 gives 2001, which does.
            int i2 = getAltitude() / 1000;
            // Hysteresis: set above 2000, cleared only at or below 1800
            if (i2 > 2000) {
                this.isHighAltitude = true;
            } else if (this.isHighAltitude && i2 <= 1800) {
                this.isHighAltitude = false;
            }
        }
        if (len >= 64) {
            // NED values are hundredths of the raw int: raw 1234 gives 12.34.
            this.nedLon = ByteUtils.readInt(data, startIndex + 52) / 100.0f;
            this.nedLat = ByteUtils.readInt(data, startIndex + 56) / 100.0f;
            this.nedHeight = ByteUtils.readInt(data, startIndex + 60) / 100.0f;
        }
    }

    public final int getAccuracy() {
        return this.accuracy;
    }

    public final BatteryState getBatteryState() {
        int i = this.remainedBattery;
        // Bands: 0 or less is RUNNING_OUT, 1-4 is LESS_5, 5-9 is VERY_LOW, 10-14 is LOW, and 15
        // and up is NORMAL. For example, 12 is LOW.
        return i <= 0 ? BatteryState.RUNNING_OUT : i < 5 ? BatteryState.LESS_5 : i < 10 ? BatteryState.VERY_LOW : i < 15 ? BatteryState.LOW : BatteryState.NORMAL;
    }

    public final GpsQuality getGpsQuality() {
        int i = this.accuracy;
        // Lower accuracy values rank better: 0-25 is GOOD, 26-44 is MIDDLE, and 45 and up is POOR.
        // Until a packet of 48 or more bytes arrives, accuracy is 0, which reads as GOOD.
        return i <= 25 ? GpsQuality.GOOD : i < 45 ? GpsQuality.MIDDLE : GpsQuality.POOR;
    }

    /** The names the waypoint screen reads when it adds a point at the drone's position. */
    public final double latitude() {
        return this.lat;
    }

    public final double longitude() {
        return this.lng;
    }

    public final double altitude() {
        // The raw int altitude widened to double, without the division by 1000 that the
        // high-altitude check applies.
        return this.altitude;
    }

    /** The names the AR view reads: position, height above home and distance from home. */
    public final double getLatitude() {
        return this.lat;
    }

    public final double getLongitude() {
        return this.lng;
    }

    public final float getHeight() {
        // The vertical distance as parse stored it, already divided by ten.
        return getVerticalDistance();
    }

    public final float getDistance() {
        return getHorizontalDistance();
    }

    public final double getLng() {
        return this.lng;
    }

    public final void setLng(double d) {
        this.lng = d;
    }

    public final double getLat() {
        return this.lat;
    }

    public final void setLat(double d) {
        this.lat = d;
    }

    /** Called by MapFragment: the drone's position, null without a valid fix. */
    public final CommonLatLng getLatLng() {
        return hasValidLocation() ? new CommonLatLng(this.lat, this.lng) : null;
    }

    public final int getSatellitesNum() {
        return this.satellitesNum;
    }

    public final boolean hasValidLocation() {
        // Both coordinates must be non-zero and inside the latitude and longitude ranges. A value
        // of exactly 0.0 on either axis, as held before the first parse, counts as invalid.
        return this.lng != 0.0d && this.lat != 0.0d
                && -90.0d <= this.lat && this.lat <= 90.0d
                && -180.0d <= this.lng && this.lng <= 180.0d;
    }

    public final boolean isDistanceExceeded() {
        // True when either stored distance exceeds 30.0; for example, a raw horizontal 301 gives
        // 30.1 and trips it, while exactly 30.0 does not.
        return this.horizontalDistance > 30.0f || this.verticalDistance > 30.0f;
    }

    public final void setAccuracy(int i) {
        this.accuracy = i;
    }

    public final boolean isBatteryLow() {
        // True below 10, including the -1 held before any packet; this covers the VERY_LOW band
        // and every band beneath it in getBatteryState.
        return this.remainedBattery < 10;
    }

    public final boolean isHighAltitudeFlag() {
        return this.isHighAltitude;
    }

    @Override
    public String toString() {
        return "FlightRevGps(flightVoltage=" + this.flightVoltage + ", remoterVoltage=" + this.remoterVoltage
                + ", lng=" + this.lng + ", lat=" + this.lat + ", satellitesNum=" + this.satellitesNum
                + ", directToNorth=" + this.directToNorth + ", horizontalDistance=" + this.horizontalDistance
                + ", verticalDistance=" + this.verticalDistance + ", horizontalSpeed=" + this.horizontalSpeed
                + ", verticalSpeed=" + this.verticalSpeed + ", remainedBattery=" + this.remainedBattery
                + ", reserve1=" + this.reserve1 + ", angleOfPitch=" + this.angleOfPitch + ", angleOfRoll="
                + this.angleOfRoll + ", windSpeed=" + this.windSpeed + ", windCount=" + this.windCount
                + ", windDirection=" + this.windDirection + ", gpsUtcTime=" + this.gpsUtcTime
                + ", timeFromAutoGoHome=" + this.timeFromAutoGoHome + ", accuracy=" + this.accuracy
                + ", altitude=" + this.altitude + ", isHighAltitude=" + this.isHighAltitude + "}, nedLon="
                + this.nedLon + ", nedLat=" + this.nedLat + ", nedHeight=" + this.nedHeight + ")";
    }

    public final CommonLatLng getLocation() {
        // Same check and result as getLatLng; it builds a new object on every call.
        if (hasValidLocation()) {
            return new CommonLatLng(this.lat, this.lng);
        }
        return null;
    }

    public final byte[] getRawData() {
        byte[] bArr = this.rawData;
        // Returns a fresh zero-filled 52-byte array on each call before parse has stored data, so
        // callers never receive null.
        return bArr == null ? new byte[52] : bArr;
    }

    // Called by FlightReplayDetailActivity: the attitude ball, high-altitude and height-limit
    // checks of a recorded frame, under the names it reads.
    public final double pitch() {
        return this.angleOfPitch;
    }

    public final double roll() {
        return this.angleOfRoll;
    }

    public final int yaw() {
        return this.directToNorth;
    }

    /** The wind speed that the wind level is read from. */
    public final double windLevel() {
        return this.windSpeed;
    }

    public final int seaLevelAltitude() {
        // The same raw altitude as altitude(), kept as an int.
        return this.altitude;
    }

    public final float relativeHeight() {
        // Chains through getHeight to the stored vertical distance.
        return getHeight();
    }

    /**
     * Holds no members; the marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
