/*
 * Holds one sample of gimbal pitch and error, phone heading and position, remote-control sticks,
 * wheels and four PWM channels, stored as a fixed 37-byte record. update copies live values in,
 * createBytes writes a 3-byte header (ID 3, payload length 34) and then the fields at fixed
 * offsets, and parseData reads the same offsets back from index. The get* helpers split each
 * signed stick axis into two non-negative directions.
 */
package com.torrelin.atom.flyreplay.bean

import com.zenlenix.bean.CommonLatLng
import com.zenlenix.log.LogUtil
import unnamed.ByteUtils
import unnamed.GimbalErrorType
import unnamed.NumberUtils
import unnamed.RemoteState

data class HighFrequencyData3(
    var controlPitch: Int = 0,
    var errorStatus: GimbalErrorType = GimbalErrorType.NORMAL,
    var phoneAngle: Int = 0, // 手机角度
    var phoneLng: Double = 0.0, // 手机经度
    var phoneLat: Double = 0.0, // 手机纬度
    var leftRockerUpDown: Int = 0, // 左摇杆上下
    var leftRockerLeftRight: Int = 0, // 左摇杆左右
    var rightRockerUpDown: Int = 0, // 右摇杆上下
    var rightRockerLeftRight: Int = 0, // 右摇杆左右
    var leftWheel: Int = 0, // 左滚轮
    var rightWheel: Int = 0, // 右滚轮
    var pwm1: Int = 0,
    var pwm2: Int = 0,
    var pwm3: Int = 0,
    var pwm4: Int = 0
) {
    companion object {
        const val HEAD_LENGTH = 3
        const val ID = 3
        const val TOTAL_LENGTH = 37
    }

    /**
     * Null when either coordinate is exactly 0.0, so the default location, or a point on the
     * equator or prime meridian, yields no point.
     */
    val phonePoint: CommonLatLng? get() = if (phoneLat != 0.0 && phoneLng != 0.0) {
        CommonLatLng(phoneLat, phoneLng)
    } else {
        null
    }

    /**
     * A negative axis value counts as the first direction: leftRockerUpDown = -300 gives
     * getLeftUp() 300 and getLeftDown() 0. The other getters split their axes the same way, and 0
     * gives 0 on both sides.
     */
    fun getLeftUp(): Int = if (leftRockerUpDown < 0) { leftRockerUpDown * -1 } else { 0 }

    fun getLeftDown(): Int = if (leftRockerUpDown > 0) { leftRockerUpDown } else { 0 }

    fun getLeftLeft(): Int = if (leftRockerLeftRight < 0) { leftRockerLeftRight * -1 } else { 0 }

    fun getLeftRight(): Int = if (leftRockerLeftRight > 0) { leftRockerLeftRight } else { 0 }

    fun getRightUp(): Int = if (rightRockerUpDown < 0) { rightRockerUpDown * -1 } else { 0 }

    fun getRightDown(): Int = if (rightRockerUpDown > 0) { rightRockerUpDown } else { 0 }

    fun getRightLeft(): Int = if (rightRockerLeftRight < 0) { rightRockerLeftRight * -1 } else { 0 }

    fun getRightRight(): Int = if (rightRockerLeftRight > 0) { rightRockerLeftRight } else { 0 }

    fun update(
        controlPitch: Int,
        errorStatus: GimbalErrorType,
        phoneAngle: Int,
        myLocation: CommonLatLng,
        rcValue: RemoteState
    ) {
        this.controlPitch = controlPitch
        this.errorStatus = errorStatus
        this.phoneAngle = phoneAngle
        this.phoneLat = myLocation.lat
        this.phoneLng = myLocation.lng
        this.leftRockerUpDown = rcValue.leftRockerUpDown
        this.leftRockerLeftRight = rcValue.leftRockerLeftRight
        this.rightRockerUpDown = rcValue.rightRockerUpDown
        this.rightRockerLeftRight = rcValue.rightRockerLeftRight
        this.leftWheel = rcValue.leftWheel
        this.rightWheel = rcValue.rightWheel
        this.pwm1 = rcValue.pwm1
        this.pwm2 = rcValue.pwm2
        this.pwm3 = rcValue.pwm3
        this.pwm4 = rcValue.pwm4
    }

    fun createBytes(): ByteArray {
        // The buffer holds the whole record, header included, so the payload starts at offset 3
        // and the last short ends at byte 36.
        val head = ByteArray(TOTAL_LENGTH)
        head[0] = ID.toByte()
        ByteUtils.writeShort((TOTAL_LENGTH - HEAD_LENGTH).toShort(), head, 1)

        // Pitch is stored multiplied by 100 in a signed short, so 12 becomes 1200 and parseData
        // divides by 100 again. Pitches beyond ±327 overflow the short.
        ByteUtils.writeShort((controlPitch * 100).toShort(), head, 3)

        ByteUtils.writeShort(errorStatus.code.toShort(), head, 5)

        ByteUtils.writeShort(phoneAngle.toShort(), head, 7)

        // Degrees are scaled by 1e7 and truncated to Int, so 113.9 becomes 1139000000. This fits
        // because Int holds about ±214.7 degrees at this scale; precision below 1e-7 degree is
        // lost.
        ByteUtils.writeInt((phoneLng * 1e7).toInt(), head, 9)

        ByteUtils.writeInt((phoneLat * 1e7).toInt(), head, 13)

        // toShort keeps only the low 16 bits, so stick, wheel and PWM values outside -32768..32767
        // wrap; for example, 40000 is written as -25536.
        ByteUtils.writeShort(leftRockerUpDown.toShort(), head, 17)
        ByteUtils.writeShort(leftRockerLeftRight.toShort(), head, 19)
        ByteUtils.writeShort(rightRockerUpDown.toShort(), head, 21)
        ByteUtils.writeShort(rightRockerLeftRight.toShort(), head, 23)

        ByteUtils.writeShort(leftWheel.toShort(), head, 25)
        ByteUtils.writeShort(rightWheel.toShort(), head, 27)

        ByteUtils.writeShort(pwm1.toShort(), head, 29)
        ByteUtils.writeShort(pwm2.toShort(), head, 31)
        ByteUtils.writeShort(pwm3.toShort(), head, 33)
        ByteUtils.writeShort(pwm4.toShort(), head, 35)

        return head
    }

    fun parseData(data: ByteArray, index: Int, version: Int) {
        // Any exception from the reads, such as a buffer too short for the payload, is logged.
        // Fields assigned before the failing read keep their new values, and later fields keep
        // their old ones.
        runCatching {
            ByteUtils.readUnsignedShort(data, index + 1)

            controlPitch = NumberUtils.floatToInt(ByteUtils.readShort(data, index + 3) / 100f)

            errorStatus = GimbalErrorType.fromValue(ByteUtils.readUnsignedShort(data, index + 5))

            phoneAngle = ByteUtils.readShort(data, index + 7)

            // Reverses the 1e7 scaling, so 1139000000 reads back as 113.9.
            phoneLng = ByteUtils.readInt(data, index + 9).div(1e7)
            phoneLat = ByteUtils.readInt(data, index + 13).div(1e7)

            leftRockerUpDown = ByteUtils.readShort(data, index + 17)
            leftRockerLeftRight = ByteUtils.readShort(data, index + 19)
            rightRockerUpDown = ByteUtils.readShort(data, index + 21)
            rightRockerLeftRight = ByteUtils.readShort(data, index + 23)

            leftWheel = ByteUtils.readShort(data, index + 25)
            rightWheel = ByteUtils.readShort(data, index + 27)

            pwm1 = ByteUtils.readShort(data, index + 29)
            pwm2 = ByteUtils.readShort(data, index + 31)
            pwm3 = ByteUtils.readShort(data, index + 33)
            pwm4 = ByteUtils.readShort(data, index + 35)
        }.onFailure { e ->
            LogUtil.errorWithTag("HighFrequencyData3", "数据解析失败 ${e.message}")
        }
    }
}
