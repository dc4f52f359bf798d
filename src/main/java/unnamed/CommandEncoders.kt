package unnamed

// Value encoders of the command tables (CameraCommands, CameraCommands2, CommandCatalog). Switches,
// acknowledgements, queries and mode selections are one byte; parameter sets are their beans'
// fields (FieldEncoder).

// Image transmission (CameraCommands)
class PairingEncoder : ByteEncoder()
class ValueEncoder : FieldEncoder()
class UpgradeFileEncoder : FieldEncoder()
class TransferDebugEncoder : FieldEncoder()
class DisconnectNotifyEncoder : ByteEncoder()
class FactoryFlightModeEncoder : ByteEncoder()
class Command5682Encoder : FieldEncoder()
class Command5684Encoder : FieldEncoder()
class WorkChannelEncoder : ByteEncoder()
class FreqRangeEncoder : FieldEncoder()
class ChannelProbeEncoder : ByteEncoder()
class BandwidthEncoder : FieldEncoder()

// Camera (CameraCommands2)
class CameraModeEncoder : ByteEncoder()
class NoPayloadEncoder : ByteEncoder()
class EvValueEncoder : FieldEncoder()
class PhotoFormatEncoder : ByteEncoder()
class CameraFunctionSwitchEncoder : FieldEncoder()
/** A pro mode goes out as the camera's replies carry it: mode, sub mode, then three 2-byte params. */
class ProModeParamsEncoder : FieldEncoder() {
    override fun encode(value: Any?): ByteArray? {
        if (value !is com.torrelin.protocol.data.send.entity.CameraProMode) return super.encode(value)
        val sub = value.cameraSubMode.first as? CameraSubMode
        val mode = (value.cameraMode.first as? CameraMode)?.code ?: sub?.mode?.code ?: 0
        val p = value.camProModeParam
        return byteArrayOf(mode, (sub?.code ?: 0).toByte()) +
            listOf(p.param1, p.param2, p.param3).flatMap { listOf(it.toByte(), (it shr 8).toByte()) }
    }
}
class ByteValueEncoder : ByteEncoder()
class MultiByteEncoder : FieldEncoder()
class CameraTimeEncoder : FieldEncoder()
/** Deletion (CameraDeleteFile): request id, storage type, then {"filelist":[paths]} as JSON. */
class FileIndexEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = (value as? com.torrelin.protocol.data.send.entity.CameraDeleteFile)?.let {
        val json = JsonUtils.gson.toJson(mapOf("filelist" to it.fileNames)).toByteArray()
        ByteUtils.concat(ByteArray(2).also { id -> ByteUtils.writeShort(it.requestID, id, 0) }, byteArrayOf(it.optType.toByte()), json)
    }
}
/** A file's length query (CamGetRemoteInfo): request id, then {"filelist":[paths]} as JSON, as a deletion names its files. */
class FileLengthEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = (value as? com.torrelin.protocol.data.send.entity.CamGetRemoteInfo)?.let {
        ByteUtils.concat(ByteArray(2).also { id -> ByteUtils.writeShort(it.requestID, id, 0) }, JsonUtils.gson.toJson(mapOf("filelist" to it.filelist)).toByteArray())
    }
}
class FileListEncoder : FieldEncoder()
/** File search (FileSearchConditions): request id, number of files asked for, then the set conditions as JSON. */
class ProModeEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = (value as? com.torrelin.protocol.data.send.entity.FileSearchConditions)?.let {
        val head = ByteArray(4)
        ByteUtils.writeShort(it.requestID, head, 0)
        ByteUtils.writeShort(it.searchNum, head, 2)
        ByteUtils.concat(head, JsonUtils.gson.toJson(it).toByteArray())
    }
}
class ThumbnailEncoder : FieldEncoder()
class SfrModeEncoder : ByteEncoder()
class SfrEncoder : FieldEncoder()
/** The remote ID set (RemoteSet): the operation's byte, then the fields as JSON. */
class LiveViewEncoder : FieldEncoder() {
    override fun encode(value: Any?): ByteArray? = (value as? com.torrelin.protocol.data.send.entity.RemoteSet)
        ?.let { byteArrayOf(it.type.ordinal.toByte()) + (it.getJsonByte() ?: ByteArray(0)) } ?: super.encode(value)
}
class AbilityEncoder : FieldEncoder()
class SimpleEncoder : FieldEncoder()
class AiTargetEncoder : FieldEncoder()
class AiModeEncoder : ByteEncoder()
class FocusEncoder : FieldEncoder()
class AeSettingEncoder : FieldEncoder()
class AeMeteringEncoder : FieldEncoder()
class AeLockEncoder : ByteEncoder()
class SubtitleEncoder : FieldEncoder()
class Token4gEncoder : FieldEncoder()
class CountryCodeEncoder : FieldEncoder()

