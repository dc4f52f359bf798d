/*
 * Turns one camera reply that carries the whole parameter set into mutable fields that the UI
 * reads afterwards: mode and sub-mode, state, firmware version, SD card, resolutions, EV lists,
 * segments, photo format, function switches, supported modes, exposure, white balance, colour,
 * live-view and optional capability flags. parseData moves a single cursor forward through a
 * layout that mixes fixed-size fields with blocks whose length comes from a count byte. Before
 * each variable block is read, hasRoom checks that the block and the fixed bytes after it fit.
 * Fields at the very end are read only when the packet is long enough. Fields are overwritten in
 * place, so values from an earlier parse remain wherever a later packet stops short.
 */
package unnamed

import kotlin.Pair
import com.zenlenix.log.LogUtil
import com.torrelin.protocol.data.send.entity.CamSupportProMode
import com.torrelin.protocol.data.send.entity.CameraFunction
import com.torrelin.protocol.data.send.entity.CameraProMode
import com.torrelin.protocol.data.send.entity.CameraWB
import com.torrelin.protocol.data.send.entity.LiveViewParams
import java.nio.charset.StandardCharsets

/**
 * Holds the values from the most recently parsed packet. Fields set by an earlier call stay in
 * place until a later call overwrites them.
 */
class CamRevAllParams : BasePacket2(), Cloneable {
    /** 相机状态 */
    var cameraState: CameraStatus2? = null

    /** 时间信息 */
    var timeStamp: Long = 0

    /** 相机版本 */
    var cameraVersion: String? = null

    /** SD卡状态及信息 */
    val sdCardInfo: CamRevSdCardStatusSizeInfo = CamRevSdCardStatusSizeInfo()

    /** Card state from this packet. */
    val sdCardStatus: SdCardState? get() = sdCardInfo.sdCardInfo.sdCardState


    /** 支持的录像分辨率 */
    var supportedVideoResolutions: ArrayList<VideoResolution> = ArrayList()

    /** 当前录像分辨率 */
    var currentVideoResolution: VideoResolution? = null

    /**
     * Each entry also receives a per-resolution photo count in parseData, matched by resolution
     * code.
     */
    var supportedPhotoResolutions: ArrayList<PhotoResolution> = ArrayList()

    /** 当前拍照分辨率 */
    var currentPhotoResolution: PhotoResolution? = null

    /** 录像EV */
    var videoEv: VideoEv = VideoEv()

    /** 拍照EV */
    var photoEv: PhotoEv = PhotoEv()

    /** 当前变焦倍数 */
    var zoomFactor: Int = 0

    /** 支持的视频分段列表 */
    var supportedVideoSegments: ArrayList<VideoSegment> = ArrayList()

    /** 当前的视频分段 */
    var currentVideoSegment: VideoSegment? = null

    /** 拍照格式 */
    var photoFormat: PhotoFormat = PhotoFormat.JPG

    /** 相机功能开关 */
    val cameraFunctions: CameraFunction = CameraFunction()

    /** 支持的相机模式 */
    var supportedCameraModes: CamSupportProMode = CamSupportProMode()

    /** 白平衡和曝光 */
    val whiteBalanceAndExposure: CameraWB = CameraWB()

    /** 曝光ev */
    var exposureEv: Int = 0

    /** 色彩 */
    var colorMode: ColorMode = ColorMode.NORMAL

    /** 预览参数 */
    var livePreviewParams: LiveViewParams? = null
    /**
     * Returns null until a packet has been parsed as far as the live-view bytes.
     */
    fun getLiveViewParams() = livePreviewParams // VideoFragment

    /** 4G图传功能启动状态，0：关闭 1：启动 */
    var cellularEnabled = false

    /** 当前4G SIM卡类型 */
    var simCardType: SimCardType? = null

    /** 当前相机的工作模式 */
    var cameraProMode: CameraProMode = CameraProMode()

    /** The parameters came with status 0, so their mode and state can be applied. */
    val isRecordStart: Boolean get() = isValid()

    /** 清晰度配置支持 */
    var sharpnessSupported = false

    /** 饱和度配置支持 */
    var saturationSupported = false

    /** 录像中拍照配置支持 */
    var photoDuringRecordSupported = false

    /** Photos can be taken while recording (CameraRightControlFragment's quick record button). */
    fun supportsQuickRecord(): Boolean = photoDuringRecordSupported

