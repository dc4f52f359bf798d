/*
 * Holds the flight limits, controller layout and lost-link settings carried by one status reply.
 * parseData lets the base class parse first and then reads fixed offsets from startIndex into each
 * field, writing the four stick directions into the existing rocker object. resetLimits and
 * resetSafeLimits overwrite the limits with fixed presets, and clone returns the result of the
 * base clone cast to this type.
 */
package unnamed

import com.torrelin.protocol.data.send.entity.RemoterRocker

class FlightRevSetting : StatusPacket(), Cloneable {
    companion object

    var limitHeight: Int = 0
    var limitDistance: Int = 0
    var returnHeight: Int = 0
    var isBeginnerModeOpen: Boolean = false
    /**
     * 手柄摇杆模式
     */
    var rockerMode: RockerMode = RockerMode.AMERICAN_HANDS
    var lostAction: LostAction2? = null

    var speedMode: SpeedLevel? = null // 速度挡位
    /**
     * 手柄摇杆方向
     */
    var rocker: RemoterRocker = RemoterRocker()

    override fun parseData(data: ByteArray, startIndex: Int, endIndex: Int) {
        super.parseData(data, startIndex, endIndex)
        // The fields start at offset 4 from startIndex; with startIndex 0, limitHeight comes from
        // bytes 4-5, limitDistance from 6-7 and returnHeight from 8-9, and the last byte read is
        // 17, so the data needs at least startIndex + 18 bytes, since endIndex is not checked
        // here.
        this.limitHeight = ByteUtils.readShort(data, startIndex + 4)
        this.limitDistance = ByteUtils.readShort(data, startIndex + 6)
        this.returnHeight = ByteUtils.readShort(data, startIndex + 8)
        // Only a byte equal to 1 turns beginner mode on; any other value reads as off.
        this.isBeginnerModeOpen = data[startIndex + 10] == 1.toByte()
        this.rockerMode = RockerMode.fromByte(data[startIndex + 11])
        this.lostAction = LostAction2.fromByte(data[startIndex + 12])
        this.speedMode = SpeedLevel.fromByte(data[startIndex+13])

        // The existing rocker instance is changed in place rather than replaced, so code holding a
        // reference to it sees the new directions.
        rocker.leftRockerVertical=RockerDirection.fromByte(data[startIndex+14])
        rocker.leftRockerHorizontal=RockerDirection.fromByte(data[startIndex+15])
        rocker.rightRockerVertical=RockerDirection.fromByte(data[startIndex+16])
        rocker.rightRockerHorizontal=RockerDirection.fromByte(data[startIndex+17])
    }

    /**
     *  程序复位 120m 120m 500m
     */
    fun resetLimits() {
        // Only the three limits change here; speedMode, lostAction and the rest keep their values.
        this.returnHeight = 120;
        this.limitHeight = 120;
        this.limitDistance = 500;
    }

    public override fun clone(): FlightRevSetting {
        return super.clone() as FlightRevSetting
    }

    /**
     * Unlike resetLimits, this preset also forces speedMode to SPEED_LOW along with the 30 limits.
     */
    fun resetSafeLimits() {
        this.limitHeight = 30;
        this.limitDistance = 30;
        this.returnHeight = 30;
        this.speedMode = SpeedLevel.SPEED_LOW;
    }

    override fun toString(): String {
        return "FlightRevSetting(limitHeight=$limitHeight, limitDistance=$limitDistance, returnHeight=$returnHeight, isBeginnerModeOpen=$isBeginnerModeOpen, rockerMode=$rockerMode, lostAction=$lostAction, speedMode=$speedMode, rocker=$rocker,isSuccess=${isFlag})"
    }



    // Called by FindDroneActivity: set on a setting restored from the cache rather than received
    var fromCache = false
        /**
         * The JvmName rename is needed because the property's generated setter would otherwise
         * have the same JVM signature, setFromCache(Boolean), as the public function below.
         */
        @JvmName("assignFromCache") private set
    fun setFromCache(cached: Boolean) { fromCache = cached }

    // Called by StateUpdateLambda: the sub id of the query this reply answers (the first byte).
    val command: Byte? get() = code
}