// Flight controller (CommandCatalog)
class AckEncoder : ByteEncoder()
class HomePointAckEncoder : ByteEncoder()
class AlgorithmTipAckEncoder : ByteEncoder()
class MessageAckEncoder : ByteEncoder()
/** A gimbal setting in the 11-byte layout that the drone reports it in (FlightRevGimbalSetting.read). */
class GimbalSettingEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = (value as? FlightRevGimbalSetting)?.run {
        java.nio.ByteBuffer.allocate(11).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .put(pitchControl.toByte()).putShort(pitchSpeed.toShort()).put((if (isStableMode) 0 else 1).toByte())
            .put(fpvSmooth.toByte()).put(gimbalCalibration.toByte()).putShort(tuningRoll).putShort(tuningYaw)
            .put(gimbalReset.toByte()).array()
    }
}
class PeriodicReplyEncoder : ByteEncoder()
class ConfigQueryEncoder : ByteEncoder()
/**
 * A flight setting in the layout that the drone answers it in (FlightRevSetting.parseData after
 * its 4-byte header): the height, distance and return-height limits as 16-bit values, then the
 * beginner flag, stick mode, lost action, speed gear and the four stick directions as bytes.
 */
class ConfigSetEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = (value as? FlightRevSetting)?.run {
        java.nio.ByteBuffer.allocate(14).order(java.nio.ByteOrder.LITTLE_ENDIAN)
            .putShort(limitHeight.toShort()).putShort(limitDistance.toShort()).putShort(returnHeight.toShort())
            .put((if (isBeginnerModeOpen) 1 else 0).toByte()).put(rockerMode.code.toByte())
            .put((lostAction ?: LostAction.RETURN).code).put((speedMode ?: SpeedLevel.UNKNOWN).code)
            .put(rocker.leftRockerVertical.code).put(rocker.leftRockerHorizontal.code)
            .put(rocker.rightRockerVertical.code).put(rocker.rightRockerHorizontal.code).array()
    }
}
class WaypointEncoder : FieldEncoder()
/** A flight action goes out as its action and option bytes (FlightRevFlyCtrl reads them back). */
class FlightControlEncoder : ByteEncoder() {
    override fun encode(value: Any?): ByteArray? =
        if (value is FlightAction) byteArrayOf(value.action.toByte(), value.option.toByte()) else super.encode(value)
}
class ActivateEncoder : Encoder<Any?> {
    override fun encode(value: Any?): ByteArray? = (value as? ActivateEvent)?.toBytes()
}
class EscControlEncoder : FieldEncoder()
class CalibrationControlEncoder : FieldEncoder()
class StickSensitivityEncoder : FieldEncoder()
class QueryEncoder : ByteEncoder()
class HomeCoordinateEncoder : FieldEncoder()
class DynamicReturnPointEncoder : FieldEncoder()
class CruiseControlEncoder : ByteEncoder()
class ActivationStateEncoder : FieldEncoder()
class CareServiceEncoder : FieldEncoder()
class CareBindingEncoder : FieldEncoder()
class SwitchEncoder : ByteEncoder()
class SettingEncoder : FieldEncoder()
