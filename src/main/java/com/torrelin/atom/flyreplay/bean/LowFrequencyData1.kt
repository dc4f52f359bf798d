/*
 * Holds one flight's summary values and converts them to and from a fixed 27-byte record.
 * createBytes writes the ID byte, a 2-byte length of 24, and each field at a fixed offset.
 * parseData reads those same offsets relative to index. update fills the fields from a
 * FlightRevRecord, so a following createBytes serializes that record.
 */
package com.torrelin.atom.flyreplay.bean

import com.zenlenix.log.LogUtil
import unnamed.ByteUtils
import unnamed.FlightRevRecord

data class LowFrequencyData1(
    /**最大风速*/
    var maxWindSpeed: Int = 0,
    /**单次飞行时长*/
    var flyTime: Int = 0,
    /**单次飞行累计里程*/
    var flyDistance: Int = 0,
    /**最大飞行高度*/
    var flyMaxHeight: Int = 0,
    /**最大飞行距离*/
    var flyMaxDistance: Int = 0,
    /**最大水平速度*/
    var maxHorizontalSpeed: Int = 0,
    /**最大垂直速度*/
    var maxVerticalSpeed: Int = 0,
    var maxElectric: Int = 0,
    /**最大水平翻滚角*/
    var roll: Int = 0,
    /**最大俯仰角*/
    var pitch: Int = 0,
    /**偏航角*/
    var yaw: Int = 0

) {
    fun createBytes(): ByteArray {
        // The 27 bytes are 1 ID byte, 2 length bytes and 24 data bytes: ten 2-byte shorts plus one
        // 4-byte int.
        val packet = ByteArray(27)
        packet[0] = ID.toShort().toByte()// 设置 ID（例如 5）
        // 填充数据部分
        ByteUtils.writeShort(24.toShort(), packet, 1) // 数据长度
        // toShort keeps only the low 16 bits, so a value such as 70000 is written as 4464.
        ByteUtils.writeShort(maxWindSpeed.toShort(), packet, 3) // 最大风速
        ByteUtils.writeShort(flyTime.toShort(), packet, 5) // 单次飞行时长
        // flyDistance takes 4 bytes at offsets 7 to 10, which is why the next field starts at 11.
        ByteUtils.writeInt(flyDistance, packet, 7) // 单次飞行累计里程
        ByteUtils.writeShort(flyMaxHeight.toShort(), packet, 11)
        ByteUtils.writeShort(flyMaxDistance.toShort(), packet, 13)
        ByteUtils.writeShort(maxHorizontalSpeed.toShort(), packet, 15)
        ByteUtils.writeShort(maxVerticalSpeed.toShort(), packet, 17)
        ByteUtils.writeShort(maxElectric.toShort(), packet, 19)
        ByteUtils.writeShort(roll.toShort(), packet, 21)
        ByteUtils.writeShort(pitch.toShort(), packet, 23)
        ByteUtils.writeShort(yaw.toShort(), packet, 25)
        return packet
    }


    /**
     * index must point at the ID byte; every offset below is counted from it.
     */
    fun parseData(data: ByteArray, index: Int, version: Int) {
        // On any read failure, such as an array too short, the error is only logged. Fields
        // assigned before the failure keep their new values, and the rest keep their old ones.
        runCatching {
            // The length field is read but not used, so parsing depends only on the fixed offsets.
            ByteUtils.readShort(data, index + 1).toInt()
            // Wind speed and the three angles are read unsigned (0..65535). The other shorts are
            // read signed, so a flyTime written as 40000 reads back as -25536.
            maxWindSpeed =
                ByteUtils.readUnsignedShort(data, index + 3)
            flyTime = ByteUtils.readShort(data, index + 5).toInt()
            flyDistance =
                ByteUtils.readInt(data, index + 7)

            flyMaxHeight = ByteUtils.readShort(data, index + 11).toInt()
            flyMaxDistance =
                ByteUtils.readShort(data, index + 13).toInt()

            maxHorizontalSpeed = ByteUtils.readShort(data, index + 15).toInt()
            maxVerticalSpeed = ByteUtils.readShort(data, index + 17).toInt()
            maxElectric = ByteUtils.readShort(data, index + 19).toInt()
            roll = ByteUtils.readUnsignedShort(data, index + 21)
            pitch = ByteUtils.readUnsignedShort(data, index + 23)
            yaw = ByteUtils.readUnsignedShort(data, index + 25)
        }.onFailure { e ->
            LogUtil.errorWithTag("LowFrequencyData1", "数据解析失败 ${e.message}")
        }
    }

    fun update(bean: FlightRevRecord) {
        maxWindSpeed = bean.windSpeed.toInt()
        flyTime = bean.singleFlightDuration
        flyDistance = bean.singleMileageFlown
        flyMaxHeight = bean.maxFlightHeight
        flyMaxDistance = bean.maxFlightDistance
        maxHorizontalSpeed = bean.maxHorizontalSpeed
        maxVerticalSpeed = bean.maxVerticalSpeed
        maxElectric = bean.maxElectric
        roll = bean.roll
        pitch = bean.pitch
        yaw = bean.yaw
    }


    companion object {
        /**
         * Written as byte 0 of the packet by createBytes.
         */
        const val ID = 5
    }
}
