/*
 * Holds the home point and takeoff point reported by the aircraft and answers questions about
 * them. parseData reads two 4-byte coordinates scaled by 1e7, a sync flag bit and a home point
 * type. When the array is long enough, it also reads a second coordinate pair for the takeoff
 * point. Parsing never sets isInitThisFly; it is set from outside, and hasValidHome requires it,
 * so every check built on hasValidHome treats the home as unusable until it is set.
 */
package unnamed;

import com.zenlenix.bean.CommonLatLng;

import org.jetbrains.annotations.NotNull;

// 飞机回报的HOME点及起飞点数据
public final class FlightRevHomePoint extends BasePacket {
    public double homeLng;
    public double homeLat;
    public boolean isSyncHomePoint;
    public boolean isInitThisFly;
    public HomePointType homePointType;
    public double takeoffLng; // 起飞点经纬度
    public double takeoffLat;

    public FlightRevHomePoint() {
        this.homePointType = HomePointType.UNKNOWN;
    }

    public final boolean hasValidHome() {
        // A zero in either coordinate counts as no fix, so a home lying exactly on the equator or
        // the prime meridian reads as invalid.
        return isInitThisFly && (homeLng != 0.0D) && (homeLat != 0.0D);
    }

    @Override
    public void parseData(@NotNull byte[] data, int offset, int length) {
        // 每4bytes=8 hex
        homeLng = (double)(ByteUtils.readInt(data, offset)) / 1.0E7D;
        homeLat = (double)(ByteUtils.readInt(data, offset + 4)) / 1.0E7D;
        // Only bit 0 of the flag byte is read.
        boolean syncPoint = ByteUtils.getBit(data[offset + 8], 0) == 1;
        this.isSyncHomePoint = syncPoint;
        this.homePointType = HomePointType.Companion.fromValue(data[offset + 9]);
        // 数据足够长时才带起飞点经纬度
        if (data.length >= offset + 18) {
            takeoffLng = (double) (ByteUtils.readInt(data, offset + 10)) / 1.0E7D;
            takeoffLat = (double) (ByteUtils.readInt(data, offset + 14)) / 1.0E7D;
        }
    }


    public final double getHomeLat() {
        return homeLat;
    }

    public final double getHomeLng() {
        return homeLng;
    }

    public final CommonLatLng getHomeLatLng() {
        return new CommonLatLng(this.homeLat, this.homeLng);
    }

    public final double getTakeoffLat() {
        return takeoffLat;
    }

    public final double getTakeoffLng() {
        return takeoffLng;
    }

    public final CommonLatLng getTakeoffLatLng() {
        return new CommonLatLng(this.takeoffLat, this.takeoffLng);
    }

    /**
     * 是否有与HOME点不同的起飞点位
     */
    public final boolean hasDistinctPoints() {
        // Both latitude and longitude must differ. A takeoff point that shares just one coordinate
        // with home counts as not distinct.
        return hasValidHome() && ((this.homeLng != this.takeoffLng) && (this.homeLat != this.takeoffLat));
    }

    public final boolean isInitThisFly() {
        return isInitThisFly;
    }

    public final boolean shouldSyncHome() {
        // A sync is wanted only for a valid home that is not yet marked as synced and whose type
        // is not APP_SET.
        return hasValidHome() && !isSyncHomePoint && homePointType != HomePointType.APP_SET;
    }

    public final boolean isNearTakeoff(CommonLatLng point) {
        // The tolerance is 0.000015 degrees on each axis, about 1.7 m in latitude. This makes the
        // test a square box, not a circle.
        return Math.abs(point.getLat() - takeoffLat) < 0.000015 && Math.abs(point.getLng() - takeoffLng) < 0.000015;
    }

    public final void setHomeLat(double homeLat) {
        this.homeLat = homeLat;
    }

    public final void setHomeLng(double homeLng) {
        this.homeLng = homeLng;
    }

    public final void setInitThisFly(boolean initThisFly) {
        isInitThisFly = initThisFly;
    }

    public final void setSyncHomePoint(boolean syncHomePoint) {
        isSyncHomePoint = syncHomePoint;
    }

    @NotNull
    @Override
    public String toString() {
        return "FlightRevHomePoint(homeLng=" + this.homeLng + ", homeLat=" + this.homeLat + ", isSyncHomePoint=" + this.isSyncHomePoint + ", isInitThisFly=" + this.isInitThisFly + ", flightHomePointType=" + this.homePointType + ", takeoffLng=" + this.takeoffLng + ", takeoffLat=" + this.takeoffLat + ")";
    }
}