    /** 最大ISO支持 */
    var maxIsoValue: Int = 0

    /** 设置字幕单位配置支持 */
    var subtitleUnitSupported = false

    /** 设置Plog配置支持 */
    var plogSupported = false

    /** Called by CameraParamFragment and CameraSettingLeftFragment: the camera offers the flat log colour profile. */
    fun isPlogSupported(): Boolean = plogSupported

    /** 是否支持中焦模式 */
    var midFocusSupported = false

    /** 是否支持加载图库二级素材 */
    var loadLibraryMaterialSupported = false

    /** 中焦模式状态 */
    var midFocusState = false

    /** 设置低空跟随设置支持 */
    var lowAltitudeFollowEnabled = false


    /**
     * The byte at off is never read, and the first field is at off+1. A failed room check returns
     * at once, and the fields written before that point keep their new values.
     */
    public override fun parseData(byteArray: ByteArray, off: Int, len: Int) {
        if (isComplete) {
            var offset = off
            // Clamping end to the array size means every hasRoom check is made against bytes that
            // really exist, even when len is larger than the array.
            val end = minOf(off + len, byteArray.size)
            // The fixed header runs from off+1 to off+12: mode, sub-mode, three params, state,
            // timestamp and version length. Reading it needs off+13 <= end.
            if (!hasRoom(end, off + 1, 12, 0)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            //相机模式：解析相机模式
            cameraProMode.cameraSubMode =
                Pair(
                    CameraSubMode.fromCode(CameraMode.fromCode(byteArray[++offset]), byteArray[++offset]),
                    cameraProMode.cameraSubMode.second
                )

            //相机模式：解析参数
            cameraProMode.camProModeParam.param1 = ByteUtils.readValue(byteArray, ++offset).toLong()
            // The extra step after each param makes each param take two bytes: param1 is at off+3,
            // param2 at off+5, param3 at off+7.
            offset++
            cameraProMode.camProModeParam.param2 = ByteUtils.readValue(byteArray, ++offset).toLong()
            offset++
            cameraProMode.camProModeParam.param3 = ByteUtils.readValue(byteArray, ++offset).toLong()
            offset++

            //相机状态解析……
            cameraState =
                CameraStatus2.of(
                    byteArray[++offset] == 1.toByte(),
                    cameraProMode.cameraSubMode.first
                )

            //相机状态，时间戳
            timeStamp = ByteUtils.readValue(byteArray, ++offset).toLong()
            // The timestamp also takes two bytes, off+10 and off+11, so the version length is at
            // off+12.
            offset++

            //相机版本信息
            val length = byteArray[++offset]
            // The version text must fit, and so must the 12 fixed bytes after it: SD state,
            // capacity, level, one unread byte, three free-space bytes, three total-space bytes,
            // and the first resolution block's current and count bytes. A length byte above 127
            // reads as negative and is rejected.
            if (!hasRoom(end, offset + 1, length.toInt(), 12)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            val array = ByteArray(length.toInt())
            System.arraycopy(byteArray, ++offset, array, 0, array.size)
            val version: String =
                String(array, StandardCharsets.US_ASCII).trim()
            val upperVersion = version.uppercase()
            // Example: the text "fw v1.2.3" becomes "FW V1.2.3" in upper case, the first V is at
            // index 3, and cameraVersion becomes "1.2.3". Text with no V leaves cameraVersion as
            // it was.
            if (upperVersion.contains("V")) {
                val index = upperVersion.indexOf("V") + 1
                cameraVersion = version.substring(index).trim().replace("\u0000", "")
            }

            // The cursor now points at the SD state byte that directly follows the version text.
            offset += length

//            SD卡状态
            sdCardInfo.sdCardInfo
                .sdCardState = SdCardState.fromCode(byteArray[offset])

//           SD卡速度和类型
            var speedCapacity = byteArray[++offset] // C10=10
            var speedLevel = byteArray[++offset]   // U1=1, U3=3
            // This step leaves the cursor on a byte that is not read, because the free-space bytes
            // below are each taken with a pre-increment.
            ++offset

            // Level is checked before capacity. For example, capacity 0x0A with level 3 gives U3,
            // capacity 0x0A with level 0 gives C10, and 0xFF in either byte gives UNKNOWN only
            // when the earlier tests fail.
            sdCardInfo.sdCardInfo
                .sdCardSpeed = (
                    if (speedLevel == 0x03.toByte()) {
                        SdCardSpeed.U3
                    } else if (speedLevel == 0x01.toByte()) {
                        SdCardSpeed.U1
                    } else if (speedCapacity == 0x0A.toByte()) {
                        SdCardSpeed.C10
                    } else if (speedCapacity == 0xFF.toByte() || speedLevel == 0xFF.toByte()) {
                        SdCardSpeed.UNKNOWN
                    } else {
                        SdCardSpeed.LOW_SPEED
                    }
                )

//            SD卡可用内存大小
            var bytes = byteArrayOf(
                byteArray[++offset], byteArray[++offset],
                byteArray[++offset], 0x00
            )
            // Three card bytes are padded with a zero fourth byte before
            // ByteUtils.readLittleEndian reads them.
            sdCardInfo.sdCardInfo
                .sdCardFreeSpace = ByteUtils.readLittleEndian(bytes, 0)

//            SD卡总内存大小
            bytes = byteArrayOf(
                byteArray[++offset], byteArray[++offset],
                byteArray[++offset], 0x00
            )
            sdCardInfo.sdCardInfo
                .sdCardTotalSpace = ByteUtils.readLittleEndian(bytes, 0)

//            支持的录像分辨率
            val recordResolutionSize = byteArray[++offset + 1]
            //offset -> cur
            //offset + 1 -> size
            if (!hasRoom(end, offset, recordResolutionSize.toInt(), 4)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            // Each list block is laid out as [current][count][count codes]. The extra 4 in the
            // room check covers this block's two header bytes and the next block's current and
            // count bytes.
            val record1 = readCodes(byteArray, offset, recordResolutionSize)
            // Clearing first stops codes from a previous parse from piling up.
            supportedVideoResolutions.clear()
            record1.forEach {
                supportedVideoResolutions.add(VideoResolution.fromCode(it))
            }

//            当前录像分辨率
            currentVideoResolution = VideoResolution.fromCode(byteArray[offset].toInt())

//            支持的拍照分辨率
            offset += recordResolutionSize + 2
            // The cursor has moved past two header bytes plus the codes, so it now sits on the
            // photo block's current-value byte.
            val photoResolutionSize = byteArray[offset + 1]
            if (!hasRoom(end, offset, photoResolutionSize.toInt(), 4)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            // The photo resolution block has the same layout and the same 4-byte allowance as the
            // video block.
            val photo1 = readCodes(byteArray, offset, photoResolutionSize)
            supportedPhotoResolutions.clear()
            photo1.forEach {
                supportedPhotoResolutions.add(
                    PhotoResolution.of(
                        PhotoResolutionCode.fromCode(
                            it
                        )
                    )
                )
            }

//           当前拍照分辨率
            currentPhotoResolution =
                PhotoResolution.of(PhotoResolutionCode.fromCode(byteArray[offset].toInt()))

//            录像EV
            offset += photoResolutionSize + 2
            val videoEvSize = byteArray[offset + 1]
            if (!hasRoom(end, offset, videoEvSize.toInt(), 4)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            // The EV list replaces the old list instead of being cleared and filled.
            videoEv.supportedList = readCodes(byteArray, offset, videoEvSize)
            videoEv.currentValue = byteArray[offset].toInt()

//            拍照EV
            offset += videoEvSize + 2
            val photoEvSize = byteArray[offset + 1]
            // An extra of 7 covers this block's two header bytes, the four-byte zoom value and the
            // segment-pair count that follows the zoom.
            if (!hasRoom(end, offset, photoEvSize.toInt(), 7)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }

            photoEv.supportedList = readCodes(byteArray, offset, photoEvSize)
            photoEv.currentValue = byteArray[offset].toInt()

//            当前变焦倍数
            offset += photoEvSize + 2
            // The zoom value starts right after the photo EV codes. The segment-pair count sits
            // four bytes after that start.
            zoomFactor = ByteUtils.readLittleEndian(byteArray, offset)

//            各分辨率下支持的录像分段信息

            val size = byteArray[offset + 4]
            // After this step, the pairs start at offset+4, that is, five bytes after the zoom
            // start.
            ++offset
            // Each pair is two bytes (resolution code, segment value). One more byte must hold the
            // photo-count count that follows.
            if (!hasRoom(end, offset + 4, size * 2, 1)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            var i = 0
            while (i < size) {
                val resolutionCode = byteArray[offset + 4 + i * 2]
                val segmentValue = byteArray[offset + 4 + i * 2 + 1]

                // This must run after supportedVideoResolutions has been refilled above. A code
                // with no matching resolution is ignored. For example, pairs (3,5),(9,2) with
                // resolutions {3,4} set only resolution 3's segment to 5.
                supportedVideoResolutions.find { it.code == resolutionCode.toInt() }?.segment = segmentValue

                i++
            }
            // The cursor lands on the photo-count count byte.
            offset += 4 + size * 2


            //各分辨率支持的拍照张数
            val countPhoto = byteArray[offset]
            ++offset
            // The pairs must fit, plus the loop-segment block's current and count bytes.
            if (!hasRoom(end, offset, countPhoto * 2, 2)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            var j = 0
            while (j < countPhoto) {
                val resolutionCode = byteArray[offset + j * 2]
                val countPhotoValue = byteArray[offset + j * 2 + 1]

                // As with the video pairs, this relies on supportedPhotoResolutions having been
                // refilled earlier in this call, and unknown codes are ignored.
                supportedPhotoResolutions
                    .find { it.resolutionCode.code == resolutionCode.toInt() }?.value = countPhotoValue

                j++
            }
            offset += countPhoto * 2


//            支持的录像循环录像时间
            val segmentSize = byteArray[offset + 1]
            // The segment codes must fit, plus 6 bytes: photo format, function flags, three
            // remaining-capacity bytes and the record-mode count.
            if (!hasRoom(end, offset + 2, segmentSize.toInt(), 6)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }
            supportedVideoSegments.clear()
            readCodes(byteArray, offset, segmentSize).forEach {
                supportedVideoSegments.add(VideoSegment.fromCode(it))
            }

//            当前录像循环录像时间
            currentVideoSegment = VideoSegment.fromCode(byteArray[offset].toInt())

//            当前拍照格式
            photoFormat = PhotoFormat.fromCode(byteArray[offset + segmentSize + 2])

//            相机功能及开关
            offset += segmentSize + 2
            // After the step above, offset is the photo-format byte. The function flags are at +1,
            // remaining capacity at +2..+4 and the record-mode count at +5.
            val cameraFunctionValue = byteArray[offset + 1]

            // Each of the flag byte's eight bit positions, 0 to 7, sets one switch.
            cameraFunctions.apply {
                isWaterMarkerOpen = ByteUtils.readBit(cameraFunctionValue, 0) == 1
                isPhotoGpsOpen = ByteUtils.readBit(cameraFunctionValue, 1) == 1
                isPreviewOpen = ByteUtils.readBit(cameraFunctionValue, 2) == 1
                isHighJpegOpen = ByteUtils.readBit(cameraFunctionValue, 3) == 1
                isH265Open = ByteUtils.readBit(cameraFunctionValue, 4) == 1
                isH265PreviewOpen = ByteUtils.readBit(cameraFunctionValue, 5) == 1
                isDefog = ByteUtils.readBit(cameraFunctionValue, 6) == 1
                isTargetAutoCenter = ByteUtils.readBit(cameraFunctionValue, 7) == 1
            }

//            剩余容量
            val freeSize = ByteUtils.readBytes(byteArray, offset + 2, 3)
            // remainSize comes from the three bytes after the function flags. It is separate from
            // sdCardFreeSpace, which was read earlier.
            sdCardInfo.remainSize = readRemainSize(freeSize!!)

//            支持的相机模式
            val proSize = byteArray[offset + 5]
            // The record sub-mode codes must fit, plus one byte for the photo-mode count right
            // after them.
            if (!hasRoom(end, offset + 6, proSize.toInt(), 1)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }

            // Every record code is interpreted with CameraMode.RECORD, whatever mode the header
            // reported.
            supportedCameraModes.supportRecordProList.clear()
            var recordIndex = 0.toChar()
            while (recordIndex.code < proSize) {
                supportedCameraModes.supportRecordProList.add(
                    CameraSubMode.fromCode(
                        CameraMode.RECORD,
                        byteArray[offset + 6 + recordIndex.code]
                    )
                )
                recordIndex++
            }
            // After this step, offset+4 is the byte just past the record codes, which is where the
            // photo-mode count is.
            offset += proSize + 2
            val ph = byteArray[offset + 4]
            // An extra of 19 is the fixed exposure, white balance, colour and live-view block that
            // follows the photo codes.
            if (!hasRoom(end, offset + 5, ph.toInt(), 19)) {
                LogUtil.error("同步报错：${describe()}")
                return
            }

            supportedCameraModes.supportPhotoProList.clear()
            var photoIndex = 0
            while (photoIndex.toChar().code < ph) {
                supportedCameraModes.supportPhotoProList.add(
                    CameraSubMode.fromCode(
                        CameraMode.TAKE_PHOTO,
                        byteArray[offset + 5 + photoIndex]
                    )
                )


                photoIndex++
            }

            // The cursor is now at byte 0 of that 19-byte block.
            offset += ph + 5

//             白平衡和曝光
            whiteBalanceAndExposure.isManualMode = byteArray[offset] == 1.toByte()

//             曝光ev
            exposureEv = byteArray[++offset].toInt()
            // This is console output only and does not move the cursor.
            println("data:" + ByteUtils.readString(byteArray, offset, 5))

//             快门up
            whiteBalanceAndExposure.ssUp = ByteUtils.readValue(byteArray, ++offset)
            // Shutter up, shutter down and ISO each take two bytes, at block bytes 2, 4 and 6.
            offset++
//             快门down
            whiteBalanceAndExposure.ssDown = ByteUtils.readValue(byteArray, ++offset)
            offset++
//             iso原始字段
            whiteBalanceAndExposure.isoValue = ByteUtils.readValue(byteArray, ++offset)
            offset++

//             白平衡模式
            whiteBalanceAndExposure.mwbMode = byteArray[++offset] == 1.toByte()
            //白平衡值
            println(ByteUtils.readString(byteArray, offset, 2))
            // The white-balance mode is at block byte 8, and the value is two bytes at 9 and 10.
            whiteBalanceAndExposure.wbValue = ByteUtils.readValue(byteArray, ++offset)
            // The next line rounds the value down to a multiple of 100 by integer division, so
            // 5650 becomes 5600.
            offset++
            whiteBalanceAndExposure.wbValue = whiteBalanceAndExposure.wbValue / 100 * 100
            //手动曝光
            whiteBalanceAndExposure.isManualExp = byteArray[++offset] == 0.toByte()

//             色彩和直播参数
            colorMode = ColorMode.fromCode(byteArray[++offset])

//             直播参数
            livePreviewParams =
                LiveViewParams(
                    byteArray[offset + 1],
                    ByteUtils.readShortValue(byteArray, offset + 2),
                    byteArray[offset + 4],
                    ByteUtils.readShortValue(byteArray, offset + 5)
                )
            // The cursor now sits on block byte 18, the last live-view byte, so each tail field
            // below is found with a pre-increment.
            offset += 6


//             4G图传功能启动状态
            if (end > ++offset) {
                // Each tail field is read only when the packet reaches it. Shorter packets leave
                // these fields at their previous values.
                cellularEnabled = byteArray[offset] == 1.toByte()

//             当前4G SIM卡类型
                if (end > ++offset) {
                    // The SIM type is read only when the cellular byte was present.
                    simCardType = SimCardType.fromCode(byteArray[offset])
                }
            }
//            是否支持清晰度，饱和度，录像中拍照，log开关，素材加法
            if (end > ++offset) {
                // Bit 4 of this capability byte is not read.
                sharpnessSupported = ByteUtils.readBit(byteArray[offset], 0) == 1
                saturationSupported = ByteUtils.readBit(byteArray[offset], 1) == 1
                photoDuringRecordSupported = ByteUtils.readBit(byteArray[offset], 2) == 1
                plogSupported = ByteUtils.readBit(byteArray[offset], 3) == 1
                loadLibraryMaterialSupported = ByteUtils.readBit(byteArray[offset], 5) == 1
            }
//            是否支持字幕单位设置
            if (end > ++offset) {
                // Only bit 0 of this byte is used.
                subtitleUnitSupported = ByteUtils.readBit(byteArray[offset], 0) == 1
            }
//            iso最大支持
            if (end > ++offset + 1) {
                // ISO takes two bytes, offset and offset+1, which is why the check is end >
                // offset+1.
                maxIsoValue = ByteUtils.readValue(byteArray, offset)
            }

//            中焦 低空跟随是否支持 状态
            if (end > offset + 2) {
                // The remaining flags are read at fixed distances from the ISO start without
                // moving the cursor.
                midFocusSupported = byteArray[offset + 2] == 1.toByte()
            }

            if (end > offset + 3) {
                midFocusState = byteArray[offset + 3] == 1.toByte()
            }

            if (end > offset + 4) {
                lowAltitudeFollowEnabled = byteArray[offset + 4] == 1.toByte()
            }

            if (end > offset + 5) {
                // Bit 0 of the byte after the low-altitude flag sets the remote semi-button
                // switch.
                cameraFunctions.isRemoteSemiButton =
                    ByteUtils.readBit(byteArray[offset + 5], 0) == 1
            }

            // The return skips the error log below, which is reached only when isComplete is false
            // and nothing has been parsed.
            return

        }
        LogUtil.error("同步报错：${describe()}")
    }




    /**
     * A negative count, such as a signed count byte above 127, fails. So does a negative start, or
     * any range whose start plus count plus extra bytes would go past end.
     */
    private fun hasRoom(end: Int, from: Int, count: Int, extra: Int): Boolean =
        count >= 0 && from >= 0 && from + count + extra <= end

    public override fun clone(): CamRevAllParams {
        return super.clone() as CamRevAllParams
    }

    /**
     * timeStamp and photoSecondPagerSupported are not included in the text.
     */
    override fun toString(): String {
        return "CamRevAllParams(" +
                "$cameraProMode\n" +
                "相机状态=$cameraState\n" +
                "相机版本=$cameraVersion\n" +
                "SD卡状态及信息=$sdCardInfo\n" +
                "支持的录像分辨率=$supportedVideoResolutions\n" +
                "当前录像分辨率=$currentVideoResolution\n" +
                "支持的拍照分辨率=$supportedPhotoResolutions\n" +
                "当前拍照分辨率=$currentPhotoResolution\n" +
                "录像EV=$videoEv\n" +
                "拍照EV=$photoEv\n" +
                "当前变焦倍数=$zoomFactor\n" +
                "支持的视频分段列表=$supportedVideoSegments\n" +
                "当前的视频分段=$currentVideoSegment\n" +
                "拍照格式=$photoFormat\n" +
                "相机功能开关=$cameraFunctions\n" +
                "支持的相机模式=$supportedCameraModes\n" +
                "白平衡和曝光=$whiteBalanceAndExposure\n" +
                "曝光类ev值=$exposureEv\n" +
                "色彩=$colorMode\n" +
                "预览参数=$livePreviewParams\n" +
                "4G图传功能启动状态=$cellularEnabled\n" +
                "当前4G SIM卡类型=$simCardType\n" +
                "清晰度配置支持=$sharpnessSupported\n" +
                "饱和度配置支持=$saturationSupported\n" +
                "录像中拍照配置支持=$photoDuringRecordSupported\n" +
                "ISO最大支持值=$maxIsoValue\n" +
                "设置字幕单位配置支持=$subtitleUnitSupported\n" +
                "设置Plog配置支持=$plogSupported\n" +
                "是否支持中焦模式=$midFocusSupported\n" +
                "是否支持加载图库二级素材=$loadLibraryMaterialSupported\n" +
                "中焦模式状态=$midFocusState\n" +
                "设置低空跟随模式开关=$lowAltitudeFollowEnabled\n" +
                ")"
    }

    // GalleryViewModel.isSDReady: the camera answered with its parameters. RemotePreviewFragment: whether
    // the camera serves photo second pages (no report in the tree fills it yet).
    fun isConnected(): Boolean = isValid()
    var photoSecondPagerSupported = false
    fun isSupportPhotoSecondPager(): Boolean = photoSecondPagerSupported
    // SettingCameraFragment reads the two capability flags under these names.
    val isSharpnessSupported: Boolean get() = sharpnessSupported
    /**
     * Like isSharpnessSupported, this only mirrors the field that the capability byte in parseData
     * sets.
     */
    val isSaturationSupported: Boolean get() = saturationSupported
}
